/*
 * Lets the user pick one JPEG or PNG image and shows it scaled to the preview area. It then runs
 * KeepOpencvNcnn.execPicBeauty on the image with three slider values and shows the fixed result
 * file when the run finishes. Each pick resets the hue, beauty and dermabrasion sliders to 50 and
 * starts a first run. Releasing any slider afterwards starts another run with all three stored
 * values. processResult carries the run state from the native callbacks to the make button, which
 * copies the last result into a timestamped gallery file and deducts the fish-coin cost chosen in
 * onCreate. The label helpers keep each value label placed over its slider thumb.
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
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import app.coin.PreferenceStore;
import config.LocalResSourceConfig;
import app.dialog.MessageView;
import app.listener.MediaSelectCallback;
import app.util.AppUtils;
import app.util.ImageLoader;

/**
 * The cut listener callbacks have empty bodies, so all work is driven by clicks, the three slider
 * listeners and the picker result in onActivityResult.
 */
public class PictureBeautyActivity extends YXBaseActivity implements View.OnClickListener, TimeFrameCutView.OnCutListener {

   private TextView hueMinLabel;
    private TextView hueMaxLabel;
    private TextView hueValueLabel;
    /**
     * Hue slider value from 0 to 100. It is divided by 100 before the native call, so the default
     * 50 is sent as 0.5.
     */
    private int hueValue;
    private SeekBar hueSeekBar;

    private TextView beautyMinLabel;
    private TextView beautyMaxLabel;
    private TextView beautyValueLabel;
    /**
     * Beauty slider value from 0 to 100. Unlike hue, it is passed to the native call unscaled, as
     * an int.
     */
    private int beautyValue;
    private SeekBar beautySeekBar;

    private TextView dermabrasionMinLabel;
    private TextView dermabrasionMaxLabel;
    private TextView dermabrasionValueLabel;
    /**
     * Dermabrasion slider value from 0 to 100. It is passed unscaled as the first numeric argument
     * of execPicBeauty.
     */
    private int dermabrasionValue;
    private SeekBar dermabrasionSeekBar;

    /**
     * Run state read by the make button. It is set to 1 when a pick starts, 0 after onFinish and
     * -1 after onFail, and each value gives its own toast or path through the make handler.
     */
    private int processResult;
    private TextView makeButton;
    private TextView pickButton;
    private TextView cancelButton;
   private ImageView backButton;
    private ImageView previewImage;
    private FrameLayout previewContainer;

    /**
     * Set to 0 in onCreate and never changed in this class. In mode 0 the label runnables and
     * slider releases store values; in any other mode they only move the labels.
     */
    private int labelUpdateMode;

    MessageView loadingDialog ;

    /**
     * Stays empty until a picked file decodes. The make button refuses to save while it is empty,
     * and every native run receives it as the source path.
     */
    String imagePath = "";
    String defaultVideoPath = "/storage/emulated/0/DCIM/Camera/aac0.mp4";

    int frameRate = 25;

    private View toolbarView;
    /**
     * Cost of one save in fish coins: 128 for an active VIP and 160 otherwise. It is compared
     * against the stored balance and subtracted from it in the make handler.
     */
    private double requiredFishCoins;
    private int imageWidth;
    private int imageHeight;

    /**
     * Empty: cut events from TimeFrameCutView change no state in this activity.
     */
    @Override
    public void onCutStart() {

    }

    @Override
    public void onCutRangeChanged(long startTime, long endTime) {

    }


