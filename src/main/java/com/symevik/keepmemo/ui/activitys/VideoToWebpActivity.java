/*
 * Converts a chosen stretch of a local video into a .webp file at a fixed path, and charges a
 * stored coin balance only when FFmpeg reports success. The picker result arrives in
 * onActivityResult, which reads the video's size and duration and then resizes the preview to the
 * screen width with the height scaled to keep the aspect ratio. That scaled box becomes the crop
 * size, and onCutRangeChanged supplies the millisecond range that convertToWebp passes to
 * FFmpegFun with the typed frame rate. The price, 220 or the VIP discount, is set in onCreate from
 * the stored expiry time.
 */
package com.symevik.keepmemo.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.coin.PreferenceStore;
import app.dialog.MessageView;
import app.util.AppUtils;

import com.symevik.keepmemo.R;
import com.symevik.keepmemo.base.base.YXBaseActivity;
import com.symevik.localres.LocalMediaPicker;
import com.symevik.localres.MediaTypes;
import com.symevik.yffmpeglib.bean.VideoInfoBean;
import com.symevik.yffmpeglib.utils.FFmpegCropHelper;
import com.symevik.yffmpeglib.utils.FFmpegFun;
import com.symevik.yffmpeglib.view.LoadVideoView;
import com.symevik.yffmpeglib.view.TimeFrameCutView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.listener.MediaSelectCallback;
import config.LocalResSourceConfig;
import engine.ImageLoader;

public class VideoToWebpActivity extends YXBaseActivity implements View.OnClickListener,TimeFrameCutView.OnCutListener {
    String srcVideoPath ="";
    /**
     * Fixed destination, so every run writes the same .webp name, and the scanner calls in
     * onFinish refer to it.
     */
    String destPath =  "/storage/emulated/0/DCIM/Camera/" + "aac"+0 + ".webp";
    private VideoInfoBean videoInfo;
    private int videoWidth;
    private int videoHeight;
    private long videoDuration;

