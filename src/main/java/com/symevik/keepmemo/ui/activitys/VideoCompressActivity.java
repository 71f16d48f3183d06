/*
 * Lets the user pick one local video, previews it, and re-encodes it with FFmpeg in one of three
 * modes chosen by tabs: mode 0 uses frame rate, size and a seek-bar value; mode 1 uses a target
 * size string; mode 2 calls cropVideoTo265 with frame rate and size. The picked path returns in
 * onActivityResult, which reads the video's width, height and duration, sizes the preview and
 * fills default inputs. The fields compressMode, coinCost, quality, startTimeMs and endTimeMs are
 * shared state: tab clicks, the seek bar and the trim callback set them, and startCompression
 * reads them. A coin balance in PreferenceStore gates each run and is reduced only when an FFmpeg
 * job finishes.
 */
package com.symevik.keepmemo.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import com.symevik.keepmemo.R;
import com.symevik.keepmemo.base.base.YXBaseActivity;
import com.symevik.localres.LocalMediaPicker;
import com.symevik.localres.MediaTypes;
import com.symevik.yffmpeglib.bean.VideoInfoBean;
import com.symevik.yffmpeglib.utils.FFmpegCropHelper;
import com.symevik.yffmpeglib.utils.FFmpegFun;
import com.symevik.yffmpeglib.view.LoadVideoView;
import com.symevik.yffmpeglib.view.TimeFrameCutView;

import app.coin.PreferenceStore;
import config.LocalResSourceConfig;
import app.dialog.MessageView;
import engine.ImageLoader;
import app.util.AppUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.listener.MediaSelectCallback;

/**
 * Handles its own view clicks and receives trim-range updates through
 * TimeFrameCutView.OnCutListener; that trim callback is the only place startTimeMs moves from its
 * default of zero.
 */
