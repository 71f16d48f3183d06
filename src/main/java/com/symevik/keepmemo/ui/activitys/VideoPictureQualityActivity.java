/*
 * Lets the user pick one local video, trim a time range, set output width, height and a quality
 * number, and apply one of rotation, brightness or contrast from a shared seek bar. It then
 * renders the result through FFmpegFun for a coin cost. The picker starts in onClick with request
 * code 2014, and its result arrives in onActivityResult, which reads the video's size and
 * duration, sizes the preview and resets all editing state. The mode field decides both which
 * value showProgressLabel stores from the seek bar and which single adjustment j0 sends to the
 * encoder. The coin balance in PreferenceStore is checked before rendering and reduced only in the
 * success callback.
 */
package com.symevik.keepmemo.ui.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.coin.PreferenceStore;
import app.dialog.MessageView;
import app.listener.MediaSelectCallback;
import app.util.AppUtils;

import com.symevik.keepmemo.R;
import com.symevik.keepmemo.base.base.YXBaseActivity;
import com.symevik.yffmpeglib.bean.VideoInfoBean;
import com.symevik.yffmpeglib.utils.FFmpegCropHelper;
import com.symevik.yffmpeglib.utils.FFmpegFun;
import com.symevik.yffmpeglib.view.LoadVideoView;
import com.symevik.yffmpeglib.view.TimeFrameCutView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen that doubles as the click listener for every button and as the cut listener of the
 * time-range view, so the chosen range lands in standardStartTime and standardEndTime.
 */
public class VideoPictureQualityActivity extends YXBaseActivity implements View.OnClickListener, TimeFrameCutView.OnCutListener {

    private TextView startButton;
    private TextView selectButton;
    private TextView pickerHideButton;
    private LinearLayout selectPanel;
    private EditText bitrateInput;
    private LinearLayout editPanel;
    private EditText qualityInput;
    private EditText widthInput;
    private EditText heightInput;
    private SeekBar seekBar;
    private TextView progressLabel;
    private TextView maxLabel;
    private TextView minLabel;
    private LinearLayout rotateOption;
    private ImageView rotateIcon;
    private LinearLayout brightnessOption;
    private ImageView brightnessIcon;
    private LinearLayout contrastOption;
    private ImageView contrastIcon;
    private LoadVideoView videoView;
    private ImageView closeButton;
    private View statusBarSpacer;

    /**
     * Empty until a video is picked; j0 refuses to run while it is still empty.
     */
    String srcPath = "";
    /**
     * Fixed output file; the success callback also hands this path to the media scanner.
     */
    String destPath = "/storage/emulated/0/DCIM/Camera/aac0.mp4";

    /**
     * Output frame size, filled from the source size after loading and then overwritten from the
     * width and height fields in j0.
     */
    int cutWidth;
    int cutHeight;
    /**
     * Quality number passed to the encoder; j0 replaces it with the parsed field text before each
     * render.
     */
    int qualityValue = 25;
    int defaultQuality = 18;
    private int videoWidth;
    private int videoHeight;
    private VideoInfoBean videoInfo;
    private int scaledViewHeight;
    /**
     * Source length from the video probe, truncated to int; it also becomes the default end of the
     * cut range.
     */
    private long duration;
    /**
     * Cut range reported by onCutRangeChanged and passed unchanged to the encoder; j0 divides by
     * 1000 only for the logged start and duration.
     */
    private long standardStartTime;
    private long standardEndTime;
    /**
     * Coins one render costs: 288 while the VIP time is still in the future, 360 otherwise.
     */
    private double fishCost;
    /**
     * Slider positions kept per mode so switching modes restores them: rotation 0..360 with 180 in
     * the middle, brightness and contrast 0..20 with 10 meaning no change.
     */
    private int rotationAngle;
    private int brightnessValue;
    private int contrastValue;
    /**
     * One of the MODE_ constants; selects which of the three values above the seek bar edits and
     * which one j0 applies.
     */
    private int mode;
    /**
     * Blocking progress dialog shown for the length of a render.
     */
    MessageView loadingDialog;

