/*
 * Lets the user pick two local videos, previews each one at half the screen width, choose a
 * transition from a grid loaded from xfade.json, and render the joined clip with FFmpegFun. Each
 * pick goes out through LocalMediaPicker with request code 2014 or 2015 and comes back in
 * onActivityResult, which stores the path and duration and sizes the matching preview.
 * makeTransitionVideo reads those fields together with selectedTransition and fishCoinCost, and
 * shows a dialog the user can't dismiss. On success it scans the output into the gallery and
 * deducts the cost from the balance in PreferenceStore. Lifecycle callbacks start and pause both
 * previews.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.symevik.keepmemo.R;
import com.symevik.keepmemo.base.base.YXBaseActivity;
import com.symevik.keepmemo.bean.XfadeBean;
import com.symevik.keepmemo.ui.adapter.XfadeAdapter;
import com.symevik.localres.LocalMediaPicker;
import com.symevik.localres.MediaTypes;
import com.symevik.yffmpeglib.bean.VideoInfoBean;
import com.symevik.yffmpeglib.utils.FFmpegCropHelper;
import com.symevik.yffmpeglib.utils.FFmpegFun;
import com.symevik.yffmpeglib.view.LoadVideoView;
import com.symevik.yffmpeglib.view.TimeFrameCutView;

import app.coin.PreferenceStore;
import app.dialog.MessageView;
import app.util.AssetReader;
import app.util.AppUtils;

import engine.ImageLoader;
import config.LocalResSourceConfig;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import app.listener.MediaSelectCallback;

/**
 * Serves as the click listener for its own buttons and as the cut listener, so onCreate passes
 * this to each view.
 */
public class VideoTransitionActivity extends YXBaseActivity implements View.OnClickListener, TimeFrameCutView.OnCutListener {

    private LoadVideoView srcVideoView;
    private LoadVideoView destVideoView;
    private RecyclerView transitionList;
    private TextView firstVideoNameView;
    private TextView firstVideoPickView;
    private TextView secondVideoNameView;
    private TextView secondVideoPickView;
    private TextView makeButton;
    private ImageView backButton;
    private LinearLayout previewLayout;
    private View topBar;
    MessageView loadingDialog;
    XfadeAdapter adapter;
    /**
     * An empty string means no video has been chosen yet. makeTransitionVideo refuses to run while
     * either path is empty, and onActivityResult fills them from the picker.
     */
    String firstVideoPath = "";
    String secondVideoPath = "";
    /**
     * Fixed output file for the rendered video; onFinish passes this same path to the media
     * scanner.
     */
    String destPath = "/storage/emulated/0/DCIM/Camera/aac0.mp4";
    private int srcWidth;
    private int srcHeight;
    /**
     * While it is 0, onActivityResult updates the preview after a pick; nothing in this class
     * assigns another value.
     */
    int pickMode = 0;
    int cutWidth;
    int cutHeight;
    /**
     * startTime stays 0 in this class, and standardEndTime copies the first video's duration;
     * makeTransitionVideo converts both to seconds for its debug log.
     */
    private long startTime;
    private long standardEndTime;
    private VideoInfoBean videoInfo;
    /**
     * Price of one render, set in onCreate: 264 while the VIP time is still in the future,
     * otherwise 330. It is compared with the stored balance and subtracted from it.
     */
    private double fishCoinCost;
    /**
     * mDuration comes from the first pick and mNDuration from the second; both are passed to
     * videoXfade unchanged.
     */
    private long mDuration;
    private long mNDuration;
    private int previewHeight;
    /**
     * Null until a grid item is tapped; makeTransitionVideo stops with a toast while it is null.
     */
    XfadeBean selectedTransition;
    @Override
    protected void onDestroy() {
        super.onDestroy();

        srcVideoView.pause();
        destVideoView.pause();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_transition);

        transitionList = findViewById(R.id.transitionList);
        backButton = findViewById(R.id.backButton);
        makeButton = findViewById(R.id.makeButton);
        srcVideoView = findViewById(R.id.srcVideoView);
        destVideoView = findViewById(R.id.destVideoView);
        topBar = findViewById(R.id.statusBar);
        firstVideoPickView = findViewById(R.id.firstVideoPick);
        secondVideoPickView = findViewById(R.id.secondVideoPick);
        firstVideoNameView = findViewById(R.id.firstVideoCurrent);
        secondVideoNameView = findViewById(R.id.secondVideoCurrent);
        previewLayout = findViewById(R.id.preview);
        loadingDialog = new MessageView(this);

