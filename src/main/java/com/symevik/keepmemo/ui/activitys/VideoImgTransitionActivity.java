/*
 * Lets the user pick two media files (image, GIF or video), preview each in its own slot, choose
 * one transition from a grid built from the asset xfade.json, and render both files joined by that
 * transition into one video through FFmpegFun. Picks go out through LocalMediaPicker with request
 * codes 2014 and 2015 and come back in onActivityResult, which stores firstPath or secondPath and
 * sizes the preview. The remove buttons clear those paths again. makeTransitionVideo reads both
 * paths, selectedTransition and requiredFishCoins, which onCreate sets from membership status, and
 * charges the coin balance in PreferenceStore only when rendering finishes.
 */
package com.symevik.keepmemo.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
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
import com.symevik.yffmpeglib.utils.FFmpegFun;
import com.symevik.yffmpeglib.view.TimeFrameCutView;

import app.coin.PreferenceStore;
import app.dialog.MessageView;
import app.util.AssetReader;
import app.util.ImageLoader;
import app.util.AppUtils;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import config.LocalResSourceConfig;

import app.listener.MediaSelectCallback;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 图片/视频和图片/视频之间添加转场
 */
public class VideoImgTransitionActivity extends YXBaseActivity implements View.OnClickListener , TimeFrameCutView.OnCutListener {

    /**
     * An empty string means no file is picked for the slot; makeTransitionVideo calls isEmpty on
     * these, so they must never be null.
     */
    String firstPath = "";
    String secondPath = "";
    /**
     * Gates the first-slot preview refresh in onActivityResult: the preview is rebuilt only while
     * this is 0.
     */
    int pickState = 0;
    private int firstWidth;
    private int firstHeight;
    /**
     * Last computed preview height; both slots write it, so it holds whichever preview was sized
     * most recently.
     */
    private int previewHeight;
    private ImageView backButton;
    private TextView addFirstButton;
    private TextView addSecondButton;
    private TextView removeFirstButton;
    private TextView removeSecondButton;
    private RecyclerView transitionList;
    private GifImageView firstImageView;
    private GifImageView secondImageView;
    XfadeAdapter transitionAdapter;
    /**
     * Transition tapped in the grid; it stays null until the first tap, and while it is null
     * rendering is refused.
     */
    XfadeBean selectedTransition;
    MessageView progressDialog;
    /**
     * Fixed destination: every render writes to this same file, replacing the previous result, and
     * the gallery scan uses this path too.
     */
    String outputPath = "/storage/emulated/0/DCIM/Camera/aac0.mp4";
    //裁切宽度
    int cutWidth;
    //裁切高度
    int cutHeight;
    private TextView makeButton;
    private View listContainer;

    /**
     * Price of one render, set in onCreate: 264 for an active member, 330 otherwise. It is
     * compared with and then subtracted from the stored balance.
     */
    private double requiredFishCoins;
    private long startTime;
    private long standardEndTime;
    private long srcDuration;
    private long secondDuration;

