/*
 * Lets the user pick a main image and a second image, previews both, and applies a chosen color
 * filter to the main image with FFmpeg, saving the result to the gallery for a coin price.
 * onCreate wires the views, sets the price from the VIP expiry stored in PreferenceStore and fills
 * a horizontal filter list from the picFilters.json asset. Picked files come back through
 * onActivityResult under request codes 2014 and 2015. The make button runs videoEditCut, which
 * needs imagePath, currentPicFilterBean and a large enough coin balance before it starts
 * FFmpegFun. The runStarted and saved flags, set by that run, let onDestroy decide whether to
 * delete the output at destPath.
 */
package com.symevik.keepmemo.ui.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.symevik.keepmemo.R;
import com.symevik.keepmemo.base.base.YXBaseActivity;
import com.symevik.keepmemo.bean.PicFilterBean;
import com.symevik.keepmemo.ui.adapter.PicFilterAdapter;
import com.symevik.localres.LocalMediaPicker;
import com.symevik.localres.MediaTypes;
import com.symevik.yffmpeglib.utils.FFmpegFun;
import com.symevik.yffmpeglib.view.TimeFrameCutView;

import app.coin.PreferenceStore;
import app.dialog.MessageView;
import app.util.AssetReader;
import app.util.ImageLoader;
import app.util.AppUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import config.LocalResSourceConfig;
import app.listener.MediaSelectCallback;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Handles clicks for every tappable view itself through onClick, and implements the cut listener
 * callbacks, which are empty.
 */
public class VideoPicFiltersActivity extends YXBaseActivity implements View.OnClickListener, TimeFrameCutView.OnCutListener {
    private TextView makeBtn;
    private FrameLayout previewRl;
    private ImageView backBtn;
    private TextView imagePickTips;
    private TextView videoPickTips;
    private TextView imageSelectedTips;
    private TextView videoSelectedTips;
    private GifImageView imageShow;
    private GifImageView videoShow;
    /**
     * An empty string marks that no image has been picked; videoEditCut refuses to run while it is
     * empty, and onActivityResult sets it only after the extension check passes.
     */
    String imagePath = "";
    String videoPath = "";
    /**
     * Fixed output path shared by every filter run, by the media scan in onFinish and by the
     * cleanup in onDestroy.
     */
    String destPath = "/storage/emulated/0/DCIM/Camera/aac0.jpg";
    private RecyclerView mRecycleview;
    PicFilterAdapter picFilterAdapter;
    PicFilterBean currentPicFilterBean;
    /**
     * Cut times in milliseconds; videoEditCut converts mStartTime and mEndTime to seconds for its
     * debug log.
     */
    private long mStartTime;
    private long mDuration;
    private long mEndTime;
    private long mNDuration;
    /**
     * Set to 1 only in onFinish; while it is still 0 after a run has started, onDestroy deletes
     * the output file.
     */
    int saved = 0;
    private boolean runStarted;
    /**
     * Coin price of one run, either 330 or 80 percent of that during a valid VIP period; set in
     * onCreate and used both for the balance check and for the deduction.
     */
    private double needFish;
    MessageView loadingDialog;
    /**
     * Pixel size of the most recently decoded pick; both request codes write here, so a later pick
     * of either kind overwrites the earlier values.
     */
    private int mWidth;
    private int mHeight;
    int cutWidth;
    int cutHeight;
    private int videoPreviewHeight;
    private View statusHeight;

    /**
     * Divides v1 by v2 through BigDecimal, keeping scale decimal places with rounding mode 4,
     * which is BigDecimal.ROUND_HALF_UP. For example, divide(2, 1f, 3f) gives 0.33 and divide(2,
     * 2f, 3f) gives 0.67. Going through String.valueOf uses the float's printed decimal form
     * rather than its binary expansion, and a zero v2 makes BigDecimal.divide throw
     * ArithmeticException.
     */
    public float divide(int scale, float v1, float v2) {
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        return b1.divide(b2, scale, 4).floatValue();
    }

