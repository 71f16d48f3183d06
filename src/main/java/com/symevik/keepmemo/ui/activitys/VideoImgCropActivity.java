/*
 * Lets the user pick one still or animated image, preview it scaled to fit the screen with a crop
 * frame over it, choose an aspect ratio and crop it into the camera folder at a coin cost. onClick
 * routes every button tap: the select button opens the picker, and its result comes back through
 * onActivityResult, which stores srcPath and the decoded image size, then sizes gifPreview and
 * cutView to the same box. The make button calls startCrop, which maps the crop frame onto image
 * pixels and hands them to FFmpegFun. On success the cost is taken from the PreferenceStore
 * balance and the media scanner indexes the output. An empty srcPath is the shared state meaning
 * no image is loaded.
 */
package com.symevik.keepmemo.ui.activitys;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.listener.MediaSelectCallback;

import app.coin.PreferenceStore;

import com.symevik.keepmemo.R;
import com.symevik.keepmemo.base.base.YXBaseActivity;
import com.symevik.localres.LocalMediaPicker;
import com.symevik.localres.MediaTypes;
import com.symevik.yffmpeglib.utils.FFmpegFun;
import com.symevik.yffmpeglib.view.CutView;
import com.symevik.yffmpeglib.view.TimeFrameCutView;

import config.LocalResSourceConfig;

import app.dialog.MessageView;


import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import app.util.ImageLoader;
import app.util.AppUtils;

/**
 * Serves as the click listener for all seven buttons wired in onCreate, and dispatches on the view
 * id in onClick.
 */
