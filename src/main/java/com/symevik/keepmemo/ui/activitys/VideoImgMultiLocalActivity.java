/*
 * Lets the user pick several local videos from a three-column grid, collect them in a horizontal
 * list that can be reordered by dragging, and merge them into one MP4, GIF or WebP file through
 * FFmpegFun. Tapping a grid item feeds the selection adapter, which in turn enables or disables
 * the make button. The option rows set mergeType and price, which startMerge reads later: it
 * checks the count and the coin balance in PreferenceStore, runs the merge with a blocking dialog,
 * and lowers the stored balance only when the merge finishes.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symevik.keepmemo.R;
import com.symevik.keepmemo.base.base.YXBaseActivity;
import com.symevik.keepmemo.ui.adapter.LoadVideosAdapter;
import com.symevik.keepmemo.ui.adapter.SelectVideosAdapter;
import com.symevik.keepmemo.ui.view.SpacingDecoration;
import com.symevik.yffmpeglib.bean.FileBean;
import com.symevik.yffmpeglib.utils.FFmpegFun;

import app.coin.AppHelper;
import app.coin.PreferenceStore;
import app.dialog.MessageView;
import app.util.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class VideoImgMultiLocalActivity extends YXBaseActivity implements View.OnClickListener, LoadVideosAdapter.OnVideoClickListener, SelectVideosAdapter.OnVideoRemovedListener{
    private RecyclerView loadVideoList;
    private RecyclerView selectedVideoList;
    private ImageView backButton;
    private View contentView;
    private TextView makeButton;
    private LinearLayout mp4OptionLayout, figOptionLayout, bottomLayout, weOptionLayout;
    private ImageView mp4OptionCheck, figCcheckImv, weCcheckImv;
    private LoadVideosAdapter loadVideosAdapter;
    private SelectVideosAdapter selectVideosAdapter;
    private ItemTouchHelper dragHelper;
    /**
     * Progress dialog made in onCreate; startMerge shows it and every merge callback dismisses it.
     */
    MessageView dialog;
    /**
     * Output format chosen by the option rows: 0 is MP4, 1 is GIF, 2 is WebP, and onCreate starts
     * it at 0.
     */
    private int mergeType;
    /**
     * Coin cost of the current option; startMerge compares it with the balance before a merge and
     * subtracts it after one.
     */
    private double price;
    /**
     * Each format writes to one fixed path, so every run of that format targets the same file.
     */
    String outputPath = "/storage/emulated/0/DCIM/Camera/aac0.mp4";
    final String figOutputPath = "/storage/emulated/0/DCIM/Camera/aac0.gif";
    final String weOutputPath = "/storage/emulated/0/DCIM/Camera/aac0.webp";

    private void initSelectionList() {
        // Drag flags LEFT|RIGHT match the horizontal selected list, and the swipe flags of 0 turn
        // swiping off, so items can only be reordered.
        dragHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // The adapter positions of the dragged holder and the holder it passes over give
                // the move, and moving them in the adapter changes the order that startMerge later
                // passes to FFmpegFun.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                selectVideosAdapter.moveItem(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // 不支持滑动删除
            }
        });

        // This adapter must exist before the first grid tap, because onVideoClick reads it
        // straight away.
        selectVideosAdapter = new SelectVideosAdapter();
        selectVideosAdapter.setOnVideoRemovedListener(this);

        selectedVideoList = findViewById(R.id.videoSelectedList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        selectedVideoList.setLayoutManager(layoutManager);
        selectedVideoList.setAdapter(selectVideosAdapter);

        dragHelper.attachToRecyclerView(selectedVideoList);
    }

    private void initLoadList() {
        loadVideosAdapter = new LoadVideosAdapter(this);
        loadVideosAdapter.setListener(this);

        loadVideoList = findViewById(R.id.loadList);
        // Three columns, and the SpacingDecoration call below adds spacing between the cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        loadVideoList.setLayoutManager(gridLayoutManager);
        loadVideoList.addItemDecoration(new SpacingDecoration(this, 10, 10, true));
        loadVideoList.setAdapter(loadVideosAdapter);
        // The scan of device videos is posted 50 ms later on contentView's queue rather than run
        // inline, and contentView must already be set, which onCreate does before calling this
        // method.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<FileBean> items = AppHelper.Companion.loadLocalVideos(VideoImgMultiLocalActivity.this, true);
                loadVideosAdapter.setItems(items);
            }
        }, 50);
    }

    private void startMerge() {
        // A merge needs at least two clips, even though the make button is enabled once one clip
        // is chosen.
        if (selectVideosAdapter.getItemCount() < 2) {
            Toast.makeText(this, "至少添加两个视频", Toast.LENGTH_SHORT).show();
            return;
        }
        // With too few coins a toast is shown and the screen closes, so nothing is merged or
        // charged.
        if (PreferenceStore.INSTANCE.getVideoCoinNum() < price) {
            Toast.makeText(this, "您的鱼贝数值不足噢，完成任务来获取鱼贝，去试试吧~", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Making the dialog non-cancelable keeps the user from closing it while FFmpeg runs; the
        // callbacks below are the only code that dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setMessage("请稍候...");
        dialog.show();

        switch(mergeType) {
            case 0:
                // Full-screen pixel sizes are passed as the output frame size, and the item order
                // in selectVideosAdapter sets the clip order.
                FFmpegFun.getInstance().videoImgMultiMerge(this, selectVideosAdapter.getItems(), outputPath, getScreenWidth(this), getScreenHeight(this), new FFmpegFun.FFListener() {
                    @Override
                    public void onFail(String v) {
                        // The failure toast goes through backButton's queue with a 20 ms delay so
                        // it appears on the main thread; on failure the balance is left alone.
                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoImgMultiLocalActivity.this, "本次制作失败，不扣鱼贝噢~", Toast.LENGTH_LONG).show();
                            }
                        }, 20);
                        dialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        dialog.dismiss();
                        // The scan broadcast plus MediaScannerConnection.scanFile below make the
                        // new file visible to gallery apps.
                        final Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        final Uri u = Uri.parse("file://" + outputPath);
                        i.setData(u);
                        sendBroadcast(i);

                        // New balance is the old one minus price, turned into a whole-number
                        // string by DecimalFormat "0" (half-even rounding) so Integer.parseInt can
                        // read it; a balance of 1000 with the VIP MP4 price 288 gives "712".
                        double reduce = PreferenceStore.INSTANCE.getVideoCoinNum() - price;
                        DecimalFormat df = new DecimalFormat("0");
                        String priceRetain = df.format(reduce);
                        PreferenceStore.INSTANCE.setVideoCoinNum(Integer.parseInt(priceRetain) + 1);

                        MediaScannerConnection.scanFile(VideoImgMultiLocalActivity.this, new String[]{outputPath}, null, null);
                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoImgMultiLocalActivity.this, "已保存到相册，可以分享给好友噢~", Toast.LENGTH_LONG).show();
                            }
                        }, 20);
                    }

                    @Override
                    public void onProgress(Integer p) {

                    }
                });
                break;
            case 1:
                // Same flow as the MP4 case, with the GIF path used for the output, the scan
                // broadcast and the media scan.
                FFmpegFun.getInstance().videoImgMultiMerge(this, selectVideosAdapter.getItems(), figOutputPath, getScreenWidth(this), getScreenHeight(this), new FFmpegFun.FFListener() {
                    @Override
                    public void onFail(String v) {
                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoImgMultiLocalActivity.this, "本次制作失败，不扣鱼贝噢~", Toast.LENGTH_LONG).show();
                            }
                        }, 20);
                        dialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        dialog.dismiss();
                        final Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        final Uri u = Uri.parse("file://" + figOutputPath);
                        i.setData(u);
                        sendBroadcast(i);

                        double reduce = PreferenceStore.INSTANCE.getVideoCoinNum() - price;
                        DecimalFormat df = new DecimalFormat("0");
                        String priceRetain = df.format(reduce);
                        PreferenceStore.INSTANCE.setVideoCoinNum(Integer.parseInt(priceRetain) + 1);

                        MediaScannerConnection.scanFile(VideoImgMultiLocalActivity.this, new String[]{figOutputPath}, null, null);
                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoImgMultiLocalActivity.this, "已保存到相册，可以分享给好友噢~", Toast.LENGTH_LONG).show();
                            }
                        }, 20);
                    }

                    @Override
                    public void onProgress(Integer p) {

                    }
                });
                break;
            case 2:
                // WebP uses videoMultiMerge instead of videoImgMultiMerge, and its failure message
                // is also written to the log.
                FFmpegFun.getInstance().videoMultiMerge(this, selectVideosAdapter.getItems(), weOutputPath, getScreenWidth(this), getScreenHeight(this), new FFmpegFun.FFListener() {
                    @Override
                    public void onFail(String v) {
                        Log.i("VcActivity", "failed:" + v);
                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoImgMultiLocalActivity.this, "本次制作失败，不扣鱼贝噢~", Toast.LENGTH_LONG).show();
                            }
                        }, 20);
                        dialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        dialog.dismiss();

                        // Same balance update as the other two formats, here with the WebP price.
                        double reduce = PreferenceStore.INSTANCE.getVideoCoinNum() - price;
                        DecimalFormat df = new DecimalFormat("0");
                        String priceRetain = df.format(reduce);
                        PreferenceStore.INSTANCE.setVideoCoinNum(Integer.parseInt(priceRetain) + 1);
                    }

                    @Override
                    public void onProgress(Integer p) {

                    }
                });
                break;
        }
    }

    /**
     * Reads the default display's DisplayMetrics in pixels; onCreate uses it to size the grid and
     * startMerge passes it as the output height.
     */
    public int getScreenHeight(Context mContext){
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Width from the same DisplayMetrics lookup; used as the grid width and the output width.
     */
    public int getScreenWidth(Context mContext) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    public void onVideoClick(int position, FileBean videoBean) {
        // Duplicates are ignored through containsItem, so tapping a clip twice adds it only once.
        if (!selectVideosAdapter.containsItem(videoBean)) {
            selectVideosAdapter.addItem(videoBean);
            // The first added clip enables the make button.
            if (!makeButton.isEnabled()) {
                makeButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onVideoRemoved(int position, FileBean item) {
        // The button turns off again only when the list is empty, so with one clip it stays on and
        // startMerge gives the two-clip message.
        if (selectVideosAdapter.getItemCount() == 0) {
            makeButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back view closes the screen.
            case R.id.vc_hint:
                finish();
                break;
            case R.id.vc_make:
                startMerge();
                break;
            case R.id.pic_option_figOptionLayout: {
                mergeType = 1;
                long curTime = System.currentTimeMillis();
                // VIP applies when the stored VIP time is positive and not earlier than now, so it
                // acts as an expiry time in milliseconds.
                if (PreferenceStore.INSTANCE.getMineVipTime() > 0 && curTime <= PreferenceStore.INSTANCE.getMineVipTime()) {
                    // Every VIP price is 80% of the normal one: GIF 304 of 380, MP4 288 (18*16) of
                    // 360, WebP 336 (21*16) of 420.
                    price = 304;
                    makeButton.setText("制作" + "(消耗" + price + "鱼贝" + ")");
                } else {
                    price = 380;
                    makeButton.setText("制作(消耗380鱼贝)");
                }
                // Exactly one of the three radio images shows as checked, matching mergeType.
                mp4OptionCheck.setImageResource(R.drawable.ic_radio_unchecked);
                figCcheckImv.setImageResource(R.drawable.ic_radio_checked);
                weCcheckImv.setImageResource(R.drawable.ic_radio_unchecked);
                break;
            }
            // The MP4 row's own id is used here, while the other two rows use pic_option ids.
            case R.id.vc_mp4: {
                mergeType = 0;
                long curTime = System.currentTimeMillis();
                if (PreferenceStore.INSTANCE.getMineVipTime() > 0 && curTime <= PreferenceStore.INSTANCE.getMineVipTime()) {
                    price = 18*16;
                    makeButton.setText("制作" + "(消耗" + price + "鱼贝" + ")");
                } else {
                    price = 360;
                    makeButton.setText("制作(消耗360鱼贝)");
                }
                mp4OptionCheck.setImageResource(R.drawable.ic_radio_checked);
                figCcheckImv.setImageResource(R.drawable.ic_radio_unchecked);
                weCcheckImv.setImageResource(R.drawable.ic_radio_unchecked);
                break;
            }
            case R.id.pic_option_weOptionLayout: {
                mergeType = 2;
                long curTime = System.currentTimeMillis();
                if (PreferenceStore.INSTANCE.getMineVipTime() > 0 && curTime <= PreferenceStore.INSTANCE.getMineVipTime()) {
                    price = 21*16;
                    makeButton.setText("制作" + "(消耗" + price + "鱼贝" + ")");
                } else {
                    price = 420;
                    makeButton.setText("制作(消耗420鱼贝)");
                }
                mp4OptionCheck.setImageResource(R.drawable.ic_radio_unchecked);
                figCcheckImv.setImageResource(R.drawable.ic_radio_unchecked);
                weCcheckImv.setImageResource(R.drawable.ic_radio_checked);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_imgs_local);

        backButton = findViewById(R.id.vc_hint);
        makeButton = findViewById(R.id.vc_make);
        contentView = findViewById(R.id.vc_content_view);
        makeButton = findViewById(R.id.vc_make);
        mp4OptionLayout = findViewById(R.id.vc_mp4);
        mp4OptionCheck = findViewById(R.id.vc_mp4s);
        figOptionLayout = findViewById(R.id.pic_option_figOptionLayout);
        bottomLayout = findViewById(R.id.main_bottom_ll);
        figCcheckImv = findViewById(R.id.pic_option_figOptionCheck);
        weOptionLayout = findViewById(R.id.pic_option_weOptionLayout);
        weCcheckImv = findViewById(R.id.pic_option_weOptionCheck);

        dialog = new MessageView(this);
        makeButton.setOnClickListener(this);
        mp4OptionLayout.setOnClickListener(this);
        figOptionLayout.setOnClickListener(this);
        weOptionLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // The defaults match what tapping the MP4 row sets, so a merge works before any option is
        // tapped.
        mergeType = 0;
        long curTime = System.currentTimeMillis();
        if (PreferenceStore.INSTANCE.getMineVipTime() > 0 && curTime <= PreferenceStore.INSTANCE.getMineVipTime()) {
            price = 16*18;
            makeButton.setText("制作" + "(消耗" + price + "鱼贝" + ")");
        } else {
            price = 360;
            makeButton.setText("制作(消耗360鱼贝)");
        }

        // the video grid fills the space left above the bottom bar
        bottomLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                int loadH = getScreenHeight(VideoImgMultiLocalActivity.this) - bottomLayout.getHeight() - AppUtils.Companion.getDimenPixelSize(VideoImgMultiLocalActivity.this, R.dimen.qb_px_120);

                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.height = loadH;
                layoutParams.width = getScreenWidth(VideoImgMultiLocalActivity.this);
                // The new params replace any constraints set in the layout file, so the grid is
                // pinned again below the selected list.
                layoutParams.topToBottom = R.id.vc_select_list;
                loadVideoList.setLayoutParams(layoutParams);
            }
        }, 100);

        // contentView becomes a spacer as tall as the status bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = AppUtils.Companion.getStatusBarHeight(VideoImgMultiLocalActivity.this);
        contentView.setLayoutParams(layoutParams);

        // The grid is set up before the selection list; this is safe only because grid items
        // arrive 50 ms later, after initSelectionList has created the adapter that taps use.
        initLoadList();

        initSelectionList();
    }
}
