/*
 * Lists the device's local videos in a three-column grid, lets the user build an ordered selection
 * by tapping them and reorder it by dragging in a horizontal strip, and merges the selection in
 * that order into one video with FFmpegFun. LoadVideosAdapter reports taps to onVideoClick and
 * SelectVideosAdapter reports removals to onVideoRemoved, and together these enable or disable the
 * make button. startMerge checks the selection size and the coin balance in PreferenceStore, and
 * deducts requiredFishCoins only when the merge finishes.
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

/**
 *多选视频并且按顺序合成一段新视频
 */
public class VideoMultiLocalActivity extends YXBaseActivity implements View.OnClickListener, LoadVideosAdapter.OnVideoClickListener, SelectVideosAdapter.OnVideoRemovedListener {
    /**
     * Fixed destination, so each merge replaces the previous output file.
     */
    String outputPath = "/storage/emulated/0/DCIM/Camera/aac0.mp4";
    private RecyclerView gridRecyclerView;
    private RecyclerView selectedRecyclerView;
    private ImageView backButton;
    private TextView makeButton;
    private View contentContainer;
    private LinearLayout bottomBar;
    private LoadVideosAdapter loadVideosAdapter;
    private SelectVideosAdapter selectVideosAdapter;
    private ItemTouchHelper itemTouchHelper;
    MessageView progressDialog;
    /**
     * Price of one merge: 208 for an active member, 260 otherwise.
     */
    private double requiredFishCoins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_videos_merge);

        backButton = findViewById(R.id.iv_back);
        makeButton = findViewById(R.id.tv_make_single_video);
        contentContainer = findViewById(R.id.content_container);
        bottomBar = findViewById(R.id.ll_select_bottom);
        makeButton = findViewById(R.id.tv_make_single_video);
        progressDialog = new MessageView(this);

        long currentTime = System.currentTimeMillis();

        // Membership counts only while the stored expiry is positive and not passed. The member
        // label prints the double, so it reads 208.0.
        if (PreferenceStore.INSTANCE.getMineVipTime() > 0 && currentTime <= PreferenceStore.INSTANCE.getMineVipTime()){
            requiredFishCoins = 208;
            makeButton.setText("制作"+"(消耗"+requiredFishCoins+"鱼贝"+")");
        }else {
            requiredFishCoins = 260;
            makeButton.setText("制作(消耗"+"260鱼贝"+")");
        }

        // Runs 100 ms later, once bottomBar has been laid out and reports a real height. The grid
        // gets the screen height minus the bar's height and the dp_60 dimension, plus the full
        // screen width, and is anchored below tv_select_video; its parent must be a
        // ConstraintLayout.
        bottomBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                int height = getScreenHeight(VideoMultiLocalActivity.this);
                height = height - bottomBar.getHeight() - AppUtils.Companion.getDimenPixelSize(VideoMultiLocalActivity.this,R.dimen.dp_60);

                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(-1,-2);
                layoutParams.height = height;
                layoutParams.width = getScreenWidth(VideoMultiLocalActivity.this);
                layoutParams.topToBottom = R.id.tv_select_video;
                gridRecyclerView.setLayoutParams(layoutParams);
            }
        },100);


        makeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Sizes the top container to the status-bar height; its parent must be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1,-2);
        layoutParams.height = AppUtils.Companion.getStatusBarHeight(this);

        contentContainer.setLayoutParams(layoutParams);

        // Both calls must come after contentContainer is found, since initVideoGrid posts through
        // it.
        initVideoGrid();
        initSelectedList();
    }

    private void initSelectedList(){

        // Drag flags LEFT|RIGHT with no swipe flags: items in the horizontal strip can be dragged
        // to a new place but not swiped away. Each move is applied to the adapter, so its item
        // order is the merge order.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,0) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                selectVideosAdapter.moveItem(viewHolder.getAdapterPosition(),target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }
        });

        selectVideosAdapter = new SelectVideosAdapter();
        selectVideosAdapter.setOnVideoRemovedListener(this);

        selectedRecyclerView = findViewById(R.id.rv_checked_videos_view);
        selectedRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        selectedRecyclerView.setAdapter(selectVideosAdapter);
        itemTouchHelper.attachToRecyclerView(selectedRecyclerView);
    }

    private void initVideoGrid(){

        loadVideosAdapter = new LoadVideosAdapter(this);
        loadVideosAdapter.setListener(this);

        gridRecyclerView = findViewById(R.id.rv_videos_grid);
        gridRecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        gridRecyclerView.addItemDecoration(new SpacingDecoration(this,10,10,true));
        gridRecyclerView.setAdapter(loadVideosAdapter);

        // Loads local videos 50 ms later on the main thread and replaces the grid's items with
        // them.
        contentContainer.postDelayed(new Runnable() {
            @Override
            public void run() {

                ArrayList<FileBean> videos = AppHelper.Companion.loadLocalVideos(VideoMultiLocalActivity.this);
                loadVideosAdapter.setItems(videos);

            }
        },50);

    }

    /**
     * Rejects a selection of fewer than two videos, and closes the screen when the balance is
     * below the price. Otherwise it shows a blocking dialog and starts the merge with the selected
     * list in strip order, at screen size.
     */
    private void startMerge(){

        int checkedSize = selectVideosAdapter.getItemCount();

        if (checkedSize < 2 || selectVideosAdapter.getItems().size() <= 0){
            Toast.makeText(this,"至少添加两个视频",Toast.LENGTH_SHORT).show();
            return;
        }

        if (PreferenceStore.INSTANCE.getVideoCoinNum()<requiredFishCoins){
            Toast.makeText(this,"您的鱼贝数值不足噢，完成任务来获取鱼贝，去试试吧~",Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("请稍候...");
        progressDialog.show();

        FFmpegFun.getInstance().videoMultiMerge(this,selectVideosAdapter.getItems(),outputPath, getScreenWidth(this), getScreenHeight(this),new FFmpegFun.FFListener() {
            @Override
            public void onFail(String s) {
                Log.i("VcActivity","failed:"+s);

                // No coins are taken on failure; the toast runs on the main thread 20 ms later.
                backButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VideoMultiLocalActivity.this,"本次制作失败，不扣鱼贝噢~",Toast.LENGTH_LONG).show();
                    }
                },20);

                progressDialog.dismiss();
            }

            @Override
            public void onFinish() {

                progressDialog.dismiss();

                // Asks the media scanner twice, by broadcast and by scanFile, so the merged file
                // appears in the gallery.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.parse("file://" + outputPath));
                sendBroadcast(intent);

                PreferenceStore preferenceStore = PreferenceStore.INSTANCE;

                // Rounds the remaining balance to a whole number, adds one and stores it; for
                // example, 300 with a price of 260 stores 41.
                double videoCoinNum = preferenceStore.getVideoCoinNum();
                String format = new DecimalFormat("0").format(videoCoinNum - requiredFishCoins);
                preferenceStore.setVideoCoinNum(Integer.parseInt(format)+1);

                MediaScannerConnection.scanFile(
                        VideoMultiLocalActivity.this,
                        new String[]{outputPath},
                        null,
                        null
                );

                backButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VideoMultiLocalActivity.this,"已保存到相册，可以分享给好友噢~",Toast.LENGTH_LONG).show();
                    }
                },20);

            }

            @Override
            public void onProgress(Integer progress) {

            }
        });


    }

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
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    @Override
    public void onVideoClick(int position, FileBean video) {

        // Taps on an already selected video are ignored, and the first added video enables the
        // make button.
        if(!selectVideosAdapter.containsItem(video)){
            selectVideosAdapter.addItem(video);

            if(!makeButton.isEnabled()){
                makeButton.setEnabled(true);
            }

        }
    }

    @Override
    public void onVideoRemoved(int position, FileBean video) {
        // The button is disabled only when the strip becomes empty. With one video it stays
        // enabled, and startMerge shows the two-video message instead.
        int count = selectVideosAdapter.getItemCount();
        if(count == 0){
            makeButton.setEnabled(false);
        }

    }

    /**
     * Dispatches by view id to merge or to close the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_make_single_video:
                startMerge();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
