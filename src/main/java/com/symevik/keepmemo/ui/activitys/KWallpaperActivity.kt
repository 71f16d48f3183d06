/*
 * Lets the user preview a video muted and set it as the live wallpaper served by
 * LiveWallpaperService. Tapping kwallpaperLocal goes through onChooseLocalVideo, which checks
 * storage permission, free picks, VIP time and, if needed, a rewarded ad before opening
 * LocalMediaPicker with request 3001. Tapping kwallpaperSet checks storage and overlay permission,
 * then applies a local Camera copy, downloads the remote video in DownloadVideoTask, or applies
 * the path directly. applyLiveWallpaper opens the system chooser with request 1001, and
 * onActivityResult handles both the 1001 and 3001 results. videoPath, adUnlockPending and the
 * PreferenceStore pick and VIP values are the state these steps share.
 */
package com.symevik.keepmemo.ui.activitys

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import ads.mediation.RewardAdListener
import app.coin.AppHelper
import app.coin.PreferenceStore
import app.coin.VideoPlayerView
import app.dialog.MessageView
import engine.ImageLoader
import app.util.ImageLoader as FileUtils
import app.util.AppUtils as Utils
import app.presenter.ActivityPresenter
import com.tbruyelle.rxpermissions2.RxPermissions
import com.symevik.keepmemo.App
import com.symevik.keepmemo.base.base.NBaseMVPActivity
import com.symevik.keepmemo.databinding.ActivityKwallpaperBinding
import com.symevik.keepmemo.service.LiveWallpaperService
import com.symevik.keepmemo.service.NextMemoTimeService
import com.symevik.localres.LocalMediaPicker
import com.symevik.localres.MediaTypes
import config.LocalResSourceConfig
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import app.dialog.ConfirmDialog
import app.dialog.MessageDialog
import app.dialog.ProgressDialog
import com.symevik.keepmemo.base.netreq.RetrofitManagerUtil

/**
 * Screen built on NBaseMVPActivity with ActivityPresenter; the view is made in initView rather
 * than onCreate.
 */
class KWallpaperActivity : NBaseMVPActivity<ActivityPresenter, Any>() {

    /**
     * Assigned in initView; any use before that throws UninitializedPropertyAccessException.
     */
    protected lateinit var binding: ActivityKwallpaperBinding

    /**
     * Holds the default remote URL after initView and is replaced by the picked file's path in
     * onActivityResult. The set flow reads it, and applyLiveWallpaper persists it.
     */
    var videoPath: String = ""
        private set
    /**
     * Plays the preview into binding.wallpaperVideoCont and is stopped in onDestroy.
     */
    private val imageLoader = VideoPlayerView()
    /**
     * True only when the pick was started from binding.kwallpaperLocal, and binding.kwallpaperSet clears it.
     * onActivityResult reads it to decide whether a free pick is spent.
     */
    private var adUnlockPending = false
    /**
     * Each dialog is built on first use and then reused on every later tap.
     */
    private val waitDialog by lazy { ProgressDialog(this) }
    private val storageTipDialog by lazy { MessageDialog(this) }
    /**
     * Shared busy indicator for the set flow, the reward ad load and DownloadVideoTask, which each
     * dismiss it when done.
     */
    private val progressDialog by lazy { MessageView(this) }
    private val permissionRequester by lazy { RxPermissions(this) }
    private val permissionDialog by lazy { ConfirmDialog(this) }