    /**
     * Checks three preconditions in order: an image is picked, a filter is chosen and the balance
     * covers the price. It stops with a toast at the first one that fails. Otherwise it shows a
     * blocking dialog and hands the image path, the output path and the filter's H and S values to
     * FFmpegFun.imageFilters. That listener closes the dialog and, on success, charges the coins.
     */
    private void videoEditCut() {
        if (imagePath.isEmpty()) {
            Toast.makeText(this, "请选择图片噢~", Toast.LENGTH_LONG).show();
            return;
        }
        if (currentPicFilterBean == null) {
            Toast.makeText(this, "请选择一个滤镜噢~", Toast.LENGTH_LONG).show();
            return;
        }

        if (PreferenceStore.INSTANCE.getVideoCoinNum() < needFish) {
            Toast.makeText(VideoPicFiltersActivity.this, "您的鱼贝数值不足噢，完成任务来获取鱼贝，去试试吧~", Toast.LENGTH_LONG).show();
            // Finishing here closes the screen without starting FFmpeg, so runStarted stays false
            // and onDestroy deletes nothing.
            finish();
            return;
        }
        // zoom is 1.00, so start and duration are the cut times converted from milliseconds to
        // seconds: mStartTime 2500 and mEndTime 8000 give start 2.5 and duration 5.5. Both values
        // appear only in the debug log.
        float zoom = divide(2, 1f, 1f);
        float start = mStartTime * zoom / 1000f;

        float duration = zoom * mEndTime / 1000f - start;

        String srcVideoPath = imagePath;

        if (FFmpegFun.isDebug) {
            Log.i("VcActivity", "running srcVideoPath::srcVideo: " + srcVideoPath + "  start::: " + start + "  duration::: " + duration +
                    "  mDuration::: " + mDuration + "  mNDuration::: " + mNDuration + "  standardEndTime::: " + mEndTime +
                    "  destPath::: " + destPath + "  cutWidth::: " + cutWidth + "  cutHeight::: " + cutHeight);
        }
        // The dialog cannot be dismissed by tapping outside or by the back key, so it stays up
        // until the FFmpeg listener calls dismiss.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("请稍候...");
        loadingDialog.show();
        // From here on onDestroy treats the file at destPath as this run's output and deletes it
        // unless saved becomes 1.
        runStarted = true;
        FFmpegFun.getInstance().imageFilters(this, imagePath, destPath, currentPicFilterBean.getPicFilterH(), currentPicFilterBean.getPicFilterS(), new FFmpegFun.FFListener() {

            @Override
            public void onFail(String msg) {
                // backBtn.postDelayed queues the toast on the main thread 20 ms later; no coins
                // are taken on failure and saved stays 0.
                backBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VideoPicFiltersActivity.this, "本次制作失败，不扣鱼贝噢~", Toast.LENGTH_LONG).show();
                    }
                }, 20);
                loadingDialog.dismiss();
            }

            @Override
            public void onProgress(Integer current) {
            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();
                //加入媒体数据库
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.parse("file://" + destPath));
                sendBroadcast(scanIntent);
                // The price is subtracted from the stored balance, and DecimalFormat("0") rounds
                // the difference half-even to a whole number, so 235.5 becomes "236". That text
                // then goes through Integer.parseInt before the balance is written back to
                // PreferenceStore.
                double temp = PreferenceStore.INSTANCE.getVideoCoinNum() - needFish;
                DecimalFormat df1 = new DecimalFormat("0");
                PreferenceStore.INSTANCE.setVideoCoinNum(Integer.parseInt(df1.format(temp)) + 1);
                MediaScannerConnection.scanFile(VideoPicFiltersActivity.this, new String[]{destPath}, null, null);
                // Marks the output as kept, so onDestroy leaves the file in place.
                saved = 1;
                backBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VideoPicFiltersActivity.this, "已保存到相册，可以分享给好友噢~", Toast.LENGTH_LONG).show();
                    }
                }, 20);
            }
        });
    }

    /**
     * Reads the full pixel width of the default display on each call, with nothing cached; both
     * previews are sized from it.
     */
    public int getScreenWidth(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2014) {
            if (resultCode == Activity.RESULT_OK) {
                List<String> result = LocalMediaPicker.obtainPathResult(data);
                // Only the first returned path is used, since the picker in onClick allows a
                // single selection.
                String pickedPath = result.get(0);
                // The match is made in lowercase, so "JPG" or "PNG" endings pass as well.
                String lowerPath = pickedPath.toLowerCase(Locale.ROOT);
                if (lowerPath.endsWith("jpg") || lowerPath.endsWith("jpeg") || lowerPath.endsWith("png")) {
                } else {
                    backBtn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(VideoPicFiltersActivity.this, "不支持该图片格式噢~", Toast.LENGTH_LONG).show();
                        }
                    }, 20);
                    // Returning here keeps the earlier imagePath and tips as they were, so a
                    // rejected pick does not replace an accepted one.
                    return;
                }
                imagePath = pickedPath;
                imageSelectedTips.setVisibility(View.VISIBLE);
                imagePickTips.setVisibility(View.GONE);
                String srcVideoPath = imagePath;
                try {
                    // The bitmap is decoded only to learn its size; ImageLoader loads the shown
                    // preview from the path, and the bitmap is recycled after that call. A file
                    // that cannot be decoded ends in the catch below with no preview shown.
                    Bitmap bitmap = BitmapFactory.decodeFile(srcVideoPath);
                    int bmpWidth = bitmap.getWidth();
                    int bmpHeight = bitmap.getHeight();
                    mWidth = bmpWidth;
                    mHeight = bmpHeight;
                    // The sizing runs 150 ms later on the view's queue, because
                    // previewRl.getHeight() returns 0 until the container has been laid out.
                    imageShow.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int previewHeight = previewRl.getHeight();
                            // A portrait image is fitted to the container height: a 1080x1920
                            // bitmap in an 800 px tall container gets 450x800.
                            if (bmpWidth < bmpHeight) {
                                int tempH = previewHeight;
                                int tempW = (bmpWidth * tempH) / bmpHeight;
                                FrameLayout.LayoutParams ivParams = (FrameLayout.LayoutParams) imageShow.getLayoutParams();
                                ivParams.width = tempW;
                                ivParams.height = tempH;
                                ivParams.gravity = Gravity.CENTER;
                                imageShow.setLayoutParams(ivParams);
                            } else {
                                int screenWidth = getScreenWidth(VideoPicFiltersActivity.this);
                                int tempW = screenWidth;
                                int tempH = (bmpHeight * tempW) / bmpWidth;
                                FrameLayout.LayoutParams ivParams = (FrameLayout.LayoutParams) imageShow.getLayoutParams();
                                ivParams.width = screenWidth;
                                ivParams.height = tempH;
                                ivParams.gravity = Gravity.CENTER;
                                imageShow.setLayoutParams(ivParams);
                            }
                            ImageLoader.INSTANCE.load(imageShow, imagePath, 4, 0);
                            bitmap.recycle();
                        }
                    }, 150);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 2015) {
            if (resultCode == Activity.RESULT_OK) {
                List<String> result = LocalMediaPicker.obtainPathResult(data);
                videoPath = result.get(0);
                videoSelectedTips.setVisibility(View.VISIBLE);
                videoPickTips.setVisibility(View.GONE);
                String srcVideoPath = videoPath;
                // A file BitmapFactory cannot decode returns here with the tips already switched,
                // but with no preview and no size stored.
                Bitmap bitmap = BitmapFactory.decodeFile(srcVideoPath);
                if (bitmap == null) {
                    return;
                }
                int bmpWidth = bitmap.getWidth();
                int bmpHeight = bitmap.getHeight();
                mWidth = bmpWidth;
                mHeight = bmpHeight;
                videoShow.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The width is half the screen minus the y13sdp dimension, which is
                            // also the left and right margin. On a 1080 px screen with a 30 px
                            // dimension the width is 510, and a 1000x2000 bitmap then gets height
                            // 1020.
                            int screenWidths = getScreenWidth(VideoPicFiltersActivity.this) / 2 -
                                    AppUtils.Companion.getDimenPixelSize(VideoPicFiltersActivity.this, R.dimen.y13sdp);
                            int tempH = (bmpHeight * screenWidths) / bmpWidth;
                            videoPreviewHeight = tempH;
                            FrameLayout.LayoutParams ivParams = (FrameLayout.LayoutParams) videoShow.getLayoutParams();
                            ivParams.width = screenWidths;
                            ivParams.height = videoPreviewHeight;
                            ivParams.leftMargin = AppUtils.Companion.getDimenPixelSize(VideoPicFiltersActivity.this, R.dimen.y13sdp);
                            ivParams.rightMargin = AppUtils.Companion.getDimenPixelSize(VideoPicFiltersActivity.this, R.dimen.y13sdp);
                            ivParams.gravity = Gravity.CENTER;
                            videoShow.setLayoutParams(ivParams);
                            try {
                                // The check is case-sensitive: paths ending in ".gif" play as an
                                // animated GifDrawable, and all others, ".GIF" included, go
                                // through ImageLoader.
                                if (videoPath.endsWith(".gif")) {
                                    GifDrawable gif = new GifDrawable(videoPath);
                                    videoShow.setImageDrawable(gif);
                                    gif.start();
                                } else {
                                    ImageLoader.INSTANCE.load(videoShow, videoPath, 4, 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 10);

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for every view that onCreate registers with this listener.
        switch (v.getId()) {
            case R.id.makeFilmBtn: {
                videoEditCut();
                break;
            }
            case R.id.backBtn: {
                finish();
                break;
            }
            case R.id.imagePickTips: {
                // Opens the picker for a single image with camera capture enabled; the result
                // returns to onActivityResult under 2014. The inline selection callback is empty,
                // so the path is read from the result intent.
                LocalMediaPicker.from(VideoPicFiltersActivity.this).choose(MediaTypes.ofImage()).countable(true).showSingleMediaType(false).capture(true)
                        .captureStrategy(new LocalResSourceConfig(true, "com.symevik.yffmpeglib", "open"))
                        .imageEngine(new engine.ImageLoader())
                        .maxSelectable(1).originalEnable(true).maxOriginalSize(5)
                        .setOnSelectedListener(new MediaSelectCallback() {//选择完毕回调
                            @Override
                            public void onSelected(@NonNull List<Uri> list, @NonNull List<String> list1) {

                            }
                        })
                        .forResult(2014, "image");
                break;
            }
            case R.id.videoPickTips: {
                // Same picker setup as the main image, also limited to images, but it returns
                // under 2015 for the second preview.
                LocalMediaPicker.from(VideoPicFiltersActivity.this).choose(MediaTypes.ofImage()).countable(true).showSingleMediaType(false).capture(true)
                        .captureStrategy(new LocalResSourceConfig(true, "com.symevik.yffmpeglib", "open"))
                        .imageEngine(new engine.ImageLoader())
                        .maxSelectable(1).originalEnable(true).maxOriginalSize(5)
                        .setOnSelectedListener(new MediaSelectCallback() {//选择完毕回调
                            @Override
                            public void onSelected(@NonNull List<Uri> list, @NonNull List<String> list1) {

                            }
                        })
                        .forResult(2015, "image");
                break;
            }
            case R.id.imageSelectedTips: {
                // Switches back to the pick prompt and clears the view's background resource;
                // imagePath keeps its value, so videoEditCut still sees the earlier pick.
                imageSelectedTips.setVisibility(View.GONE);
                imagePickTips.setVisibility(View.VISIBLE);
                imageShow.setBackgroundResource(0);
                break;
            }
            case R.id.videoSelectedTips: {
                // Only visibility and background change here; videoPath is not cleared.
                videoSelectedTips.setVisibility(View.GONE);
                videoPickTips.setVisibility(View.VISIBLE);
                videoShow.setBackgroundResource(0);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_pic_filter);
        mRecycleview = findViewById(R.id.videoFiltersList);
        backBtn = findViewById(R.id.backBtn);
        makeBtn = findViewById(R.id.makeFilmBtn);
        previewRl = findViewById(R.id.videoPlayerRL);
        statusHeight = findViewById(R.id.statusHeight);
        imagePickTips = findViewById(R.id.imagePickTips);
        videoPickTips = findViewById(R.id.videoPickTips);
        imageSelectedTips = findViewById(R.id.imageSelectedTips);
        videoSelectedTips = findViewById(R.id.videoSelectedTips);
        imageShow = findViewById(R.id.imageShow);
        videoShow = findViewById(R.id.videoShow);
        loadingDialog = new MessageView(this);
        backBtn.setOnClickListener(this);
        imagePickTips.setOnClickListener(this);
        videoPickTips.setOnClickListener(this);
        imageSelectedTips.setOnClickListener(this);
        videoSelectedTips.setOnClickListener(this);
        makeBtn.setOnClickListener(this);
        loadingDialog = new MessageView(this);
        picFilterAdapter = new PicFilterAdapter(this);
        // The spacer gets new LinearLayout params whose height is the status bar height in pixels,
        // replacing the params it had from the layout file.
        LinearLayout.LayoutParams statusHeightLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        statusHeightLayoutParams.height = AppUtils.Companion.getStatusBarHeight(VideoPicFiltersActivity.this);
        statusHeight.setLayoutParams(statusHeightLayoutParams);
        long m = System.currentTimeMillis();
        // VIP members pay a reduced price while their membership is still valid
        if (PreferenceStore.INSTANCE.getMineVipTime() > 0 && m <= PreferenceStore.INSTANCE.getMineVipTime()) {
            needFish = 330 * 0.8;
            // This label prints needFish as a double, so it shows a decimal part, unlike the fixed
            // 330 label.
            makeBtn.setText("制作(消耗" + needFish + "鱼贝)");
        } else {
            needFish = 330;
            makeBtn.setText("制作(消耗330鱼贝)");
        }
        // Gson parses the asset text into PicFilterBean objects, and each one supplies the H and S
        // values passed to FFmpeg when it is the current filter.
        String filterJson = AssetReader.readAssetText("picFilters.json");

        Type listType = new TypeToken<ArrayList<PicFilterBean>>() {
        }.getType();
        ArrayList<PicFilterBean> filters = new Gson().fromJson(filterJson, listType);
        picFilterAdapter.setItems(filters);
        mRecycleview.setLayoutManager(new LinearLayoutManager(VideoPicFiltersActivity.this, LinearLayoutManager.HORIZONTAL, false));
        mRecycleview.setAdapter(picFilterAdapter);
        picFilterAdapter.setOnItemClickListener(new PicFilterAdapter.OnPicFilterClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Only taps on the item's container view count. The tapped item becomes
                // currentPicFilterBean, every filter's selected flag is cleared and the tapped one
                // is set. The list is then handed back to the adapter with setItems.
                if (v.getId() == R.id.container) {
                    currentPicFilterBean = picFilterAdapter.getItems().get(pos);
                    filters.forEach(myFilterBean -> {
                        myFilterBean.setSelected(false);
                        filters.set(filters.indexOf(myFilterBean), myFilterBean);
                    });
                    if (!currentPicFilterBean.isSelected) {
                        currentPicFilterBean.isSelected = true;
                        filters.set(filters.indexOf(currentPicFilterBean), currentPicFilterBean);
                    }
                    picFilterAdapter.setItems(filters);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When a run started in this instance but nothing was saved, the file at destPath is
        // deleted. A file left from an earlier run is kept otherwise.
        File file = new File(destPath);
        if (runStarted && saved == 0 && file.exists()) {
            file.delete();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Required by TimeFrameCutView.OnCutListener; both cut callbacks are empty here.
     */
    @Override
    public void onCutStart() {

    }

    @Override
    public void onCutRangeChanged(long start, long end) {
    }
}