    /**
     * Binds the views, registers this activity as the click listener, prices the render and puts
     * the seek bar into rotation mode at 180.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_picture_quality);

        startButton = findViewById(R.id.video_picture_quality_start);
        selectButton = findViewById(R.id.video_picture_quality_select);
        pickerHideButton = findViewById(R.id.video_picture_quality_picker_hide);
        selectPanel = findViewById(R.id.video_picture_quality_select_panel);
        bitrateInput = findViewById(R.id.video_picture_quality_bitrate);
        editPanel = findViewById(R.id.video_picture_quality_edit_panel);
        qualityInput = findViewById(R.id.video_picture_quality_et_picture_quality);
        widthInput = findViewById(R.id.et_picture_quality_width);
        heightInput = findViewById(R.id.et_picture_quality_height);
        seekBar = findViewById(R.id.video_picture_quality_options_sb);
        progressLabel = findViewById(R.id.video_picture_quality_options_tv_progress);
        maxLabel = findViewById(R.id.video_picture_quality_mask_max);
        minLabel = findViewById(R.id.video_picture_quality_min);
        rotateOption = findViewById(R.id.video_picture_quality_options_rotate);
        brightnessIcon = findViewById(R.id.video_picture_quality_icon_brightness);
        brightnessOption = findViewById(R.id.video_picture_quality_options_brightness);
        rotateIcon = findViewById(R.id.video_picture_quality_icon_rotate);
        contrastOption = findViewById(R.id.video_picture_quality_options_contrabst);
        contrastIcon = findViewById(R.id.video_picture_quality_icon_contrabst);
        videoView = findViewById(R.id.video_picture_quality);
        closeButton = findViewById(R.id.video_picture_quality_close);
        statusBarSpacer = findViewById(R.id.space_status_bar);

        loadingDialog = new MessageView(this);

        // Sizes the spacer view to the status bar height so the content starts below it.
        LinearLayout.LayoutParams statusBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        statusBarParams.height = AppUtils.Companion.getStatusBarHeight(this);
        statusBarSpacer.setLayoutParams(statusBarParams);

        closeButton.setOnClickListener(this);
        rotateOption.setOnClickListener(this);
        brightnessOption.setOnClickListener(this);
        contrastOption.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        pickerHideButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        selectButton.setVisibility(View.VISIBLE);

        // VIP counts only while the stored VIP time is positive and not yet past; otherwise the
        // higher price applies.
        long currTime = System.currentTimeMillis();
        if(PreferenceStore.INSTANCE.getMineVipTime()>0&&currTime<=PreferenceStore.INSTANCE.getMineVipTime()){
            fishCost=288;
            startButton.setText("制作(消耗"+fishCost+"鱼贝)");
        }else {
            fishCost=360;
            startButton.setText("制作(消耗360鱼贝)");
        }
        // Same reset as after picking a video, so the start state matches: rotation at the middle,
        // brightness and contrast at 10, which shows as 0.
        mode=MODE_ROTATE;
        this.rotationAngle = 180;
        this.brightnessValue = 10;
        this.contrastValue = 10;
        maxLabel.setText("360");
        minLabel.setText("0");
        seekBar.setMax(360);
        seekBar.setProgress(rotationAngle);
        showProgressLabel(rotationAngle);

        // Every progress change, from a drag or from setProgress, goes through showProgressLabel,
        // which both moves the label and stores the value for the current mode.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showProgressLabel(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }


    /**
     * Validates input, shows the blocking dialog, converts the current mode's slider value into
     * encoder arguments and starts the FFmpeg render, whose callbacks close the dialog and settle
     * the coins.
     */
    private void j0() {

        // Nothing is picked yet, so it shows a toast and stops before any dialog appears.
        if(srcPath.isEmpty()){
            Toast.makeText(this,"请选择想要压缩的视频噢~",Toast.LENGTH_LONG).show();
            return;
        }

        // With too few coins the screen is closed rather than just stopping the render.
        if(PreferenceStore.INSTANCE.getVideoCoinNum()<fishCost){
            Toast.makeText(this,"您的鱼贝数值不足噢，完成任务来获取鱼贝，去试试吧~",Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        long startTime = videoView.getStartPo()/1000;
        long endTime = videoView.getEndPo()/1000;


        // divideScale(2, 1, 1) is 1/1 rounded to two places, so 1.0; the start and duration below
        // are therefore the cut range divided by 1000.
        float scale = divideScale(2, 1, 1);
        float standardStart=standardStartTime*scale/1000;
        float standardDuration= (standardEndTime*scale/1000)-standardStart;

        if (FFmpegFun.isDebug) {
            Log.i("VcActivity", "running srcVideoPath::srcVideo: " + srcPath +
                    "  start::: " + standardStart +
                    "  duration::: " + standardDuration
                    +"  mDuration::: " + duration
                    +"  standardStartTime::: " + standardStartTime
                    +"  standardEndTime::: " + standardEndTime
                    +"  destPath::: " + destPath
                    +"  cutWidth::: " + cutWidth
                    +"  cutHeight::: " + cutHeight
            );
        }
        // Not cancelable, so it stays up until onFinish, onFail or the parse failure below
        // dismisses it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("请稍候...");
        loadingDialog.show();

        // Runs after the dialog is shown, so the catch block must dismiss it before it returns; an
        // empty or non-numeric field ends up there.
        try {
            qualityValue=Integer.parseInt(qualityInput.getText().toString());
            cutWidth=Integer.parseInt(widthInput.getText().toString());
            cutHeight=Integer.parseInt(heightInput.getText().toString());
        } catch (NumberFormatException e) {
            loadingDialog.dismiss();
            Toast.makeText(this,"请输入正确的数字噢~",Toast.LENGTH_LONG).show();
            return;
        }
        // Only the value for the current mode is set; the other two stay 0, so a render never
        // combines rotation, brightness and contrast.
        int _rotate=0;
        int _cb=0;
        int _saturation=0;
        // Slider values 0..20 are centred on 10 and map to -10..10
        switch (mode){
            case MODE_ROTATE:
                _rotate=rotationAngle;
                break;
            // Worked through the formulas below: slider 14 gives 4, slider 3 gives (int)(-3.0 +
            // 10) * -1 = -7, and slider 0 gives -10.
            case MODE_BRIGHTNESS:
                int srcBrightness=brightnessValue;
                if(srcBrightness==10){
                    _cb=0;
                }else if(srcBrightness>10){
                    srcBrightness=srcBrightness-10;
                    _cb= (int) (srcBrightness*1.0/10*10);
                }else if(srcBrightness<10){
                    _cb=(int)((srcBrightness*-1.0)/10*10+10)*-1;
                }
                break;
            case MODE_CONTRAST:
                int srcContrast=contrastValue;
                if(srcContrast==10){
                    _saturation=0;
                }else if(srcContrast>10){
                    srcContrast=srcContrast-10;
                    _saturation= (int) (srcContrast*1.0/10*10);
                }else if(srcContrast<10){
                    _saturation=(int)((srcContrast*-1.0)/10*10+10)*-1;
                }
                break;
        }

        // Passes the raw cut range rather than the scaled seconds computed above, together with
        // the parsed size and quality.
        FFmpegFun.getInstance().pictureQualityVideo(this,
                qualityValue, _rotate, _cb, _saturation, srcPath, destPath, standardStartTime,
                standardEndTime, cutWidth, cutHeight,new FFmpegFun.FFListener(){
                    @Override
                    public void onProgress(Integer progress) {
                    }

                    @Override
                    public void onFinish() {
                        loadingDialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.parse("file://" + destPath));
                        sendBroadcast(intent);
                        // The balance minus the cost is rounded to a whole number by
                        // DecimalFormat("0"), parsed back, and stored plus one; for example 1000 -
                        // 288 gives 712 and stores 713.
                        double coinSurplusNum= PreferenceStore.INSTANCE.getVideoCoinNum()-fishCost;
                        PreferenceStore.INSTANCE.setVideoCoinNum(Integer.parseInt(new DecimalFormat("0").format(coinSurplusNum))+1);
                        MediaScannerConnection.scanFile(VideoPictureQualityActivity.this, new String[]{destPath}, null, null);
                        // The toast is posted 20 ms later on the video view's queue instead of
                        // being shown at once.
                        videoView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoPictureQualityActivity.this,"已保存到相册，可以分享给好友噢~",Toast.LENGTH_LONG).show();
                            }
                        },20);
                    }

