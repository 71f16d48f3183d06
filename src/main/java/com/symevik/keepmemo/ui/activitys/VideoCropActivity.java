/*
 * Lets the user pick one local video, choose a time range on a frame strip and a rectangle on an
 * overlay, then crop the video with FFmpeg into an MP4 file and register it with the media store.
 * The select button opens a picker whose result comes back through onActivityResult with request
 * code 2014. That callback reads the video's size and duration, sizes the preview and the crop
 * overlay, and resets the ratio to the source. onCutRangeChanged keeps the chosen trim times and
 * limits preview playback to them. The confirm button calls cropVideo, which maps the overlay
 * rectangle to video pixels and starts the FFmpeg job, whose listener saves the result.
 */
package com.symevik.keepmemo.ui.activitys;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.symevik.yffmpeglib.view.CutView;
import com.symevik.yffmpeglib.view.LoadVideoView;
import com.symevik.yffmpeglib.view.TimeFrameCutView;

import config.LocalResSourceConfig;
import engine.ImageLoader;
import app.dialog.MessageView;
import app.util.AppUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.listener.MediaSelectCallback;

public class VideoCropActivity extends YXBaseActivity implements View.OnClickListener, TimeFrameCutView.OnCutListener {
    private TextView selectButton;
    private TextView changeButton;
    private ImageView closeButton;
    private TextView confirmButton;
    private TimeFrameCutView timeFrameCutView;
    private LoadVideoView videoView;
    /**
     * Length reported by the video info callback; it also seeds standardEndTime, so an untouched
     * range covers the whole clip.
     */
    private long duration;
    /**
     * Trim bounds passed straight to the FFmpeg call; onCutRangeChanged updates them, and the
     * start stays 0 until the strip reports a range.
     */
    private long standardStartTime;
    private long standardEndTime;
    /**
     * An empty value means no video has been chosen yet, which cropVideo checks before doing any
     * work.
     */
    String srcVideoPath = "";
    /**
     * Output file; onFinish reads this file's name and length to build the media store row.
     */
    String destVideoPath = "/storage/emulated/0/DCIM/Camera/aac0.mp4";
    MessageView loadingDialog;
    /**
     * Kept after picking so the change button can reload the frame strip without reading the file
     * again.
     */
    private VideoInfoBean videoInfo;

    private LinearLayout controlLayout;

    private TextView ratioSourceButton;
    private TextView ratio11Button;
    private TextView ratio43Button;
    private TextView ratio169Button;
    private TextView ratio916Button;

    private FrameLayout previewContainer;
    private CutView cutView;
    private FrameLayout cutViewContainer;
    private View statusBarView;