    private LoadVideoView videoView;
    /**
     * Millisecond cut range. The end becomes the full duration when metadata arrives, and
     * onCutRangeChanged overwrites both values.
     */
    private long standardStartTime;
    private long standardEndTime;
    /**
     * Fallback frame rate for when the input box holds no integer.
     */
    int frameRate= 25;
    /**
     * Crop size; it is zero until the delayed runnable after loading sets it to the scaled preview
     * box.
     */
    int cutWidth;
    int cutHeight;
    private int displayHeight;
    MessageView progressDialog;
    private ImageView backButton;
    private View titleBar;
    private EditText frameRateInput;
    private TextView makeButton;
    private TextView selectButton;
    private TextView previewButton;
    /**
     * Coins per successful conversion, fixed in onCreate.
     */
    private double fishCost;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_convert_webp);
        backButton = findViewById(R.id.im_back);
        makeButton = findViewById(R.id.im_make);
        videoView = findViewById(R.id.mVideoView);
        titleBar = findViewById(R.id.title_bar_view);
        frameRateInput = findViewById(R.id.frame_rate_input);
        selectButton = findViewById(R.id.select_dest_button);
        previewButton = findViewById(R.id.preview_button);
        progressDialog = new MessageView(this);
        backButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        makeButton.setOnClickListener(this);
        selectButton.setVisibility(View.VISIBLE);
        progressDialog = new MessageView(this);
        // Makes the title bar as tall as the status bar, spanning the full width.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int height = AppUtils.Companion.getStatusBarHeight(this);
        params.height = height;
        titleBar.setLayoutParams(params);
        long timeThreshold = System.currentTimeMillis();
        //检查vip是否过期
        boolean isVip =PreferenceStore.INSTANCE.getMineVipTime() > 0 && timeThreshold <= PreferenceStore.INSTANCE.getMineVipTime();
        // A stored VIP time that is zero or earlier than now counts as expired. VIP pricing is 220
        // * 0.8, about 176, shown as the raw double on the button; otherwise the price is 220.
        if (isVip) {
            fishCost = 220 * .8;
            makeButton.setText("制作(消耗"+fishCost+"鱼贝)");
        }else{
            fishCost = 220;
            makeButton.setText("制作(消耗220鱼贝)");
        }

    }
    @Override
    public void onClick(View v) {
        // Routes clicks by id. The log line after the branches runs for every click, back
        // included.
        int vId = v.getId();
        if (vId == R.id.im_back) {
            finish();
        } else if (vId == R.id.im_make) {
            convertToWebp();
        }else if (vId == R.id.select_dest_button) {
            // Single-video picker. The inline listener does nothing, so the result is handled in
            // onActivityResult under request code 2014.
            LocalMediaPicker
                    .from(this)
                    .choose(MediaTypes.ofVideo())
                    .countable(true)
                    .capture(false)
                    .showSingleMediaType(true)
                    .captureStrategy(new LocalResSourceConfig(true, "com.symevik.yffmpeglib", "open"))
                    .imageEngine(new ImageLoader ())
                    .maxSelectable(1)
                    .autoHideToolbarOnSingleTap(true)
                    .maxOriginalSize(500)
                    .setOnSelectedListener(new MediaSelectCallback() {
                        @Override
                        public void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList) {

                        }
                    })
                    .forResult(2014, "video");
        }

        Log.d("VideoFFCrop", "mVideoView " + videoView.getWidth() + "===" + videoView.getHeight());
    }

    /**
     * Stops early with a toast when no video is chosen or the balance is below fishCost. Otherwise
     * it shows a non-cancellable dialog and starts FFmpeg, and coins change only in onFinish.
     */
    private void convertToWebp() {
        if(srcVideoPath.isEmpty()){
            Toast.makeText(VideoToWebpActivity.this, "请选择想要压缩的视频噢~", Toast.LENGTH_LONG).show();
            return;
        }
        // An insufficient balance finishes the activity, not only the action.
        if( PreferenceStore.INSTANCE.getVideoCoinNum() < fishCost){
            Toast.makeText(VideoToWebpActivity.this, "您的鱼贝数值不足噢，完成任务来获取鱼贝，去试试吧~", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        long startPo = videoView.getStartPo();
        long endPo = videoView.getEndPo();
        //因为现在所有的参数都是以毫秒为单位的，而ffmpeg需要秒为单位，所以为匹配ffmpeg，需要除1000,作为秒
        long start1 = endPo / 1000;
        float rat = 1f;
        // 1 divided by 1 at scale 2 is 1.0, so start is the start time in seconds. For example,
        // 1200 ms gives 1.2, and with an end of 6000 ms the duration is 4.8. Both are only logged;
        // FFmpeg gets the millisecond values.
        rat = divideWithScale(2, rat, rat);
        float start = rat * standardStartTime / 1000f;
        float duration = rat * standardEndTime / 1000f - start;
        //srcVideo:原视频
        //start:开始时间
        //duration:时长
        //mDuration:原视频时长
        //standardStartTime:开始时间
        //standardEndTime:结束时间
        //destPath:目标路径
        //cutWidth:裁剪宽度
        //cutHeight:裁剪高度
        if (FFmpegFun.isDebug) {
            Log.i("VcActivity", "running srcVideoPath::" + "srcVideo: "+srcVideoPath + "  start::: " + start + "  duration::: " + duration + "  mDuration::: " + videoDuration + "  standardStartTime::: " + standardStartTime + "  standardEndTime::: " + standardEndTime + "  destPath::: " + destPath + "  cutWidth::: " + cutWidth + "  cutHeight::: " + cutHeight);
        }
        // An empty or non-numeric box raises NumberFormatException and keeps the previous rate, 25
        // at first.
        try {
            frameRate = Integer.parseInt(frameRateInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            Log.i("VcActivity", "frame rate input not a number, keeping " + frameRate);
        }
        // Neither touch nor back closes the dialog; only the FFmpeg callbacks dismiss it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("请稍候...");
        progressDialog.show();
        // Calls the same FFmpegFun method as the GIF screen, here with the .webp destination, the
        // millisecond range and the scaled crop size.
        FFmpegFun.getInstance().cropVideoToGIF(this, frameRate,srcVideoPath, destPath,standardStartTime ,standardEndTime, cutWidth, cutHeight,0,0,new FFmpegFun.FFListener() {

            @Override
            public void onFail(String ffmpegErrorMessage) {
                Log.i("VcActivity", "failed:"+ffmpegErrorMessage);
                // The toast goes through the video view with a 20 ms delay, and the dialog is
                // closed directly.
                videoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VideoToWebpActivity.this, "本次制作失败，不扣鱼贝噢~",Toast.LENGTH_LONG).show();
                    }
                },20);
                progressDialog.dismiss();
            }

            @Override
            public void onProgress(Integer videoDuration) {
                // The parameter is whatever progress value FFmpegFun reports, and it is only
                // logged.
                Log.i("VcActivity", "progress: "+videoDuration);
            }
            @Override
            public void onFinish() {
                Log.i("VcActivity", "finished");
                progressDialog.dismiss();

                // Two scanner requests, this broadcast and MediaScannerConnection.scanFile below,
                // register the new file for the gallery.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.parse("file://" + destPath));
                sendBroadcast(scanIntent);

                double coinNum = PreferenceStore.INSTANCE.getVideoCoinNum();
                // The new balance is the difference rounded to a whole number by
                // DecimalFormat("0"), then plus 1. For example, 300 coins minus a VIP cost of
                // about 176 formats as 124 and is stored as 125.
                PreferenceStore.INSTANCE.setVideoCoinNum(Integer.parseInt((new DecimalFormat("0")).format(coinNum - fishCost)) + 1);




                MediaScannerConnection.scanFile(VideoToWebpActivity.this, new String[] {destPath}, null, null);
                videoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VideoToWebpActivity.this, "已保存到相册，可以分享给好友噢~",Toast.LENGTH_LONG).show();
                    }
                },20);
            }
        });
    }

    /**
     * float类型相除取得float类型的值，遵循四舍五入
     *
     * @param scale 精确到小数点后位数
     * @param v1    被除数
     * @param v2    除数
     * @return 商
     */
    public float divideWithScale(int scale, float v1, float v2) {
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        // Rounding mode 4 is half-up, so 2 / 3 at scale 2 is 0.67. String.valueOf makes each
        // BigDecimal match the float's printed digits, and a zero divisor throws
        // ArithmeticException.
        return b1.divide(b2, scale, 4).floatValue();
    }

    /**
     * 获取屏幕宽
     */
    public  int getScreenWidth(Context mContext) {
        int width = 0;
        // 获取窗口管理器
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();// 获取屏幕分辨率
        DisplayMetrics outMetrics = new DisplayMetrics();
        // widthPixels of the default display is used both for the preview width and for the crop
        // width.
        display.getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        return width;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses preview playback while the activity is not in front.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called after onCreate as well, so playback is started before any video is loaded.
        videoView.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops preview playback as the activity is destroyed.
        videoView.stopPlayback();
    }

    @Override
    public void onCutRangeChanged(long startTimeMs, long endTimeMs) {
        // Keeps the range in milliseconds for convertToWebp and applies it to the preview.
        standardStartTime = startTimeMs;
        standardEndTime = endTimeMs;
        videoView.setCutRange(startTimeMs,endTimeMs);
    }

    @Override
    public void onCutStart() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2014 && resultCode == RESULT_OK) {
            // Only the first path matters, because the picker limits the selection to one item.
            ArrayList<String> pathList = (ArrayList<String>) LocalMediaPicker.obtainPathResult(data);
            // Unlike the GIF screen, the select button stays visible after a pick, so another
            // video can be chosen at once.
            selectButton.setVisibility(View.VISIBLE);
            previewButton.setVisibility(View.GONE);
            srcVideoPath = pathList.get(0);
            // The returned info gives the duration for loadVideo; the callback fills in the size
            // and sets the cut end to the whole length.
            videoInfo = FFmpegCropHelper.getLocalVideoInfo(srcVideoPath, new FFmpegCropHelper.OnLocalVideoInfoListener() {
                @Override
                public void onLocalVideoInfo(long duration, int width, int height) {
                    videoWidth = width;
                    videoHeight = height;
                    // The duration is cast to int before being stored in the long field.
                    videoDuration = (int) duration;
                    standardEndTime = videoDuration;
                    // Runs on the view's UI thread 10 ms later, where the layout params and the
                    // text box can be changed.
                    videoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Multiplying before dividing keeps integer precision. A 1920x1080
                            // clip on a 1080-pixel screen gives 1080*1080/1920 = 607 after
                            // truncation, while a 1080x1920 clip gives 1920.
                            int displayHeight = videoHeight * getScreenWidth(VideoToWebpActivity.this) / videoWidth;
                            VideoToWebpActivity.this.displayHeight = displayHeight;
                            // Landscape clips cast the params to FrameLayout and centre the box.
                            // Other clips get generic params with the same width and height but no
                            // gravity.
                            if (videoWidth > videoHeight) {
                                FrameLayout.LayoutParams llp =(FrameLayout.LayoutParams)videoView.getLayoutParams();
                                llp.width = getScreenWidth(VideoToWebpActivity.this);
                                llp.height = displayHeight;
                                llp.gravity = android.view.Gravity.CENTER;
                                videoView.setLayoutParams(llp);
                            } else {
                                ViewGroup.LayoutParams vl = videoView.getLayoutParams();
                                vl.width = getScreenWidth(VideoToWebpActivity.this);
                                vl.height = displayHeight;
                                videoView.setLayoutParams(vl);
                            }
                            //设置裁剪视频的宽
                            cutWidth = getScreenWidth(VideoToWebpActivity.this);
                            //高度
                            cutHeight = displayHeight;
                            // Puts the default rate back in the box for each newly loaded video.
                            frameRateInput.setText("25");
                        };
                    }, 10);
                }});
            // Loads the preview with the duration from the returned info, narrowed to int.
            videoView.loadVideo(srcVideoPath,(int)videoInfo.duration);
        }
    }
}