                    @Override
                    public void onFail(String error) {
                        closeButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoPictureQualityActivity.this,"本次制作失败，不扣鱼贝噢~",Toast.LENGTH_LONG).show();

                            }
                        },20);
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Values of mode; they are shared by showProgressLabel, j0 and the option buttons in onClick.
     */
    private static final int MODE_ROTATE=0;
    private static final int MODE_BRIGHTNESS=1;
    private static final int MODE_CONTRAST=2;

    /**
     * Places the value label above the seek bar thumb and shows the value in the current mode's
     * scale; it also stores progress into the field for the mode active when the posted task runs.
     * The work is posted 10 ms later and reads the thumb bounds at that time.
     */
    private void showProgressLabel(int progress) {
        seekBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) progressLabel.getLayoutParams();
                int thumbWidth = seekBar.getThumb().getBounds().width();
                // The label's start margin is the thumb's left edge minus half its width; the same
                // margin is reused by the clamping below.
                int marginStart = seekBar.getThumb().getBounds().left - thumbWidth / 2;
                layoutParams.setMarginStart(marginStart);
                progressLabel.setLayoutParams(layoutParams);

                switch (mode){
                    case MODE_ROTATE:
                        rotationAngle=progress;
                        // Rotation shows the raw 0..360 value; past 430 px of margin the label
                        // moves 60 px left, and under 35 px it is pinned at 40 px.
                        if(progress==180){
                            progressLabel.setText(""+progress);

                            layoutParams.setMarginStart(marginStart);
                            progressLabel.setLayoutParams(layoutParams);
                        }else if(progress>180) {
                            progressLabel.setText(""+progress);
                            Log.i("DDD:::","DDD:marginStart:"+marginStart);

                            if(marginStart>430){
                                layoutParams.setMarginStart(marginStart-60);
                                progressLabel.setLayoutParams(layoutParams);
                            }
                        }else {
                            progressLabel.setText(""+progress);

                            if(marginStart<35){
                                layoutParams.setMarginStart(40);
                                progressLabel.setLayoutParams(layoutParams);
                            }
                        }
                        break;
                    // Brightness shows progress minus 10: slider 20 shows 10, slider 15 shows 5,
                    // slider 10 shows 0, and slider 2 shows (int)(-2.0 + 10) * -1 = -8. j0 applies
                    // the same formula.
                    case MODE_BRIGHTNESS:
                        brightnessValue=progress;
                        if(progress==10){
                            progressLabel.setText("0");
                            layoutParams.setMarginStart(marginStart);
                            progressLabel.setLayoutParams(layoutParams);
                        }else if(progress>10){
                            progressLabel.setText(""+(int)((progress-10)*1.0/10*10));
                            Log.i("DDD:::","DDD:marginStart:"+marginStart);
                            if(marginStart>430){
                                layoutParams.setMarginStart(marginStart-60);
                                progressLabel.setLayoutParams(layoutParams);
                            }
                        }else if(progress<10){
                            progressLabel.setText(""+(int)((progress*-1.0)/10*10+10)*-1);
                            if(marginStart<35){
                                layoutParams.setMarginStart(40);
                                progressLabel.setLayoutParams(layoutParams);
                            }
                        }

                        break;
                    // Same mapping and label clamping as brightness, applied to contrast.
                    case MODE_CONTRAST:
                        contrastValue=progress;
                        if(progress==10){
                            progressLabel.setText("0");
                            layoutParams.setMarginStart(marginStart);
                            progressLabel.setLayoutParams(layoutParams);
                        }else if(progress>10){
                            progressLabel.setText(""+(int)((progress-10)*1.0/10*10));
                            Log.i("DDD:::","DDD:marginStart:"+marginStart);
                            if(marginStart>430){
                                layoutParams.setMarginStart(marginStart-60);
                                progressLabel.setLayoutParams(layoutParams);
                            }
                        }else if(progress<10){
                            progressLabel.setText(""+(int)((progress*-1.0)/10*10+10)*-1);
                            if(marginStart<35){
                                layoutParams.setMarginStart(40);
                                progressLabel.setLayoutParams(layoutParams);
                            }
                        }

                        break;
                }
            }
        }, 10);

    }

    /**
     * Releases the preview player along with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }

    /**
     * Pauses the preview while the screen is in the background; onResume restarts it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();
    }

    /**
     * The cut view reports the selected range; it is kept for j0 and limits the preview to that
     * span.
     */
    @Override
    public void onCutRangeChanged(long start, long end) {
        standardStartTime = start;
        standardEndTime = end;
        videoView.setPlayRange(standardStartTime,standardEndTime);
    }

    /**
     * Divides f by f2 with BigDecimal, rounded half-up to scale decimal places. Building from
     * String.valueOf keeps the decimal as printed; for example 2 / 3 at scale 2 gives 0.67.
     */
    public float divideScale(int scale, float f, float f2) {
        return new BigDecimal(String.valueOf(f)).divide(new BigDecimal(String.valueOf(f2)), scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    @Override
    public void onCutStart() {

    }
    /**
     * Width of the default display in pixels; used to stretch the preview to the full screen
     * width.
     */
    public int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = ((WindowManager) context.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Handles the picker result for request code 2014, the code given to forResult in onClick. It
     * takes the chosen path, reads size and duration through FFmpegCropHelper, and loads the
     * preview.
     */
    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if(i==2014){
            if(i2==Activity.RESULT_OK){
                // The picker allows only one item, so the first path is the selected video.
                ArrayList<String> strArr = (ArrayList<String>) com.symevik.localres.LocalMediaPicker.obtainPathResult(intent);
                pickerHideButton.setVisibility(View.VISIBLE);
                selectButton.setVisibility(View.GONE);
                srcPath=strArr.get(0);
                // The returned VideoInfoBean supplies the duration for loadVideo below, and the
                // callback fills the fields used for layout and the default cut range.
                videoInfo = FFmpegCropHelper.getLocalVideoInfo(srcPath, new FFmpegCropHelper.OnLocalVideoInfoListener() {
                    @Override
                    public void onLocalVideoInfo(long duration, int width, int height) {
                        videoWidth = width;
                        videoHeight = height;
                        // The end of the cut range starts as the whole video, so an untouched
                        // range renders the full length.
                        VideoPictureQualityActivity.this.duration = (int) duration;
                        standardEndTime = VideoPictureQualityActivity.this.duration;
                        // The layout and form reset run 10 ms later through the video view's queue
                        // rather than directly inside the probe callback.
                        videoView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The height keeps the aspect ratio at full screen width; for
                                // example a 1920x1080 video on a 1080-pixel-wide screen gives 1080
                                // * 1080 / 1920 = 607.
                                scaledViewHeight = videoHeight * getScreenWidth(VideoPictureQualityActivity.this) / videoWidth;
                                // Landscape video is also centred in its FrameLayout parent;
                                // portrait keeps the existing gravity.
                                if (videoWidth > videoHeight) {
                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
                                    layoutParams.width = getScreenWidth(VideoPictureQualityActivity.this);
                                    layoutParams.height = scaledViewHeight;
                                    layoutParams.gravity = Gravity.CENTER;
                                    videoView.setLayoutParams(layoutParams);
                                } else {
                                    ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                                    layoutParams.width = getScreenWidth(VideoPictureQualityActivity.this);
                                    layoutParams.height = scaledViewHeight;
                                    videoView.setLayoutParams(layoutParams);
                                }


                                // Output size defaults to the source size and is shown in the
                                // editable fields that j0 later parses.
                                cutWidth = videoWidth;
                                cutHeight = videoHeight;

                                // Matches the qualityValue default of 25.
                                qualityInput.setText("25");
                                widthInput.setText(cutWidth+"");
                                heightInput.setText(cutHeight+"");

                                bitrateInput.setText("3000");

                                mode=MODE_ROTATE;
                                // Prices the render again for the newly loaded video, using the
                                // same VIP rule as onCreate.
                                long currTime = System.currentTimeMillis();
                                if(PreferenceStore.INSTANCE.getMineVipTime()>0&&currTime<=PreferenceStore.INSTANCE.getMineVipTime()){
                                    fishCost=288;
                                    startButton.setText("开始压缩(消耗"+fishCost+"鱼贝)");
                                }else {
                                    fishCost=360;
                                    startButton.setText("开始压缩(消耗360鱼贝)");
                                }
                                editPanel.setVisibility(View.VISIBLE);
                                selectPanel.setVisibility(View.GONE);

                                rotateIcon.setImageResource(R.drawable.menubar_rotate_normal);
                                brightnessIcon.setImageResource(R.drawable.menubar_brightness_normal);
                                contrastIcon.setImageResource(R.drawable.menubar_rotate_normal);

                                // Resets all three adjustments, so a newly picked video never
                                // inherits slider values from the previous one.
                                mode=MODE_ROTATE;
                                rotationAngle = 180;
                                brightnessValue = 10;
                                contrastValue=10;

                                maxLabel.setText("360");
                                minLabel.setText("0");
                                seekBar.setMax(360);
                                seekBar.setProgress(rotationAngle);
                                showProgressLabel(rotationAngle);
                            }
                        }, 10);

                    }
                });
                videoView.loadVideo(srcPath, (int) videoInfo.duration);
            }
        }
    }

    /**
     * Routes each button: close, open the picker, toggle the picker buttons, start rendering, or
     * switch the seek bar between the three adjustment modes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.video_picture_quality_close:
                finish();
                break;
            case R.id.video_picture_quality_select:
                // Opens a single-selection video-only picker; the result returns through
                // onActivityResult under request code 2014, and the inline selection listener does
                // nothing.
                com.symevik.localres.LocalMediaPicker.from(this)
                        .choose(com.symevik.localres.MediaTypes.ofVideo())
                        .countable(true)
                        .capture(false)
                        .showSingleMediaType(true)
                        .captureStrategy(new config.LocalResSourceConfig(true, "com.symevik.yffmpeglib", "open"))
                        .imageEngine(new engine.ImageLoader())
                        .maxSelectable(1)
                        .originalEnable(true)
                        .gridExpectedSize(500)
                        .setOnSelectedListener(new MediaSelectCallback() {
                            @Override
                            public void onSelected(@NonNull List<Uri> list, @NonNull List<String> list1) {


                            }
                        })
                        .forResult(2014, "video");
                break;
            // Hides this button and shows the select button again, so another video can be picked.
            case R.id.video_picture_quality_picker_hide:
                pickerHideButton.setVisibility(View.GONE);
                selectButton.setVisibility(View.VISIBLE);
                break;
            case R.id.video_picture_quality_start:
                j0();
                break;
            case R.id.video_picture_quality_options_rotate:
                // mode must change before setMax and setProgress, because both can fire
                // onProgressChanged. For example, setMax(20) while still in rotation mode would
                // clamp the progress to 20 and store that into rotationAngle.
                mode=MODE_ROTATE;
                maxLabel.setText("360");
                minLabel.setText("0");
                seekBar.setMax(360);
                seekBar.setProgress(rotationAngle);
                showProgressLabel(rotationAngle);

                rotateIcon.setImageResource(R.drawable.menubar_rotate_normal);
                brightnessIcon.setImageResource(R.drawable.menubar_brightness_normal);
                contrastIcon.setImageResource(R.drawable.menubar_rotate_normal);
                break;
            case R.id.video_picture_quality_options_brightness:
                mode=MODE_BRIGHTNESS;
                maxLabel.setText("10");
                minLabel.setText("-10");
                // Brightness and contrast use a 0..20 bar that the label and j0 read as -10..10.
                seekBar.setMax(20);

                seekBar.setProgress(brightnessValue);
                showProgressLabel(brightnessValue);

                rotateIcon.setImageResource(R.drawable.menubar_brightness_normal);
                brightnessIcon.setImageResource(R.drawable.menubar_rotate_normal);
                contrastIcon.setImageResource(R.drawable.menubar_rotate_normal);
                break;
            case R.id.video_picture_quality_options_contrabst:
                mode=MODE_CONTRAST;
                maxLabel.setText("10");
                minLabel.setText("-10");
                seekBar.setMax(20);

                seekBar.setProgress(contrastValue);
                showProgressLabel(contrastValue);

                rotateIcon.setImageResource(R.drawable.menubar_rotate_normal);
                brightnessIcon.setImageResource(R.drawable.menubar_rotate_normal);
                contrastIcon.setImageResource(R.drawable.menubar_brightness_normal);
                break;
        }
    }
}