    /**
     * The lifecycle overrides only forward to the base class and add no cleanup or setup.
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

    /**
     * Returns the default display's width in pixels. The landscape branch of the preview sizing
     * uses it as the target width.
     */
    public int getScreenWidth(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // 2014 is the same request code that the pick button passes to forResult. Results with any
        // other code are ignored.
        if (i == 2014) {
            if (i2 == Activity.RESULT_OK) {
                // The picker allows one item (maxSelectable(1)), so only the first path is read.
                final List<String> paths = LocalMediaPicker.obtainPathResult(intent);
                // The buttons switch to the cancel state before the format check. The rejection
                // branch below switches them back and returns before imagePath or processResult
                // change.
                cancelButton.setVisibility(View.VISIBLE);
                pickButton.setVisibility(View.GONE);
                final String pickedPath = paths.get(0);
                // The ending is compared in lowercase, so "photo.JPG" passes as well; other
                // formats are rejected with the toast below.
                String lowerPath = pickedPath.toLowerCase(Locale.ROOT);
                if (lowerPath.endsWith("jpg")||lowerPath.endsWith("jpeg")||lowerPath.endsWith("png")){

                }else {
                    cancelButton.setVisibility(View.GONE);
                    pickButton.setVisibility(View.VISIBLE);
                    backButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PictureBeautyActivity.this,"不支持该图片格式噢~",Toast.LENGTH_LONG).show();
                        }
                    },20);
                   return;
                }

                cancelButton.setVisibility(View.VISIBLE);
                pickButton.setVisibility(View.GONE);
                try   {
                    // If the file cannot be decoded, getWidth throws a NullPointerException that
                    // the catch below handles before imagePath is set, and no preview or
                    // processing runs.
                    final Bitmap bitmap = BitmapFactory.decodeFile(pickedPath);
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    imagePath = pickedPath;
                    // Marks the first run as pending, so the make button refuses to save until a
                    // callback sets 0 or -1.
                    processResult = 1;
                    imageWidth = bitmapWidth;
                    imageHeight = bitmapHeight;
                    File file = new File(imagePath);
                    int size = (int) (file.length() / 1024 / 1024);
                    long size2 = file.length() / 1024 / 2;
                    if (size > 1) {
                        size2 = size / 2;
                    }
                    // The sizing work is delayed by 150 ms. It reads previewContainer's height at
                    // run time, which is 0 if the container has not been laid out by then.
                    previewImage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int height = previewContainer.getHeight();
                            // Portrait images fill the container height, and the width keeps the
                            // aspect ratio. A 1080x1920 image in a 1600-px container gets
                            // 1080*1600/1920 = 900 px of width. Square images fall to the else
                            // branch.
                            if (bitmapWidth < bitmapHeight) {
                                int i = ((bitmapWidth * height) / bitmapHeight);
                                ViewGroup.LayoutParams layoutParams = previewImage.getLayoutParams();
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                                params.width = i;
                                params.height = height;
                                params.gravity = Gravity.CENTER;
                                previewImage.setLayoutParams(params);
                            } else {
                                // Landscape and square images take the full screen width, and the
                                // height keeps the ratio with integer division. A 1920x1080 image
                                // on a 1080-px screen gets 1080*1080/1920 = 607 px of height.
                                int screenWidth = (bitmapHeight * getScreenWidth(PictureBeautyActivity.this)) / bitmapWidth;
                                ViewGroup.LayoutParams layoutParams2 = previewImage.getLayoutParams();
                                FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) layoutParams2;
                                params2.width = getScreenWidth(PictureBeautyActivity.this);
                                params2.height = screenWidth;
                                params2.gravity = Gravity.CENTER;
                                previewImage.setLayoutParams(params2);
                            }

                            ImageLoader.INSTANCE.load(previewImage, imagePath, 4, 0);

                            // Every pick resets all three sliders to 50, so the first run always
                            // uses dermabrasion 50, hue 0.5 and beauty 50, whatever the sliders
                            // showed before. setProgress also fires onProgressChanged when the
                            // value changes, because the listeners do not check fromUser.
                            hueValue = 50;
                            hueMaxLabel.setText("100");
                            hueMinLabel.setText("0");
                            hueSeekBar.setMax(100);
                            hueSeekBar.setProgress(50);
                            updateHueLabel(hueValue);

                            beautyValue = 50;
                            beautyMaxLabel.setText("100");
                            beautyMinLabel.setText("0");
                            beautySeekBar.setMax(100);
                            beautySeekBar.setProgress(50);
                            updateBeautyLabel(beautyValue);

                            dermabrasionValue = 50;
                            dermabrasionMaxLabel.setText("100");
                            dermabrasionMinLabel.setText("0");
                            dermabrasionSeekBar.setMax(100);
                            dermabrasionSeekBar.setProgress(50);
                            updateDermabrasionLabel(dermabrasionValue);

                            float hueHBS = (hueValue * 1.0f) / 100;
                            Log.i("VcActivity", "hueHBS:" + "hueDermabrasionValue::" + dermabrasionValue + "  " + "hueHBS:" + "hueHBS::" + hueHBS + "  " + "hueHBS:" + "hueBeautyValue::" + beautyValue);
                            Log.i("VcActivity", "hueHBS::" + "srcVideo:" + imagePath);
                            // The argument order is path, dermabrasion int, hue float, beauty int.
                            // Each callback posts its work through backButton, so processResult
                            // and the preview change on the UI thread whichever thread calls back.
                            KeepOpencvNcnn.execPicBeauty(imagePath, dermabrasionValue, hueHBS, beautyValue, new KeepOpencvNcnn.KoNListener() {
                                @Override
                                public void onFail() {
                                    backButton.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A failure keeps the make button blocked with its own
                                            // toast until a later slider release finishes
                                            // successfully.
                                            processResult = -1;
                                            Toast.makeText(PictureBeautyActivity.this,"图片不支持或调整失败噢~",Toast.LENGTH_LONG).show();

                                        }
                                    },20);
                                }

                                @Override
                                public void onFinish() {
                                    backButton.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            processResult = 0;
                                            // The result is read from a fixed path, not from
                                            // imagePath. The make button later copies this same
                                            // file.
                                            Bitmap bitmap = BitmapFactory.decodeFile("/storage/emulated/0/DCIM/Camera/resultBeauty.jpg");
                                            previewImage.setImageBitmap(bitmap);
                                        }
                                    },20);
                                }
                            });

                            // The decoded bitmap was used only for its dimensions. It is recycled
                            // after the preview load and the native call have been started from
                            // imagePath.
                            bitmap.recycle();
                        }
                    }, 150);
                }catch (Exception e){
                    e.printStackTrace();
                    cancelButton.setVisibility(View.GONE);
                    pickButton.setVisibility(View.VISIBLE);
                    Toast.makeText(PictureBeautyActivity.this,"不支持该图片格式噢~",Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            // Opens the local picker for a single image with camera capture turned off. The chosen
            // path returns through onActivityResult under request code 2014; the onSelected
            // listener here does nothing.
            case R.id.pick_button:
            {
                //--- 本地APP资源选择
                LocalMediaPicker.from(PictureBeautyActivity.this)
                        .choose(MediaTypes.ofImage())
                        .countable(true)
                        .capture(false)
                        .showSingleMediaType(true)
                        .captureStrategy(new LocalResSourceConfig(true, "com.symevik.yffmpeglib","open"))
                        .imageEngine(new engine.ImageLoader())
                        .maxSelectable(1)
                        .originalEnable(true)
                        .maxOriginalSize(5)
                        .setOnSelectedListener(new MediaSelectCallback() {
                            @Override
                            public void onSelected(@NonNull List<Uri> list, @NonNull List<String> list2) {

                            }
                        })
                        .forResult(2014, "image");
            }
            break;
            // The checks run in order: no image picked, last run failed, first run pending, then
            // the coin balance. The first check that matches shows its toast and stops the save.
            case R.id.make_button:{
                // processResult starts at 0 and is 1 while a new image's first run goes on.
                if (imagePath.isEmpty()){
                    Toast.makeText(this,"请选择想要调整的图片噢~",Toast.LENGTH_LONG).show();
                    return;
                }
                if (processResult==-1){
                    Toast.makeText(this,"图片不支持或调整失败噢~",Toast.LENGTH_LONG).show();
                    return;
                }
                if (processResult==1){
                    Toast.makeText(this,"图片正在调整中，请稍候~",Toast.LENGTH_LONG).show();
                    return;
                }
                // If the balance is below the cost, a toast is shown and the activity closes
                // instead of saving.
                if (PreferenceStore.INSTANCE.getVideoCoinNum() < requiredFishCoins){
                    Toast.makeText(this,"您的鱼贝数值不足噢，完成任务来获取鱼贝，去试试吧~",Toast.LENGTH_LONG).show();
                    this.finish();
                }else{
                    // No processing runs here. The file from the last slider or pick run is only
                    // copied to a new file, scanned into the gallery and paid for.
                    loadingDialog.setCanceledOnTouchOutside(false);
                    loadingDialog.setCancelable(false);
                    loadingDialog.setMessage("请稍候...");
                    loadingDialog.show();
                    // Adding the current time to the name gives each save a new file, so earlier
                    // saves are not overwritten.
                    String savedPath = "/storage/emulated/0/DCIM/Camera/resultBeauty_" + System.currentTimeMillis() + ".jpg";
                    // The source is the fixed file read back after the latest finished run. If the
                    // copy fails, the dialog closes and nothing is scanned or deducted.
                    if (!PictureQualityActivity.copyFile(new File("/storage/emulated/0/DCIM/Camera/resultBeauty.jpg"), new File(savedPath))) {
                        loadingDialog.dismiss();
                        Toast.makeText(this,"保存失败，请重新调整后再试噢~",Toast.LENGTH_LONG).show();
                        return;
                    }
                    Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.parse("file://" + savedPath);
                    intent2.setData(uri);
                    sendBroadcast(intent2);
                    // With a balance of 500 and a cost of 160, remainingCoins is 340.0.
                    // DecimalFormat("0") turns it into "340", and 341 is stored, one more than the
                    // difference.
                    double remainingCoins = PreferenceStore.INSTANCE.getVideoCoinNum()-requiredFishCoins;
                    PreferenceStore.INSTANCE.setVideoCoinNum(Integer.parseInt(new DecimalFormat("0").format(remainingCoins))+1);
                    MediaScannerConnection.scanFile(PictureBeautyActivity.this,
                            new String[] { savedPath }, null, null);
                    // The loading dialog closes and the saved toast appears 20 ms later, posted
                    // through backButton like the other delayed UI steps.
                    backButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            Toast.makeText(PictureBeautyActivity.this,"已保存到相册，可以分享给好友噢~",Toast.LENGTH_LONG).show();
                        }
                    },20);
                }
            }
            break;
            // Cancel only swaps the buttons back. imagePath, processResult and the preview keep
            // the last pick, so the make button can still save its result.
            case R.id.cancel_button:{
                cancelButton.setVisibility(View.GONE);
                pickButton.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.back_button:{
                finish();
            }
            break;
        }
    }

    // Moves the value label so it stays above the seek bar thumb
    private void updateDermabrasionLabel(final int dermabrasionValueIn) {
        // The work is posted with a 10 ms delay, so the thumb bounds read below are the ones
        // current when the runnable runs, not when this method was called.
        dermabrasionSeekBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dermabrasionValueLabel.getLayoutParams();
                int width = dermabrasionSeekBar.getThumb().getBounds().width();
                // The label's start margin is the thumb's left edge minus half the thumb width. A
                // thumb at left 480 that is 40 wide gives 460; a thumb at left 0 gives -20.
                int left = (dermabrasionSeekBar.getThumb().getBounds().left) - width / 2;
                layoutParams.setMarginStart(left);
                dermabrasionValueLabel.setLayoutParams(layoutParams);
                // Only mode 0 stores the value, sets the text and applies the edge corrections.
                // Any other mode leaves the label at the base margin set above.
                switch (labelUpdateMode) {
                    default:
                        break;
                    case 0:
                        dermabrasionValue = dermabrasionValueIn;
                        // At exactly 50 the text is set and the base margin is applied again
                        // unchanged.
                        if (dermabrasionValueIn == 50) {
                            dermabrasionValueLabel.setText("" + dermabrasionValueIn);
                            layoutParams.setMarginStart(left);
                            dermabrasionValueLabel.setLayoutParams(layoutParams);
                        } else if (dermabrasionValueIn > 50) {
                            dermabrasionValueLabel.setText("" + dermabrasionValueIn);
                            // Above 50, a margin past 430 is pulled back by 60, so 460 becomes
                            // 400. Margins of 430 or less stay as computed.
                            if (left > 430) {
                                layoutParams.setMarginStart(left - 60);
                                dermabrasionValueLabel.setLayoutParams(layoutParams);
                            }
                        } else {
                            dermabrasionValueLabel.setText("" + dermabrasionValueIn);
                            // Below 50, a margin under 35, such as the -20 from a thumb at the far
                            // left, is replaced with a fixed 40.
                            if (left < 35) {
                                layoutParams.setMarginStart(40);
                                dermabrasionValueLabel.setLayoutParams(layoutParams);
                            }
                        }
                        break;
                }
            }
        }, 10);
    }
    /**
     * Same placement rules as the dermabrasion label. Apart from the resets to 50 and the slider
     * release, this runnable is the only writer of beautyValue.
     */
    private void updateBeautyLabel(final int beautyValueIn) {
        beautySeekBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) beautyValueLabel.getLayoutParams();
                int width = beautySeekBar.getThumb().getBounds().width();
                int left = (beautySeekBar.getThumb().getBounds().left) - width / 2;
                layoutParams.setMarginStart(left);
                beautyValueLabel.setLayoutParams(layoutParams);
                switch (labelUpdateMode) {
                    default:
                        break;
                    case 0:
                        // Because onProgressChanged calls this helper on every change, beautyValue
                        // follows the slider while it is dragged, not only when it is released.
                        beautyValue = beautyValueIn;
                        if (beautyValueIn == 50) {
                            beautyValueLabel.setText("" + beautyValueIn);
                            layoutParams.setMarginStart(left);
                            beautyValueLabel.setLayoutParams(layoutParams);
                        } else if (beautyValueIn > 50) {
                            beautyValueLabel.setText("" + beautyValueIn);
                            if (left > 430) {
                                layoutParams.setMarginStart(left - 60);
                                beautyValueLabel.setLayoutParams(layoutParams);
                            }
                        } else {
                            beautyValueLabel.setText("" + beautyValueIn);
                            if (left < 35) {
                                layoutParams.setMarginStart(40);
                                beautyValueLabel.setLayoutParams(layoutParams);
                            }
                        }
                        break;
                }
            }
        }, 10);
    }
    /**
     * Same placement rules as the dermabrasion label. Apart from the resets to 50 and the slider
     * release, this runnable is the only writer of hueValue.
     */
    private void updateHueLabel(final int hueValueIn) {
        hueSeekBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) hueValueLabel.getLayoutParams();
                int width = hueSeekBar.getThumb().getBounds().width();
                int left = (hueSeekBar.getThumb().getBounds().left) - width / 2;
                layoutParams.setMarginStart(left);
                hueValueLabel.setLayoutParams(layoutParams);
                switch (labelUpdateMode) {
                    default:
                        break;
                    case 0:
                        // In mode 0, hueValue is updated here on each progress change, and the
                        // release handler then sets it once more from getProgress before scaling
                        // it.
                        hueValue = hueValueIn;
                        if (hueValueIn == 50) {
                            hueValueLabel.setText("" + hueValueIn);
                            layoutParams.setMarginStart(left);
                            hueValueLabel.setLayoutParams(layoutParams);
                        } else if (hueValueIn > 50) {
                            hueValueLabel.setText("" + hueValueIn);
                            if (left > 430) {
                                layoutParams.setMarginStart(left - 60);
                                hueValueLabel.setLayoutParams(layoutParams);
                            }
                        } else {
                            hueValueLabel.setText("" + hueValueIn);
                            if (left < 35) {
                                layoutParams.setMarginStart(40);
                                hueValueLabel.setLayoutParams(layoutParams);
                            }
                        }
                        break;
                }
            }
        }, 10);
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The field lookups below must run before any listener or label helper, because all of
        // them dereference these views.
        setContentView(R.layout.activity_vca);
        makeButton = (TextView) findViewById(R.id.make_button);
        //--- 资源选择
        pickButton = (TextView) findViewById(R.id.pick_button);
        cancelButton = (TextView) findViewById(R.id.cancel_button);
        hueSeekBar = (SeekBar) findViewById(R.id.hue_h_seek);
        hueValueLabel = (TextView) findViewById(R.id.hue_value_label);
        hueMaxLabel = (TextView) findViewById(R.id.hue_scale_max);
        hueMinLabel = (TextView) findViewById(R.id.hue_scale_min);
        previewContainer = (FrameLayout) findViewById(R.id.preview_container);
        previewImage = (ImageView) findViewById(R.id.preview_image);
        backButton = (ImageView) findViewById(R.id.back_button);
        toolbarView = (View) findViewById(R.id.ToolBar);

        beautySeekBar = (SeekBar) findViewById(R.id.d_seek);
        beautyValueLabel = (TextView) findViewById(R.id.d_value_label);
        beautyMinLabel = (TextView) findViewById(R.id.d_scale_min);
        beautyMaxLabel = (TextView) findViewById(R.id.d_scale_max);

        dermabrasionSeekBar = (SeekBar) findViewById(R.id.s_seek);
        dermabrasionValueLabel = (TextView) findViewById(R.id.s_value_label);
        dermabrasionMinLabel = (TextView) findViewById(R.id.s_scale_min);
        dermabrasionMaxLabel = (TextView) findViewById(R.id.s_scale_max);

        loadingDialog = new MessageView(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The toolbar spacer is set to the status bar's height. Its width stays MATCH_PARENT and
        // any height from the layout file is replaced.
        params.height = AppUtils.Companion.getStatusBarHeight(this);
        toolbarView.setLayoutParams(params);

        backButton.setOnClickListener(this);
        pickButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        makeButton.setOnClickListener(this);
        pickButton.setVisibility(View.VISIBLE);

        long currentTimeMillis = System.currentTimeMillis();
        // VIP pricing needs a positive stored expiry that is not earlier than now. An expiry one
        // hour ahead gives 128; an expired or zero expiry gives 160.
        if (PreferenceStore.INSTANCE.getMineVipTime() > 0){
            if (currentTimeMillis <= PreferenceStore.INSTANCE.getMineVipTime()) {
                //--- vip
                requiredFishCoins = 128d;
                // Concatenating the double prints it with a decimal point, as 128.0, while the
                // non-VIP branches use the fixed text with 160.
                makeButton.setText("制作(消耗"+requiredFishCoins +"鱼贝)");
            }else{
                //--- 非vip
                requiredFishCoins = 160d;
                makeButton.setText("制作(消耗160鱼贝)");
            }
        }else{
            //--- 非vip
            requiredFishCoins = 160d;
            makeButton.setText("制作(消耗160鱼贝)");
        }

        // Mode 0 must be set before the label helpers below are posted, since their runnables read
        // it when they run.
        labelUpdateMode = 0;

        // The listeners are attached after these resets, so setProgress(50) here fires no
        // onProgressChanged, and the explicit update calls place the labels instead.
        hueValue = 50;
        hueMaxLabel.setText("100");
        hueMinLabel.setText("0");
        hueSeekBar.setMax(100);
        hueSeekBar.setProgress(50);
        updateHueLabel(hueValue);

        beautyValue = 50;
        beautyMaxLabel.setText("100");
        beautyMinLabel.setText("0");
        beautySeekBar.setMax(100);
        beautySeekBar.setProgress(50);
        updateBeautyLabel(beautyValue);

        dermabrasionValue = 50;
        dermabrasionMaxLabel.setText("100");
        dermabrasionMinLabel.setText("0");
        dermabrasionSeekBar.setMax(100);
        dermabrasionSeekBar.setProgress(50);
        updateDermabrasionLabel(dermabrasionValue);


        hueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Called on every progress change, whether from the user or from code, to move the
                // label and, in mode 0, store the value.
                updateHueLabel(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing any slider reruns processing with all three stored values, not only
                // this one. This slider's stored value is first taken from its progress.
                if (labelUpdateMode == 0) {
                    hueValue = seekBar.getProgress();
                }
                // Hue is scaled to 0..1 for the native call, so 75 becomes 0.75. Dermabrasion and
                // beauty are sent as 0..100 ints.
                float hueHBS = (hueValue * 1.0f) / 100;
                Log.i("VcActivity", "hueHBS:" + "hueDermabrasionValue::" + dermabrasionValue + "  " + "hueHBS:" + "hueHBS::" + hueHBS + "  " + "hueHBS:" + "hueBeautyValue::" + beautyValue);
                Log.i("VcActivity", "hueHBS::" + "srcVideo:" + imagePath);
                // Each release starts a new run. Its callbacks update processResult and the
                // preview the same way the pick path does.
                KeepOpencvNcnn.execPicBeauty(imagePath, dermabrasionValue, hueHBS, beautyValue, new KeepOpencvNcnn.KoNListener() {
                    @Override
                    public void onFail() {
                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                processResult = -1;
                                Toast.makeText(PictureBeautyActivity.this,"图片不支持或调整失败噢~",Toast.LENGTH_LONG).show();
                            }
                        },20);
                    }

                    @Override
                    public void onFinish() {
                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Success clears a -1 left by an earlier failure, so the make
                                // button accepts saves again after a good rerun.
                                processResult = 0;
                                Bitmap bitmap = BitmapFactory.decodeFile("/storage/emulated/0/DCIM/Camera/resultBeauty.jpg");
                                previewImage.setImageBitmap(bitmap);
                            }
                        },20);
                    }
                });
            }
        });

        dermabrasionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateDermabrasionLabel(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // This follows the same flow as the hue release: store this slider's progress,
                // then rerun with all three values.
                if (labelUpdateMode == 0) {
                    dermabrasionValue = seekBar.getProgress();
                }
                // Hue comes from its stored field here; only dermabrasion is taken from this
                // slider.
                float hueHBS = (hueValue * 1.0f) / 100;
                Log.i("VcActivity", "hueHBS:" + "hueDermabrasionValue::" + dermabrasionValue + "  " + "hueHBS:" + "hueHBS::" + hueHBS + "  " + "hueHBS:" + "hueBeautyValue::" + beautyValue);
                Log.i("VcActivity", "hueHBS::" + "srcVideo:" + imagePath);

                KeepOpencvNcnn.execPicBeauty(imagePath, dermabrasionValue, hueHBS, beautyValue, new KeepOpencvNcnn.KoNListener() {
                    @Override
                    public void onFail() {
                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                processResult = -1;
                                Toast.makeText(PictureBeautyActivity.this,"图片不支持或调整失败噢~",Toast.LENGTH_LONG).show();
                            }
                        },20);
                    }

                    @Override
                    public void onFinish() {
                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The preview is replaced by the fixed result file that the make
                                // button copies, so what is shown matches what gets saved.
                                processResult = 0;
                                Bitmap bitmap = BitmapFactory.decodeFile("/storage/emulated/0/DCIM/Camera/resultBeauty.jpg");
                                previewImage.setImageBitmap(bitmap);
                            }
                        },20);
                    }
                });
            }
        });

        beautySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateBeautyLabel(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // This follows the same flow as the other releases: beauty comes from this slider,
                // and dermabrasion and hue come from their stored fields.
                if (labelUpdateMode == 0) {
                    beautyValue = seekBar.getProgress();
                }
                float hueHBS = (hueValue * 1.0f) / 100;
                Log.i("VcActivity", "hueHBS:" + "hueDermabrasionValue::" + dermabrasionValue + "  " + "hueHBS:" + "hueHBS::" + hueHBS + "  " + "hueHBS:" + "hueBeautyValue::" + beautyValue);
                Log.i("VcActivity", "hueHBS::" + "srcVideo:" + imagePath);

                KeepOpencvNcnn.execPicBeauty(imagePath, dermabrasionValue, hueHBS, beautyValue, new KeepOpencvNcnn.KoNListener() {
                    @Override
                    public void onFail() {
                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                processResult = -1;
                                Toast.makeText(PictureBeautyActivity.this,"图片不支持或调整失败噢~",Toast.LENGTH_LONG).show();
                            }
                        },20);
                    }

                    @Override
                    public void onFinish() {
                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // As in the other finish callbacks, the preview is decoded again
                                // from the shared result path rather than from imagePath.
                                processResult = 0;
                                Bitmap bitmap = BitmapFactory.decodeFile("/storage/emulated/0/DCIM/Camera/resultBeauty.jpg");
                                previewImage.setImageBitmap(bitmap);
                            }
                        },20);
                    }
                });

            }
        });
    }

}
