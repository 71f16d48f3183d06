/*
 * Lets the user pick two local videos, preview them in one of two layouts, and merge them through
 * FFmpegFun into one output file, charging an in-app coin balance only on success. onCreate binds
 * the views, sets the cost from the VIP expiry kept in PreferenceStore, and sizes the first
 * layout's container once layout has run. Pick buttons open LocalMediaPicker with request code
 * 2014 for the first video and 2015 for the second. onActivityResult stores each path, probes its
 * duration and size, and resizes and loads the matching preview. stackMode, set by the tabs,
 * decides which preview pair the lifecycle methods drive and whether makeVideo calls videoHstack
 * or videoVstack.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.symevik.keepmemo.R;
import com.symevik.keepmemo.base.base.YXBaseActivity;
import com.symevik.localres.LocalMediaPicker;
import com.symevik.localres.MediaTypes;
import com.symevik.yffmpeglib.bean.VideoInfoBean;
import com.symevik.yffmpeglib.utils.FFmpegCropHelper;
import com.symevik.yffmpeglib.utils.FFmpegFun;
import com.symevik.yffmpeglib.view.LoadVideoView;
import com.symevik.yffmpeglib.view.TimeFrameCutView;

import app.listener.MediaSelectCallback;
import config.LocalResSourceConfig;
import app.dialog.MessageView;
import engine.ImageLoader;
import app.coin.PreferenceStore;
import app.util.AppUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class VideoStackActivity extends YXBaseActivity implements View.OnClickListener,TimeFrameCutView.OnCutListener {

    /**
     * videoWidth and videoHeight first hold the half-screen preview box from onCreate; in mode 1
     * the first pick overwrites them with the source video's own size. previewHeight is a shared
     * scratch value holding whichever preview height was computed last.
     */
    private int videoWidth,videoHeight,previewHeight;
    /**
     * Both paths start empty, and makeVideo refuses to run until onActivityResult has filled each
     * one.
     */
    String firstVideoPath = "";
    String secondVideoPath = "";
    /**
     * Fixed destination that both merge calls write to; the media scan after success uses this
     * same path.
     */
    String outputPath = "/storage/emulated/0/DCIM/Camera/aac0.mp4";
    /**
     * 0 selects the horizontal container, previews and videoHstack; 1 selects the vertical ones
     * and videoVstack. Only the tab clicks change it.
     */
    int stackMode = 0;

    private VideoInfoBean videoInfo;
    MessageView progressDialog;
    /**
     * Only read by the debug log in makeVideo.
     */
    int cutWidth ,cutHeight;
    /**
     * Coin price of one merge, set in onCreate to 224 for an unexpired VIP or 280 otherwise;
     * makeVideo compares the stored balance against it before starting.
     */
    private double fishCost;

    private long firstDuration;
    private long secondDuration;
    /**
     * Start and end of the span handed to the merge; the end is set from the first video's probed
     * duration, and the merge calls pass 0 as the start.
     */
    private long standardStartTime ;
    private long standardEndTime;

    //Views
    private LinearLayout horizontalTab;
    private ImageView horizontalTabIcon;
    private LinearLayout verticalTab;
    private ImageView verticalTabIcon;
    private LinearLayout horizontalContainer;
    private LinearLayout verticalContainer;

    /**
     * Each pair is the two previews for one mode; the lifecycle methods act only on the pair that
     * matches stackMode.
     */
    private LoadVideoView horizontalFirstVideo,horizontalSecondVideo;
    private LoadVideoView verticalFirstVideo,verticalSecondVideo;

    private ImageView backButton;
    private TextView createButton;

    private TextView horizontalFirstPickButton, horizontalSecondPickButton, verticalFirstPickButton, verticalSecondPickButton;
    private TextView horizontalFirstLabel, horizontalSecondLabel, verticalFirstLabel, verticalSecondLabel;
    private View statusBarView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below must run before any listener is attached or any layout param is
        // read, or those calls meet null views.
        setContentView(R.layout.activity_video_stack);
        this.horizontalTab = this.findViewById(R.id.horizontalTab);
        this.horizontalTabIcon = this.findViewById(R.id.horizontalTabIcon);
        this.verticalTab = this.findViewById(R.id.verticalTab);
        this.verticalTabIcon = this.findViewById(R.id.verticalTabIcon);
        this.backButton = this.findViewById(R.id.backButton);
        this.createButton = this.findViewById(R.id.createButton);
        this.horizontalFirstVideo = this.findViewById(R.id.horizontalFirstVideo);
        this.horizontalSecondVideo = this.findViewById(R.id.horizontalSecondVideo);
        this.verticalFirstVideo = this.findViewById(R.id.verticalFirstVideo);
        this.verticalSecondVideo = this.findViewById(R.id.verticalSecondVideo);
        this.statusBarView = this.findViewById(R.id.statusBarView);
        this.horizontalContainer = this.findViewById(R.id.horizontalContainer);
        this.verticalContainer = this.findViewById(R.id.verticalContainer);
        this.horizontalFirstPickButton = this.findViewById(R.id.horizontalFirstPickButton);
        this.horizontalSecondPickButton = this.findViewById(R.id.horizontalSecondPickButton);
        this.verticalFirstPickButton = this.findViewById(R.id.verticalFirstPickButton);
        this.verticalSecondPickButton = this.findViewById(R.id.verticalSecondPickButton);

        this.horizontalFirstLabel = this.findViewById(R.id.horizontalFirstLabel);
        this.horizontalSecondLabel = this.findViewById(R.id.horizontalSecondLabel);
        this.verticalFirstLabel = this.findViewById(R.id.verticalFirstLabel);
        this.verticalSecondLabel = this.findViewById(R.id.verticalSecondLabel);

        this.progressDialog = new MessageView(this);


        // The activity is the single click handler for tabs, back, create, pick buttons and
        // labels; onClick tells them apart by view id.
        horizontalTab.setOnClickListener(this);
        verticalTab.setOnClickListener(this);
        backButton.setOnClickListener(this);

        horizontalFirstPickButton.setOnClickListener(this);
        horizontalSecondPickButton.setOnClickListener(this);
        verticalFirstPickButton.setOnClickListener(this);
        verticalSecondPickButton.setOnClickListener(this);

        horizontalFirstLabel.setOnClickListener(this);
        horizontalSecondLabel.setOnClickListener(this);
        verticalFirstLabel.setOnClickListener(this);
        verticalSecondLabel.setOnClickListener(this);
        createButton.setOnClickListener(this);

        // Replaces the MessageView built a few lines up, so makeVideo shows and dismisses this
        // second instance.
        progressDialog = new MessageView(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sets the spacer view to exactly the status bar height, so content below starts under the
        // bar rather than behind it.
        params.height = AppUtils.Companion.getStatusBarHeight(this);
        statusBarView.setLayoutParams(params);

        long nowTime = System.currentTimeMillis();
        // VIP counts only when an expiry is stored (above 0) and the current time has not passed
        // it; an expiry equal to now still counts.
        if (PreferenceStore.INSTANCE.getMineVipTime() > 0 && nowTime <= PreferenceStore.INSTANCE.getMineVipTime()) {
            fishCost = 224;
            // fishCost is a double, so this label reads 224.0 where the other branch's label reads
            // 280.
            createButton.setText("制作(消耗"+fishCost+"鱼贝)");
        }else {
            fishCost = 280;
            createButton.setText("制作(消耗280鱼贝)");
        }

        // Posted with a short delay so the container's layout params exist when they are read; the
        // cast requires the container's parent to be a FrameLayout, or it throws
        // ClassCastException.
        horizontalContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                int halfWidth = getScreenWidth(VideoStackActivity.this) / 2;
                // Gives each half-width slot a 9:16 box. With a 1080 px screen, halfWidth = 540
                // and initialHeight = 540 * 16 / 9 = 960, so the container becomes 1080 x 960.
                int initialHeight = halfWidth * 16 / 9;

                videoWidth = halfWidth;
                videoHeight = initialHeight;
                FrameLayout.LayoutParams horizontalParams = (FrameLayout.LayoutParams) horizontalContainer.getLayoutParams();
                horizontalParams.width = getScreenWidth(VideoStackActivity.this);
                horizontalParams.height = initialHeight;
                horizontalParams.gravity = Gravity.TOP;
                // Offsets the container from the top by a dimension resource, with gravity TOP to
                // keep it pinned there.
                horizontalParams.topMargin = AppUtils.Companion.getDimenPixelSize(VideoStackActivity.this, R.dimen.cut_top_frame_offset);

                horizontalContainer.setLayoutParams(horizontalParams);
                horizontalContainer.setVisibility(View.VISIBLE);
            }
        }, 10);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only the previews of the current mode; any stackMode other than 0 or 1 matches
        // no case and nothing plays.
        switch (stackMode){
            case 0:
                horizontalFirstVideo.start();
                horizontalSecondVideo.start();
                break;
            case 1:
                verticalFirstVideo.start();
                verticalSecondVideo.start();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume, pausing the same pair chosen by stackMode.
        switch (stackMode){
            case 0:
                horizontalFirstVideo.pause();
                horizontalSecondVideo.pause();
                break;
            case 1:
                verticalFirstVideo.pause();
                verticalSecondVideo.pause();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases playback of the current mode's pair when the activity is destroyed.
        switch (stackMode){
            case 0:
                horizontalFirstVideo.stopPlayback();
                horizontalSecondVideo.stopPlayback();
                break;
            case 1:
                verticalFirstVideo.stopPlayback();
                verticalSecondVideo.stopPlayback();
                break;
        }

    }


    @Override
    public void onClick(View view) {
        // Back closes the screen, create starts the merge, the tabs switch stackMode, pick buttons
        // open the picker, and labels give the pick button back.
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.createButton:
                makeVideo();
                break;
            case R.id.horizontalTab:
                // Shows the horizontal container and hides the vertical one, then swaps the tab
                // icons to mark the chosen tab.
                stackMode = 0;
                horizontalContainer.setVisibility(View.VISIBLE);
                verticalContainer.setVisibility(View.GONE);
                horizontalTabIcon.setImageResource(R.mipmap.sel_horizontal);
                verticalTabIcon.setImageResource(R.mipmap.sel_vertical);
                break;
            case R.id.verticalTab:
                stackMode = 1;
                horizontalContainer.setVisibility(View.GONE);
                verticalContainer.setVisibility(View.VISIBLE);
                verticalTabIcon.setImageResource(R.mipmap.sel_horizontal);
                horizontalTabIcon.setImageResource(R.mipmap.sel_vertical);
                break;
            case R.id.horizontalFirstPickButton:
            case R.id.verticalFirstPickButton:
                // Both first-slot pick buttons share one picker setup: one video only, camera
                // capture allowed, original size enabled. Request code 2014 is what routes the
                // result in onActivityResult into firstVideoPath.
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
                            public void onSelected(@NonNull List<Uri> uris, @NonNull List<String> paths) {

                            }
                        })
                        .forResult(2014,"video");
                // The chosen path is not taken from the listener here; it is read back in
                // onActivityResult.
                break;
            // Hiding a label and showing its pick button again lets the user replace the video
            // already chosen for that slot.
            case R.id.horizontalSecondLabel:
                horizontalSecondLabel.setVisibility(View.GONE);
                horizontalSecondPickButton.setVisibility(View.VISIBLE);
                break;
            case R.id.verticalFirstLabel:
                verticalFirstLabel.setVisibility(View.GONE);
                verticalFirstPickButton.setVisibility(View.VISIBLE);
                break;
            case R.id.horizontalSecondPickButton:
            case R.id.verticalSecondPickButton:
                // Same picker as for the first slot, but request code 2015 makes onActivityResult
                // store the result as secondVideoPath.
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
                            public void onSelected(@NonNull List<Uri> uris, @NonNull List<String> paths) {

                            }
                        })
                        .forResult(2015,"video");
                break;
            case R.id.horizontalFirstLabel:
                horizontalFirstLabel.setVisibility(View.GONE);
                horizontalFirstPickButton.setVisibility(View.VISIBLE);
                break;
            case R.id.verticalSecondLabel:
                verticalSecondLabel.setVisibility(View.GONE);
                verticalSecondPickButton.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Runs when create is tapped. It checks both paths and the coin balance, shows a
     * non-cancellable progress dialog, then starts the merge for the current mode; the balance
     * changes only in onFinish.
     */
    private void makeVideo() {
        if (firstVideoPath.isEmpty() ){
            Toast.makeText(this, "请选择第一个视频噢~",Toast.LENGTH_LONG).show();
            return;
        }
        if (secondVideoPath.isEmpty() ){
            Toast.makeText(this, "请选择第二个视频噢~",Toast.LENGTH_LONG).show();
            return;
        }

        // A short balance shows a toast and also closes the activity, so the user leaves the
        // screen instead of picking again.
        if (PreferenceStore.INSTANCE.getVideoCoinNum() < fishCost){
            Toast.makeText(this, "您的鱼贝数值不足噢，完成任务来获取鱼贝，去试试吧~",Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // With both percents at 1.0, nowPercent is 1.00 and a and b are plain conversions. For
        // example, start 0 and end 15000 give a = 0.0 and b = 15.0.
        float oldPercent = 1.0f;
        float newPercent = 1.0f;
        float nowPercent = divideWithScale(2, oldPercent, newPercent);
        float a = standardStartTime * nowPercent / 1000;
        float b = standardEndTime * nowPercent / 1000 - a;

        // a and b feed only this log; the merge itself receives 0 and standardEndTime unchanged.
        if (FFmpegFun.isDebug) {
            Log.i("VcActivity", "running" +
                    " srcVideoPath::" + "srcVideo: " + firstVideoPath +
                    "  start::: " + a +
                    "  duration::: " + b +
                    "  mDuration::: " + firstDuration +
                    "  standardStartTime::: " + standardStartTime +
                    "  standardEndTime::: " + standardEndTime +
                    "  destPath::: " + outputPath+
                    "  cutWidth::: " + cutWidth+
                    "  cutHeight::: " + cutHeight
            );
        }
        //显示进度框
        progressDialog.setCanceledOnTouchOutside(false);
        // Not cancellable by touch or back, so the dialog stays up until onFinish or onFail
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("请稍候...");
        progressDialog.show();
        // stackMode picks the FFmpegFun call; both get the same span (0 to standardEndTime), the
        // same two inputs in order and the same output path.
        switch (stackMode){
            case 0:
                FFmpegFun.getInstance().videoHstack(this,0, standardEndTime,firstVideoPath,secondVideoPath ,outputPath, new FFmpegFun.FFListener() {
                    @Override
                    public void onFinish() {
                        // Dismisses the dialog first, then asks the system to scan the new file so
                        // it appears in the gallery, both through the legacy broadcast and through
                        // MediaScannerConnection.
                        progressDialog.dismiss();
                        //通知系统图库更新
                        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scannerIntent.setData(Uri.parse("file://" + outputPath));
                        sendBroadcast(scannerIntent);
                        PreferenceStore.INSTANCE.setVideoCoinNum(Integer.parseInt(new DecimalFormat("0").format(PreferenceStore.INSTANCE.getVideoCoinNum() - fishCost)) + 1);

                        MediaScannerConnection.scanFile(VideoStackActivity.this, new String[]{outputPath},
                                null,
                                null);
                        // The toast is posted shortly after the dialog is dismissed rather than
                        // shown in the same step.
                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoStackActivity.this, "已保存到相册，可以分享给好友噢~",Toast.LENGTH_LONG).show();
                            }
                        },20);


                    }

                    @Override
                    public void onFail(String s) {
                        // On failure the balance is left as it was; only the dialog is dismissed
                        // and the toast is shown.
                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoStackActivity.this, "本次制作失败，不扣鱼贝噢~",Toast.LENGTH_LONG).show();
                            }
                        },20);

                        progressDialog.dismiss();
                    }

                    @Override
                    public void onProgress(Integer i) {
                    }


                });
                break;
            case 1:
                // Same flow as case 0, with videoVstack in place of videoHstack; the success and
                // failure handling is the same.
                FFmpegFun.getInstance().videoVstack(this,0, standardEndTime,firstVideoPath,secondVideoPath ,outputPath, new FFmpegFun.FFListener() {
                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                        //通知系统图库更新
                        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scannerIntent.setData(Uri.parse("file://" + outputPath));
                        sendBroadcast(scannerIntent);
                        PreferenceStore.INSTANCE.setVideoCoinNum(Integer.parseInt(new DecimalFormat("0").format(PreferenceStore.INSTANCE.getVideoCoinNum() - fishCost)) + 1);

                        MediaScannerConnection.scanFile(VideoStackActivity.this, new String[]{outputPath},
                                null,
                                null);
                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoStackActivity.this, "已保存到相册，可以分享给好友噢~",Toast.LENGTH_LONG).show();
                            }
                        },20);


                    }

                    @Override
                    public void onFail(String s) {
                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoStackActivity.this, "本次制作失败，不扣鱼贝噢~",Toast.LENGTH_LONG).show();
                            }
                        },20);

                        progressDialog.dismiss();
                    }

                    @Override
                    public void onProgress(Integer i) {
                    }


                });
                break;
        }
    }

    /**
     * Builds each BigDecimal from the float's String form, so 0.1f becomes exactly 0.1 and not its
     * binary expansion. It divides, rounds half up to scale places and returns a float. For
     * example, divideWithScale(2, 2, 3) gives 0.67 and divideWithScale(2, 1, 3) gives 0.33; a zero
     * f2 throws ArithmeticException.
     */
    public float divideWithScale(int scale, float f1, float f2) {
        BigDecimal b1 = new BigDecimal(String.valueOf(f1));
        BigDecimal b2 = new BigDecimal(String.valueOf(f2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Required by TimeFrameCutView.OnCutListener. The range reported here is not stored, so
     * standardStartTime and standardEndTime come only from the code above.
     */
    @Override
    public void onCutRangeChanged(long startTime, long endTime) {
    }

    @Override
    public void onCutStart() {

    }

    //获取屏幕宽度
    public int getScreenWidth(Context context) {
        // Reads widthPixels from the default display's metrics. Every preview size in this class
        // is derived from this value.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result counts. A cancelled picker leaves the path and the previews as they
        // were, and index 0 is enough because maxSelectable is 1.
        if ((requestCode == 2014 && resultCode == Activity.RESULT_OK)){
            firstVideoPath =  LocalMediaPicker.obtainPathResult(data).get(0);
            switch (stackMode){
                case 0:
                    horizontalFirstLabel.setVisibility(View.VISIBLE);
                    horizontalFirstPickButton.setVisibility(View.GONE);
                    // The probe's listener records the duration as the merge end time and posts
                    // the resize; the returned videoInfo supplies the duration passed to
                    // loadVideo.
                    videoInfo = FFmpegCropHelper.getLocalVideoInfo(firstVideoPath, new FFmpegCropHelper.OnLocalVideoInfoListener() {
                        @Override
                        public void onLocalVideoInfo(long duration, int width, int height) {
                            firstDuration = (int) duration;
                            standardEndTime = firstDuration;

                            horizontalFirstVideo.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int halfWidth = getScreenWidth(VideoStackActivity.this) / 2;
                                    // Keeps the source aspect within a half-screen slot. With a
                                    // 1080 px screen and a 1920x1080 video, halfWidth = 540 and
                                    // previewHeight = 540 * 1080 / 1920 = 303 (integer division).
                                    // A width of 0 would throw ArithmeticException.
                                    previewHeight = halfWidth * height / width;

                                    FrameLayout.LayoutParams horizontalParams = (FrameLayout.LayoutParams) horizontalFirstVideo.getLayoutParams();
                                    horizontalParams.width = halfWidth;
                                    horizontalParams.height = previewHeight;
                                    horizontalParams.gravity = Gravity.CENTER;
                                    horizontalFirstVideo.setLayoutParams(horizontalParams);
                                }
                            },10);

                        }
                    });
                    horizontalFirstVideo.loadVideo(firstVideoPath, (int) videoInfo.duration);
                    break;
                case 1:
                    verticalFirstLabel.setVisibility(View.VISIBLE);
                    verticalFirstPickButton.setVisibility(View.GONE);
                    videoInfo = FFmpegCropHelper.getLocalVideoInfo(firstVideoPath, new FFmpegCropHelper.OnLocalVideoInfoListener() {
                        @Override
                        public void onLocalVideoInfo(long duration, int width, int height) {
                            // Overwrites the half-screen box stored in onCreate with the source's
                            // real size, which the posted runnable then reads.
                            videoWidth = width;
                            videoHeight = height;
                            firstDuration = (int) duration;
                            standardEndTime = firstDuration;

                            verticalFirstVideo.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Fits the first video to the full screen width. With a 1080
                                    // px screen and a 1280x720 source, previewHeight = 720 * 1080
                                    // / 1280 = 607.
                                    previewHeight = videoHeight * getScreenWidth(VideoStackActivity.this) / videoWidth;
                                    // Landscape sources get FrameLayout params with centered
                                    // gravity; otherwise only width and height change and the
                                    // existing gravity stays.
                                    if (videoWidth > videoHeight) {
                                        FrameLayout.LayoutParams horizontalParams = (FrameLayout.LayoutParams) verticalFirstVideo.getLayoutParams();
                                        horizontalParams.width = getScreenWidth(VideoStackActivity.this);
                                        horizontalParams.height = previewHeight;
                                        horizontalParams.gravity = Gravity.CENTER;
                                        verticalFirstVideo.setLayoutParams(horizontalParams);
                                    } else {
                                        ViewGroup.LayoutParams browseGifParams = verticalFirstVideo.getLayoutParams();
                                        browseGifParams.width = getScreenWidth(VideoStackActivity.this);
                                        browseGifParams.height = previewHeight;
                                        verticalFirstVideo.setLayoutParams(browseGifParams);
                                    }
                                }
                            },10);

                        }
                    });
                    verticalFirstVideo.loadVideo(firstVideoPath, (int) videoInfo.duration);

                    break;
            }
        }else if ((requestCode == 2015 && resultCode == Activity.RESULT_OK) ){
            // Setting the second video marks both slots as filled: both labels are shown and both
            // pick buttons are hidden for the current mode.
            secondVideoPath =  LocalMediaPicker.obtainPathResult(data).get(0);
            switch (stackMode){
                case 0:
                    horizontalFirstLabel.setVisibility(View.VISIBLE);
                    horizontalSecondLabel.setVisibility(View.VISIBLE);
                    horizontalSecondPickButton.setVisibility(View.GONE);
                    horizontalFirstPickButton.setVisibility(View.GONE);
                    videoInfo = FFmpegCropHelper.getLocalVideoInfo(secondVideoPath, new FFmpegCropHelper.OnLocalVideoInfoListener() {
                        @Override
                        public void onLocalVideoInfo(long duration, int width, int height) {
                            // Only the duration is stored for the second video; the merge span
                            // still comes from the first video through standardEndTime.
                            secondDuration = duration;
                            horizontalSecondVideo.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int halfWidth = getScreenWidth(VideoStackActivity.this) / 2;
                                    // Same half-width fit as the first slot. With a 1080 px screen
                                    // and a 1280x720 source, previewHeight = 540 * 720 / 1280 =
                                    // 303.
                                    previewHeight = halfWidth * height / width;

                                    FrameLayout.LayoutParams horizontalParams = (FrameLayout.LayoutParams) horizontalSecondVideo.getLayoutParams();
                                    horizontalParams.width = halfWidth;
                                    horizontalParams.height = previewHeight;
                                    horizontalParams.gravity = Gravity.CENTER;
                                    horizontalSecondVideo.setLayoutParams(horizontalParams);
                                }
                            },10);

                        }
                    });
                    horizontalSecondVideo.loadVideo(secondVideoPath, (int) videoInfo.duration);
                    break;
                case 1:
                    verticalFirstLabel.setVisibility(View.VISIBLE);
                    verticalSecondLabel.setVisibility(View.VISIBLE);
                    verticalFirstPickButton.setVisibility(View.GONE);
                    verticalSecondPickButton.setVisibility(View.GONE);
                    videoInfo = FFmpegCropHelper.getLocalVideoInfo(secondVideoPath, new FFmpegCropHelper.OnLocalVideoInfoListener() {
                        @Override
                        public void onLocalVideoInfo(long duration, int width, int height) {
                            secondDuration = duration;
                            // halfWidth is computed when the probe reports back and captured by
                            // the runnable, unlike the first-slot branch, which reads the screen
                            // width inside its runnable.
                            int halfWidth = getScreenWidth(VideoStackActivity.this) / 2;
                            verticalSecondVideo.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Fits the second video to half the screen width. With a 1080
                                    // px screen and a 720x1280 source, previewHeight = 1280 * 540
                                    // / 720 = 960.
                                    previewHeight = height * halfWidth / width;

                                    // As with the first vertical slot, only landscape sources get
                                    // centered FrameLayout params; other sources keep their
                                    // existing gravity.
                                    if (width > height) {
                                        FrameLayout.LayoutParams horizontalParams = (FrameLayout.LayoutParams) verticalSecondVideo.getLayoutParams();
                                        horizontalParams.width = halfWidth;
                                        horizontalParams.height = previewHeight;
                                        horizontalParams.gravity = Gravity.CENTER;
                                        verticalSecondVideo.setLayoutParams(horizontalParams);
                                    } else {
                                        ViewGroup.LayoutParams browseGifParams = verticalSecondVideo.getLayoutParams();
                                        browseGifParams.width = halfWidth;
                                        browseGifParams.height = previewHeight;
                                        verticalSecondVideo.setLayoutParams(browseGifParams);
                                    }
                                }
                            },10);

                        }
                    });
                    // Loads the second preview with the probed duration, cast to int as with the
                    // other previews.
                    verticalSecondVideo.loadVideo(secondVideoPath, (int) videoInfo.duration);
                    break;
            }
        }

    }
}