        backButton.setOnClickListener(this);
        firstVideoPickView.setOnClickListener(this);
        secondVideoPickView.setOnClickListener(this);
        firstVideoNameView.setOnClickListener(this);
        secondVideoNameView.setOnClickListener(this);
        makeButton.setOnClickListener(this);

        loadingDialog = new MessageView(this);
        adapter = new XfadeAdapter(this);
        // Sets the status-bar spacer to the real status bar height so the content starts below it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = AppUtils.Companion.getStatusBarHeight(this);
        topBar.setLayoutParams(layoutParams);
        long currentTime = System.currentTimeMillis();
        // A VIP time of 0 or less, or one that has already passed, falls through to the normal
        // price.
        if(PreferenceStore.INSTANCE.getMineVipTime() > 0 && currentTime <= PreferenceStore.INSTANCE.getMineVipTime()){
            fishCoinCost = 264.0f;
            makeButton.setText("制作(消耗" + fishCoinCost + "鱼贝)");
        }else {
            fishCoinCost = 330.0f;
            makeButton.setText("制作(消耗330鱼贝)");
        }
        // The TypeToken subclass keeps the generic ArrayList<XfadeBean> type at runtime, so Gson
        // builds XfadeBean objects rather than maps.
        String jsonxfade = AssetReader.readAssetText("xfade.json");
        Type type = new TypeToken<ArrayList<XfadeBean>>() {
        }.getType();
        ArrayList<XfadeBean> xfadeList = new Gson().fromJson(jsonxfade, type);
        // Shows the transition tiles in four columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        adapter.setItems(xfadeList);
        transitionList.setLayoutManager(gridLayoutManager);
        transitionList.setAdapter(adapter);
        // Posting to the view runs the sizing on the main thread after onCreate returns. Example
        // on a 1080 px wide screen: w = 540 and h = 540 * 16 / 9 = 960, so the preview row is 1080
        // by 960 with a top margin of bodyDefaultPadding.
        previewLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                int w = VideoTransitionActivity.this.getScreenWidth(VideoTransitionActivity.this) / 2;
                int h = w * 16 / 9;
                srcWidth = w;
                srcHeight = h;
                // The cast requires previewLayout to sit in a FrameLayout; any other parent would
                // throw ClassCastException.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) previewLayout.getLayoutParams();
                params.width = getScreenWidth(VideoTransitionActivity.this);
                params.height = h;
                params.gravity = Gravity.TOP;
                params.topMargin = AppUtils.Companion.getDimenPixelSize(VideoTransitionActivity.this, R.dimen.bodyDefaultPadding);
                previewLayout.setLayoutParams(params);
                previewLayout.setVisibility(View.VISIBLE);

            }
        }, 10);
        adapter.setOnItemClickListener(new XfadeAdapter.OnXfadeClickListener() {
            @Override
            public void onXfadeClick(View view, int position) {
                // Only taps on the tile container change the selection.
                if (view.getId() == R.id.item_container) {
                    selectedTransition = adapter.getItems().get(position);
                    // Clears every flag in xfadeList, then marks the tapped item and hands the
                    // list back to the adapter.
                    xfadeList.forEach(new Consumer<XfadeBean>() {
                        @Override
                        public void accept(XfadeBean xfadeBean) {
                            xfadeBean.setSelected(false);
                            xfadeList.set(xfadeList.indexOf(xfadeBean), xfadeBean);
                        }
                    });
                    if (!selectedTransition.isSelected) {
                        selectedTransition.isSelected = true;
                        xfadeList.set(xfadeList.indexOf(selectedTransition), selectedTransition);
                    }
                    adapter.setItems(xfadeList);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        srcVideoView.pause();
        destVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        srcVideoView.start();
        destVideoView.start();
    }


    /**
     * The checks run in this order: first path, second path, transition, balance. The first
     * failure shows a long toast and returns, and a short balance also closes the activity.
     */
    private void makeTransitionVideo() {


        if (firstVideoPath.isEmpty()) {
            Toast.makeText(VideoTransitionActivity.this, "请选择第一个视频噢~", Toast.LENGTH_LONG).show();
            return;
        }

        if (secondVideoPath.isEmpty()) {
            Toast.makeText(VideoTransitionActivity.this, "请选择第二个视频噢~", Toast.LENGTH_LONG).show();
            return;
        }

        if(selectedTransition == null){
            Toast.makeText(VideoTransitionActivity.this, "请选择一个转场噢~", Toast.LENGTH_LONG).show();
            return;
        }

        if (PreferenceStore.INSTANCE.getVideoCoinNum() < fishCoinCost) {
            Toast.makeText(VideoTransitionActivity.this, "您的鱼贝数值不足噢，完成任务来获取鱼贝，去试试吧~", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // divideScaled(2, 1, 1) gives 1.00, so scaleValue is 1.0 and the lines below are plain
        // milliseconds-to-seconds conversions. With standardEndTime 8000, start is 0 and duration
        // is 8.0.
        float scaleValue = this.divideScaled(2, 1.0f, 1.0f);

        // 设置视频分割起始和结束位置
        float start = (float) startTime * scaleValue / 1000f;
        float duration = ((float) standardEndTime * scaleValue / 1000f) - start;


        if (FFmpegFun.isDebug)
            Log.i("VcActivity", "running srcVideoPath::srcVideo: " + firstVideoPath
                    + "  start::: " + start + "  duration::: " + duration + "  mDuration::: " + mDuration
                    + "  mNDuration::: " + mNDuration + "  standardEndTime::: " + standardEndTime  +
                    "  destPath::: " + destPath + "  cutWidth::: " + cutWidth + "  cutHeight::: " + cutHeight);

        // The user can't dismiss the dialog, so it stays up until onFail or onFinish dismisses it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("请稍候...");
        loadingDialog.show();
        // Passes the transition name, both source paths, the fixed output path, both recorded
        // durations and the current screen size; the result arrives through the listener below.
        FFmpegFun.getInstance().videoXfade(this, selectedTransition.getXfadeName(), firstVideoPath, secondVideoPath, destPath,0, mDuration, mNDuration ,this.getScreenWidth(this),this.getScreenHeight(this), 0, 0,  new FFmpegFun.FFListener() {
            @Override
            public void onFail(String log) {
                // The toast is posted 20 ms later through a view's handler, which runs it on the
                // main thread. A failure leaves the balance unchanged.
                backButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VideoTransitionActivity.this, "本次制作失败，不扣鱼贝噢~", Toast.LENGTH_LONG).show();

                    }
                }, 20);
                loadingDialog.dismiss();
            }

            @Override
            public void onProgress(Integer progress) {

            }


            @Override
            public void onFinish() {
                loadingDialog.dismiss();
                // The output is announced to the gallery twice: once by the scan-file broadcast
                // and once by MediaScannerConnection.scanFile below.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.parse("file://" + destPath));
                sendBroadcast(intent);
                // The cost is deducted only after a successful render. DecimalFormat("0") turns
                // the double difference into a whole-number string that Integer.parseInt can read;
                // for example, a balance of 500 minus 330 gives "170".
                PreferenceStore.INSTANCE.setVideoCoinNum(Integer.parseInt(new DecimalFormat("0").format(PreferenceStore.INSTANCE.getVideoCoinNum() - fishCoinCost)) + 1);
                MediaScannerConnection.scanFile(VideoTransitionActivity.this,
                        new String[]{destPath}, null, null);
                //刷新相册
                backButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VideoTransitionActivity.this, "已保存到相册，可以分享给好友噢~", Toast.LENGTH_LONG).show();
                    }
                }, 20);
            }
        });
    }


    /**
     * 相除，保留小数
     */
    public float divideScaled(int scale, float numerator, float denominator) {

        // Going through String.valueOf keeps the decimal text of each float, so 1.0f becomes 1.0
        // rather than its binary expansion. The quotient is rounded half up to scale places, so 1
        // / 3 at scale 2 gives 0.33. A zero denominator throws ArithmeticException.
        return new BigDecimal(String.valueOf(numerator)).divide(new BigDecimal(String.valueOf(denominator)), scale, BigDecimal.ROUND_HALF_UP).floatValue();

    }

    public int getScreenHeight(Context context) {
        // Reads the pixel height of the default display; videoXfade receives it together with the
        // width.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        return metrics.heightPixels;
    }

    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度
     */
    public int getScreenWidth(Context context) {
        // Half of this width sets the width of each video preview, and with the 16:9 ratio it also
        // sets the height of the preview row.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        return metrics.widthPixels;
    }

    /*
    调用相册返回回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2014 belongs to the first-video picker started in onClick. Only the first
        // path in the result is read, since the picker allows one selection.
        if (requestCode == 2014 && resultCode == RESULT_OK) {
            firstVideoPath = LocalMediaPicker.obtainPathResult(data).get(0);
            if (pickMode == 0) {
                firstVideoNameView.setVisibility(View.VISIBLE);
                firstVideoPickView.setVisibility(View.GONE);
                // The listener stores the first video's size and duration. The duration is
                // narrowed to int before it goes into the long field, and standardEndTime takes
                // the same value.
                videoInfo = FFmpegCropHelper.getLocalVideoInfo(firstVideoPath, new FFmpegCropHelper.OnLocalVideoInfoListener() {
                    @Override
                    public void onLocalVideoInfo(long duration, int width, int height) {
                        srcWidth = width;
                        srcHeight = height;
                        mDuration = (int) duration;
                        standardEndTime = mDuration;
                        int w = VideoTransitionActivity.this.getScreenWidth(VideoTransitionActivity.this) / 2;
                        srcVideoView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int w = VideoTransitionActivity.this.getScreenWidth(VideoTransitionActivity.this) / 2;
                                // Keeps the video's aspect ratio at half the screen width using
                                // integer math; for example, a 1920 by 1080 video on a 1080 px
                                // screen gives 540 * 1080 / 1920 = 303 px tall. A width of 0 would
                                // throw ArithmeticException.
                                previewHeight = w * height / width;
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) srcVideoView.getLayoutParams();
                                params.width = w;
                                params.height = previewHeight;
                                params.gravity = Gravity.CENTER;
                                srcVideoView.setLayoutParams(params);
                            }
                        }, 10);

                    }
                });
                // Loads the preview using the duration from the returned info, cast to int.
                srcVideoView.loadVideo(firstVideoPath, (int) videoInfo.duration);
            }

        }

        // Same steps for code 2015, the second video, except that only mNDuration is recorded and
        // destVideoView is sized; srcWidth and srcHeight keep the first video's values.
        if (requestCode == 2015 && resultCode == RESULT_OK) {
            secondVideoPath = LocalMediaPicker.obtainPathResult(data).get(0);
            if (pickMode == 0) {
                secondVideoNameView.setVisibility(View.VISIBLE);
                secondVideoPickView.setVisibility(View.GONE);
                videoInfo = FFmpegCropHelper.getLocalVideoInfo(secondVideoPath, new FFmpegCropHelper.OnLocalVideoInfoListener() {
                    @Override
                    public void onLocalVideoInfo(long duration, int width, int height) {

                        mNDuration = duration;
                        int w = VideoTransitionActivity.this.getScreenWidth(VideoTransitionActivity.this) / 2;
                        destVideoView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int w = VideoTransitionActivity.this.getScreenWidth(VideoTransitionActivity.this) / 2;
                                // Same aspect-ratio math as the first preview, written into the
                                // shared previewHeight field.
                                previewHeight = w * height / width;
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) destVideoView.getLayoutParams();
                                params.width = w;
                                params.height = previewHeight;
                                params.gravity = Gravity.CENTER;
                                destVideoView.setLayoutParams(params);
                            }
                        }, 10);

                    }
                });
                destVideoView.loadVideo(secondVideoPath, (int) videoInfo.duration);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes each tap by view id. The two picker cases differ only in request code, and that
        // code decides which slot onActivityResult fills.
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.firstVideoPick:
                // Opens the local video picker with one selectable item and camera capture
                // allowed. The selection listener does nothing, so onActivityResult handles the
                // result.
                LocalMediaPicker
                        .from(VideoTransitionActivity.this)
                        .choose(MediaTypes.ofVideo())
                        .capture(true)
                        .captureStrategy(new LocalResSourceConfig(true, "com.symevik.yffmpeglib", "open"))
                        .imageEngine(new ImageLoader())
                        .maxSelectable(1)
                        .maxOriginalSize(500)
                        .setOnSelectedListener(new MediaSelectCallback() {
                            @Override
                            public void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                            }
                        })
                        .forResult(2014, "video");
                break;
            case R.id.secondVideoPick:
                LocalMediaPicker
                        .from(VideoTransitionActivity.this)
                        .choose(MediaTypes.ofVideo())
                        .capture(true)
                        .captureStrategy(new LocalResSourceConfig(true, "com.symevik.yffmpeglib", "open"))
                        .imageEngine(new ImageLoader())
                        .maxSelectable(1)
                        .maxOriginalSize(500)
                        .setOnSelectedListener(new MediaSelectCallback() {
                            @Override
                            public void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList) {

                            }
                        })
                        .forResult(2015, "video");
                break;
            // Tapping a current-video label swaps it back to the pick button without clearing the
            // stored path, so the old video still counts until a new one is picked.
            case R.id.secondVideoCurrent:
                secondVideoNameView.setVisibility(View.GONE);
                secondVideoPickView.setVisibility(View.VISIBLE);
                break;
            case R.id.firstVideoCurrent:
                firstVideoNameView.setVisibility(View.GONE);
                firstVideoPickView.setVisibility(View.VISIBLE);
                break;
            case R.id.makeButton:
                makeTransitionVideo();
                break;
        }

    }

    @Override
    public void onCutStart() {

    }

    @Override
    public void onCutRangeChanged(long position, long duration) {

    }
}
