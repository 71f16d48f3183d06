/*
 * Lets the user pick a local video, preview it scaled to fit its container, choose an effect from
 * a horizontal list read from a JSON asset, and render it through FFmpegFun into a fixed gallery
 * path, paid for from a coin balance kept in PreferenceStore. onCreate wires the views, prices the
 * render by VIP status and loads the effects. The add-video button opens a picker whose result
 * arrives in onActivityResult, which reads the duration, writes the first frame to cover.png in
 * the external cache and sizes the preview. The make button runs makeEffect, whose success
 * callback deducts coins and sets saved, which onDestroy reads to decide whether to delete the
 * output file.
 */
package com.symevik.keepmemo.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.coin.PreferenceStore;
import app.dialog.MessageView;
import app.util.AssetReader;
import app.util.AppUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.symevik.keepmemo.R;
import com.symevik.keepmemo.base.base.YXBaseActivity;
import com.symevik.keepmemo.ui.adapter.VideoEffectsAdapter;
import com.symevik.localres.LocalMediaPicker;
import com.symevik.localres.MediaTypes;
import com.symevik.yffmpeglib.bean.VideoEffectsBean;
import com.symevik.yffmpeglib.utils.FFmpegFun;
import com.symevik.yffmpeglib.view.LoadVideoView;
import com.symevik.yffmpeglib.view.TimeFrameCutView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import engine.ImageLoader;
import config.LocalResSourceConfig;
import app.listener.MediaSelectCallback;

import pl.droidsonroids.gif.GifImageView;

/**
 * Serves as the click listener for every button wired in onCreate and as the cut listener, whose
 * two callbacks do nothing.
 */
