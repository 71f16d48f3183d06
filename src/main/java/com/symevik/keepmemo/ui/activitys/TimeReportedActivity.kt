/*
 * Sets up the hourly time report from a video the user can preview, replace and apply. initView
 * loads the stored path from PreferenceStore, or a default remote URL under
 * RetrofitManagerUtil.baseUrl, into videoUrl and plays it muted. Tapping the header title asks for
 * storage permission if needed. It then opens the local video picker directly when free picks
 * remain or the VIP timestamp has not passed, and otherwise shows a rewarded ad first.
 * onActivityResult stores the picked path, may spend one free pick and refreshes the label. The
 * second divider applies videoUrl through startReport, first downloading a remote file on
 * VideoDownloadTask when no copy is in DCIM/Camera.
 */
package com.symevik.keepmemo.ui.activitys

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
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
import com.tbruyelle.rxpermissions2.RxPermissions
import com.symevik.keepmemo.App
import com.symevik.keepmemo.base.base.NBaseMVPActivity
import com.symevik.keepmemo.databinding.ActivityTimeReportedBinding
import com.symevik.keepmemo.service.NextMemoTimeService
import com.symevik.localres.LocalMediaPicker
import com.symevik.localres.MediaTypes
import app.coin.AppHelper
import app.coin.PreferenceStore
import app.coin.VideoPlayerView
import config.LocalResSourceConfig
import app.dialog.ConfirmDialog
import app.dialog.MessageDialog
import app.dialog.ProgressDialog
import app.presenter.ActivityPresenter
import app.util.AppUtils
import app.util.ImageLoader
import com.symevik.keepmemo.base.netreq.RetrofitManagerUtil
import app.dialog.MessageView
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Hourly time report setup page.
 *
 * Previews the report video and lets the user either pick a local video or apply
 * the current one, downloading a remote video first when no local copy exists.
 */
class TimeReportedActivity : NBaseMVPActivity<ActivityPresenter, Any>() {


    /**
     * Holds either a remote URL or a local file path. It is set in initView and onActivityResult,
     * and read by onMemoBgClick and onDownloadClick.
     */
    private var videoUrl: String = ""
    /**
     * Plays the muted preview into contentFrame and is released in onDestroy.
     */
    private val previewHelper: VideoPlayerView = VideoPlayerView()

    /**
     * Set once the user taps the local pick button; a picked video then uses up one free pick.
     */
    private var adWatched: Boolean = false

    /**
     * Both overrides pass straight to PagerSnapHelper, so snapping behaves like the base class.
     */
    private var mPagerSnapHelper: PagerSnapHelper? = object : PagerSnapHelper() {
        override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
            return super.findSnapView(layoutManager)
        }