    /**
     * Source pixel size, set in the info callback; cropVideo scales overlay fractions by these,
     * and ratio position 4 uses them as the aspect ratio.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Preview height when the video is scaled to the screen width.
     */
    private int videoDisplayHeight;
    /**
     * Converts the overlay rectangle into a pixel crop box in source coordinates and starts the
     * FFmpeg crop for the current trim range, with a blocking dialog until it finishes or fails.
     */
    private void cropVideo(){
        if (srcVideoPath.isEmpty()){
            Toast.makeText(this, "请选择想要裁剪的视频噢~", Toast.LENGTH_LONG).show();
            return;
        }

        // The array holds left, top, right and bottom in overlay pixels; dividing by the overlay
        // rect size gives fractions that do not depend on preview scale.
        float[] cutArr = cutView.getCutArr();
        float cutLeft = cutArr[0];
        float cutTop = cutArr[1];
        float cutRight = cutArr[2];
        float cutBottom = cutArr[3];
        int cutViewW = cutView.getRectWidth();
        int cutViewH = cutView.getRectHeight();

        float proportionLeft = cutLeft / cutViewW;   // 裁剪区域左边界的比例
        float proportionTop = cutTop / cutViewH;
        float proportionBottom = cutBottom / cutViewH;
        // Example: overlay width 1080, cutLeft 270, cutRight 810, videoWidth 1920 gives
        // proportionLeft 0.25 and width (0.75 - 0.25) * 1920 = 960, with x = 480; the clamp caps a
        // rectangle that reaches past the overlay edge.
        int width = (int)((cutRight / cutViewW - proportionLeft) * videoWidth);
        if (width > videoWidth) {
            width = videoWidth;
        }
        // Same mapping vertically; the cast truncates, so fractional pixels are dropped rather
        // than rounded.
        int height = (int)((proportionBottom - proportionTop)* videoHeight);
        if (height > videoHeight) {
            height = videoHeight;
        }
        // 裁剪后left、top
        int x = (int) (proportionLeft * videoWidth);
        int y = (int) (proportionTop * videoHeight);
        videoView.getStartPo();
        long endPo = videoView.getEndPo();

        endPo = endPo / 1000;

        // With speed and constant both 1, divideToFloat returns 1.0, so start is the start time
        // divided by 1000, e.g. 2500 becomes 2.5; start, end and dur feed the debug log, while the
        // FFmpeg call receives the raw times.
        float speed = 1;
        float constant = 1;
        float start = divideToFloat(2,speed, constant)*standardStartTime / 1000;
        float end = divideToFloat(2,speed, constant)*standardEndTime / 1000;
        float dur = end - start;
        if (FFmpegFun.isDebug)Log.i("VcActivity","running srcVideoPath::srcVideo: "+srcVideoPath+"  start::: "+start+"  duration::: "+dur
                +"  mDuration::: "+duration+"  standardStartTime::: "+standardStartTime
                +"  standardEndTime::: "+standardEndTime
                +"  width::: "+width
                +"  height::: "+height
                +"  destPath::: "+destVideoPath
                +"  cutWidth::: "+cutViewW
                +"  cutHeight::: "+cutViewH
        );
        // The dialog cannot be cancelled by touch or back, so the user stays blocked until onFail
        // or onFinish dismisses it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("请稍候...");
        loadingDialog.show();
        // Crop size and offset are in source pixels, and the trim times are passed as stored; the
        // outcome arrives through the listener.
        FFmpegFun.getInstance().cropVideoTo264(this,25,srcVideoPath, destVideoPath, standardStartTime, standardEndTime, width, height,
                x,
                y, new FFmpegFun.FFListener() {
                    @Override
                    public void onFail(String msg) {
                        // The failure toast is posted with a 20 ms delay on a view's queue, so it
                        // is shown after the dialog dismiss that follows.
                        closeButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoCropActivity.this, "本次制作失败，换个视频试试噢~", Toast.LENGTH_LONG).show();
                            }
                        },20);
                        loadingDialog.dismiss();
                    }

                    // Progress is ignored; the dialog keeps its fixed message for the whole job.
                    @Override
                    public void onProgress(Integer msg) {

                    }

                    @Override
                    public void onFinish() {
                        // Builds the media store row from the finished file; all three date
                        // columns get the same current time in milliseconds.
                        File file = new File(destVideoPath);

                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Video.Media.TITLE, file.getName());
                            values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
                            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                            values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                            values.put(MediaStore.Video.Media.DATE_MODIFIED, System.currentTimeMillis());
                            values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis());
                            values.put(MediaStore.Video.Media.SIZE,  file.length());
                            // The row is registered by name and type (Android 10+ refuses a written
                            // DATA path). The broadcast and scanFile calls ask the media scanner
                            // to index the same file.
                            Uri u = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

                            // The dialog is dismissed only after the row is inserted, so the user
                            // stays blocked during the insert.
                            loadingDialog.dismiss();
                            Intent scan_intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            scan_intent.setData(u);
                            sendBroadcast(scan_intent);
                            MediaScannerConnection.scanFile(VideoCropActivity.this, new String[]{destVideoPath},
                                    new String[]{"video/mp4"}, null);
                            // Success toast is delayed 20 ms, like the failure one.
                            videoView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(VideoCropActivity.this, "已保存到相册，可以分享给好友噢~", Toast.LENGTH_LONG).show();
                                }
                            },20);

                    }
                });
    }


    /**
     * Clears all five ratio buttons to the plain background, then highlights one and sets the
     * overlay ratio: 0 is 1:1, 1 is 4:3, 2 is 16:9, 3 is 9:16 and 4 is the source width to height.
     * Any other value leaves every button plain and the ratio unchanged.
     */
    private void selectRatio(int position){
        ratioSourceButton.setBackgroundColor(getResources().getColor(R.color.color_black_137));
        ratio11Button.setBackgroundColor(getResources().getColor(R.color.color_black_137));
        ratio43Button.setBackgroundColor(getResources().getColor(R.color.color_black_137));
        ratio169Button.setBackgroundColor(getResources().getColor(R.color.color_black_137));
        ratio916Button.setBackgroundColor(getResources().getColor(R.color.color_black_137));

        if (position == 0) {
            cutView.setAspectRatio(1, 1);
            ratio11Button.setBackgroundResource(R.drawable.ratio_bottom);
        }else if (position == 1) {
            cutView.setAspectRatio(4, 3);
            ratio43Button.setBackgroundResource(R.drawable.ratio_bottom);
        }else if (position == 2) {
            cutView.setAspectRatio(16, 9);
            ratio169Button.setBackgroundResource(R.drawable.ratio_bottom);
        }else if (position == 3) {
            cutView.setAspectRatio(9, 16);
            ratio916Button.setBackgroundResource(R.drawable.ratio_bottom);
        }else if (position == 4) {
            cutView.setAspectRatio(videoWidth, videoHeight);
            ratioSourceButton.setBackgroundResource(R.drawable.ratio_bottom);
        }
    }

    /**
     * Divides through BigDecimal built from the decimal strings, rounding to the given scale with
     * mode 4, which is half-up; e.g. 2/3 at precision 2 gives 0.67. A zero divisor throws
     * ArithmeticException.
     */
    public float divideToFloat(int precision, float v, float v1) {
        BigDecimal divide = new BigDecimal(String.valueOf(v)).divide(new BigDecimal(String.valueOf(v1)), precision, 4);
        return divide.floatValue();
    }

    /**
     * Binds every view, registers this activity as the click listener for all buttons and as the
     * frame strip's range listener, and sizes the status bar spacer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_crop);
        Log.i("DWED","=================loadFFmpegLibrary===============");
        selectButton = findViewById(R.id.select_video);
        changeButton = findViewById(R.id.tv_change);
        closeButton = findViewById(R.id.iv_close);
        timeFrameCutView = findViewById(R.id.timeFrameCutView);

        confirmButton = findViewById(R.id.tv_confirm);
        videoView = findViewById(R.id.load_view);
        controlLayout = findViewById(R.id.ll_control);
        previewContainer = findViewById(R.id.fl_overlay_container);
        statusBarView =findViewById(R.id.bg_status_bar);

        cutView = findViewById(R.id.cutView);
        cutViewContainer = findViewById(R.id.cutViewContainer);
        ratioSourceButton = findViewById(R.id.btn_ratio_source);
        ratioSourceButton.setOnClickListener(this);

        ratio11Button = findViewById(R.id.btn_ratio_1x1);
        ratio11Button.setOnClickListener(this);

        ratio43Button = findViewById(R.id.btn_ratio_4x3);
        ratio43Button.setOnClickListener(this);

        ratio169Button = findViewById(R.id.btn_ratio_16x9);
        ratio169Button.setOnClickListener(this);

        ratio916Button = findViewById(R.id.btn_ratio_9x16);
        ratio916Button.setOnClickListener(this);

        // One dialog is created here and reused for every crop run.
        loadingDialog = new MessageView(this);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The spacer takes the status bar height so content starts below it.
        int statusBarHeight = AppUtils.Companion.getStatusBarHeight(this);
        param.height = statusBarHeight;
        statusBarView.setLayoutParams(param);

        selectButton.setVisibility(View.VISIBLE);
        selectButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        timeFrameCutView.setRangeChangeListener(this);
    }

    /**
     * Maps each ratio button to its selectRatio position and routes select, close, confirm and
     * change actions.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ratio_source:
                selectRatio(4);
                break;
            case R.id.btn_ratio_1x1:
                selectRatio(0);
                break;
            case R.id.btn_ratio_4x3:
                selectRatio(1);
                break;
            case R.id.btn_ratio_16x9:
                selectRatio(2);
                break;
            case R.id.btn_ratio_9x16:
                selectRatio(3);
                break;
            case R.id.select_video:
                // Picker is limited to one video; the selection listener does nothing, and the
                // chosen path arrives in onActivityResult under request code 2014.
                LocalMediaPicker.from(this)
                        .choose(MediaTypes.ofVideo())
                        .countable(true)
                        .capture(false)
                        .showSingleMediaType(true)
                        .captureStrategy(new LocalResSourceConfig(true,"com.symevik.yffmpeglib","open"))
                        .imageEngine(new ImageLoader())
                        .maxSelectable(1)
                        .originalEnable(true)
                        .maxOriginalSize(500)
                        .setOnSelectedListener(new MediaSelectCallback() {
                            @Override
                            public void onSelected(@NonNull List<Uri> uris, @NonNull List<String> paths) {

                            }
                        })
                        .forResult(2014, "video");
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_confirm:
                cropVideo();
                break;
            // Swaps the buttons back and resets the ratio and frame strip from the stored info;
            // srcVideoPath is kept, so confirm still works on the current video.
            case R.id.tv_change:
                changeButton.setVisibility(View.GONE);
                selectButton.setVisibility(View.VISIBLE);

                selectRatio(4);
                timeFrameCutView.setMediaFileInfo(videoInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Handles only the picker result with code 2014 and RESULT_OK; any other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2014 && resultCode == Activity.RESULT_OK) {

            // Only the first path is used, matching the picker's limit of one.
            ArrayList<String> selectPaths = (ArrayList<String>) LocalMediaPicker.obtainPathResult(data);
            changeButton.setVisibility(View.VISIBLE);
            selectButton.setVisibility(View.GONE);
            srcVideoPath = selectPaths.get(0);
            // Returns the info object and also calls back with duration and size, which set the
            // fields that cropVideo and selectRatio rely on.
            videoInfo = FFmpegCropHelper.getLocalVideoInfo(srcVideoPath, new FFmpegCropHelper.OnLocalVideoInfoListener() {
                @Override
                public void onLocalVideoInfo(long duration, int width, int height) {
                    videoWidth = width;
                    videoHeight = height;
                    // The duration is narrowed to int before it is stored and used as the initial
                    // end time.
                    VideoCropActivity.this.duration = (int) duration;
                    standardEndTime = VideoCropActivity.this.duration;
                    // The resizing is deferred 10 ms through the preview view's queue, and the
                    // ratio reset is deferred another 10 ms after it.
                    videoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 获取屏幕宽度和高度
                            videoDisplayHeight = videoHeight * getScreenWidth(VideoCropActivity.this) / videoWidth;
                            int screenHeight = getScreenHeight(VideoCropActivity.this);
                            int maxVideoHeight = screenHeight - controlLayout.getHeight();
                            Log.i("VcActivity","afterChangeVideoHeight::11: "+videoDisplayHeight + "   maxVideoHeight: "+maxVideoHeight );
                            // 横向视频铺满屏幕宽度，其余视频按固定高度显示
                            if(videoWidth > videoHeight){
                                int afterChangeVideoHeight = videoWidth * maxVideoHeight / videoHeight;
                                ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                                FrameLayout.LayoutParams videoP = (FrameLayout.LayoutParams)layoutParams;
                                videoP.width = getScreenWidth(VideoCropActivity.this);
                                videoP.height = videoDisplayHeight;
                                videoP.gravity = Gravity.CENTER;
                                videoView.setLayoutParams(videoP);

                                ViewGroup.LayoutParams cutViewLP = cutView.getLayoutParams();
                                FrameLayout.LayoutParams cutViewP = (FrameLayout.LayoutParams) cutViewLP;
                                cutViewP.width = getScreenWidth(VideoCropActivity.this);
                                cutViewP.height = videoDisplayHeight;
                                cutViewP.gravity = Gravity.CENTER;
                                cutViewContainer.setLayoutParams(cutViewP);
                            }else {
                                // Tall or square videos use a fixed height from resources and
                                // scale the width; e.g. 720x1280 with height 800 gives 720 * 800 /
                                // 1280 = 450.
                                int fixedVideoHeight = AppUtils.Companion.getDimenPixelSize(VideoCropActivity.this, R.dimen.video_crop_max_width);
                                int afterChangeVideoWidth = videoWidth * fixedVideoHeight / videoHeight;
                                ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                                layoutParams.width = afterChangeVideoWidth;
                                layoutParams.height = fixedVideoHeight;
                                videoView.setLayoutParams(layoutParams);

                                ViewGroup.LayoutParams cutViewLP = cutView.getLayoutParams();
                                FrameLayout.LayoutParams cutViewP = (FrameLayout.LayoutParams) cutViewLP;
                                cutViewP.width = afterChangeVideoWidth;
                                cutViewP.height = fixedVideoHeight;
                                cutViewP.gravity = Gravity.CENTER;
                                cutViewContainer.setLayoutParams(cutViewP);
                            }

                            // The crop rectangle is reset after the new size is applied; selecting
                            // the source ratio 10 ms later fits it to the new bounds.
                            cutView.resetCropRect();
                            videoView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    selectRatio(4);
                                }
                            },10);
                        }
                    },10);

                }
            });

            // Playback and the frame strip start from the info object returned above.
            videoView.loadVideo(srcVideoPath, (int) videoInfo.duration);
            timeFrameCutView.setMediaFileInfo(videoInfo);
        }

    }

    @Override
    public void onCutStart() {

    }

    /**
     * Stores the trim bounds for cropVideo and loops preview playback within them.
     */
    @Override
    public void onCutRangeChanged(long start, long end) {
        standardStartTime = start;
        standardEndTime = end;
        videoView.setPlayRange(start, end);
    }

    /**
     * Pixel height from the default display's metrics; the info callback uses it to compute the
     * height left beside the control bar.
     */
    public int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Pixel width from the default display's metrics, used as the preview width for landscape
     * videos.
     */
    public int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Preview playback follows the activity lifecycle: paused here, started in onResume, stopped
     * in onDestroy.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }

}