    @RequiresApi(Build.VERSION_CODES.P)
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding = ActivityKwallpaperBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // 状态栏使用深色图标
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // A spacer view is sized to the status bar height so the content starts below it.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.height = Utils.getStatusBarHeight(this)
        binding.kwallpaperStatusBar.layoutParams = layoutParams
        binding.kwallpaperClose.setOnClickListener { finish() }
        // Default preview and wallpaper video, fetched from the server base URL.
        videoPath = RetrofitManagerUtil.baseUrl + "2023/05/23/c9323ddc40740341802adc1eeae6952b.mp4"
        val curLoadTime = System.currentTimeMillis()
        // VIP counts as active only when the stored expiry is positive and now is not past it; an
        // expiry of 0 means no VIP, so the label falls through to the free-pick count.
        if (PreferenceStore.getMineVipTime() > 0 && curLoadTime <= PreferenceStore.getMineVipTime()) {
            binding.kwallpaperLocal.text = "选择本地"
        } else {
            // With 2 free picks left the label shows 2; at 0 it asks for an ad.
            if (PreferenceStore.getVideoAdNum() > 0) {
                binding.kwallpaperLocal.text = "选择本地(免广告${PreferenceStore.getVideoAdNum()}个)"
            } else {
                binding.kwallpaperLocal.text = "选择本地(看广告)"
            }
        }
        // The preview starts with the default remote video before the user picks anything.
        imageLoader.playMuted(binding.wallpaperVideoCont, this, videoPath)
        binding.kwallpaperLocal.setOnClickListener {
            adUnlockPending = true
            onChooseLocalVideo()
        }
        // Setting the wallpaper never spends a free pick, so the flag is cleared before any pick
        // result can arrive.
        binding.kwallpaperSet.setOnClickListener {
            adUnlockPending = false
            // The storage grant is rechecked on every tap and kept in AppHelper.isLoginShown(), so a
            // grant revoked in settings is seen on the next tap.
            AppHelper.setLoginShownFlag(ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED)
            // Granted storage goes straight on; otherwise a rationale dialog and a runtime request
            // come first.
            if (AppHelper.isLoginShown()) {
                // The block runs only if overlay drawing is already allowed. Otherwise the
                // settings screen opens, the block is dropped, and the user taps again after
                // granting.
                checkOverlayPermission {
                    // Not cancelable, so it cannot be closed while a download is still running.
                    progressDialog.setCanceledOnTouchOutside(false)
                    progressDialog.setCancelable(false)
                    progressDialog.setMessage("请稍候...")
                    progressDialog.show()
                    try {
                        val videoNm = videoPath.split("/", limit = 7)[6]
                        val localPath =
                            Environment.getExternalStorageDirectory().absoluteFile.absolutePath +
                                File.separator + Environment.DIRECTORY_DCIM +
                                File.separator + "Camera" + File.separator + videoNm
                        val localFile = File(localPath)
                        // The Camera copy is reused only for the default video.
                        if (localFile.exists() && videoPath
                                .contains("c9323ddc40740341802adc1eeae6952b")
                        ) {
                            applyLiveWallpaper(localFile.absolutePath)
                            progressDialog.dismiss()
                        } else {
                            // A remote URL with no Camera copy is downloaded; DownloadVideoTask
                            // applies the file and dismisses the dialog itself.
                            if (localFile.exists().not() && videoPath.startsWith("http")) {
                                DownloadVideoTask().execute(videoPath)
                            } else {
                                // Reached for a non-default video whose Camera copy exists, or for
                                // a non-http path, and applies videoPath as is.
                                applyLiveWallpaper(videoPath)
                                progressDialog.dismiss()
                            }
                        }
                    } catch (e: Exception) {
                        // A picked path such as "/storage/emulated/0/DCIM/x.mp4" splits into only
                        // six pieces, so index 6 throws and the path is applied directly here.
                        applyLiveWallpaper(videoPath)
                        progressDialog.dismiss()
                    }
                }
            } else {
                // The rationale is shown before the system prompt; the system prompt is requested
                // only after the user confirms.
                permissionDialog.setContent(
                    this,
                    "设置壁纸权限",
                    "该功能需要获取存储权限和悬浮窗权限，是否允许？",
                    "同意",
                ) {
                    permissionDialog.dismiss()
                    // The storage explanation is posted 20 ms later and cancelled once the request
                    // answers, so a fast answer never shows it.
                    val showTip = Runnable {
                        storageTipDialog.setContent(
                            "存储权限说明", "我们需要您的存储权限，将用于设置壁纸、" +
                                    "导入/备份任务、录制音频保存、日程备忘音频保存、游记图片/视频保存(或分享)、视频裁剪/特效/压缩/转GIF/合成/拼接/转场等功能、图片裁剪/压缩/合成/转场等功能。"
                        )
                        storageTipDialog.show()
                    }
                    binding.kwallpaperLocal.postDelayed(showTip, 20)
                    // RxPermissions emits true only when both permissions are granted, and the
                    // result is stored for the next tap.
                    permissionRequester.request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                    ).subscribe { granted ->
                        AppHelper.setLoginShownFlag(granted)
                        binding.kwallpaperLocal.removeCallbacks(showTip)
                        if (storageTipDialog.isShowing) {
                            storageTipDialog.dismiss()
                        }
                        if (granted) {
                            // After the grant, this runs the same overlay check and local-copy,
                            // download or direct-apply choice as the already-granted branch.
                            checkOverlayPermission {
                                progressDialog.setCanceledOnTouchOutside(false)
                                progressDialog.setCancelable(false)
                                progressDialog.setMessage("请稍候...")
                                progressDialog.show()
                                try {
                                    val videoNm = videoPath.split("/", limit = 7)[6]
                                    val localPath =
                                        Environment.getExternalStorageDirectory().absoluteFile.absolutePath +
                                            File.separator + Environment.DIRECTORY_DCIM +
                                            File.separator + "Camera" + File.separator + videoNm
                                    val localFile = File(localPath)
                                    if (localFile.exists() && videoPath
                                            .contains("c9323ddc40740341802adc1eeae6952b")
                                    ) {
                                        applyLiveWallpaper(localFile.absolutePath)
                                        progressDialog.dismiss()
                                    } else {
                                        if (localFile.exists().not() && videoPath.startsWith("http")) {
                                            DownloadVideoTask().execute(videoPath)
                                        } else {
                                            applyLiveWallpaper(videoPath)
                                            progressDialog.dismiss()
                                        }
                                    }
                                } catch (e: Exception) {
                                    applyLiveWallpaper(videoPath)
                                    progressDialog.dismiss()
                                }
                            }
                        }
                    }
                }
                // Only the rationale is shown here; the permission request waits for the user's
                // confirmation.
                permissionDialog.showDialog(this)
            }
        }
    }

    /**
     * Opens the video picker if storage is granted and the user has a free pick or active VIP.
     * With no free picks and no VIP, it loads a rewarded ad instead, and the picker opens after
     * the ad.
     */
    private fun onChooseLocalVideo() {
        val curLoadTime = System.currentTimeMillis()
        AppHelper.setLoginShownFlag(ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED)
        if (AppHelper.isLoginShown()) {
            // A rewarded ad is needed only when no free pick remains and VIP is not active; either
            // one alone skips the ad.
            if (PreferenceStore.getVideoAdNum() <= 0) {
                if (PreferenceStore.getMineVipTime() <= 0 || curLoadTime > PreferenceStore.getMineVipTime()) {
                    loadRewardedVideo()
                    return
                }
            }
            // Picks one video, with camera capture allowed. The selection listener is empty, so
            // the chosen path comes back only through onActivityResult with request 3001.
            LocalMediaPicker
                .from(this)
                .choose(MediaTypes.ofVideo())
                .showSingleMediaType(true)
                .countable(false)
                .capture(true)
                .captureStrategy(
                    LocalResSourceConfig(
                        true,
                        "com.symevik.ninerecord",
                        "ninerecord"
                    )
                )
                .imageEngine(ImageLoader())
                .maxSelectable(1)
                .originalEnable(false)
                .autoHideToolbarOnSingleTap(true)
                .maxOriginalSize(10)
                .setOnSelectedListener { uriList, pathList ->
                }
                .forResult(3001, "video")
        } else {
            // Same rationale-then-request sequence as the set flow, with its own title and
            // explanation text.
            permissionDialog.setContent(
                this,
                "选择本地视频权限",
                "该功能需要获取存储权限，是否允许？",
                "同意",
            ) {
                permissionDialog.dismiss()
                val showTip = Runnable {
                    storageTipDialog.setContent(
                        "存储权限说明", "我们需要您的存储权限，将用于设置壁纸、" +
                                "图片年龄检测、导入/备份任务、录制音频保存、日程备忘音频保存、游记图片/视频保存(或分享)、视频裁剪/特效/压缩/转GIF/合成/拼接/转场等功能、图片裁剪/压缩/合成/转场等功能。"
                    )
                    storageTipDialog.show()
                }
                binding.kwallpaperLocal.postDelayed(showTip, 20)
                permissionRequester.request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                ).subscribe { granted ->
                    AppHelper.setLoginShownFlag(granted)
                    binding.kwallpaperLocal.removeCallbacks(showTip)
                    if (storageTipDialog.isShowing) {
                        storageTipDialog.dismiss()
                    }
                    if (granted) {
                        // curLoadTime was captured before the dialog, so VIP expiry is judged
                        // against the time of the tap, not the time of the grant.
                        if (PreferenceStore.getVideoAdNum() <= 0) {
                            if (PreferenceStore.getMineVipTime() <= 0 || curLoadTime > PreferenceStore.getMineVipTime()) {
                                loadRewardedVideo()
                                // Leaves only this emission's handler; the rewarded ad opens the
                                // picker later.
                                return@subscribe
                            }
                        }
                        LocalMediaPicker
                            .from(this)
                            .choose(MediaTypes.ofVideo())
                            .showSingleMediaType(true)
                            .countable(false)
                            .capture(true)
                            .captureStrategy(
                                LocalResSourceConfig(
                                    true,
                                    "com.symevik.ninerecord",
                                    "ninerecord"
                                )
                            )
                            .imageEngine(ImageLoader())
                            .maxSelectable(1)
                            .originalEnable(false)
                            .autoHideToolbarOnSingleTap(true)
                            .maxOriginalSize(10)
                            .setOnSelectedListener { uriList, pathList ->
                            }
                            .forResult(3001, "video")
                    }
                }
            }
            permissionDialog.showDialog(this)
        }
    }

    /**
     * Shows the busy dialog while the ad loads, then opens the same picker whether the ad is
     * closed or fails. Picks that arrive this way spend nothing, because the free-pick count is
     * already 0.
     */
    private fun loadRewardedVideo() {
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(false)
        progressDialog.setMessage("请稍候...")
        progressDialog.show()
        App.instance.adManager.loadRewardVideo(
            this,
            object : RewardAdListener {
                // The ad covers the screen once shown, so the loading dialog is no longer needed.
                override fun onShow(ecpm: String) {
                    progressDialog.dismiss()
                }

                // The flag b is not checked, so closing the ad opens the picker in every case.
                override fun onClose(b: Boolean) {
                    progressDialog.dismiss()
                    LocalMediaPicker
                        .from(this@KWallpaperActivity)
                        .choose(MediaTypes.ofVideo())
                        .showSingleMediaType(true)
                        .countable(false)
                        .capture(true)
                        .captureStrategy(
                            LocalResSourceConfig(
                                true,
                                "com.symevik.ninerecord",
                                "ninerecord"
                            )
                        )
                        .imageEngine(ImageLoader())
                        .maxSelectable(1)
                        .originalEnable(false)
                        .autoHideToolbarOnSingleTap(true)
                        .maxOriginalSize(10)
                        .setOnSelectedListener { uriList, pathList ->
                        }
                        .forResult(3001, "video")
                }

                override fun onClick() {
                    super.onClick()
                }

                // A failed ad load still lets the user pick a video.
                override fun onFail() {
                    progressDialog.dismiss()
                    LocalMediaPicker
                        .from(this@KWallpaperActivity)
                        .choose(MediaTypes.ofVideo())
                        .showSingleMediaType(true)
                        .countable(false)
                        .capture(true)
                        .captureStrategy(
                            LocalResSourceConfig(
                                true,
                                "com.symevik.ninerecord",
                                "ninerecord"
                            )
                        )
                        .imageEngine(ImageLoader())
                        .maxSelectable(1)
                        .originalEnable(false)
                        .autoHideToolbarOnSingleTap(true)
                        .maxOriginalSize(10)
                        .setOnSelectedListener { uriList, pathList ->
                        }
                        .forResult(3001, "video")
                }
            }
        )
    }

    /**
     * As an inner class the task holds the activity, and it calls applyLiveWallpaper and the
     * dialogs through it.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class DownloadVideoTask : AsyncTask<String, Void, Boolean>() {
        /**
         * Returns null for a null URL or any exception; onPostExecute only dismisses the dialogs,
         * so null and false lead to the same result.
         */
        override fun doInBackground(vararg voids: String?): Boolean? {
            try {
                val url = voids[0]
                return if (url != null) {
                    downloadVideo(url)
                } else {
                    null
                }
            } catch (e: Exception) {
            }
            return null
        }

        @RequiresApi(Build.VERSION_CODES.P)
        private fun downloadVideo(urlString: String): Boolean {
            var file: File? = null
            var connection: HttpURLConnection? = null
            try {
                val videoNm = urlString.split("/", limit = 7)[6]
                val url = URL(urlString)
                connection = url.openConnection() as HttpURLConnection
                connection.doInput = true
                connection.connect()
                // use closes the input stream even if saving throws; saveToCameraDir returns the
                // written File or null.
                file = connection.inputStream.use { input ->
                    FileUtils.saveToCameraDir(input, this@KWallpaperActivity, videoNm)
                }
            } catch (e: Exception) {
                Log.i("KWPA", e.toString())
            } finally {
                // Runs on both success and failure, so the connection is released before the file
                // check.
                connection?.disconnect()
            }
            // Only an existing saved file is applied; the progress dialog closes either way, in
            // onPostExecute.
            val saveOk = file != null && file.exists()
            if (saveOk) {
                val localPath = file!!.absolutePath
                applyLiveWallpaper(localPath)
            }
            return saveOk
        }

        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            // Runs on the main thread, so waitDialog can be made here if it doesn't exist yet.
            progressDialog.dismiss()
            // Both dialogs are dismissed, whichever one is showing.
            waitDialog.dismiss()
        }
    }

    /**
     * Runs okPermission at once when overlay drawing is allowed. Otherwise it opens the app's
     * overlay settings page with request 2001, which onActivityResult does not handle.
     */
    fun checkOverlayPermission(okPermission: () -> Unit) {
        if (!Settings.canDrawOverlays(this)) {
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:$packageName")
            )
            startActivityForResult(intent, 2001)
        } else {
            okPermission()
        }
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun applyLiveWallpaper(videoPath: String) {
        val wallpaperManager = WallpaperManager.getInstance(this)
        wallpaperManager.clear()
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).apply {
            putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(this@KWallpaperActivity, LiveWallpaperService::class.java)
            )
            // The path and a start position of 0 travel with the chooser intent; PreferenceStore
            // also keeps the path.
            putExtra("livePath", videoPath)
            putExtra("livePosition", 0)
        }
        PreferenceStore.setLiveWallpaperUrl(videoPath)
        startActivityForResult(intent, 1001)
    }

    /**
     * Request 1001 reports whether a live wallpaper got set and always closes the screen. Request
     * 3001 takes the picked video, spends a free pick when due, and refreshes the button label.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001) { // 返回预览的页面
            // Non-null means some live wallpaper is now active; cancelling the preview leaves it
            // null, because applyLiveWallpaper cleared the wallpaper first.
            val wallpaperInfo = WallpaperManager.getInstance(this).wallpaperInfo
            if (wallpaperInfo != null) {
                // After a successful set, NextMemoTimeService starts with timeType 0.
                val startServiceIntent = Intent(this, NextMemoTimeService::class.java)
                startServiceIntent.putExtra("timeType", 0)
                startService(startServiceIntent)
                Toast.makeText(this, "壁纸设置成功~", Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(this, "没有设置壁纸哦~", Toast.LENGTH_LONG).show()
            }
            finish()
        } else if (requestCode == 3001 && resultCode == Activity.RESULT_OK) { // 选视频
            // maxSelectable(1) means only the first path is used.
            val cameraPaths = LocalMediaPicker.obtainPathResult(data) as ArrayList<String>
            videoPath = cameraPaths[0]
            // The preview switches to the picked video; it becomes the wallpaper only after
            // kwallpaperSet is tapped.
            imageLoader.playMuted(binding.wallpaperVideoCont, this@KWallpaperActivity, videoPath)
            val curLoadTime = System.currentTimeMillis()
            // A free pick is spent only when one remains, the pick came from binding.kwallpaperLocal, and VIP is
            // not active. For example 3 becomes 2, and the label below then shows 2. A pick
            // reached through a reward has a count of 0 here and spends nothing.
            if (PreferenceStore.getVideoAdNum() > 0 && adUnlockPending
                && (PreferenceStore.getMineVipTime() <= 0 ||
                        (PreferenceStore.getMineVipTime() > 0 && curLoadTime > PreferenceStore.getMineVipTime()))
            ) {
                PreferenceStore.setVideoAdNum(PreferenceStore.getVideoAdNum() - 1)
            }
            // The label rules match initView, so the label now shows the free-pick count after it
            // was spent.
            if (PreferenceStore.getMineVipTime() > 0 && curLoadTime <= PreferenceStore.getMineVipTime()) {
                binding.kwallpaperLocal.text = "选择本地"
            } else if (PreferenceStore.getVideoAdNum() > 0) {
                binding.kwallpaperLocal.text = "选择本地(免广告${PreferenceStore.getVideoAdNum()}个)"
            } else {
                binding.kwallpaperLocal.text = "选择本地(看广告)"
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is paused and then stopped so the preview does not outlive the screen.
        imageLoader.pause()
        imageLoader.stop()
    }

    override fun onResume() {
        super.onResume()
    }

    private var mPagerSnapHelper: PagerSnapHelper = object : PagerSnapHelper() {
        override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
            return super.findSnapView(layoutManager)
        }

        override fun findTargetSnapPosition(
            layoutManager: RecyclerView.LayoutManager,
            velocityX: Int,
            velocityY: Int
        ): Int {
            return super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
        }
    }

    override fun createPresenter() {
        // Installs the presenter that the NBaseMVPActivity base expects.
        setPresenter(ActivityPresenter())
    }
}