        override fun findTargetSnapPosition(
            layoutManager: RecyclerView.LayoutManager,
            velocityX: Int, velocityY: Int
        ): Int {
            return super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
        }
    }

    private val activityHelper by lazy { ProgressDialog(this) }
    /**
     * Lazy, so the dialog is built on first use with the created activity. It is shared by
     * showRewardAd, onDownloadClick and VideoDownloadTask, which show and dismiss the same
     * instance.
     */
    private val loadingDialog by lazy { MessageView(this) }

    /**
     * Downloads the remote video and applies it as the report video.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class VideoDownloadTask : AsyncTask<String, Void, Boolean>() {

        /**
         * Runs off the main thread. Any exception leaves the result null, and onPostExecute treats
         * null the same as false because it checks result != true.
         */
        @RequiresApi(Build.VERSION_CODES.P)
        override fun doInBackground(vararg p0: String?): Boolean? {
            try {
                return downloadVideo(p0[0]!!)
            } catch (e: Exception) {
            }
            return null
        }

        @RequiresApi(Build.VERSION_CODES.P)
        private fun downloadVideo(url: String): Boolean {
            var result = true
            var file: File? = null
            try {
                val arrays = url.split("/", limit = 7)
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    connection.doInput = true
                    connection.connect()
                    val inputStream = connection.inputStream
                    try {
                        // If the URL has fewer than seven pieces, get(6) throws. The outer catch
                        // logs it, file stays null, and the method returns false.
                        file = ImageLoader.saveToCameraDir(inputStream, this@TimeReportedActivity, arrays.get(6))
                    } finally {
                        inputStream.close()
                    }
                } finally {
                    // The finally blocks close the stream and then disconnect, even when saving
                    // throws.
                    connection.disconnect()
                }
            } catch (e: Exception) {
                Log.i("KWPA", e.toString())
            }
            // A failed download never calls startReport, so the activity stays open and only the
            // failure toast appears.
            if (file != null && file.exists()) {
                val path = file.absolutePath
                // Toast and finish have to run on the main thread.
                runOnUiThread { startReport(path) }
            } else {
                result = false
            }
            return result
        }

        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            // Dismissed here on the main thread, where activityHelper can be made.
            loadingDialog.dismiss()
            activityHelper.dismiss()
            // Both false and null count as failure.
            if (result != true) {
                Toast.makeText(this@TimeReportedActivity, "视频下载失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private val permissionDialog by lazy { ConfirmDialog(this) }
    private val permissionRequester by lazy { RxPermissions(this) }
    private val storageNoticeDialog by lazy { MessageDialog(this) }

    private fun onBackClick(activity: TimeReportedActivity, view: View) {
        activity.finish()
    }

    private fun onMemoBgClick(activity: TimeReportedActivity, view: View) {
        // Saves the previewed path before opening MemoBGReportedActivity, so the stored value
        // matches the current preview.
        PreferenceStore.setTimeReportedVideoPath(activity.videoUrl)
        val intentMemoBg = Intent(activity, MemoBGReportedActivity::class.java)
        intentMemoBg.putExtra("bgType", 0)
        activity.startActivity(intentMemoBg)
    }

    private fun onRewardClick(activity: TimeReportedActivity, view: View) {
        // Set before picking, so onActivityResult may charge a free pick for the chosen video.
        activity.adWatched = true
        activity.requestPickVideo()
    }

    private fun requestPickVideo() {
            // Captured once at the tap. The permission callback below compares the VIP time
            // against this moment, not against when permission was granted.
            val curLoadTime = System.currentTimeMillis()
            // The flag is refreshed from the current WRITE_EXTERNAL_STORAGE grant and read
            // straight back on the next line.
            AppHelper.setLoginShownFlag((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))
            if (AppHelper.isLoginShown()) {
                // The picker opens if free picks remain or VIP is active. For example, with
                // getVideoAdNum() = 0, a VIP time of 5000 and a time of 4000, VIP applies. At 6000
                // the ad path is taken.
                if (PreferenceStore.getVideoAdNum() > 0 || (PreferenceStore.getMineVipTime() > 0  && curLoadTime<= PreferenceStore.getMineVipTime())) {
                // A single-video picker whose result returns under request code 3001, which
                // onActivityResult handles.
                LocalMediaPicker.from(this)
                    .choose(MediaTypes.ofVideo())
                    .showSingleMediaType(true)
                    .countable(false)
                    .capture(true)
                    .captureStrategy(LocalResSourceConfig(true, "com.symevik.ninerecord", "ninerecord"))
                    .imageEngine(engine.ImageLoader())
                    .maxSelectable(1)
                    .originalEnable(false)
                    .autoHideToolbarOnSingleTap(true)
                    .maxOriginalSize(10)
                    .setOnSelectedListener { _, _ ->
                    }
                    .forResult(3001, "video")
                } else {
                showRewardAd()
                }
            } else {
                // The system permission request starts only after the user agrees in this dialog.
                permissionDialog.setContent(
                    this,
                    "选择本地视频权限",
                    "该功能需要获取存储权限，是否允许？",
                    "同意"
                ) {
                    permissionDialog.dismiss()
                    // The notice is posted with a 20 ms delay while the system prompt is up. It is
                    // cancelled or dismissed once a result arrives.
                    val showNotice = Runnable {
                        storageNoticeDialog.setContent(
                            "存储权限说明",
                            "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导入/备份任务、录制音频保存、" +
                                    "日程备忘音频保存、游记图片/视频保存" + "(或分享)、视频裁剪/特效/压缩/转GIF/合成/拼接/转场等功能、图片裁剪/压缩/合成/转场等功能。"
                        )
                        storageNoticeDialog.show()
                    }
                    binding.headerTitle.postDelayed(showNotice, 20)
                    // The result is a single Boolean for both storage permissions together. It is
                    // also written back to AppHelper's flag.
                    permissionRequester.request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ).subscribe { result ->
                        AppHelper.setLoginShownFlag(result)
                        binding.headerTitle.removeCallbacks(showNotice)
                        if(storageNoticeDialog.isShowing) storageNoticeDialog.dismiss()
                        // A refusal does nothing further. The next tap shows the consent dialog
                        // again, because the flag is re-read from the real grant.
                        if (result) {
                            if (PreferenceStore.getVideoAdNum() > 0 || (PreferenceStore.getMineVipTime() > 0 && curLoadTime <= PreferenceStore.getMineVipTime())) {
                                LocalMediaPicker.from(this@TimeReportedActivity)
                                    .choose(MediaTypes.ofVideo())
                                    .showSingleMediaType(true)
                                    .countable(false)
                                    .capture(true)
                                    .captureStrategy(LocalResSourceConfig(true, "com.symevik.ninerecord", "ninerecord"))
                                    .imageEngine(engine.ImageLoader())
                                    .maxSelectable(1)
                                    .originalEnable(false)
                                    .autoHideToolbarOnSingleTap(true)
                                    .maxOriginalSize(10)
                                    .setOnSelectedListener { _, _ ->
                                    }
                                    .forResult(3001, "video")
                            } else {
                                showRewardAd()
                            }
                        }
                    }
                }
                permissionDialog.showDialog(this)

        }
    }

    /**
     * Show rewarded ad before opening album.
     */
    private fun showRewardAd() {
        // The dialog cannot be cancelled by the user. Only onShow, onClose or onFail dismiss it.
        loadingDialog.setCanceledOnTouchOutside(false)
        loadingDialog.setCancelable(false)
        loadingDialog.setMessage("请稍候...")
        loadingDialog.show()
        App.instance.adManager.loadRewardVideo(this, object : RewardAdListener {
            override fun onShow(ecpm: String) {
                loadingDialog.dismiss()
            }

            override fun onClose(isReward: Boolean) {
                loadingDialog.dismiss()
                // The picker opens once the ad closes. The isReward value is not checked.
                LocalMediaPicker.from(this@TimeReportedActivity)
                    .choose(MediaTypes.ofVideo())
                    .showSingleMediaType(true)
                    .countable(false)
                    .capture(true)
                    .captureStrategy(LocalResSourceConfig(true, "com.symevik.ninerecord", "ninerecord"))
                    .imageEngine(engine.ImageLoader())
                    .maxSelectable(1)
                    .originalEnable(false)
                    .autoHideToolbarOnSingleTap(true)
                    .maxOriginalSize(10)
                    .setOnSelectedListener { _, _ ->
                    }
                    .forResult(3001, "video")
            }

            // A failed ad load still leads to the picker.
            override fun onFail() {
                loadingDialog.dismiss()
                LocalMediaPicker.from(this@TimeReportedActivity)
                    .choose(MediaTypes.ofVideo())
                    .showSingleMediaType(true)
                    .countable(false)
                    .capture(true)
                    .captureStrategy(LocalResSourceConfig(true, "com.symevik.ninerecord", "ninerecord"))
                    .imageEngine(engine.ImageLoader())
                    .maxSelectable(1)
                    .originalEnable(false)
                    .autoHideToolbarOnSingleTap(true)
                    .maxOriginalSize(10)
                    .setOnSelectedListener { _, _ ->
                    }
                    .forResult(3001, "video")
            }
        })
    }

    /**
     * Applies the current video: reuses a copy in DCIM/Camera, downloads a remote video
     * first, or uses the path as it is.
     */
    private fun onDownloadClick(activity: TimeReportedActivity, view: View) {
        activity.loadingDialog.setCanceledOnTouchOutside(false)
        activity.loadingDialog.setCancelable(false)
        activity.loadingDialog.setMessage("请稍候...")
        activity.loadingDialog.show()
        // For a local path such as "/storage/emulated/0/DCIM/Camera/v.mp4", index 6 is "v.mp4".
        // getOrElse gives "" when there are fewer than seven pieces.
        val arrays = activity.videoUrl.split("/", limit = 7)
        // With an empty name, targetFile is the Camera folder itself. When that folder exists, the
        // download branch below is skipped.
        val targetFile = File(Environment.getExternalStorageDirectory().absoluteFile.absolutePath
                + File.separator +Environment.DIRECTORY_DCIM+File.separator+"Camera"
                + File.separator + arrays.getOrElse(6) { "" })
        // The existing copy is reused only when videoUrl contains the same name segment as the
        // default URL set in initView.
        if (targetFile.exists() && (activity.videoUrl.contains("c9323ddc40740341802adc1eeae6952b"))) {
            startReport(targetFile.absolutePath)
            activity.loadingDialog.dismiss()
            return
        }
        // A download happens only for an http or https URL with no local copy. Any other case
        // applies videoUrl unchanged, local paths included.
        if (!targetFile.exists() && (activity.videoUrl.startsWith("http"))) {
            // The loading dialog stays up here and is dismissed in the task's onPostExecute.
            VideoDownloadTask().execute(activity.videoUrl)
        } else {
            startReport(activity.videoUrl)
            activity.loadingDialog.dismiss()
        }
    }

    /**
     * Assigned in initView. Any click handler or callback that uses it relies on initView having
     * run first.
     */
    protected lateinit var binding: ActivityTimeReportedBinding

    override fun createPresenter() {
        this.setPresenter(ActivityPresenter())
    }

    @RequiresApi(Build.VERSION_CODES.P)
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding = ActivityTimeReportedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Asks for dark status bar icons over a light background.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Sizes the first divider to the status bar height, so the content starts below it.
        layoutParams.height = AppUtils.getStatusBarHeight(this)
        binding.firstDivider.layoutParams = layoutParams


        binding.headerIcon.setOnClickListener { this.onBackClick(this, it) }
        val milliseconds = System.currentTimeMillis()
        videoUrl = RetrofitManagerUtil.baseUrl + "2023/05/23/c9323ddc40740341802adc1eeae6952b.mp4"
        // The label reflects the same rule that requestPickVideo checks. VIP shows the plain text,
        // and otherwise the label shows either the free-pick count or the ad hint.
        if (PreferenceStore.getMineVipTime() > 0 && milliseconds <= PreferenceStore.getMineVipTime()) {
            binding.headerTitle.text = "选择本地"
        } else {
            if (PreferenceStore.getVideoAdNum() > 0) {
                binding.headerTitle.text = "选择本地(免广告" + PreferenceStore.getVideoAdNum() + "个)"
            } else {
                binding.headerTitle.text = "选择本地(看广告)"
            }
        }
        if (PreferenceStore.getTimeReportedVideoPath().isNotEmpty())  videoUrl = PreferenceStore.getTimeReportedVideoPath()
        previewHelper.playMuted(binding.contentFrame, this, videoUrl)
        binding.secondLabel.setOnClickListener { this.onMemoBgClick(this, it) }
        binding.headerTitle.setOnClickListener { this.onRewardClick(this, it) }
        binding.secondDivider.setOnClickListener { this.onDownloadClick(this, it) }
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun startReport(path: String) {
        val intent = Intent(this@TimeReportedActivity, NextMemoTimeService::class.java)
        // timeType 1 is passed to NextMemoTimeService as it stands.
        intent.putExtra("timeType", 1)
        this.startService(intent)
        Toast.makeText(this@TimeReportedActivity, "整点报时设置成功~", Toast.LENGTH_LONG).show()
        PreferenceStore.setTimeReportedVideoPath(path)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            3001 -> if (resultCode == RESULT_OK) {
                // The picker allows at most one video, so only index 0 is used.
                val localResPath = LocalMediaPicker.obtainPathResult(data) as ArrayList<String>
                videoUrl = localResPath[0]
                // The picked path is stored as soon as it is chosen, before the user taps apply.
                PreferenceStore.setTimeReportedVideoPath(videoUrl)
                previewHelper.playMuted(binding.contentFrame, this, localResPath[0])
                val milliseconds = System.currentTimeMillis()
                // A free pick is spent only when one remains, the pick came from a header tap and
                // VIP is not active. For example, a count of 3 becomes 2, and the label below then
                // shows 2.
                if (PreferenceStore.getVideoAdNum() > 0 && adWatched) {
                    if (PreferenceStore.getMineVipTime() <= 0 || (PreferenceStore.getMineVipTime() > 0 && milliseconds > PreferenceStore.getMineVipTime())) {
                        PreferenceStore.setVideoAdNum(PreferenceStore.getVideoAdNum() - 1)
                    }
                }
                // Recomputed after any change to the count, using the same three cases as
                // initView.
                if (PreferenceStore.getMineVipTime() > 0 && milliseconds <= PreferenceStore.getMineVipTime()) {
                    binding.headerTitle.text = "选择本地"
                } else {
                    if (PreferenceStore.getVideoAdNum() > 0) {
                        binding.headerTitle.text = "选择本地(免广告" + PreferenceStore.getVideoAdNum() + "个)"
                    } else {
                        binding.headerTitle.text = "选择本地(看广告)"
                    }
                }
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Frees the preview player when the activity is destroyed.
        previewHelper.release()
        previewHelper.stop()
    }

    override fun onResume() {
        super.onResume()
    }
}