public class VideoImgCropActivity extends YXBaseActivity implements
        View.OnClickListener, TimeFrameCutView.OnCutListener {

    private ImageView closeButton;
    private TextView makeButton;
    private LinearLayout contentLayout;
    private GifImageView gifPreview;

    private TextView selectButton;
    private TextView resetButton;

    /**
     * Path of the picked image; empty means nothing is loaded, and startCrop refuses to run while
     * it is empty.
     */
    String srcPath = "";
    /**
     * Fixed base path of the output file; startCrop appends an extension that matches the source
     * type.
     */
    String destPrefix = "/storage/emulated/0/DCIM/Camera/aac0";
    String outputPath = "";
    private TextView customRatioButton;
    private TextView squareRatioButton;
    private TextView ratio43Button;
    private TextView ratio169Button;
    private TextView ratio916Button;
    private FrameLayout previewContainer;
    private CutView cutView;
    /**
     * Pixel size of the picked bitmap, set in onActivityResult; startCrop scales the crop frame
     * onto this size, and selectRatio(4) uses it as the custom ratio.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Read only by startCrop, which converts them from milliseconds to seconds for its debug log.
     */
    private long standardStartTime;
    private long standardEndTime;
    MessageView progressDialog;

    private long duration;
    private View spacerView;
    private FrameLayout overlayContainer;
    /**
     * Coin price of one crop, chosen in onCreate and checked against the balance before cropping.
     */
    private double cost;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_crop_image);
        selectButton = (TextView) findViewById(R.id.media_pick_select);


        resetButton = (TextView) findViewById(R.id.media_pick_reset);
        closeButton = (ImageView) findViewById(R.id.media_pick_close);
        makeButton = (TextView) findViewById(R.id.make_btn);
        gifPreview = (GifImageView) findViewById(R.id.gif_preview);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        previewContainer = (FrameLayout) findViewById(R.id.preview_container);
        cutView = (CutView) findViewById(R.id.cut_view);
        overlayContainer = (FrameLayout) findViewById(R.id.overlay_container);
        spacerView = findViewById(R.id.overlay_spacer);
        customRatioButton = (TextView) findViewById(R.id.custom_ratio);
        customRatioButton.setOnClickListener(this);
        squareRatioButton = (TextView) findViewById(R.id.ratio_11);
        squareRatioButton.setOnClickListener(this);
        ratio43Button = (TextView) findViewById(R.id.ratio_43);
        ratio43Button.setOnClickListener(this);
        ratio169Button = (TextView) findViewById(R.id.ratio_169);
        ratio169Button.setOnClickListener(this);
        ratio916Button = (TextView) findViewById(R.id.ratio_916);
        ratio916Button.setOnClickListener(this);

        progressDialog = new MessageView(this);


        // Membership counts only while the stored expiry is positive and not yet passed; for
        // example, an expiry one hour ahead gives 224 coins, while an expiry of 0 or one in the
        // past gives 280.
        long currentTimeMillis = System.currentTimeMillis();
        if (PreferenceStore.INSTANCE.getMineVipTime() > 0 && currentTimeMillis <= PreferenceStore.INSTANCE.getMineVipTime()) {
            cost = 224;
            makeButton.setText("制作(消耗" + cost + "鱼贝)");
        } else {
            cost = 280;
            makeButton.setText("制作(消耗" + 280 + "鱼贝)");
        }

        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The spacer takes the status bar height so the content starts below the bar.
        spacerParams.height = AppUtils.Companion.getStatusBarHeight(this);
        spacerView.setLayoutParams(spacerParams);
        selectButton.setVisibility(View.VISIBLE);
        selectButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        makeButton.setOnClickListener(this);
    }

    /**
     * Checks run in order: with no image it shows a toast and stays open; with too few coins it
     * shows a toast and closes the screen. Neither path starts a crop.
     */
    private void startCrop() {
        if (srcPath.isEmpty()) {
            Toast.makeText(this, "请选择想要裁剪的视频噢~", Toast.LENGTH_LONG).show();
            return;
        }
        if (PreferenceStore.INSTANCE.getVideoCoinNum() < cost) {
            Toast.makeText(this, "您的鱼贝数值不足噢，完成任务来获取鱼贝，去试试吧~", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        float[] cutViewRatio = this.cutView.getCutArr();
        float left = cutViewRatio[0];
        float top = cutViewRatio[1];
        float right = cutViewRatio[2];
        float bottom = cutViewRatio[3];
        int width = this.cutView.getRectWidth();
        int height = this.cutView.getRectHeight();
        // The frame edges are divided by the frame-area size to give fractions, so the crop is
        // independent of the preview's on-screen scale. For example, with a 540-wide area, left
        // 135 and right 405 give 0.25 and 0.75.
        float leftPercent = left / ((float) width);
        float topPercent = top / ((float) height);
        float rightPercent = right / ((float) width);
        float bottomPercent = bottom / ((float) height);

        int originWidth = this.imageWidth;
        // Continuing the example with a 1080-wide image, the width is 1080 × (0.75 − 0.25) = 540
        // and x is 0.25 × 1080 = 270. Casting to int truncates, and the clamp keeps the size
        // within the image.
        int actualCutWidth = (int) (originWidth * (rightPercent - leftPercent));
        if (actualCutWidth > originWidth) {
            actualCutWidth = originWidth;
        }
        int originHeight = this.imageHeight;
        int actualCutHeight = (int) (originHeight * (bottomPercent - topPercent));
        if (actualCutHeight > originHeight) {
            actualCutHeight = originHeight;
        }
        int x = (int) (leftPercent * originWidth);
        int y = (int) (topPercent * originHeight);
        int standardScale = 2;

        // divideRounded(2, 1, 1) is 1.00, so start and end are just the stored milliseconds in
        // seconds.
        float start = divideRounded(standardScale, 1.0f, 1.0f) * (((float) this.standardStartTime) / 1000f);
        float end = divideRounded(standardScale, 1.0f, 1.0f) * (((float) this.standardEndTime) / 1000f);
        float duration = end - start;
        if (FFmpegFun.isDebug)
            Log.i("VcActivity", "running srcVideoPath::" + "srcVideo: " + srcPath + "  start::: " + start + "  duration::: " + duration + "  mDuration::: " + this.duration + "  standardStartTime::: " + this.standardStartTime + "  standardEndTime::: " + this.standardEndTime + "  width::: " + actualCutWidth + "  height::: " + actualCutHeight + "  destPath::: " + this.destPrefix + "  cutWidth::: " + width + "  cutHeight::: " + height);
        // The dialog can't be cancelled, so the user can't trigger a second crop while one is
        // running.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("请稍候...");
        progressDialog.show();
        // srcPath only ever holds a path that passed the suffix check in onActivityResult, so one
        // of these four branches always sets outputPath. The check order is safe because "jpeg"
        // doesn't end in "jpg".
        if (srcPath.toLowerCase(Locale.ROOT).endsWith("gif")) {
            outputPath = destPrefix + ".gif";
        } else if (srcPath.toLowerCase(Locale.ROOT).endsWith("jpg")) {
            outputPath = destPrefix + ".jpg";
        } else if (srcPath.toLowerCase(Locale.ROOT).endsWith("jpeg")) {
            outputPath = destPrefix + ".jpeg";
        } else if (srcPath.toLowerCase(Locale.ROOT).endsWith("png")) {
            outputPath = destPrefix + ".png";
        }
        FFmpegFun.getInstance().cropImage(this, 10, srcPath, outputPath, actualCutWidth, actualCutHeight, x, y, new FFmpegFun.FFListener() {
            @Override
            public void onProgress(Integer progress) {
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
                // The scan broadcast and the MediaScannerConnection call below both ask the system
                // to index the new file so it shows up in the gallery.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(outputPath)));
                sendBroadcast(intent);

                // Deduct the crop cost from the coin balance
                PreferenceStore.INSTANCE.setVideoCoinNum(Integer.parseInt(new DecimalFormat("0").format(PreferenceStore.INSTANCE.getVideoCoinNum() - cost)) + 1);
                MediaScannerConnection.scanFile(VideoImgCropActivity.this,
                        new String[]{outputPath}, null,
                        null);
                // The toast is posted through a view's message queue with a 20 ms delay rather
                // than shown inside the callback.
                closeButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VideoImgCropActivity.this, "已保存到相册，可以分享给好友噢~", Toast.LENGTH_LONG).show();
                    }
                }, 20);
            }

            @Override
            public void onFail(String msg) {
                // The failure path only dismisses the dialog and shows a toast; the coin balance
                // isn't touched.
                progressDialog.dismiss();
                closeButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VideoImgCropActivity.this, "或不支持该图片类型，本次制作失败，不扣鱼贝噢~", Toast.LENGTH_LONG).show();
                    }
                }, 20);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
     * 选择比例
     */
    private void selectRatio(int index) {
        // Every ratio button is reset to the gray background first, so exactly one of them is
        // highlighted afterwards.
        customRatioButton.setBackgroundColor(getResources().getColor(com.symevik.keepmemo.base.R.color.ux_gray_8));
        squareRatioButton.setBackgroundColor(getResources().getColor(com.symevik.keepmemo.base.R.color.ux_gray_8));
        ratio43Button.setBackgroundColor(getResources().getColor(com.symevik.keepmemo.base.R.color.ux_gray_8));
        ratio169Button.setBackgroundColor(getResources().getColor(com.symevik.keepmemo.base.R.color.ux_gray_8));
        ratio916Button.setBackgroundColor(getResources().getColor(com.symevik.keepmemo.base.R.color.ux_gray_8));
        if (index == 0) {
            this.cutView.setAspectRatio(1, 1);
            this.squareRatioButton.setBackgroundResource(com.symevik.keepmemo.base.R.drawable.shape_button_theme_small_bg);
        } else if (index == 1) {
            this.cutView.setAspectRatio(4, 3);
            this.ratio43Button.setBackgroundResource(com.symevik.keepmemo.base.R.drawable.shape_button_theme_small_bg);
        } else if (index == 2) {
            this.cutView.setAspectRatio(16, 9);
            this.ratio169Button.setBackgroundResource(com.symevik.keepmemo.base.R.drawable.shape_button_theme_small_bg);
        } else if (index == 3) {
            this.cutView.setAspectRatio(9, 16);
            this.ratio916Button.setBackgroundResource(com.symevik.keepmemo.base.R.drawable.shape_button_theme_small_bg);
        } else if (index == 4) {
            // Index 4 uses the image's own width and height as the ratio, so the frame matches the
            // whole picture.
            this.cutView.setAspectRatio(imageWidth, imageHeight);
            this.customRatioButton.setBackgroundResource(com.symevik.keepmemo.base.R.drawable.shape_button_theme_small_bg);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.symevik.keepmemo.R.id.media_pick_select:

                // Only one image may be chosen, which is why onActivityResult reads just the first
                // path. The request code 2014 must match the one checked there.
                LocalMediaPicker.from(VideoImgCropActivity.this)
                        .choose(MediaTypes.ofImage())
                        .showSingleMediaType(true)
                        .countable(false)
                        .capture(true)
                        .captureStrategy(new LocalResSourceConfig(true, "com.symevik.yffmpeglib", "open"))
                        .imageEngine(new engine.ImageLoader())
                        .maxSelectable(1)
                        .originalEnable(true)
                        .maxOriginalSize(5).setOnSelectedListener(new MediaSelectCallback() {
                            @Override
                            public void onSelected(@NonNull List<Uri> list, @NonNull List<String> list2) {

                            }
                        }).forResult(2014, "image");
                break;
            case com.symevik.keepmemo.R.id.media_pick_reset:
                // Clearing srcPath here is what makes startCrop refuse until another image is
                // picked.
                resetButton.setVisibility(View.GONE);
                selectButton.setVisibility(View.VISIBLE);
                gifPreview.setBackgroundResource(0);
                gifPreview.setImageDrawable(null);
                srcPath = "";
                break;
            case com.symevik.keepmemo.R.id.media_pick_close:
                finish();
                break;
            case com.symevik.keepmemo.R.id.custom_ratio:
                selectRatio(4);
                break;
            case com.symevik.keepmemo.R.id.ratio_11:
                selectRatio(0);
                break;
            case com.symevik.keepmemo.R.id.ratio_43:
                selectRatio(1);
                break;
            case com.symevik.keepmemo.R.id.ratio_169:
                selectRatio(2);
                break;
            case com.symevik.keepmemo.R.id.ratio_916:
                selectRatio(3);
                break;
            case com.symevik.keepmemo.R.id.make_btn:
                startCrop();
                break;
        }
    }

    @Override
    public void onCutStart() {

    }

    @Override
    public void onCutRangeChanged(long startTime, long endTime) {

    }


    /**
     * Both floats go through String.valueOf so the BigDecimal holds the short decimal form rather
     * than the full binary expansion. The quotient is then rounded half-up to div decimal places;
     * for example, divideRounded(2, 1f, 3f) returns 0.33.
     */
    public float divideRounded(int div, float m, float n) {
        BigDecimal bm = new BigDecimal(String.valueOf(m));
        BigDecimal bn = new BigDecimal(String.valueOf(n));
        return bm.divide(bn, div, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 获取屏幕宽度像素
     */
    public int getScreenWidth(Context context) {
        // Reads the default display's metrics; the result is the full display width in pixels,
        // which the landscape preview branch uses as its width.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2014 && resultCode == RESULT_OK) {
            ArrayList<String> images = (ArrayList<String>) LocalMediaPicker.obtainPathResult(data);
            // The suffix test is case-insensitive, so "photo.JPG" passes as well. Other types show
            // a toast and leave the current state unchanged.
            String pickedPath = images.get(0);
            // The ending is compared in lowercase, so "photo.JPG" passes as well.
            String lowerPath = pickedPath.toLowerCase(Locale.ROOT);
            if (!lowerPath.endsWith("gif") && !lowerPath.endsWith("jpg") && !lowerPath.endsWith("jpeg") && !lowerPath.endsWith("png")) {
                closeButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VideoImgCropActivity.this, "不支持该图片格式噢~", Toast.LENGTH_LONG).show();
                    }
                }, 20);

                return;
            }
            srcPath = pickedPath;
            resetButton.setVisibility(View.VISIBLE);
            selectButton.setVisibility(View.GONE);
            try {
                // The bitmap is decoded only to read its size. decodeFile returns null for an
                // unreadable file; the getWidth call then throws, and the catch below clears
                // srcPath and restores the select button.
                Bitmap mBitmap = BitmapFactory.decodeFile(srcPath);
                int bitmapWidth = mBitmap.getWidth();
                int bitmapHeight = mBitmap.getHeight();
                imageWidth = bitmapWidth;
                imageHeight = bitmapHeight;
                // Each new image starts with the custom ratio, so the frame first covers its own
                // proportions.
                selectRatio(4);

                // The 150 ms delay lets the container finish layout, so getHeight doesn't report
                // 0.
                gifPreview.postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        int containerHeight = previewContainer.getHeight();
                        // A portrait image fills the container height; for example, a 1080×1920
                        // bitmap in a 1200-high container gets 1080 × 1200 / 1920 = 675 wide.
                        // Preview and crop view get the same box, so the frame fractions line up
                        // with the image.
                        if (bitmapWidth < bitmapHeight) {
                            int itemWidth = bitmapWidth * containerHeight / bitmapHeight;
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gifPreview.getLayoutParams();
                            layoutParams.width = itemWidth;
                            layoutParams.height = containerHeight;
                            layoutParams.gravity = Gravity.CENTER;
                            gifPreview.setLayoutParams(layoutParams);

                            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) cutView.getLayoutParams();
                            layoutParams1.width = itemWidth;
                            layoutParams1.height = containerHeight;
                            layoutParams1.gravity = Gravity.CENTER;
                            cutView.setViewSize(itemWidth, containerHeight);
                            cutView.setLayoutParams(layoutParams1);
                        } else {
                            // A landscape or square image fills the screen width; for example, a
                            // 1920×1080 bitmap on a 1080-wide screen gets 1080 × 1080 / 1920 = 607
                            // high after integer division.
                            int itemHeight = bitmapHeight * getScreenWidth(VideoImgCropActivity.this) / bitmapWidth;
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gifPreview.getLayoutParams();
                            layoutParams.width = getScreenWidth(VideoImgCropActivity.this);
                            layoutParams.height = itemHeight;
                            layoutParams.gravity = Gravity.CENTER;
                            gifPreview.setLayoutParams(layoutParams);

                            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) cutView.getLayoutParams();
                            layoutParams1.width = getScreenWidth(VideoImgCropActivity.this);
                            layoutParams1.height = itemHeight;
                            layoutParams1.gravity = Gravity.CENTER;
                            cutView.setViewSize(getScreenWidth(VideoImgCropActivity.this), itemHeight);
                            cutView.setLayoutParams(layoutParams1);
                        }
                        try {
                            // A file ending in .gif is played as an animated GifDrawable; any
                            // other type goes through ImageLoader.
                            if (srcPath.toLowerCase(Locale.ROOT).endsWith(".gif")) {
                                GifDrawable gifFromFile = new GifDrawable(srcPath);
                                gifPreview.setImageDrawable(gifFromFile);
                                gifFromFile.start();
                            } else {

                                ImageLoader.INSTANCE.load(gifPreview, srcPath, 4, 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The crop rect is reset only after the new view size is applied, so the
                        // frame is sized for this image.
                        cutView.resetCropRect();

                        // The bitmap is recycled only here, at the end of the delayed task,
                        // because the task still reads its width and height through the captured
                        // values.
                        mBitmap.recycle();
                    }
                }, 150);


            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while loading returns the screen to its empty state, the same as the
                // reset button.
                srcPath = "";
                resetButton.setVisibility(View.GONE);
                selectButton.setVisibility(View.VISIBLE);
            }
        }
    }

}