public class VideoCompressActivity extends YXBaseActivity implements View.OnClickListener,TimeFrameCutView.OnCutListener{
    /** 裁剪模式tab */
    private LinearLayout cropModeButton;
    /** 指定长度模式tab */
    private LinearLayout lengthModeButton;
    /** 立即压缩按钮 */
    private TextView compressButton;
    /** 获取视频源或者改变视频源 */
    private TextView pickVideoButton;
    /** 获取视频源或者改变视频源 */
    private TextView videoPanel;
    /** 指定长度压缩工具栏 */
    private LinearLayout lengthPanel;
    /**
     * Target size for mode 1; its text is passed unparsed to compressMediaDesignateLength and is
     * preset to "3000" each time a video loads.
     */
    private EditText targetSizeInput;
    /** 质量压缩工具栏 */
    private LinearLayout qualityPanel;
    /** 压缩视频帧频 */
    private EditText frameRateInput;
    /** 压缩视频宽度 */
    private EditText widthInput;
    /** 压缩视频高度 */
    private EditText heightInput;
    /** 状态栏占位 */
    private View statusBarSpacer;
    /** 压缩视频质量SEEKBAR */
    private SeekBar qualitySeekBar;
    /** 压缩视频质量进度框 */
    private TextView qualityLabel;
    /** 质量压缩模式tab */
    private LinearLayout qualityModeButton;
    /** 压缩视频源 */
    String srcVideoPath = "";
    /** 压缩视频地址 */
    String destPath = "/storage/emulated/0/DCIM/Camera/aac0.mp4";
    /** 压缩帧频 */
    int frameRate = 25;
    /** 压缩CRF */
    int quality = 18;
    /** 压缩视频高度 */
    int cutHeight;
    /** 压缩视频宽度 */
    int cutWidth;
    /** 编码种类 */
    int compressMode;
    /** 视频基本参数 */
    private long durationMs;
    /** 视频裁剪 */
    private long startTimeMs;
    /** 视频裁剪 */
    private long endTimeMs;
    /** 正在编码... */
    MessageView progressDialog;
    /** 获取视频道播放器 */
    private LoadVideoView videoView;
    /** 选择视频的时长 */
    private VideoInfoBean videoInfo;
    /** 缩放画面 */
    private int scaledHeight;
    /** 视频宽度 */
    private int videoWidth;
    /** 视频高度 */
    private int videoHeight;
    /**
     * Besides closing the screen, this view's message queue is used to post the failure toasts.
     */
    private ImageView backButton;
    private ImageView qualityModeIcon;
    private ImageView lengthModeIcon;
    private ImageView cropModeIcon;
    /**
     * Coins charged per run: 208 while the stored VIP expiry time is positive and not yet passed,
     * otherwise 260. It is recomputed at creation, on each tab click and after each video load.
     */
    private double coinCost;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_compress);
        compressButton = (TextView) findViewById(R.id.authentication_return_btn_pic);
        pickVideoButton = (TextView) findViewById(R.id.clip_videoview_btn);
        videoPanel = (TextView) findViewById(R.id.clip_video_btn);
        lengthPanel = (LinearLayout) findViewById(R.id.size_control_panel);
        targetSizeInput = (EditText) findViewById(R.id.target_size_input);
        qualityPanel = (LinearLayout) findViewById(R.id.quality_control_panel);
        frameRateInput = (EditText) findViewById(R.id.frame_rate_input);
        widthInput = (EditText) findViewById(R.id.video_width_input);
        heightInput = (EditText) findViewById(R.id.video_height_input);
        qualitySeekBar = (SeekBar) findViewById(R.id.quality_seekbar_control);
        qualityLabel = (TextView) findViewById(R.id.seekbar_label);
        qualityModeButton = (LinearLayout) findViewById(R.id.normal_tab_select);
        qualityModeIcon = (ImageView) findViewById(R.id.quality_select_indicator);
        lengthModeButton = (LinearLayout) findViewById(R.id.preset_tab_select);
        lengthModeIcon = (ImageView) findViewById(R.id.preset_select_indicator);
        cropModeButton = (LinearLayout) findViewById(R.id.more_tab_select);
        cropModeIcon = (ImageView) findViewById(R.id.more_select_indicator);
        videoView = (LoadVideoView) findViewById(R.id.clip_video_view);
        backButton = (ImageView) findViewById(R.id.customer_activity_image_return);
        statusBarSpacer = findViewById(R.id.top_status);
        // One dialog instance is reused for every run and shown again by each startCompression
        // call.
        progressDialog = new MessageView(this);
        LinearLayout.LayoutParams StatusBarSpacerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The spacer's height is set at runtime from the actual status bar height, since that
        // height differs between devices.
        StatusBarSpacerParams.height = AppUtils.Companion.getStatusBarHeight(this);
        statusBarSpacer.setLayoutParams(StatusBarSpacerParams);
        backButton.setOnClickListener(this);
        qualityModeButton.setOnClickListener(this);
        lengthModeButton.setOnClickListener(this);
        cropModeButton.setOnClickListener(this);
        pickVideoButton.setOnClickListener(this);
        videoPanel.setOnClickListener(this);
        compressButton.setOnClickListener(this);
        pickVideoButton.setVisibility(View.VISIBLE);
        long timeS = System.currentTimeMillis();
        // A stored expiry of 0 or below means no VIP; otherwise VIP holds while the current time
        // is at or before it. The same test repeats in each tab case and after loading a video, so
        // a change to the pricing rule has to be made in all five places.
        if(PreferenceStore.INSTANCE.getMineVipTime() > 0 && timeS <=  PreferenceStore.INSTANCE.getMineVipTime()){
            coinCost = 208;
            compressButton.setText("开始压缩(消耗"+coinCost+"鱼贝)");
        }else {
            coinCost = 260;
            compressButton.setText("开始压缩(消耗"+260+"鱼贝)");
        }
        // Every progress change, whether from the user or from setProgress, moves and updates the
        // label and stores the value in quality.
        qualitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateQualityLabel(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Each of the three mode tabs sets compressMode (0, 1 or 2),
        // recomputes the price, shows at most one settings panel and highlights only its own icon.
        switch (view.getId()) {
            case R.id.customer_activity_image_return:
                finish();
                break;
            // Tapping the video label swaps it back to the pick button so another video can be
            // chosen.
            case R.id.clip_video_btn:
                pickVideoButton.setVisibility(View.VISIBLE);
                videoPanel.setVisibility(View.GONE);
                break;
            case R.id.normal_tab_select:
                compressMode = 0;
                long timeT = System.currentTimeMillis();
                if(PreferenceStore.INSTANCE.getMineVipTime() > 0 && timeT <=  PreferenceStore.INSTANCE.getMineVipTime()){
                    coinCost = 208;
                    compressButton.setText("开始压缩(消耗"+coinCost+"鱼贝)");
                }else {
                    coinCost = 260;
                    compressButton.setText("开始压缩(消耗"+260+"鱼贝)");
                }
                qualityPanel.setVisibility(View.VISIBLE);
                lengthPanel.setVisibility(View.GONE);
                qualityModeIcon.setImageResource(R.drawable.zhuomian_menu_shangse);
                lengthModeIcon.setImageResource(R.drawable.zhuomian_menu);
                cropModeIcon.setImageResource(R.drawable.zhuomian_menu);
                break;
            // Mode 2 hides both panels, yet startCompression still parses frame rate, width and
            // height from the quality panel's inputs, using whatever values they last held.
            case R.id.more_tab_select:
                compressMode = 2;
                long times = System.currentTimeMillis();
                if(PreferenceStore.INSTANCE.getMineVipTime() > 0 && times <=  PreferenceStore.INSTANCE.getMineVipTime()){
                    coinCost = 208;
                    compressButton.setText("开始压缩(消耗"+coinCost+"鱼贝)");
                }else {
                    coinCost = 260;
                    compressButton.setText("开始压缩(消耗"+260+"鱼贝)");
                }
                qualityPanel.setVisibility(View.GONE);
                lengthPanel.setVisibility(View.GONE);
                qualityModeIcon.setImageResource(R.drawable.zhuomian_menu);
                lengthModeIcon.setImageResource(R.drawable.zhuomian_menu);
                cropModeIcon.setImageResource(R.drawable.zhuomian_menu_shangse);
                break;
            case R.id.preset_tab_select:
                compressMode = 1;
                long timeL = System.currentTimeMillis();
                if(PreferenceStore.INSTANCE.getMineVipTime() > 0 && timeL <=  PreferenceStore.INSTANCE.getMineVipTime()){
                    coinCost = 208;
                    compressButton.setText("开始压缩(消耗"+coinCost+"鱼贝)");
                }else {
                    coinCost = 260;
                    compressButton.setText("开始压缩(消耗"+260+"鱼贝)");
                }
                lengthPanel.setVisibility(View.VISIBLE);
                qualityPanel.setVisibility(View.GONE);
                qualityModeIcon.setImageResource(R.drawable.zhuomian_menu);
                lengthModeIcon.setImageResource(R.drawable.zhuomian_menu_shangse);
                cropModeIcon.setImageResource(R.drawable.zhuomian_menu);
                break;
            // All checks, parsing and coin handling for a run happen inside startCompression.
            case R.id.authentication_return_btn_pic:
                startCompression();
                break;
            case R.id.clip_videoview_btn:
                // Opens the picker for a single video with capture enabled. The inline listener is
                // empty, so the chosen path arrives only through onActivityResult under
                // REQUEST_Video.
                LocalMediaPicker.from(this)
                        .choose(MediaTypes.ofVideo())
                        .showSingleMediaType(true)
                        .countable(false)
                        .capture(true)
                        .captureStrategy(new LocalResSourceConfig(true, "com.symevik.yffmpeglib", "open"))
                        .imageEngine(new ImageLoader())
                        .maxSelectable(1)
                        .originalEnable(true)
                        .maxOriginalSize(500)
                        .setOnSelectedListener(new MediaSelectCallback() {
                            @Override
                            public void onSelected(@NonNull List<Uri> list, @NonNull List<String> list1) {

                            }
                        })
                        .forResult(REQUEST_Video, "video");
                break;
        }
    }

    /**
     * Request code that ties the picker launch to its result in onActivityResult.
     */
    private static final int REQUEST_Video = 2014;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_Video && resultCode == RESULT_OK) {
            // Index 0 is taken because the picker allows at most one selection.
            ArrayList<String> mSelectPath = (ArrayList<String>) LocalMediaPicker.obtainPathResult(data);
            videoPanel.setVisibility(View.VISIBLE);
            pickVideoButton.setVisibility(View.GONE);
            srcVideoPath = mSelectPath.get(0);
            videoInfo = FFmpegCropHelper.getLocalVideoInfo(srcVideoPath, new FFmpegCropHelper.OnLocalVideoInfoListener() {
                @Override
                public void onLocalVideoInfo(long duration, int width, int height) {
                    // Stores the raw dimensions and duration; endTimeMs starts as the full length,
                    // so a run without trimming covers the whole clip.
                    videoWidth = width;
                    videoHeight = height;
                    durationMs = (int)duration;
                    endTimeMs = durationMs;

                    // Posting through the view runs the layout and widget updates on the UI
                    // thread's queue after a 10 ms delay, whichever thread delivers the info
                    // callback.
                    videoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Preview height keeps the source aspect ratio at full screen width,
                            // multiplying before dividing so integer division loses less. For a
                            // 1920x1080 source on a 1080 px wide screen: 1080*1080/1920 = 607.
                            scaledHeight =videoHeight*getScreenWidth(VideoCompressActivity.this) /videoWidth;
                            // Landscape sources get FrameLayout params so the preview can also be
                            // centred; portrait sources only get width and height.
                            if (videoWidth> videoHeight) {
                                FrameLayout.LayoutParams layoutParams =(FrameLayout.LayoutParams) videoView.getLayoutParams();
                                layoutParams.width = getScreenWidth(VideoCompressActivity.this);
                                layoutParams.height =scaledHeight;
                                layoutParams.gravity = Gravity.CENTER;
                                videoView.setLayoutParams(layoutParams);
                            } else {
                                ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                                layoutParams.width = getScreenWidth(VideoCompressActivity.this);
                                layoutParams.height =scaledHeight;
                                videoView.setLayoutParams(layoutParams);
                            }
                            // 默认宽度和高度为原始视频相同
                            cutWidth= videoWidth;
                            cutHeight= videoHeight;
                            // Inputs reset to frame rate 25, the source size and a target size of
                            // 3000 on every load, replacing anything typed for an earlier video.
                            frameRateInput.setText("25");
                            widthInput.setText( "" + cutWidth);
                            heightInput.setText( "" + cutHeight);
                            targetSizeInput.setText( "3000");
                            // Each load returns the screen to mode 0 with its panel shown, the
                            // same state the quality tab's click sets.
                            compressMode = 0;
                            long time = System.currentTimeMillis();
                            if(PreferenceStore.INSTANCE.getMineVipTime() > 0 && time <=  PreferenceStore.INSTANCE.getMineVipTime()){
                                coinCost = 208;
                                compressButton.setText("开始压缩(消耗"+coinCost+"鱼贝)");
                            }else {
                                coinCost = 260;
                                compressButton.setText("开始压缩(消耗"+260+"鱼贝)");
                            }
                            qualityPanel.setVisibility(View.VISIBLE);
                            lengthPanel.setVisibility(View.GONE);
                            qualityModeIcon.setImageResource(R.drawable.zhuomian_menu_shangse);
                            lengthModeIcon.setImageResource(R.drawable.zhuomian_menu);
                            cropModeIcon.setImageResource(R.drawable.zhuomian_menu);
                            // Seek-bar range is 0 to 50, starting at 23. updateQualityLabel is
                            // also called directly, so quality becomes 23 even when setProgress
                            // raises no change event because the bar already held 23.
                            qualitySeekBar.setMax(50);
                            qualitySeekBar.setProgress(23);
                            updateQualityLabel(23);
                        }
                    }, 10);
                }
            });
            // The duration for the preview comes from the bean returned by getLocalVideoInfo, not
            // from the callback's fields.
            videoView.loadVideo(srcVideoPath, (int)videoInfo.duration);
        }
    }

    /** 开始编码 ⚠️*/
    private void startCompression() {

        // Guards run in order: a video must be chosen, then the balance must cover coinCost. A low
        // balance closes the screen rather than only warning.
        if (srcVideoPath.isEmpty()) {
            Toast.makeText(VideoCompressActivity.this, "请选择想要压缩的视频噢~",Toast.LENGTH_LONG).show();
            return;
        }
        if(PreferenceStore.INSTANCE.getVideoCoinNum() < coinCost){
            Toast.makeText(VideoCompressActivity.this, "您的鱼贝数值不足噢，完成任务来获取鱼贝，去试试吧~",Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        long startC =  videoView.getStartPo();
        long endC = videoView.getEndPo()/1000L;
        // divideScaled(2, 1, 1) divides 1 by 1 to two decimals, so scaled is 1.0 and the two
        // values below are the trim start and length in seconds. For example, 2500 ms to 10000 ms
        // gives 2.5 and 7.5.
        float scaled = divideScaled(2, 1, 1);
        float calculateStartTimeMs = (startTimeMs *scaled/ 1000.0f);
        float calculateTimeMs = ((endTimeMs *scaled/ 1000.0f) -calculateStartTimeMs);
        // These computed seconds appear only in this debug log, written when FFmpegFun.isDebug is
        // set.
        if (FFmpegFun.isDebug) {
            Log.i("VcActivity", "running srcVideoPath::srcVideo: " + srcVideoPath + "  start::: " + calculateStartTimeMs + "  duration::: " + calculateTimeMs +
                    "  mDuration::: " + durationMs + "  standardStartTime::: " + startTimeMs + "  standardEndTime::: " + endTimeMs + "  destPath::: " + destPath +
                    "  cutWidth::: " + cutWidth + "  cutHeight::: " + cutHeight);
        }
        // The user cannot dismiss the dialog, so every path below that ends a run dismisses it:
        // the parse failures, onFinish and onFail.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("请稍候...");
        progressDialog.show();
        switch (compressMode) {
            case 0:
                // Parsing happens after the dialog is shown, so a bad or empty entry dismisses it
                // and returns before any coins are charged or FFmpeg work starts. Values that
                // parse overwrite frameRate, cutWidth and cutHeight, and they stay set for later
                // runs.
                try {
                    frameRate = Integer.parseInt(frameRateInput.getText().toString());
                    cutWidth = Integer.parseInt(widthInput.getText().toString());
                    cutHeight = Integer.parseInt(heightInput.getText().toString());
                } catch (NumberFormatException e) {
                    progressDialog.dismiss();
                    Toast.makeText(VideoCompressActivity.this, "请输入有效的数字噢~", Toast.LENGTH_LONG).show();
                    return;
                }
                // quality is the seek-bar value from 0 to 50 stored by updateQualityLabel. The two
                // zeros are passed unchanged as the last two numeric arguments.
                FFmpegFun.getInstance().compressVideo(this, frameRate, quality, srcVideoPath, destPath, startTimeMs, endTimeMs, cutWidth, cutHeight,0,0,new FFmpegFun.FFListener() {
                    @Override
                    public void onProgress(Integer progress) {

                    }

                    @Override
                    public void onFinish() {
                        // Success path: makes the output visible to gallery apps through both the
                        // scan broadcast and MediaScannerConnection, then charges the coins.
                        progressDialog.dismiss();
                        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.parse("file://" + destPath);
                        scannerIntent.setData(contentUri);
                        sendBroadcast(scannerIntent);
                        // The new balance is the old one minus coinCost, formatted to a whole
                        // number by DecimalFormat, plus one. For example, 1000 with a cost of 208
                        // is stored as 793.
                        double va = (PreferenceStore.INSTANCE.getVideoCoinNum() - coinCost);
                        PreferenceStore.INSTANCE.setVideoCoinNum(Integer.parseInt(new DecimalFormat("0").format(va))+1);
                        MediaScannerConnection.scanFile(VideoCompressActivity.this, new String[]{destPath},
                                null, null);
                        videoView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoCompressActivity.this, "已保存到相册，可以分享给好友噢~",Toast.LENGTH_LONG).show();
                            }
                        },20);
                    }

                    @Override
                    public void onFail(String msg) {
                        // Failure leaves the balance untouched, which matches what the toast tells
                        // the user.
                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoCompressActivity.this, "本次制作失败，不扣鱼贝噢~",Toast.LENGTH_LONG).show();
                            }
                        },20);
                        progressDialog.dismiss();
                    }
                });
                break;
            // Mode 1 takes no frame rate, size or trim start. It passes the target size text and
            // endTimeMs, which is the full duration unless the trim end has moved.
            case 1:
                final String targetDisplaySize = targetSizeInput.getText().toString();
                FFmpegFun.getInstance().compressMediaDesignateLength(this, targetDisplaySize, endTimeMs, srcVideoPath, destPath, new FFmpegFun.FFListener() {
                    @Override
                    public void onProgress(Integer progress) {

                    }

                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.parse("file://" + destPath);
                        scannerIntent.setData(contentUri);
                        sendBroadcast(scannerIntent);
                        double va = (PreferenceStore.INSTANCE.getVideoCoinNum() - coinCost);
                        PreferenceStore.INSTANCE.setVideoCoinNum(Integer.parseInt(new DecimalFormat("0").format(va))+1);
                        MediaScannerConnection.scanFile(VideoCompressActivity.this, new String[]{destPath},
                                null, null);
                        videoView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoCompressActivity.this, "已保存到相册，可以分享给好友噢~",Toast.LENGTH_LONG).show();
                            }
                        },20);
                    }

                    @Override
                    public void onFail(String msg) {
                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoCompressActivity.this, "本次制作失败，不扣鱼贝噢~", Toast.LENGTH_LONG).show();
                            }
                        }, 20);
                        progressDialog.dismiss();
                    }
                });
                break;
            case 2:
                try {
                    // Same parsing and early return as mode 0; cropVideoTo265 takes no quality
                    // value.
                    frameRate = Integer.parseInt(frameRateInput.getText().toString());
                    cutWidth = Integer.parseInt(widthInput.getText().toString());
                    cutHeight = Integer.parseInt(heightInput.getText().toString());
                } catch (NumberFormatException e) {
                    progressDialog.dismiss();
                    Toast.makeText(VideoCompressActivity.this, "请输入有效的数字噢~", Toast.LENGTH_LONG).show();
                    return;
                }
                // Same argument order as compressVideo without quality: the trim range in
                // milliseconds, the parsed size and two zeros.
                FFmpegFun.getInstance().cropVideoTo265(this, frameRate, srcVideoPath, destPath, startTimeMs, endTimeMs, cutWidth, cutHeight,0,0,new FFmpegFun.FFListener() {
                    @Override
                    public void onProgress(Integer progress) {

                    }

                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.parse("file://" + destPath);
                        scannerIntent.setData(contentUri);
                        sendBroadcast(scannerIntent);
                        // Coins are charged only here on success, as in the other two modes.
                        double va = (PreferenceStore.INSTANCE.getVideoCoinNum() - coinCost);
                        PreferenceStore.INSTANCE.setVideoCoinNum(Integer.parseInt(new DecimalFormat("0").format(va))+1);
                        MediaScannerConnection.scanFile(VideoCompressActivity.this, new String[]{destPath},
                                null, null);
                        videoView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoCompressActivity.this, "已保存到相册，可以分享给好友噢~",Toast.LENGTH_LONG).show();
                            }
                        },20);
                    }

                    @Override
                    public void onFail(String msg) {
                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoCompressActivity.this, "本次制作失败，不扣鱼贝噢~",Toast.LENGTH_LONG).show();
                            }
                        },20);
                        progressDialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void onCutRangeChanged(long startTime, long endTime) {
        startTimeMs = startTime;
        endTimeMs = endTime;
        videoView.setPlayRange(startTime, endTime);
    }

    @Override
    public void onCutStart() {

    }

    @Override
    protected void onDestroy() {
        // Stops playback when the screen is destroyed, including when a low balance calls finish.
        super.onDestroy();
        videoView.stopPlayback();
    }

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
     * Divides the two numbers as BigDecimal to the given number of decimal places, rounding half
     * up, and returns a float. Going through String.valueOf makes 0.1f read as 0.1 rather than its
     * binary expansion. For example, divideScaled(2, 2, 3) gives 0.67.
     */
    public float divideScaled(int scale, float number_of_miles, float number_of_hours) {
        BigDecimal number_of_milesB = new BigDecimal(String.valueOf(number_of_miles));
        BigDecimal number_of_hoursB = new BigDecimal(String.valueOf(number_of_hours));
        return number_of_milesB.divide(number_of_hoursB, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Returns the width in pixels from the default display's metrics; the preview uses it as its
     * width and as the base of its scaled height.
     */
    public  int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Reads the thumb's bounds on a later pass of the seek bar's message queue, 10 ms after the
     * change, and then places the label and records the value.
     */
    private void updateQualityLabel(final int progress) {
        qualitySeekBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) qualityLabel.getLayoutParams();
                 Drawable drawable = qualitySeekBar.getThumb();
                int length = drawable.getBounds().width();
                int left=  qualitySeekBar.getThumb().getBounds().left;
                // The label's start margin is the thumb's left edge minus half its width; for
                // example, left 500 and width 40 give 480.
                int roworigin = left-length/2;
                layoutParams.setMarginStart(roworigin);
                qualityLabel.setLayoutParams(layoutParams);
                // At exactly 25 the plain margin is kept. Above 25, a margin past 430 is moved 60
                // px left, so 480 becomes 420. Below 25, a margin under 35 is set to 40.
                if (progress == 25) {
                    qualityLabel.setText("" + progress);
                    layoutParams.setMarginStart(roworigin);
                    qualityLabel.setLayoutParams(layoutParams);
                } else if (progress > 25) {
                    qualityLabel.setText("" + progress);
                    Log.i("DDD:::", "DDD:marginStart:" + roworigin);
                    if(roworigin>430) {
                        layoutParams.setMarginStart(roworigin - 60);
                        qualityLabel.setLayoutParams(layoutParams);
                    }
                } else {
                    qualityLabel.setText("" + progress);
                    if(roworigin<35) {
                        layoutParams.setMarginStart(40);
                        qualityLabel.setLayoutParams(layoutParams);
                    }
                }
                // The seek-bar value becomes the quality passed to compressVideo in mode 0.
                quality = progress;
            }
        },10);
    }
}
