/*
 * Lets the user pick one JPEG or PNG, preview it, adjust it through KeepOpencvNcnn.exec with a
 * strength taken from a 0..100 seek bar, and then save a copy to the gallery for a coin charge. A
 * pick returns through onActivityResult, which sizes the preview and runs a first exec at 0.5.
 * Each release of the seek bar runs exec again on the same source path. Both onFinish handlers
 * reload the preview from one fixed output file, and produceQualityImage copies that same file.
 * imagePath, quality and resultState are shared by these paths, so an image must be picked and
 * adjusted before making succeeds.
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.symevik.keepmemo.R;
import com.symevik.keepmemo.base.base.YXBaseActivity;
import com.symevik.keepmemo.jni.KeepOpencvNcnn;
import com.symevik.localres.LocalMediaPicker;
import com.symevik.localres.MediaTypes;
import com.symevik.yffmpeglib.view.TimeFrameCutView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.coin.PreferenceStore;
import app.dialog.MessageView;
import app.util.AppUtils;
import app.util.ImageLoader;

import app.listener.MediaSelectCallback;
import config.LocalResSourceConfig;

public class PictureQualityActivity extends YXBaseActivity implements View.OnClickListener, TimeFrameCutView.OnCutListener {

    private TextView makeButton;
    private TextView selectButton;
    private TextView editPanel;

    private ImageView previewImage;
    private FrameLayout imageContainer;
    private SeekBar qualitySeekBar;
    private TextView maxLabel;
    private TextView minLabel;
    private TextView progressLabel;
    private ImageView backButton;
    private View statusBarSpacer;

    /**
     * Only 0 is ever assigned; updateProgressLabel changes the label text and quality only while
     * it is 0.
     */
    private int mode;
    /**
     * Seek bar progress in 0..100, kept in step by updateProgressLabel and onStopTrackingTouch and
     * divided by 100 before it goes to exec.
     */
    private int quality;
    /**
     * Coins charged per save, set in onCreate: 288 while the stored VIP time has not passed,
     * otherwise 360.
     */
    private double fishCost;
    /**
     * Empty means no usable image; a rejected or undecodable pick sets it back to empty.
     */
    String imagePath = "";
    String defaultMediaPath = "/storage/emulated/0/DCIM/Camera/aac0.mp4";
    /**
     * Pixel size of the picked image, recorded in onActivityResult after decoding it.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Shown modal and non-cancelable during a save; dismissed on copy failure or 20 ms after the
     * scan request.
     */
    MessageView progressDialog;
    int frameRate = 25;
    /**
     * resultState is -1 after a failed exec, which blocks making, 1 while the first adjustment of a
     * newly picked image runs, which also blocks making, and 0 after a success or before any run.
     */
    int resultState = 0;//0还未调整

    /**
     * The checks run in order: an image is chosen, the last adjustment did not fail, the first
     * adjustment is not still running, and the balance covers fishCost. A short balance closes the
     * screen. This method does not produce the image; the seek bar callbacks already wrote it, so
     * this only copies it to a new file, indexes that file and charges.
     */
    private void produceQualityImage() {


        if (imagePath.isEmpty()) {
            Toast.makeText(PictureQualityActivity.this, "请选择想要调整的图片噢~", Toast.LENGTH_LONG).show();
            return;
        }
        if (resultState == -1) {
            Toast.makeText(PictureQualityActivity.this, "图片不支持或调整失败噢~", Toast.LENGTH_LONG).show();
            return;
        }
        if (resultState == 1) {
            Toast.makeText(PictureQualityActivity.this, "图片正在调整中，请稍候~", Toast.LENGTH_LONG).show();
            return;
        }
        double myCoin = PreferenceStore.INSTANCE.getVideoCoinNum();
        if (myCoin < fishCost) {
            Toast.makeText(PictureQualityActivity.this, "您的鱼贝数值不足噢，完成任务来获取鱼贝，去试试吧~", Toast.LENGTH_LONG).show();
            finish();
            return;
        }


        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("请稍候...");
        progressDialog.show();

        // The name carries the current time in milliseconds, so each save makes a new file and
        // earlier saves are not overwritten.
        File path = new File("/storage/emulated/0/DCIM/Camera/aaaactt_" + System.currentTimeMillis() + ".jpg");
        if (!copyFile(new File("/storage/emulated/0/DCIM/Camera/aaaactt.jpg"), path)) {
            progressDialog.dismiss();
            Toast.makeText(PictureQualityActivity.this, "保存失败，请重新调整后再试噢~", Toast.LENGTH_LONG).show();
            return;
        }


        // The new file is sent both as a scan broadcast and through
        // MediaScannerConnection.scanFile so that it is indexed for the gallery.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.parse("file://" + path.toString()));


        sendBroadcast(intent);
        // Worked example: 1000 coins with fishCost 360 gives 640, formatted as "640", parsed and
        // stored as 641, so the balance drops by fishCost minus one.
        double costNum = PreferenceStore.INSTANCE.getVideoCoinNum() - fishCost;
        DecimalFormat df = new DecimalFormat("0");
        String s = df.format(costNum);
        PreferenceStore.INSTANCE.setVideoCoinNum(Integer.parseInt(s) + 1);//扣除鱼贝

        MediaScannerConnection.scanFile(PictureQualityActivity.this, new String[]{path.getAbsolutePath()}, null, null);
        // Posting through a view runs the dismissal and the success toast on the UI thread 20 ms
        // later.
        backButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                Toast.makeText(PictureQualityActivity.this, "已保存到相册，可以分享给好友噢~", Toast.LENGTH_LONG).show();
            }
        }, 20);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.select_btn:

                // Opens the picker for a single image only; the inline selection listener is
                // empty, so the chosen path arrives only through onActivityResult with request
                // code 2014.
                LocalMediaPicker.from(PictureQualityActivity.this)
                        .choose(MediaTypes.ofImage())
                        .countable(true)
                        .capture(false)
                        .originalEnable(true)
                        .captureStrategy(new LocalResSourceConfig(true, "com.symevik.yffmpeglib", "open"))
                        .imageEngine(new engine.ImageLoader())
                        .maxSelectable(1)
                        .showSingleMediaType(true)
                        .spanCount(5)
                        .setOnSelectedListener(new MediaSelectCallback() {
                            @Override
                            public void onSelected(@NonNull List<Uri> list, @NonNull List<String> list1) {

                            }
                        })

                        .forResult(2014, "image");
                break;
            // Tapping the edit panel brings back the select button but keeps imagePath, so make
            // still works on the last picked image.
            case R.id.select_panel:
                editPanel.setVisibility(View.GONE);
                selectButton.setVisibility(View.VISIBLE);
                break;
            case R.id.make_btn:
                produceQualityImage();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_quality_adjustment);

        makeButton = findViewById(R.id.make_btn);
        selectButton = findViewById(R.id.select_btn);
        editPanel = findViewById(R.id.select_panel);
        qualitySeekBar = findViewById(R.id.quality_seek_bar);
        progressLabel = findViewById(R.id.seek_progress);
        maxLabel = findViewById(R.id.max_text);
        minLabel = findViewById(R.id.min_text);
        imageContainer = findViewById(R.id.preview_layout);
        previewImage = findViewById(R.id.preview_image);
        backButton = findViewById(R.id.back_btn);
        statusBarSpacer = findViewById(R.id.status_bar_height);
        progressDialog = new MessageView(this);


        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 占位视图高度设为状态栏高度
        linearParams.height = AppUtils.Companion.getStatusBarHeight(this);

        statusBarSpacer.setLayoutParams(linearParams);


        backButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        editPanel.setOnClickListener(this);
        makeButton.setOnClickListener(this);
        selectButton.setVisibility(View.VISIBLE);

        long nowTime = System.currentTimeMillis();
        // A stored VIP time of 0 or less, or one that has already passed, gives the full price.
        if (PreferenceStore.INSTANCE.getMineVipTime() > 0 && nowTime <= PreferenceStore.INSTANCE.getMineVipTime()) {
            fishCost = 288.0;
            makeButton.setText("制作(消耗" + fishCost + "鱼贝)");

        } else {
            fishCost = 360.0;
            makeButton.setText("制作(消耗360鱼贝)");
        }
        mode = 0;
        quality = 50;
        maxLabel.setText("100");
        minLabel.setText("0");
        qualitySeekBar.setMax(100);
        // The change listener is attached only after this setProgress, so the label is placed by
        // the explicit call below instead of by onProgressChanged.
        qualitySeekBar.setProgress(50);

        updateProgressLabel(quality);
        qualitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Fires during drags and on setProgress calls; it only moves the label and copies
                // the value into quality, while exec waits for the touch release.
                updateProgressLabel(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


                // Progress 0..100 is scaled to 0..1 for exec, e.g. 75 gives 0.75. The value is
                // read from quality, which is set here from the seek bar's current progress.
                quality = seekBar.getProgress();
                float hsv = 1.0f * quality / 100;
                Log.i("VcActivity", "hueHBS:::" + hsv);
                Log.i("VcActivity", "hueHBS::srcVideo:" + imagePath);
                KeepOpencvNcnn.exec(imagePath, hsv, new KeepOpencvNcnn.KoNListener() {
                    @Override
                    public void onFail() {
                        // Posting through backButton moves the state change and toast onto the UI
                        // thread's queue, whichever thread calls back.
                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resultState = -1;
                                Toast.makeText(PictureQualityActivity.this, "图片不支持或调整失败噢~", Toast.LENGTH_LONG).show();

                            }
                        }, 20);

                    }

                    @Override
                    public void onFinish() {
                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resultState = 0;
                                // exec writes its output to this fixed path, the file that
                                // produceQualityImage copies and publishes.
                                Bitmap bitmap = BitmapFactory.decodeFile("/storage/emulated/0/DCIM/Camera/aaaactt.jpg");

                                previewImage.setImageBitmap(bitmap);

                            }
                        }, 20);


                    }
                });
            }
        });


    }

    /**
     * Sets the label text and places the label above the thumb, reading the thumb bounds 10 ms
     * after the call rather than at once.
     */
    private void updateProgressLabel(int value) {
        qualitySeekBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressLabel.getLayoutParams();
                int offset = qualitySeekBar.getThumb().getBounds().width();//滑块的宽度
                int left = qualitySeekBar.getThumb().getBounds().left;//滑块左边坐标
                // Worked example: thumb left 200 px and width 40 px give a start margin of 180 px.
                int i = left - offset / 2;

                params.setMarginStart(i);
                progressLabel.setLayoutParams(params);
                if (mode == 0) {
                    // Keeps quality equal to the value shown, so a later read of quality matches
                    // the label.
                    quality = value;
                    if (value == 50) {
                        progressLabel.setText("" + value);
                        params.setMarginStart(i);
                        progressLabel.setLayoutParams(params);
                    } else if (value > 50) {
                        progressLabel.setText("" + value);
                        // The limits are raw pixels: above 50, a margin past 430 is pulled back by
                        // 60; below 50, a margin under 35 is replaced by 40; at exactly 50 the
                        // margin stays unchanged.
                        if (i > 430) {
                            params.setMarginStart(i - 60);
                            progressLabel.setLayoutParams(params);
                        }
                    } else {
                        progressLabel.setText("" + value);
                        if (i < 35) {
                            params.setMarginStart(40);
                            progressLabel.setLayoutParams(params);

                        }
                    }

                }


            }
        }, 10);


    }

    /**
     * Copies src to dst in 8 KB blocks, closing both streams through try-with-resources; any
     * IOException, including a missing source, is printed and gives false, and a partly written
     * dst may remain.
     */
    static boolean copyFile(File src, File dst) {
        try (FileInputStream in = new FileInputStream(src); FileOutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Width in pixels of the default display, used to size landscape and square previews.
     */
    public int getScreenWidth(Context context) {

        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = manager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Empty; present only to satisfy TimeFrameCutView.OnCutListener.
     */
    @Override
    public void onCutRangeChanged(long start, long end) {

    }

    /**
     * Empty, like onCutRangeChanged.
     */
    @Override
    public void onCutStart() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and cancelled picks are ignored and leave the current state
        // unchanged.
        if (requestCode == 2014 && resultCode == RESULT_OK) {

            // Only the first path is read; the picker was limited to one item.
            ArrayList<String> paths = (ArrayList<String>) LocalMediaPicker.obtainPathResult(data);
            editPanel.setVisibility(View.VISIBLE);
            selectButton.setVisibility(View.GONE);
            imagePath = paths.get(0);
            // The extension check is a case-insensitive suffix match, so "photo.JPG" is accepted
            // as well.
            if (imagePath.toLowerCase(Locale.ROOT).endsWith("jpg") || imagePath.toLowerCase(Locale.ROOT).endsWith("jpeg") || imagePath.toLowerCase(Locale.ROOT).endsWith("png")) {
                editPanel.setVisibility(View.VISIBLE);
                selectButton.setVisibility(View.GONE);
                try {

                    // decodeFile gives null for a file it cannot decode, so getWidth then throws
                    // and the catch below resets the screen.
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    int bmpWidth = bitmap.getWidth();
                    int bmpHeight = bitmap.getHeight();

                    imageWidth = bmpWidth;
                    imageHeight = bmpHeight;

                    File file = new File(imagePath);
                    int fileSize = (int) (file.length() / 1024 / 1024);//图片大小(M字节)
                    long fileSize2 = file.length() / 1024 / 2;

                    if (fileSize > 1) {

                        int halfSize = fileSize / 2;

                    }


                    // Blocks making until this first exec reports back, and onFinish or onFail
                    // then replaces the 1.
                    resultState = 1;
                    // Runs 150 ms later, after the visibility changes above, and reads the
                    // container height at that time.
                    previewImage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int height = imageContainer.getHeight();

                            // Portrait: the height fills the container and the width scales, e.g.
                            // a 1200 px container and a 3000x4000 image give a 900x1200 preview.
                            if (bmpWidth < bmpHeight) {
                                int widthScale = height * bmpWidth / bmpHeight;
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) previewImage.getLayoutParams();
                                layoutParams.width = widthScale;
                                layoutParams.height = height;
                                layoutParams.gravity = Gravity.CENTER;
                                previewImage.setLayoutParams(layoutParams);
                            } else {
                                // Landscape or square: the width fills the screen and the height
                                // scales, e.g. a 1080 px screen and a 4000x3000 image give a
                                // height of 810.
                                int heightScale = getScreenWidth(PictureQualityActivity.this) * bmpHeight / bmpWidth;
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) previewImage.getLayoutParams();
                                layoutParams.width = getScreenWidth(PictureQualityActivity.this);
                                layoutParams.height = heightScale;
                                layoutParams.gravity = Gravity.CENTER;
                                previewImage.setLayoutParams(layoutParams);
                            }

                            // Shows the original image, and resets the bar and quality to 50 so
                            // that the first exec matches what the bar shows.
                            ImageLoader.INSTANCE.load(previewImage, imagePath, 4, 0);
                            quality = 50;

                            maxLabel.setText("100");
                            minLabel.setText("0");
                            qualitySeekBar.setMax(100);
                            qualitySeekBar.setProgress(50);
                            updateProgressLabel(quality);
                            float hsv = 1.0f * quality / 100;


                            // Same callbacks as in onStopTrackingTouch; onFinish sets resultState
                            // back to 0 and loads the processed output file.
                            KeepOpencvNcnn.exec(imagePath, hsv, new KeepOpencvNcnn.KoNListener() {
                                @Override
                                public void onFail() {
                                    backButton.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            resultState = -1;
                                            Toast.makeText(PictureQualityActivity.this, "图片不支持或调整失败噢~", Toast.LENGTH_LONG).show();

                                        }
                                    }, 20);

                                }

                                @Override
                                public void onFinish() {


                                    backButton.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            resultState = 0;
                                            Bitmap bitmap = BitmapFactory.decodeFile("/storage/emulated/0/DCIM/Camera/aaaactt.jpg");

                                            previewImage.setImageBitmap(bitmap);

                                        }
                                    }, 20);


                                }
                            });
                            // The decoded bitmap was needed only for its size, which has already
                            // been copied, so its pixels are released here.
                            bitmap.recycle();

                        }
                    }, 150);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while decoding or sizing returns the screen to the select state
                    // with no image chosen.
                    imagePath = "";
                    editPanel.setVisibility(View.GONE);
                    selectButton.setVisibility(View.VISIBLE);
                    Toast.makeText(PictureQualityActivity.this, "图片不支持或调整失败噢~", Toast.LENGTH_LONG).show();
                }
            } else {
                // An unsupported extension is rejected the same way, with its toast posted 20 ms
                // later.
                imagePath = "";
                editPanel.setVisibility(View.GONE);
                selectButton.setVisibility(View.VISIBLE);
                backButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PictureQualityActivity.this, "不支持该图片格式噢~", Toast.LENGTH_LONG).show();
                    }
                }, 20);

            }

        }
    }

    /**
     * These lifecycle overrides only call through to the base class.
     */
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

}