    /**
     * Validates in a fixed order (first slot, second slot, transition, then balance), showing a
     * toast and stopping at the first failure; a short balance also closes the screen. Otherwise
     * it shows a blocking progress dialog and starts the FFmpeg render, whose callbacks dismiss
     * the dialog.
     */
    private void makeTransitionVideo(){
        if (firstPath.isEmpty()){
            Toast.makeText(this,"请选择第一个视频噢~",Toast.LENGTH_LONG).show();
            return;
        }

        if (secondPath.isEmpty()){
            Toast.makeText(this,"请选择第二个视频噢~",Toast.LENGTH_LONG).show();
            return;
        }

        if (selectedTransition == null){
            Toast.makeText(this,"请选择一个转场噢~",Toast.LENGTH_LONG).show();
            return;
        }
        if (PreferenceStore.INSTANCE.getVideoCoinNum()<requiredFishCoins){
            Toast.makeText(this,"您的鱼贝数值不足噢，完成任务来获取鱼贝，去试试吧~",Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // BigDecimal division of 1.0 by 1.0 at two decimals gives 1.00, so w is 1.0 and start and
        // duration are the millisecond fields converted to seconds. For example, startTime 0 and
        // standardEndTime 5000 give start 0 and duration 5.0; these two values appear only in the
        // debug log below.
        float w = divideScale(2, 1.0F, 1.0F);

        float start = (float) startTime * (float) w  / 1000f;
        float duration = (float) standardEndTime * (float) w /1000f - start;

        if (FFmpegFun.isDebug){
            Log.i("VcActivity","running srcVideoPath::"+"srcVideo"+": "+firstPath +
                    "  start::: "+start+"  duration::: "+duration+"  mDuration::: "+srcDuration+
                    "  mNDuration::: "+secondDuration+"  standardEndTime::: "+standardEndTime+
                    "  destPath::: "+outputPath+
                    "  cutWidth::: "+cutWidth+ "  cutHeight::: "+cutHeight);
        }

        // The user cannot dismiss the dialog, so it stays up until onFail or onFinish dismisses
        // it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("请稍候...");
        progressDialog.show();

        // The xfade name of the chosen XfadeBean is passed along with both input paths, and the
        // output dimensions come from the screen size in pixels.
        FFmpegFun.getInstance().imageXfadeVG(this,selectedTransition.getXfadeName(), firstPath, secondPath, outputPath,
                0,srcDuration,getScreenWidth(this),getScreenHeight(this),0,0,new FFmpegFun.FFListener() {
                    @Override
                    public void onFail(String s) {

                        // Nothing is deducted on failure; the toast is posted through a view so it
                        // runs on the main thread 20 ms later.
                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoImgTransitionActivity.this,"本次制作失败，不扣鱼贝噢~",Toast.LENGTH_LONG).show();
                            }
                        },20);

                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {

                        progressDialog.dismiss();

                        // Both the scan broadcast and MediaScannerConnection.scanFile are issued
                        // for outputPath so the new video shows up in the gallery.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.parse("file://" + outputPath));
                        sendBroadcast(intent);

                        PreferenceStore preferenceStore = PreferenceStore.INSTANCE;

                        // Charges the render: the remaining balance is rounded to a whole number
                        // by DecimalFormat("0") (half-even), parsed back, and one is added before
                        // storing. For example, a balance of 500 with a price of 330 stores 171.
                        double videoCoinNum = preferenceStore.getVideoCoinNum();
                        String format = new DecimalFormat("0").format(videoCoinNum - requiredFishCoins);
                        preferenceStore.setVideoCoinNum(Integer.parseInt(format)+1);

                        MediaScannerConnection.scanFile(
                                VideoImgTransitionActivity.this,
                                new String[]{outputPath},
                                null,
                                null
                        );

                            backButton.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(VideoImgTransitionActivity.this,"已保存到相册，可以分享给好友噢~",Toast.LENGTH_LONG).show();
                                }
                            },20);

                    }

                    @Override
                    public void onProgress(Integer progress) {

                    }
                });
    }


    /**
     * Single click handler for every button registered in onCreate, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_first_video:
                // Opens the picker for one file in original quality; the listener is empty, so the
                // chosen path arrives only through onActivityResult with request code 2014.
                LocalMediaPicker.from(this)
                        .choose(MediaTypes.ofDefault())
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
                            public void onSelected(@NonNull List<Uri> list, @NonNull List<String> list1) {

                            }
                        })
                        .forResult(2014,"video");
                break;
            case R.id.tv_add_second_video:
                // Same picker as the first slot, but its result comes back under request code
                // 2015.
                LocalMediaPicker.from(this)
                        .choose(MediaTypes.ofDefault())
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
                            public void onSelected(@NonNull List<Uri> list, @NonNull List<String> list1) {

                            }
                        })
                        .forResult(2015,"video");
                break;

            // Returns the first slot to its empty state: the add button shows again, the preview
            // image and background are dropped, and firstPath is emptied so rendering is blocked
            // until a new pick.
            case R.id.tv_remove_first_video:
                removeFirstButton.setVisibility(View.GONE);
                addFirstButton.setVisibility(View.VISIBLE);
                firstImageView.setBackgroundResource(0);
                firstImageView.setImageDrawable(null);
                firstPath = "";
                break;
            case R.id.tv_remove_second_video:
                removeSecondButton.setVisibility(View.GONE);
                addSecondButton.setVisibility(View.VISIBLE);
                //清除掉
                secondImageView.setBackgroundResource(0);
                secondImageView.setImageDrawable(null);
                secondPath = "";
                break;

            case R.id.tv_make_transition:
                makeTransitionVideo();
                break;
        }
    }

    /**
     * 除法运算
     * */
    public float divideScale(int scale, float t, float f) {
        // Going through String.valueOf makes the BigDecimal hold the float's printed decimal value
        // rather than its binary expansion. The quotient t / f is rounded half-up to scale
        // decimals, so divideScale(2, 2.0F, 3.0F) gives 0.67. A zero f makes divide throw
        // ArithmeticException.
        BigDecimal t1 = new BigDecimal(String.valueOf(t));
        BigDecimal f1 = new BigDecimal(String.valueOf(f));
        BigDecimal it = t1.divide(f1, scale, BigDecimal.ROUND_HALF_UP);
        return it.floatValue();
    }


    /**
     * Pixel height of the default display as reported by getMetrics; used as the FFmpeg output
     * height.
     */
    public int getScreenHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public  int getScreenWidth(Context context) {
        // Pixel width of the default display; used both for the preview width and the output
        // width.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Returns a preview bitmap for a picked path. It first decodes the path as an image with
     * BitmapFactory; when that yields null, as it does for a video, it extracts a frame with
     * MediaMetadataRetriever. It returns null when neither works, and the retriever is released in
     * every case.
     */
    private Bitmap decodePreviewFrame(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            return bitmap;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles picker results: 2014 fills the first slot and 2015 the second, while any other code
     * or a cancelled pick is ignored. Only one path is read because the picker allows a single
     * selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 2014 && resultCode ==RESULT_OK){
            firstPath = ((ArrayList<String>) LocalMediaPicker.obtainPathResult(data)).get(0);

            if (pickState == 0) {

                // The buttons swap before decoding, so a file that yields no bitmap still counts
                // as picked, only without a preview.
                removeFirstButton.setVisibility(View.VISIBLE);
                addFirstButton.setVisibility(View.GONE);

                Bitmap bitmap = decodePreviewFrame(firstPath);
                if (bitmap == null) {
                    return;
                }
                int preWidth = bitmap.getWidth();
                int preHeight = bitmap.getHeight();


                // Source size of the picked frame; the delayed task below captures the local
                // copies.
                firstWidth = preWidth;
                firstHeight = preHeight;

                int startWidth = preWidth;
                int startHeight = preHeight;

                // Sizing runs on the main thread 10 ms later through the view's queue. The width
                // is half the screen minus the dp_26 margin, and the height keeps the frame's
                // aspect ratio using integer division; for example, a 1920x1080 frame gets a
                // height of previewWidth * 1080 / 1920.
                firstImageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int previewWidth = getScreenWidth(VideoImgTransitionActivity.this) / 2 - AppUtils.Companion.getDimenPixelSize(VideoImgTransitionActivity.this,R.dimen.dp_26);
                            previewHeight = startHeight * previewWidth / startWidth;

                            // The cast requires the preview's parent to be a FrameLayout; any
                            // exception here is caught and only printed.
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) firstImageView.getLayoutParams();

                            layoutParams.width = previewWidth;
                            layoutParams.height = previewHeight;

                            layoutParams.leftMargin = AppUtils.Companion.getDimenPixelSize(VideoImgTransitionActivity.this,R.dimen.dp_26);
                            layoutParams.rightMargin = AppUtils.Companion.getDimenPixelSize(VideoImgTransitionActivity.this,R.dimen.dp_26);
                            layoutParams.gravity = Gravity.CENTER;

                            firstImageView.setLayoutParams(layoutParams);

                            try {
                                // Paths ending in .gif (case-sensitive) are decoded into an
                                // animated GifDrawable and started; everything else, including
                                // videos, goes through ImageLoader.
                                if (firstPath.endsWith(".gif")) {

                                    //加载本地gif
                                    GifDrawable gifDrawable = new GifDrawable(firstPath);
                                    firstImageView.setImageDrawable(gifDrawable);
                                    gifDrawable.start();
                                } else {
                                    //加载静态图片
                                    ImageLoader.INSTANCE.load(firstImageView,firstPath,4,0);
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }


                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                },10);


            }

        }else if(requestCode == 2015 && resultCode ==RESULT_OK){
            // Mirrors the first-slot handling for the second slot, except that it runs without the
            // pickState check.
            secondPath = ((ArrayList<String>) LocalMediaPicker.obtainPathResult(data)).get(0);


            removeSecondButton.setVisibility(View.VISIBLE);
            addSecondButton.setVisibility(View.GONE);

            Bitmap bitmap = decodePreviewFrame(secondPath);
            if (bitmap == null) {
                return;
            }
            int preWidth = bitmap.getWidth();
            int preHeight = bitmap.getHeight();

            // These assignments overwrite the first-slot size fields with the second file's frame
            // size.
            firstWidth = preWidth;
            firstHeight = preHeight;

            int startWidth = preWidth;
            int startHeight = preHeight;

            // Same sizing as the first slot: half the screen width minus the dp_26 margin, with a
            // height that keeps the aspect ratio.
            secondImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        int previewWidth = getScreenWidth(VideoImgTransitionActivity.this) / 2 - AppUtils.Companion.getDimenPixelSize(VideoImgTransitionActivity.this,R.dimen.dp_26);
                        previewHeight = startHeight * previewWidth / startWidth;

                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) secondImageView.getLayoutParams();

                        layoutParams.width = previewWidth;
                        layoutParams.height = previewHeight;

                        layoutParams.leftMargin = AppUtils.Companion.getDimenPixelSize(VideoImgTransitionActivity.this,R.dimen.dp_26);
                        layoutParams.rightMargin = AppUtils.Companion.getDimenPixelSize(VideoImgTransitionActivity.this,R.dimen.dp_26);
                        layoutParams.gravity = Gravity.CENTER;

                        secondImageView.setLayoutParams(layoutParams);

                        try {
                            if (secondPath.endsWith(".gif")) {

                                //加载本地gif
                                GifDrawable gifDrawable = new GifDrawable(secondPath);
                                secondImageView.setImageDrawable(gifDrawable);
                                gifDrawable.start();
                            } else {
                                //加载静态图片
                                ImageLoader.INSTANCE.load(secondImageView,secondPath,4,0);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }


                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            },10);




        }

    }

    /**
     * Binds views and click handlers, prices the render by membership, sizes the top container and
     * fills the transition grid from xfade.json.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pic_transition);

        transitionList = findViewById(R.id.rv_transitions);
        backButton = findViewById(R.id.iv_back);
        makeButton = findViewById(R.id.tv_make_transition);

        listContainer = findViewById(R.id.content_container);

        addFirstButton = findViewById(R.id.tv_add_first_video);
        addSecondButton = findViewById(R.id.tv_add_second_video);

        removeFirstButton = findViewById(R.id.tv_remove_first_video);
        removeSecondButton = findViewById(R.id.tv_remove_second_video);

        firstImageView = findViewById(R.id.iv_first_pic_preview);
        secondImageView = findViewById(R.id.iv_second_pic_preview);

        progressDialog = new MessageView(this);

        backButton.setOnClickListener(this);
        addFirstButton.setOnClickListener(this);
        addSecondButton.setOnClickListener(this);
        removeFirstButton.setOnClickListener(this);
        removeSecondButton.setOnClickListener(this);
        makeButton.setOnClickListener(this);

        progressDialog = new MessageView(this);

        transitionAdapter = new XfadeAdapter(this);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and the height is then overridden with the
        // status-bar height. The parent of content_container must be a LinearLayout for these
        // params.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1,-2);
        layoutParams.height = AppUtils.Companion.getStatusBarHeight(this);

        listContainer.setLayoutParams(layoutParams);

        long currentTime = System.currentTimeMillis();

        // Membership counts only when the stored expiry is positive and not yet passed.
        // requiredFishCoins is a double, so the member label shows 264.0 while the other label is
        // fixed text.
        if (PreferenceStore.INSTANCE.getMineVipTime() > 0 && currentTime <= PreferenceStore.INSTANCE.getMineVipTime()){
            requiredFishCoins = 24*11;
            makeButton.setText("制作"+"(消耗"+requiredFishCoins+"鱼贝"+")");
        }else {
            requiredFishCoins = 330;
            makeButton.setText("制作(消耗"+"330鱼贝"+")");
        }

        // Gson parses the asset JSON into a list of XfadeBean through the TypeToken, which keeps
        // the generic element type.
        String json = AssetReader.readAssetText("xfade.json");

        Type listType = new TypeToken<ArrayList<XfadeBean>>(){}.getType();
        ArrayList<XfadeBean> transitions = new Gson().fromJson(json, listType);

        // Four columns of transition tiles.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4);
        transitionAdapter.setItems(transitions);

        transitionList.setLayoutManager(gridLayoutManager);
        transitionList.setAdapter(transitionAdapter);

        // Only taps on an item's container change the selection.
        transitionAdapter.setOnItemClickListener(new XfadeAdapter.OnXfadeClickListener() {
            @Override
            public void onXfadeClick(View v, int position) {

                if (v.getId() == R.id.item_container){

                    selectedTransition = (XfadeBean) transitionAdapter.getItems().get(position);

                    // Clears isSelected on every parsed transition, then sets it on the tapped one
                    // and hands the list back to the adapter so it redraws with the new highlight.
                    transitions.forEach(new Consumer<XfadeBean>() {
                        @Override
                        public void accept(XfadeBean item) {
                            item.setSelected(false);
                            int index = transitions.indexOf(item);
                            transitions.set(index,item);
                        }
                    });

                    if (!selectedTransition.isSelected){
                        selectedTransition.isSelected = true;
                        transitions.set(transitions.indexOf(selectedTransition),selectedTransition);
                    }


                    transitionAdapter.setItems(transitions);

                }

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

    @Override
    public void onCutStart() {

    }

    @Override
    public void onCutRangeChanged(long start, long duration) {

    }

}
