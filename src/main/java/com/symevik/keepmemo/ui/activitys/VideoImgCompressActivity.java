/*
 * Lets the user pick one GIF, JPG, JPEG or PNG image and previews it inside a crop overlay sized
 * to the image's proportions. It then runs one of two FFmpegFun compressions on the image,
 * charging coins from the balance kept in PreferenceStore. onClick handles every button: it opens
 * the picker, switches between dimension mode (0) and target-size mode (1), picks a crop ratio, or
 * calls startCompression. The picker result comes back through onActivityResult under request code
 * 2014, which sets sourcePath and pre-fills the frame rate, width, height and size inputs.
 * startCompression reads those inputs and compressMode, and on success the listener deducts
 * beanCost from the stored balance and registers the output with the media scanner.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.coin.PreferenceStore;
import app.dialog.MessageView;
import app.util.ImageLoader;
import app.util.AppUtils;

import com.symevik.keepmemo.R;
import com.symevik.keepmemo.base.base.YXBaseActivity;
import com.symevik.localres.LocalMediaPicker;
import com.symevik.localres.MediaTypes;
import com.symevik.yffmpeglib.utils.FFmpegFun;
import com.symevik.yffmpeglib.view.CutView;
import com.symevik.yffmpeglib.view.TimeFrameCutView;

import config.LocalResSourceConfig;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.listener.MediaSelectCallback;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class VideoImgCompressActivity extends YXBaseActivity implements View.OnClickListener, TimeFrameCutView.OnCutListener {
    private TextView selectMediaButton, clearMediaButton;
    private ImageView backButton, imageModeIcon,lengthModeIcon;
    private TextView startCompressButton;
    private GifImageView previewImage;
    private CutView cropView;
    private LinearLayout imageModeButton, lengthModeButton;
    /**
     * sourcePath stays empty until onActivityResult accepts a picked file, and the clear button or
     * a failed decode empties it again; startCompression refuses to run while it is empty.
     * outputPath is outputPathPrefix plus the source's extension, so every run with the same
     * extension writes to the same file name.
     */
    String sourcePath = "", outputPath = "", outputPathPrefix = "/storage/emulated/0/DCIM/Camera/aac0";
    /**
     * Overwritten from frameRateInput on each compression; onActivityResult resets that input's
     * text to 25.
     */
    int frameRate = 25;
    /**
     * Shared by both compression modes. It is made non-cancelable and shown before the inputs are
     * parsed, then dismissed on a parse failure, on finish or on fail.
     */
    MessageView progressDialog;
    private EditText frameRateInput, widthInput, heightInput, targetSizeInput;
    /**
     * Filled from the decoded bitmap when an image is picked and used by ratio group 4. When
     * compression starts, both are replaced with whatever the width and height inputs hold.
     */
    private int sourceWidth, sourceHeight;
    private LinearLayout lengthPanel, dimensionPanel, topContainer;
    private FrameLayout previewContainer, secondaryContainer;
    private TextView originalRatioButton, squareRatioButton, fourThreeRatioButton, sixteenNineRatioButton, nineSixteenRatioButton;
    private View statusBarSpacer;
    /**
     * 0 runs compressImageVideo with the frame rate and size inputs; 1 runs
     * compressMediaDesignateLength with the target-size input. Only these two values are ever
     * assigned.
     */
    private int compressMode;//默认图片模式
    /**
     * Coins charged for one run: 208 while the stored membership timestamp has not passed, 260
     * otherwise. It is set in onCreate and again each time a mode is chosen.
     */
    private double beanCost;
    private long designatedLength;


    /**
     * Cut callbacks from TimeFrameCutView.OnCutListener; neither one keeps any state in this
     * activity.
     */
    @Override
    public void onCutStart() {

    }

    @Override
    public void onCutRangeChanged(long start, long end) {

    }


    @Override
    public void onClick(View v) {
        // One handler serves all the buttons registered in onCreate. Both mode buttons check
        // membership against the current time on every switch, so a membership that lapses while
        // the screen is open raises the price at the next switch.
        switch (v.getId()) {
            //选择了图片
            case R.id.btn_compression_select_media:
                // 需要访问相册哦
                LocalMediaPicker.from(this)
                        .choose(MediaTypes.ofImage())
                        .countable(true)
                        .capture(true)
                        .captureStrategy(new LocalResSourceConfig(true, "com.symevik.yffmpeglib", "open"))
                        .imageEngine(new engine.ImageLoader())
                        .spanCount(1)
                        .maxSelectable(5)
                        .setOnSelectedListener(new MediaSelectCallback() {
                            @Override
                            public void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                            }
                        }).forResult(2014, "image");
                break;
            //清除图片
            case R.id.btn_compression_clear_media:
                // Swaps the buttons back, forgets the picked path and removes the preview image and background.
                sourcePath = "";
                clearMediaButton.setVisibility(View.GONE);
                selectMediaButton.setVisibility(View.VISIBLE);
                previewImage.setImageDrawable(null);
                previewImage.setBackgroundResource(0);
                break;
            //返回
            case R.id.btn_compression_back:
                finish();
                break;
            //开始压缩
            case R.id.btn_compression_start:
                startCompression();
                break;
            //视频 指定长度
            case R.id.btn_compression_designate_length_panel:
                compressMode = 1;
                // Membership counts when the stored timestamp is positive and not earlier than
                // now, both in epoch milliseconds; a stored 0 means no membership.
                long currentTime = System.currentTimeMillis();
                //用户是会员
                if (PreferenceStore.INSTANCE.getMineVipTime() > 0 && currentTime <= PreferenceStore.INSTANCE.getMineVipTime()) {
                    beanCost = 208;
                    startCompressButton.setText("开始压缩(消耗" + beanCost + "鱼贝)");
                } else {
                    beanCost = 260;
                    startCompressButton.setText("开始压缩(消耗260鱼贝)");
                }
                // Only one options panel is visible at a time, and the two icons show which mode
                // is active.
                lengthPanel.setVisibility(View.VISIBLE);
                dimensionPanel.setVisibility(View.GONE);
                lengthModeIcon.setImageResource(R.drawable.ic_yf_selected);
                imageModeIcon.setImageResource(R.drawable.ic_yf_unselected);
                break;
            //视频 指定图片大小
            case R.id.btn_compression_designate_image_panel:
                compressMode = 0;
                long currentTime1 = System.currentTimeMillis();
                //用户是会员
                if (PreferenceStore.INSTANCE.getMineVipTime() > 0 && currentTime1 <= PreferenceStore.INSTANCE.getMineVipTime()) {
                    beanCost = 208;
                    startCompressButton.setText("开始压缩(消耗" + beanCost + "鱼贝)");
                } else {

                    beanCost = 260;
                    startCompressButton.setText("开始压缩(消耗260鱼贝)");
                }
                dimensionPanel.setVisibility(View.VISIBLE);
                lengthPanel.setVisibility(View.GONE);
                lengthModeIcon.setImageResource(R.drawable.ic_yf_unselected);
                imageModeIcon.setImageResource(R.drawable.ic_yf_selected);
                break;
            // The ratio buttons map to groups 4, 0, 1, 2 and 3 in selectAspectRatio; the
            // original-ratio button is group 4, not 0.
            case R.id.btn_compression_ratio_original:
                selectAspectRatio(4);
                break;
            case R.id.btn_compression_ratio_square:
                selectAspectRatio(0);
                break;
            case R.id.btn_compression_ratio_four_three:
                selectAspectRatio(1);
                break;
            case R.id.btn_compression_ratio_sixteen_nine:
                selectAspectRatio(2);
                break;
            case R.id.btn_compression_ratio_nine_sixteen:
                selectAspectRatio(3);
                break;
            default:
                break;
        }
    }


    /**
     * The checks run in a fixed order: a source must be picked, then the balance must cover
     * beanCost, and only then is the dialog shown and the three numeric inputs parsed. A short
     * balance closes the activity rather than just warning. compressMode decides which FFmpegFun
     * call runs, and both modes share the same finish and fail handling.
     */
    private void startCompression() {
        if (sourcePath.isEmpty()) {
            Toast.makeText(this, "请选择想要裁剪的视频噢~", Toast.LENGTH_LONG).show();
            return;
        }
        // A balance of 250 passes against the member price of 208. The same balance against 260
        // shows the toast and finishes the activity.
        if (PreferenceStore.INSTANCE.getVideoCoinNum() < beanCost) {
            Toast.makeText(this, "您的鱼贝数值不足噢，完成任务来获取鱼贝，去试试吧~", Toast.LENGTH_LONG).show();
            this.finish();
            return;
        }
        divideWithScale(2, 1f, 1f);

        if (FFmpegFun.isDebug) {
            Log.i("VcActivity", "running srcVideoPath::srcVideo: " + (sourcePath));
        }

        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("请稍候...");
        progressDialog.show();

        // Integer.parseInt throws NumberFormatException for empty text, text like "25.5", or
        // values beyond int range, so the dialog already shown must be dismissed here before
        // returning. All three fields are parsed in length mode too, so blank dimension fields
        // block a length-mode run as well.
        try {
            frameRate = Integer.parseInt(frameRateInput.getText().toString());
            sourceWidth = Integer.parseInt(widthInput.getText().toString());
            sourceHeight = Integer.parseInt(heightInput.getText().toString());
        } catch (NumberFormatException e) {
            progressDialog.dismiss();
            Toast.makeText(this, "请输入有效的数字噢~", Toast.LENGTH_LONG).show();
            return;
        }
        // sourcePath is only ever set after passing the same four-suffix test in onActivityResult,
        // so one of these branches always assigns outputPath. For example, "photo.JPEG" yields
        // outputPathPrefix + ".jpeg".
        if (sourcePath.toLowerCase(Locale.ROOT).endsWith("gif")) {
            outputPath = outputPathPrefix + ".gif";
        } else if (sourcePath.toLowerCase(Locale.ROOT).endsWith("jpg")) {
            outputPath = outputPathPrefix + ".jpg";
        } else if (sourcePath.toLowerCase(Locale.ROOT).endsWith("jpeg")) {
            outputPath = outputPathPrefix + ".jpeg";
        } else if (sourcePath.toLowerCase(Locale.ROOT).endsWith("png")) {
            outputPath = outputPathPrefix + ".png";
        }
        switch (compressMode) {
            //视频压缩 图片模式
            case 0:
                // Passes the frame rate and the width and height typed by the user; the rectangle
                // chosen in cropView is not among the arguments.
                FFmpegFun.getInstance().compressImageVideo(this, frameRate, sourcePath, outputPath, sourceWidth, sourceHeight, new FFmpegFun.FFListener() {
                    @Override
                    public void onProgress(Integer progress) {

                    }

                    @Override
                    public void onFinish() {
                        // On finish, both the scanner broadcast and
                        // MediaScannerConnection.scanFile point at outputPath so the gallery picks
                        // up the result.
                        progressDialog.dismiss();
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scanIntent.setData(Uri.parse("file://" + outputPath));
                        sendBroadcast(scanIntent);

                        // DecimalFormat("0") rounds to a whole number with half-even rounding and
                        // has no grouping separator, so the string parses cleanly. For example, a
                        // balance of 1000 minus 208 gives 792.0, which formats as "792".
                        double beans = PreferenceStore.INSTANCE.getVideoCoinNum() - beanCost;
                        DecimalFormat decimalFormat = new DecimalFormat("0");
                        String format = decimalFormat.format(beans);
                        int beansT = Integer.parseInt(format);
                        //用户鱼贝信息 减去本次消耗
                        PreferenceStore.INSTANCE.setVideoCoinNum(beansT + 1);
                        MediaScannerConnection.scanFile(VideoImgCompressActivity.this, new String[]{outputPath}, null, null);

                        // Posting through a view with a 20 ms delay runs the toast on the main
                        // thread, whichever thread delivers the callback.
                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoImgCompressActivity.this, "已保存到相册，可以分享给好友噢~", Toast.LENGTH_LONG).show();
                            }
                        }, 20);


                    }

                    @Override
                    public void onFail(String error) {
                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoImgCompressActivity.this, "本次制作失败，不扣鱼贝噢~", Toast.LENGTH_LONG).show();
                            }
                        }, 20);

                        progressDialog.dismiss();
                    }
                });
                break;
            //视频压缩 指定长度模式
            case 1:
                // The target-size text is passed as typed, without parsing. onActivityResult
                // pre-fills it with half the file size in kilobytes, rounded as shown there.
                String lengthS = (targetSizeInput.getText().toString());
                FFmpegFun.getInstance().compressMediaDesignateLength(this, lengthS,designatedLength, sourcePath, outputPath, new FFmpegFun.FFListener() {
                    @Override
                    public void onProgress(Integer progress) {

                    }

                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scanIntent.setData(Uri.parse("file://" + outputPath));
                        sendBroadcast(scanIntent);
                        // Same rounding and deduction as in image mode.
                        double beans = PreferenceStore.INSTANCE.getVideoCoinNum() - beanCost;
                        DecimalFormat decimalFormat = new DecimalFormat("0");
                        String format = decimalFormat.format(beans);
                        int beansT = Integer.parseInt(format);
                        //用户鱼贝信息 减去本次消耗
                        PreferenceStore.INSTANCE.setVideoCoinNum(beansT + 1);

                        MediaScannerConnection.scanFile(VideoImgCompressActivity.this, new String[]{outputPath}, null, null);

                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoImgCompressActivity.this, "已保存到相册，可以分享给好友噢~", Toast.LENGTH_LONG).show();
                            }
                        }, 20);
                    }

                    @Override
                    public void onFail(String error) {
                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoImgCompressActivity.this, "本次制作失败，不扣鱼贝噢~", Toast.LENGTH_LONG).show();
                            }
                        }, 20);
                        progressDialog.dismiss();
                    }
                });
                break;
        }

    }


    /**
     * Resets all five ratio buttons to the R.color.ef background, then applies the ratio for
     * groups 0 to 4 and highlights that button. Any other value leaves every button unhighlighted
     * and cropView's ratio unchanged. Group 4 uses sourceWidth and sourceHeight as they stand at
     * call time.
     */
    private void selectAspectRatio(int group) {
        // Reset background of all tabs to default
        originalRatioButton.setBackgroundColor(getResources().getColor(R.color.ef));
        squareRatioButton.setBackgroundColor(getResources().getColor(R.color.ef));
        fourThreeRatioButton.setBackgroundColor(getResources().getColor(R.color.ef));
        sixteenNineRatioButton.setBackgroundColor(getResources().getColor(R.color.ef));
        nineSixteenRatioButton.setBackgroundColor(getResources().getColor(R.color.ef));

        if (group == 0) { //"1:1"
            cropView.setAspectRatio(1, 1);
            squareRatioButton.setBackgroundResource(R.drawable.rounded_bg_blue);
        } else if (group == 1) { // 4:3
            cropView.setAspectRatio(4, 3);
            fourThreeRatioButton.setBackgroundResource(R.drawable.rounded_bg_blue);
        } else if (group == 2) { // 16:9
            cropView.setAspectRatio(16, 9);
            sixteenNineRatioButton.setBackgroundResource(R.drawable.rounded_bg_blue);
        } else if (group == 3) { // 9:16
            cropView.setAspectRatio(9, 16);
            nineSixteenRatioButton.setBackgroundResource(R.drawable.rounded_bg_blue);
        } else if (group == 4) { // 原图比例
            cropView.setAspectRatio(sourceWidth, sourceHeight);
            originalRatioButton.setBackgroundResource(R.drawable.rounded_bg_blue);
        }
    }


    /**
     * Builds each BigDecimal from the float's decimal string, so 0.1f becomes exactly 0.1 rather
     * than its binary expansion, then divides to scale digits with half-up rounding. For example,
     * divideWithScale(2, 2f, 3f) returns 0.67, and a zero v2 throws ArithmeticException.
     */
    public float divideWithScale(int scale, float v1, float v2) {
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue(); // 四舍五入
    }


    /**
     * Reads the default display's width in pixels through WindowManager. The landscape preview
     * branch uses it for both the image width and the crop view width.
     */
    public int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display disp = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        disp.getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2014) {
            if (resultCode  == Activity.RESULT_OK) {
                // The path list is cast to ArrayList and only element 0 is read.
                String pickedPath = ((ArrayList<String>) LocalMediaPicker.obtainPathResult(data)).get(0);

                String lowerPath = pickedPath.toLowerCase(Locale.ROOT);
                // The suffix test is case-insensitive, so "IMG.PNG" passes. A rejected file leaves
                // sourcePath and both buttons as they were.
                if (!lowerPath.endsWith("gif") && !lowerPath.endsWith("jpg") && !lowerPath.endsWith("jpeg") && !lowerPath.endsWith("png")) {
                    backButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(VideoImgCompressActivity.this, "不支持该图片格式噢~", Toast.LENGTH_LONG).show();
                        }
                    }, 20);

                    return;
                }
                sourcePath = pickedPath;
                //选择图片比例： 原图比例
                selectAspectRatio(4);

                clearMediaButton.setVisibility(View.VISIBLE);
                selectMediaButton.setVisibility(View.GONE);

                //获取图片的宽高
                try {
                    // BitmapFactory.decodeFile returns null for a file it cannot decode; the
                    // getWidth call then throws, and the outer catch clears sourcePath and
                    // restores the select button.
                    Bitmap bitmap = BitmapFactory.decodeFile(sourcePath);
                    //得到原始图片的宽高
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    sourceWidth = bitmapWidth;
                    sourceHeight = bitmapHeight;

                    frameRateInput.setText("25");
                    widthInput.setText("" + sourceWidth);
                    heightInput.setText("" + sourceHeight);

                    File lengthT = new File(sourcePath);

                    // Size defaults use integer division. A 1,048,576-byte file gives length 1 and
                    // lengthResultDef 512 (half its size in KB). A 5,242,880-byte file gives
                    // length 5, so lengthResultDef becomes 5 * 1024 / 2 = 2560.
                    int length = (int) (lengthT.length() / 1024 / 1024);

                    int lengthResultDef = (int) (lengthT.length() / 1024 / 2);

                    // For a 2,600,000-byte file, length is 2, so 2 * 1024 / 2 = 1024 replaces the
                    // byte-based 2600000 / 1024 / 2 = 1269.
                    if (length > 1) {
                        lengthResultDef = length * 1024 / 2;
                    }
                    Log.i("VcActivity", "lengthT=00=:" + lengthT.length() + " length=00=:" + lengthResultDef);
                    targetSizeInput.setText("" + lengthResultDef);
                    // Runs 150 ms later on the main thread. previewContainer.getHeight() reads 0
                    // until the container has been laid out.
                    previewImage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int prevH = previewContainer.getHeight();
                            // 竖图按容器高度缩放，横图按屏幕宽度缩放
                            if(bitmapWidth<bitmapHeight) {
                                int resultW = bitmapWidth * prevH / bitmapHeight;
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) previewImage.getLayoutParams();
                                layoutParams.width = resultW;
                                layoutParams.height = prevH;
                                layoutParams.gravity = Gravity.CENTER;
                                previewImage.setLayoutParams(layoutParams);

                                FrameLayout.LayoutParams cropViewParams = (FrameLayout.LayoutParams) cropView.getLayoutParams();
                                cropViewParams.width = resultW;
                                cropViewParams.height = prevH;
                                cropViewParams.gravity = Gravity.CENTER;
                                // cropView gets the same width, height and centering as the
                                // preview, both through setViewSize and through its layout params,
                                // so the overlay matches the displayed image.
                                cropView.setViewSize(resultW, prevH);
                                cropView.setLayoutParams(cropViewParams);
                            }else{
                                int resultH = bitmapHeight * getScreenWidth(VideoImgCompressActivity.this) / bitmapWidth;

                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) previewImage.getLayoutParams();
                                layoutParams.width = getScreenWidth(VideoImgCompressActivity.this);
                                layoutParams.height = resultH;
                                layoutParams.gravity = Gravity.CENTER;
                                previewImage.setLayoutParams(layoutParams);

                                FrameLayout.LayoutParams cropViewParams = (FrameLayout.LayoutParams) cropView.getLayoutParams();
                                cropViewParams.width = getScreenWidth(VideoImgCompressActivity.this);
                                cropViewParams.height = resultH;
                                cropViewParams.gravity = Gravity.CENTER;

                                cropView.setViewSize(getScreenWidth(VideoImgCompressActivity.this), resultH);
                                cropView.setLayoutParams(cropViewParams);
                            }

                            // GIFs play through GifDrawable and other formats load through
                            // ImageLoader.INSTANCE.load. A load failure is only logged, and the
                            // sizes set above still apply.
                            try {
                                if (sourcePath.endsWith(".gif")) {
                                    GifDrawable g= new GifDrawable(sourcePath);
                                    previewImage.setImageDrawable(g);
                                    g.start();
                                } else {
                                    ImageLoader.INSTANCE.load(previewImage, sourcePath,4,0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The crop rectangle is reset only after the new view size is applied.
                            // The bitmap, decoded here only for its dimensions, is recycled at the
                            // end of this delayed block, which is its last use.
                            cropView.resetCropRect();
                            bitmap.recycle();
                        }
                    }, 150);
                } catch (Exception e) {
                    // Any failure while reading the picked file undoes the selection, so
                    // sourcePath never holds a file whose size could not be read.
                    e.printStackTrace();
                    sourcePath = "";
                    clearMediaButton.setVisibility(View.GONE);
                    selectMediaButton.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * The lifecycle overrides below only delegate to the superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Looks up every view and registers this activity as the click listener on each button. It
        // starts in dimension mode with that panel shown and its icon selected, prices it with the
        // same membership check onClick uses, and sizes statusBarSpacer to the status-bar height.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_image_compression);
        selectMediaButton = findViewById(R.id.btn_compression_select_media);
        clearMediaButton = findViewById(R.id.btn_compression_clear_media);
        backButton = findViewById(R.id.btn_compression_back);
        startCompressButton = findViewById(R.id.btn_compression_start);
        previewImage = findViewById(R.id.iv_compression_image_mode_pro);
        topContainer = findViewById(R.id.rl_compression_top_container);
        previewContainer = findViewById(R.id.tv_hire_publish);
        cropView = findViewById(R.id.iv_voice_face);
        secondaryContainer = findViewById(R.id.iv_voice_face_decoration);
        statusBarSpacer = findViewById(R.id.status_bar_spacer);
        originalRatioButton = findViewById(R.id.btn_compression_ratio_original);
        originalRatioButton.setOnClickListener(this);
        squareRatioButton = findViewById(R.id.btn_compression_ratio_square);
        squareRatioButton.setOnClickListener(this);
        fourThreeRatioButton = findViewById(R.id.btn_compression_ratio_four_three);
        fourThreeRatioButton.setOnClickListener(this);
        sixteenNineRatioButton = findViewById(R.id.btn_compression_ratio_sixteen_nine);
        sixteenNineRatioButton.setOnClickListener(this);
        nineSixteenRatioButton = findViewById(R.id.btn_compression_ratio_nine_sixteen);
        lengthPanel = findViewById(R.id.ll_compression_length_options);
        targetSizeInput = findViewById(R.id.et_finish_name);
        dimensionPanel = findViewById(R.id.ll_compression_image_options);
        frameRateInput = findViewById(R.id.et_realname);
        widthInput = findViewById(R.id.et_idcard);
        heightInput = findViewById(R.id.et_idcard_s);
        //compress模式button组
        imageModeButton = findViewById(R.id.btn_compression_designate_image_panel);
        imageModeIcon = findViewById(R.id.iv_compression_image_mode);
        lengthModeButton = findViewById(R.id.btn_compression_designate_length_panel);
        lengthModeIcon = findViewById(R.id.iv_compression_length_mode);
        imageModeButton.setOnClickListener(this);
        lengthModeButton.setOnClickListener(this);
        nineSixteenRatioButton.setOnClickListener(this);
        progressDialog = new MessageView(this);
        compressMode = 0;

        long currentTime = System.currentTimeMillis();
        //用户是会员
        if (PreferenceStore.INSTANCE.getMineVipTime() > 0 && currentTime <= PreferenceStore.INSTANCE.getMineVipTime()) {
            beanCost = 208;
            startCompressButton.setText("开始压缩(消耗" + beanCost + "鱼贝)");
        } else {

            beanCost = 260;
            startCompressButton.setText("开始压缩(消耗260鱼贝)");
        }
        dimensionPanel.setVisibility(View.VISIBLE);
        lengthPanel.setVisibility(View.GONE);
        lengthModeIcon.setImageResource(R.drawable.ic_yf_unselected);
        imageModeIcon.setImageResource(R.drawable.ic_yf_selected);

        // Size the spacer to the status bar height
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Only the height is taken from AppUtils; the width stays MATCH_PARENT.
        params.height = AppUtils.Companion.getStatusBarHeight(this);
        statusBarSpacer.setLayoutParams(params);

        selectMediaButton.setVisibility(View.VISIBLE);
        selectMediaButton.setOnClickListener(this);
        clearMediaButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        startCompressButton.setOnClickListener(this);
    }

}