public class VideoEffectsActivity extends YXBaseActivity implements View.OnClickListener
        , TimeFrameCutView.OnCutListener{

    /**
     * An empty string means no video is chosen, and makeEffect rejects it. It is set from the
     * picker result and reset by the remove button or a failed metadata read.
     */
    String srcVideoPath = "";
    String extraPath = "";
    /**
     * Fixed output location for the rendered video. It is removed on exit when a render was
     * started on this screen and did not finish.
     */
    String destPath = "/storage/emulated/0/DCIM/Camera/aac0.mp4";
    /**
     * Stays null until an item in the effects list is tapped.
     */
    VideoEffectsBean selectedEffect;
    private GifImageView coverGifView;
    private FrameLayout videoContainer;
    private GifImageView previewGifView;
    VideoEffectsAdapter effectsAdapter;
    private RecyclerView effectsRecyclerView;
    MessageView loadingDialog;
    private LoadVideoView videoView;
    private ImageView backButton;
    private View statusBarSpacer;
    private TextView makeButton,
            addVideoButton, removeVideoButton,
            addCoverButton, removeCoverButton;
    /**
     * Taken from the first decoded frame in onActivityResult and used only to size the preview. It
     * stays 0 when no frame could be decoded.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Length of the chosen video in milliseconds, read from its metadata and passed whole to the
     * renderer.
     */
    private long duration;
    private long standardEndTime;
    private long nDuration;
    private long startTime;
    /**
     * Coin price of one render, either 208 or 260, chosen in onCreate.
     */
    private double cost;

    /**
     * Stays 0 until a render reports success, then becomes 1 so onDestroy keeps the output file.
     */
    int saved = 0;

    /**
     * True once a render has been started on this screen. Read by onDestroy.
     */
    private boolean renderStarted = false;

    /**
     * 合成视频
     */
    private void makeEffect(){
        // The checks run in order (video, effect, original-video tag, balance), and each shows a
        // toast and returns before any work starts.
        if (srcVideoPath.isEmpty()){
            Toast.makeText(this, "请选择要制作的视频噢~", Toast.LENGTH_LONG).show();
            return;
        }

        if (selectedEffect == null){
            Toast.makeText(this, "请选择一个特效噢~", Toast.LENGTH_LONG).show();
            return;
        }

        // An effect tagged "videoEffect" is the unmodified original, so rendering it is refused.
        if (selectedEffect.getVideoEffectTag().equals("videoEffect")){
            Toast.makeText(this, "这是原视频噢~", Toast.LENGTH_LONG).show();
            return;
        }

        // The integer balance is compared with the double cost. When it falls short, the screen
        // closes after the toast.
        if (PreferenceStore.INSTANCE.getVideoCoinNum() < cost){
            Toast.makeText(this, "您的鱼贝数值不足噢，完成任务来获取鱼贝，去试试吧~", Toast.LENGTH_LONG).show();
            finish();
            return;
        }


        // divideWithScale(2, 1, 1) yields 1.00, so m is 1.0 and the values below are plain
        // seconds. For example, startTime 1500 gives start 1.5, and standardEndTime 4000 then
        // gives duration1 2.5.
        float m = divideWithScale(2, 1, 1);
        float start = m * startTime / 1000;
        float duration1 = m * (standardEndTime) / 1000 - start;

        if (FFmpegFun.isDebug) {

            Log.i("VcActivity", "running srcVideoPath::"
                    + "srcVideo: " + srcVideoPath + "  "
                    + "start::: " + start + "  "
                    + "duration::: " + duration1 + "  "
                    + "mDuration::: " + duration + "  "
                    + "mNDuration::: " + nDuration + "  "
                    + "standardEndTime::: " + standardEndTime + "  "
                    + "destPath::: " + destPath + "  "
                    + "cutWidth::: " + cutWidth + "  "
                    + "cutHeight::: " + cutHeight);
        }

        // The dialog cannot be dismissed by touch or back, so the user waits until one of the
        // callbacks closes it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("请稍候...");
        loadingDialog.show();

        // This is the same cover.png that onActivityResult writes from the video's first frame.
        File src = new File(getExternalCacheDir(), "cover.png");

        // Set before the render begins so that onDestroy can remove a partial output if the screen
        // closes before success.
        renderStarted = true;
        // The full metadata duration in milliseconds is passed here, not the computed start and
        // duration1.
        FFmpegFun.getInstance().frei0rsFilters(this, src.getAbsolutePath(), selectedEffect, srcVideoPath,
                destPath, duration, new FFmpegFun.FFListener() {
                    @Override
                    public void onFinish() {
                        loadingDialog.dismiss();

                        // The scan broadcast, together with MediaScannerConnection below, asks the
                        // media store to index the new file so it appears in the gallery.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.parse("file://" + destPath);
                        intent.setData(uri);
                        sendBroadcast(intent);

                        PreferenceStore instance = PreferenceStore.INSTANCE;
                        // Coins are deducted only on success. For example, a balance of 1000 and a
                        // cost of 260 gives 740.0; DecimalFormat("0") formats it as "740"
                        // (half-even rounding for fractions), which is parsed, and 741 is stored.
                        double remaining = instance.getVideoCoinNum() - cost;
                        instance.setVideoCoinNum(Integer.parseInt(new DecimalFormat("0")
                                .format(remaining)) + 1);

                        MediaScannerConnection.scanFile(VideoEffectsActivity.this,
                                new String[]{destPath}, null, null);

                        // Marks the output as kept, so onDestroy will not delete destPath.
                        saved = 1;
                        // The toast is posted through the back button's handler with a 20 ms delay
                        // instead of being shown directly in the callback.
                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoEffectsActivity.this, "已保存到相册，可以分享给好友噢~", Toast.LENGTH_LONG).show();
                            }
                        }, 20);
                    }

                    @Override
                    public void onProgress(Integer value) {
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        // The balance is untouched on failure and saved stays 0, so any partial
                        // file at destPath is deleted when the screen is destroyed.
                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoEffectsActivity.this, "本次制作失败，不扣鱼贝噢~", Toast.LENGTH_LONG).show();
                            }
                        }, 20);
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 提供精确的小数位四舍五入处理
     *
     * @param scale 保留几位小数
     * @param v1    被除数
     * @param v2    除数
     * @return 四舍五入后的结果
     */
    public float divideWithScale(int scale, float v1, float v2) {
        // Building from String.valueOf uses the float's decimal text rather than its exact binary
        // value, so 0.1f becomes exactly 0.1. The division then rounds half-up to scale digits,
        // e.g. 2/3 with scale 2 gives 0.67.
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 得到屏幕尺寸的宽（px）
     *
     * @param context
     * @return 屏幕尺寸的宽
     */
    public int getScreenWidth(Context context) {
        // Reads the default display's metrics and returns the full width in pixels. The preview
        // uses it as the target width for landscape videos.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Only printed in the debug log in makeEffect.
     */
    private int cutHeight, cutWidth;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the add-video request code 2014 is handled. Results for 2015 from the add-cover
        // button, and cancelled picks, fall through with no effect.
        if (requestCode == 2014 && resultCode == RESULT_OK) {

            // The picker is limited to one item, so the first path is the chosen video.
            ArrayList<String> imgs = (ArrayList<String>) LocalMediaPicker.obtainPathResult(data);
            srcVideoPath = imgs.get(0);

            removeVideoButton.setVisibility(View.VISIBLE);
            addVideoButton.setVisibility(View.GONE);

            //对本地视频文件进行截取
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(srcVideoPath);
                // extractMetadata returns a millisecond string. A missing value makes Long.valueOf
                // throw, which lands in the catch below and clears the selection.
                duration = Long.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                // With no time argument this returns a frame near the start of the video; it may
                // be null, in which case the size and cover file are left unchanged.
                Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                if (bitmap != null) {
                    videoWidth = bitmap.getWidth();
                    videoHeight = bitmap.getHeight();

                    File src = new File(getExternalCacheDir(), "cover.png");
                    FileOutputStream fos = new FileOutputStream(src);
                    // PNG is lossless, so the quality value 100 has no effect. The file is
                    // overwritten on each pick and later handed to the renderer.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                    bitmap.recycle(); // 回收bitmap空间
                }
                // Runs on the view's message queue after 10 ms, reading the container's height at
                // that moment rather than during this callback.
                videoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int constraintLayoutHeight = videoContainer.getHeight();
                        // For a portrait video the height fills the container and the width keeps
                        // the aspect ratio: 1080x1920 in a 1200 px container gives width
                        // 1080*1200/1920 = 675. A landscape 1920x1080 on a 1080 px wide screen
                        // gives height 1080*1080/1920 = 607. When videoWidth is 0 both branches
                        // are skipped and the layout is left as it was.
                        if (videoWidth < videoHeight) {
                            int height = constraintLayoutHeight;
                            int width = videoWidth * height / videoHeight;
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
                            params.width = width;
                            params.height = height;
                            params.gravity = Gravity.CENTER;
                            videoView.setLayoutParams(params);
                        } else if (videoWidth > 0) {
                            int width = getScreenWidth(VideoEffectsActivity.this);
                            int height = videoHeight * width / videoWidth;

                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
                            params.width = width;
                            params.height = height;
                            params.gravity = Gravity.CENTER;
                            videoView.setLayoutParams(params);
                        }
                        // Starts loading the preview from position 0 after the size has been
                        // applied.
                        videoView.loadVideo(srcVideoPath, 0);

                    }
                }, 10);

            } catch (Exception ex) {
                // Any failure while reading or writing resets the screen to the no-video state, so
                // makeEffect will stop at its first check.
                ex.printStackTrace();
                srcVideoPath = "";
                removeVideoButton.setVisibility(View.GONE);
                addVideoButton.setVisibility(View.VISIBLE);
            } finally {
                // release is always called, and its checked IOException is caught because the
                // method declares it on newer API levels.
                try { mediaMetadataRetriever.release(); } catch (java.io.IOException ignored) { }
            }
        }

    }

    @Override
    public void onClick(View view) {
        // All buttons share this listener and are told apart by view id.
        int vId = view.getId();
        if (vId == R.id.finish_stv) {
            finish();
        } else if (vId == R.id.add_video) {
            // Opens the picker for a single video. The listener does nothing, so the chosen path
            // is delivered only through onActivityResult with code 2014.
            LocalMediaPicker.from(VideoEffectsActivity.this)
                    .choose(MediaTypes.ofVideo())
                    .countable(true)
                    .capture(false)
                    .showSingleMediaType(true)
                    .captureStrategy(new LocalResSourceConfig(true,
                            "com.symevik.yffmpeglib", "open"))
                    .imageEngine(new ImageLoader())
                    .maxSelectable(1)
                    .originalEnable(true)
                    .maxOriginalSize(5)
                    .setOnSelectedListener(new MediaSelectCallback() {
                        @Override
                        public void onSelected(@NonNull List<Uri> list, @NonNull List<String> list2) {
                        }
                    })
                    .forResult(2014, "video");
        } else if (vId == R.id.add_cover) {
            // Same picker setup as the add-video button, but it returns with request code 2015.
            LocalMediaPicker.from(VideoEffectsActivity.this)
                    .choose(MediaTypes.ofVideo())
                    .countable(true)
                    .capture(false)
                    .showSingleMediaType(true)
                    .captureStrategy(new LocalResSourceConfig(true,
                            "com.symevik.yffmpeglib", "open"))
                    .imageEngine(new ImageLoader())
                    .maxSelectable(1)
                    .originalEnable(true)
                    .maxOriginalSize(5)
                    .setOnSelectedListener(new MediaSelectCallback() {
                        @Override
                        public void onSelected(@NonNull List<Uri> list, @NonNull List<String> list2) {
                        }
                    })
                    .forResult(2015, "video");
        } else if (vId == R.id.remove_video) {
            // Clearing the path is enough to block makeEffect. The buttons swap back and the
            // preview background is removed.
            srcVideoPath = "";
            removeVideoButton.setVisibility(View.GONE);
            addVideoButton.setVisibility(View.VISIBLE);
            previewGifView.setBackgroundResource(0);
        } else if (vId == R.id.remove_cover) {
            // Only swaps the buttons and clears the cover view's background; no other field is
            // changed.
            removeCoverButton.setVisibility(View.GONE);
            addCoverButton.setVisibility(View.VISIBLE);
            coverGifView.setBackgroundResource(0);
        } else if (vId == R.id.make) {
            makeEffect();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_effect_activity);
        effectsRecyclerView = findViewById(R.id.effects_recyclerView);
        videoView = findViewById(R.id.video_view);
        backButton = findViewById(R.id.finish_stv);
        makeButton = findViewById(R.id.make);
        videoContainer = findViewById(R.id.video_container);
        statusBarSpacer = findViewById(R.id.status_bar_spacer);
        addVideoButton = findViewById(R.id.add_video);
        addCoverButton = findViewById(R.id.add_cover);
        removeVideoButton = findViewById(R.id.remove_video);
        removeCoverButton = findViewById(R.id.remove_cover);
        previewGifView = findViewById(R.id.preview_gif_view);
        coverGifView = findViewById(R.id.cover_gif_view);
        loadingDialog  = new MessageView(this);

        backButton.setOnClickListener(this);
        addVideoButton.setOnClickListener(this);
        addCoverButton.setOnClickListener(this);
        removeVideoButton.setOnClickListener(this);
        removeCoverButton.setOnClickListener(this);
        makeButton.setOnClickListener(this);

        loadingDialog = new MessageView(this);

        effectsAdapter = new VideoEffectsAdapter(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the height is then replaced with the status
        // bar height so the spacer sits under it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.height = AppUtils.Companion.getStatusBarHeight(this);
        statusBarSpacer.setLayoutParams(params);

        long now = System.currentTimeMillis();
        // VIP applies when a positive expiry is stored and the current time has not passed it. The
        // VIP label is built from the double, so it reads 208.0.
        if (PreferenceStore.INSTANCE.getMineVipTime() > 0 && now <= PreferenceStore.INSTANCE.getMineVipTime()) {
            cost = 208;
            makeButton.setText("制作(消耗" + cost + "鱼贝)");
        } else {
            cost = 260;
            makeButton.setText("制作(消耗260鱼贝)");
        }

        // The JSON asset is parsed with a TypeToken so Gson builds a list of VideoEffectsBean
        // instead of generic maps.
        String js = AssetReader.readAssetText("videoEffects.json");
        Type type = new TypeToken<ArrayList<VideoEffectsBean>>() {
        }.getType();
        ArrayList<VideoEffectsBean> effects = new Gson().fromJson(js, type);

        effectsAdapter.setVideoEffects(effects);
        effectsRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        effectsRecyclerView.setAdapter(effectsAdapter);
        effectsAdapter.setOnItemClickListener(new VideoEffectsAdapter.OnVideoEffectClickListener() {
            @Override
            public void onVideoEffectClick(View view, int position) {
                // Only taps on the item's container view change the selection.
                if (view.getId() == R.id.video_effect_container) {
                    selectedEffect = effectsAdapter.getVideoEffects().get(position);
                    // Clears the flag on every effect first, so at most one item ends up
                    // highlighted. The set call writes each object back at its own index.
                    effects.forEach(new Consumer<VideoEffectsBean>() {
                        @Override
                        public void accept(VideoEffectsBean effect) {
                            effect.setSelected(false);
                            //记得把点击后的变化存入list
                            effects.set(effects.indexOf(effect), effect);
                        }
                    });
                    // Marks the tapped effect as selected and hands the list back to the adapter
                    // so it can redraw the highlight.
                    if (!selectedEffect.isSelected) {
                        selectedEffect.isSelected = true;
                        effects.set(effects.indexOf(selectedEffect), selectedEffect);
                    }
                   effectsAdapter.setVideoEffects(effects);
                }
            }
        });

    }

    /**
     * The cut listener callbacks are empty; no cut range is applied on this screen.
     */
    @Override
    public void onCutStart() {
    }

    @Override
    public void onCutRangeChanged(long start, long nDuration) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback stops first. The output is deleted only if a render started here and never
        // reported success, which covers both failures and leaving mid-render.
        videoView.stopPlayback();
        File src = new File(destPath);
        if (renderStarted && saved == 0 && src.exists()){
            src.delete();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview pauses while the screen is hidden and restarts in onResume.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();
    }
}
