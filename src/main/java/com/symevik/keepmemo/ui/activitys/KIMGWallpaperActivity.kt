/*
 * Lets the user preview an image and set it as the device wallpaper, starting from a fixed remote
 * image that can be replaced by one local image chosen through LocalMediaPicker. Tapping the
 * set-wallpaper button runs a storage permission check, then an explanation dialog, then an
 * overlay permission check. It then resolves imagePath to a local copy, a download or the path
 * itself, and every route ends in setWallpaperFromPath and applyWallpaper. Picking a local image
 * is limited by an ad-free count and a VIP expiry time kept in PreferenceStore, and a reward video
 * plays first when both are used up. Picker results come back through onActivityResult, and
 * imagePath and rewardPending carry state between these steps.
 */
package com.symevik.keepmemo.ui.activitys

import android.Manifest
import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.symevik.keepmemo.App
import com.symevik.keepmemo.base.base.NBaseMVPActivity
import com.symevik.keepmemo.databinding.ActivityKwallpaperImgBinding
import com.symevik.keepmemo.service.NextMemoTimeService
import com.symevik.localres.LocalMediaPicker
import com.symevik.localres.MediaTypes

import app.coin.AppHelper
import app.coin.PreferenceStore
import app.dialog.MessageView
import engine.ImageLoader
import app.util.ImageLoader as ImageUtils
import app.util.AppUtils as Utils

import ads.mediation.RewardAdListener

import app.presenter.ActivityPresenter
import com.symevik.keepmemo.base.netreq.RetrofitManagerUtil

import com.tbruyelle.rxpermissions2.RxPermissions

import config.LocalResSourceConfig

import pl.droidsonroids.gif.GifDrawable

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

import app.dialog.ConfirmDialog
import app.dialog.MessageDialog
import app.dialog.ProgressDialog

/**
 * 图片壁纸主页面
 */
class KIMGWallpaperActivity : NBaseMVPActivity<ActivityPresenter, Any>() {

    /**
     * Assigned in initView before any click listener is registered; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: ActivityKwallpaperImgBinding

    /**
     * Each lazy dialog is built on first use with this activity as its context, so it is created
     * on whichever thread first touches it.
     */
    private val adDialog: ProgressDialog by lazy {
        ProgressDialog(this)
    }

    private val storageTipDialog: MessageDialog by lazy {
        MessageDialog(this)
    }

    private val progressDialog: MessageView by lazy {
        MessageView(this)
    }

    private val rxPermissions: RxPermissions by lazy {
        RxPermissions(this)
    }

    private val permissionDialog: ConfirmDialog by lazy {
        ConfirmDialog(this)
    }

    /**
     * Holds the remote default URL set in initView until a picked jpg, jpeg or png replaces it in
     * onActivityResult; the set-wallpaper flow reads it.
     */
    var imagePath = ""
        private set

    /** 本次选图是否由“选择本地”按钮发起 */
    private var rewardPending = false

    /**
     * Both overrides only call through to PagerSnapHelper's own behaviour.
     */
    private var mPagerSnapHelper: PagerSnapHelper = object : PagerSnapHelper() {
        override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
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

    // ========== 点击事件 ==========

    private fun onBackClick() {
        finish()
    }

    private fun onSelectLocalClick() {
        // Marks this pick as coming from the select-local button, so onActivityResult may take one
        // ad-free pick off the count.
        rewardPending = true
        checkAndPickLocalImage()
    }

    private fun onSetWallpaperClick() {
        // Cleared here so that setting the wallpaper never counts against the ad-free picks.
        rewardPending = false
        // Stores whether WRITE_EXTERNAL_STORAGE is currently granted through
        // AppHelper.setLoginShownFlag, then branches on AppHelper.isLoginShown() straight after.
        AppHelper.setLoginShownFlag(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED)

        if (AppHelper.isLoginShown()) {
            // When overlay permission is missing, the settings screen opens and this block does
            // not run; onActivityResult ignores request 2001, so the user has to tap again after
            // granting.
            runWithOverlayPermission {
                progressDialog.setCanceledOnTouchOutside(false)
                progressDialog.setCancelable(false)
                progressDialog.setMessage("请稍候...")
                progressDialog.show()

                try {
                    // Regex.split with limit 7 yields at most seven pieces, and the last keeps
                    // every remaining slash. A picked path such as
                    // "/storage/emulated/0/DCIM/x.jpg" yields only six pieces, so index 6 throws
                    // and the catch below sets the wallpaper from imagePath directly.
                    val fileName = Regex("/").split(imagePath, 7)[6]
                    val sdCardPath = Environment.getExternalStorageDirectory()
                        .getAbsoluteFile().absolutePath + File.separator +
                            Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + fileName
                    val localFile = File(sdCardPath)

                    // Three routes: a DCIM/Camera copy exists and imagePath contains the fixed
                    // literal, so that copy is used; no copy exists and the path is an http(s)
                    // URL, so it is downloaded; anything else is treated as a local file path.
                    if (localFile.exists() && Regex("4fc3c97340cc185780c2541429b4093b").containsMatchIn(imagePath)) {
                        setWallpaperFromPath(localFile.absolutePath)
                    } else if (!localFile.exists() && imagePath.startsWith("http")) {
                        // Runs on a background thread; the progress dialog stays up until the
                        // download's onPostExecute or applyWallpaper dismisses it.
                        ImageDownloadTask().execute(imagePath)
                    } else {
                        setWallpaperFromPath(imagePath)
                    }
                } catch (e: Exception) {
                    setWallpaperFromPath(imagePath)
                }
            }
        } else {
            permissionDialog.setContent(
                this,
                "设置壁纸权限",
                "该功能需要获取存储权限和悬浮窗权限，是否允许？",
                "同意"
            ) { onPermissionDialogConfirm() }
            permissionDialog.showDialog(this)
        }
    }

    private fun onPermissionDialogConfirm() {
        permissionDialog.dismiss()
        // The explanation appears only if the permission result has not arrived within 20 ms,
        // which keeps it from flashing when permissions are already granted.
        val showTip = Runnable { showStorageExplanation() }
        binding.tvSelectLocal.postDelayed(showTip, 20L)

        rxPermissions.request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe { granted ->
            binding.tvSelectLocal.removeCallbacks(showTip)
            onWallpaperPermissionResult(granted)
        }
    }

    private fun showStorageExplanation() {
        storageTipDialog.setContent(
            "存储权限说明",
            "我们需要您的存储权限，将用于设置壁纸、导入/备份任务、录制音频保存、日程备忘音频保存、游记图片/视频保存(或分享)、视频裁剪/特效/压缩/转GIF/合成/拼接/转场等功能、图片裁剪/压缩/合成/转场等功能。"
        )
        storageTipDialog.show()
    }

    private fun onWallpaperPermissionResult(granted: Boolean) {
        // Stores the grant result so later clicks skip the confirm dialog when it reports granted.
        AppHelper.setLoginShownFlag(granted)
        storageTipDialog.takeIf { it.isShowing }?.dismiss()
        if (granted) {
            runWithOverlayPermission {
                progressDialog.setCanceledOnTouchOutside(false)
                progressDialog.setCancelable(false)
                progressDialog.setMessage("请稍候...")
                progressDialog.show()

                try {
                    // Same resolution as in onSetWallpaperClick, run here once the user grants
                    // permission from the dialog.
                    val fileName = Regex("/").split(imagePath, 7)[6]
                    val sdCardPath = Environment.getExternalStorageDirectory()
                        .getAbsoluteFile().absolutePath + File.separator +
                            Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + fileName
                    val localFile = File(sdCardPath)

                    if (localFile.exists() && Regex("4fc3c97340cc185780c2541429b4093b").containsMatchIn(imagePath)) {
                        setWallpaperFromPath(localFile.absolutePath)
                    } else if (!localFile.exists() && imagePath.startsWith("http")) {
                        ImageDownloadTask().execute(imagePath)
                    } else {
                        setWallpaperFromPath(imagePath)
                    }
                } catch (e: Exception) {
                    setWallpaperFromPath(imagePath)
                }
            }
        }
    }

    private fun checkAndPickLocalImage() {
        // Captured once at click time and passed through the permission dialog, so VIP expiry is
        // compared against the moment of the click, not the moment of the grant.
        val curTime = System.currentTimeMillis()
        AppHelper.setLoginShownFlag(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED)
        if (AppHelper.isLoginShown()) {
            // A reward ad is needed only when no ad-free picks remain and there is no active VIP:
            // a VIP time of 0 or a time already passed counts as inactive. For example, videoAdNum
            // 0 with a VIP time set an hour ago leads to the ad.
            if (PreferenceStore.getVideoAdNum() <= 0 && (PreferenceStore.getMineVipTime() <= 0L || curTime > PreferenceStore.getMineVipTime())) {
                loadRewardAdThenPick()
            } else {
                // Opens the picker for a single image; its result returns to onActivityResult
                // under request code 3001.
                LocalMediaPicker.from(this)
                    .choose(MediaTypes.ofImage())
                    .countable(true)
                    .capture(false)
                    .captureStrategy(LocalResSourceConfig(true, "com.symevik.yffmpeglib", "open"))
                    .imageEngine(ImageLoader())
                    .maxSelectable(1)
                    .spanCount(5)
                    .setOnSelectedListener { uriList, pathList -> onLocalPickResultAlt(uriList, pathList) }
                    .forResult(3001, "image")
            }

        } else {
            permissionDialog.setContent(
                this,
                "选择本地视频权限",
                "该功能需要获取存储权限，是否允许？",
                "同意"
            ) { onLocalPermissionDialogConfirm(curTime) }
            permissionDialog.showDialog(this)
        }
    }

    private fun onLocalPermissionDialogConfirm(curTime: Long) {
        permissionDialog.dismiss()
        val showTip = Runnable { showLocalStorageExplanation() }
        // Same delayed explanation pattern as onPermissionDialogConfirm, with this flow's own
        // explanation text.
        binding.tvSelectLocal.postDelayed(showTip, 20L)

        rxPermissions.request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe { granted ->
            binding.tvSelectLocal.removeCallbacks(showTip)
            onLocalPermissionResult(curTime, granted)
        }
    }

    private fun showLocalStorageExplanation() {
        storageTipDialog.setContent(
            "存储权限说明",
            "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导入/备份任务、录制音频保存、日程备忘音频保存、游记图片/视频保存(或分享)、视频裁剪/特效/压缩/转GIF/合成/拼接/转场等功能、图片裁剪/压缩/合成/转场等功能。"
        )
        storageTipDialog.show()
    }

    private fun onLocalPermissionResult(curTime: Long, granted: Boolean) {
        // Records the grant result, closes any visible explanation, and on grant applies the same
        // ad-or-pick rule as checkAndPickLocalImage using the click-time curTime.
        AppHelper.setLoginShownFlag(granted)
        storageTipDialog.takeIf { it.isShowing }?.dismiss()
        if (granted) {
            if (PreferenceStore.getVideoAdNum() <= 0 && (PreferenceStore.getMineVipTime() <= 0L || curTime > PreferenceStore.getMineVipTime())) {
                loadRewardAdThenPick()
            } else {
                LocalMediaPicker.from(this)
                    .choose(MediaTypes.ofImage())
                    .countable(true)
                    .capture(false)
                    .captureStrategy(LocalResSourceConfig(true, "com.symevik.yffmpeglib", "open"))
                    .imageEngine(ImageLoader())
                    .maxSelectable(1)
                    .spanCount(5)
                    .setOnSelectedListener { uriList, pathList -> onLocalPickResult(uriList, pathList) }
                    .forResult(3001, "image")
            }
        }
    }

    // ========== 回调 ==========

    private fun onLocalPickResultAlt(uriList: List<Uri>, pathList: List<String>) {

    }

    private fun onLocalPickResult(uriList: List<Uri>, pathList: List<String>) {

    }

    // ========== 公用方法 ==========

    fun getScreenWidth(context: Context): Int {
        // Reads widthPixels from the default display's metrics; adjustWallpaperPreview uses it to
        // size landscape images.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.also {
            val metrics = DisplayMetrics()
            it.getMetrics(metrics)
            return metrics.widthPixels
        }
    }

    @SuppressLint("StaticFieldLeak")
    private inner class ImageDownloadTask : AsyncTask<String?, Void?, Boolean?>() {
        @RequiresApi(Build.VERSION_CODES.P)
        override fun doInBackground(vararg params: String?): Boolean? {
            try {
                val imageUrl = params[0]
                if (imageUrl != null) {
                    return downloadImage(imageUrl)
                }
            } catch (e: Exception) {

            }
            return null
        }

        /**
         * Closes the progress dialog whatever the result, so a failed download still releases the
         * non-cancelable dialog.
         */
        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            // Runs on the main thread, so adDialog can be made here if it doesn't exist yet.
            progressDialog.dismiss()
            adDialog.dismiss()
        }

        @RequiresApi(Build.VERSION_CODES.P)
        private fun downloadImage(imageUrl: String): Boolean {
            var file: File? = null
            try {
                // Uses the same seventh-piece rule as the click handler, so the saved file name
                // matches the DCIM/Camera path that the next click checks for a local copy.
                val fileName = Regex("/").split(imageUrl, 7)[6]
                val url = URL(imageUrl)
                val connection = url.openConnection() as HttpURLConnection
                try {
                    connection.doInput = true
                    connection.connect()
                    val inputStream = connection.inputStream
                    try {
                        // ImageUtils.saveToCameraDir gets the open stream, and the inner finally
                        // blocks close the stream and then disconnect, even if saving throws.
                        file = ImageUtils.saveToCameraDir(inputStream, this@KIMGWallpaperActivity, fileName)
                    } finally {
                        inputStream.close()
                    }
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                // Any failure is only logged; file stays null and the method returns false.
                Log.i("KWPA", e.message ?: e.toString())
            }
            var downloaded = false
            if (file != null && file.exists()) {
                val path = file.absolutePath
                // Called from the background thread, but setWallpaperFromPath only posts to
                // ivWallpaper, so applyWallpaper runs on the main thread.
                setWallpaperFromPath(path)
                downloaded = true
            }
            return downloaded
        }
    }

    private fun showUnsupportedFormatToast() {
        val duration = Toast.LENGTH_LONG
        val toast = Toast.makeText(this, "不支持该图片格式噢~", duration)
        toast.show()
    }

    private fun adjustWallpaperPreview(width: Int, height: Int, bitmap: Bitmap) {
        // Portrait images are fitted to the container height, and landscape and square images to
        // the screen width. For example, 1080x1920 in a 1600 px container gets width
        // 1080*1600/1920 = 900, while 1920x1080 on a 1080 px screen gets height 1080*1080/1920 =
        // 607 after integer division.
        val instrumentHeight = binding.flWallpaper.height

        if (width < height) {
            val layoutParams = binding.ivWallpaper.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = width * instrumentHeight / height
            layoutParams.height = instrumentHeight
            layoutParams.gravity = Gravity.CENTER
            binding.ivWallpaper.layoutParams = layoutParams
        } else {
            val height = height * getScreenWidth(this) / width
            val layoutParams = binding.ivWallpaper.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = getScreenWidth(this)
            layoutParams.height = height
            layoutParams.gravity = Gravity.CENTER
            binding.ivWallpaper.layoutParams = layoutParams
        }

        // The bitmap only supplies the dimensions; the preview itself is reloaded from imagePath,
        // and the bitmap is recycled afterwards.
        try {
            if (imagePath.endsWith(".gif")) {
                val img = GifDrawable(imagePath)
                binding.ivWallpaper.setImageDrawable(img)
                img.start()
            } else {
                ImageUtils.load(binding.ivWallpaper, imagePath, 4, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        bitmap.recycle()
    }

    private fun loadRewardAdThenPick() {
        // The dialog is non-cancelable and stays until the ad listener reports onShow, onClose or
        // onFail.
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(false)
        progressDialog.setMessage("请稍候...")
        progressDialog.show()

        // Both reward success and failure open the picker, so the ad result never blocks picking.
        // onShow only closes the progress dialog.
        App.instance.adManager.loadRewardVideo(this, object : RewardAdListener {
            override fun onClose(success: Boolean) {
                progressDialog.dismiss()
                LocalMediaPicker.from(this@KIMGWallpaperActivity)
                    .choose(MediaTypes.ofImage())
                    .countable(true)
                    .capture(false)
                    .captureStrategy(LocalResSourceConfig(true, "com.symevik.yffmpeglib", "open"))
                    .imageEngine(ImageLoader())
                    .maxSelectable(1)
                    .spanCount(5)
                    .setOnSelectedListener { uriList, pathList -> onPickResult(uriList, pathList) }
                    .forResult(3001, "image")
            }

            // Only hides the waiting dialog; picking waits for onClose or onFail.
            override fun onShow(ecpm: String) { progressDialog.dismiss() }

            override fun onFail() {
                progressDialog.dismiss()
                LocalMediaPicker.from(this@KIMGWallpaperActivity)
                    .choose(MediaTypes.ofImage())
                    .countable(true)
                    .capture(false)
                    .captureStrategy(LocalResSourceConfig(true, "com.symevik.yffmpeglib", "open"))
                    .imageEngine(ImageLoader())
                    .maxSelectable(1)
                    .spanCount(5)
                    .setOnSelectedListener { uriList, pathList -> onFailPickResult(uriList, pathList) }
                    .forResult(3001, "image")
            }

            private fun onFailPickResult(uriList: List<Uri>, pathList: List<String>) { }
            private fun onPickResult(uriList: List<Uri>, pathList: List<String>) { }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3001 && resultCode == RESULT_OK) {
            // Casts the picker's path list and takes the first entry, which matches the
            // single-image limit set on the picker.
            val results = LocalMediaPicker.obtainPathResult(data) as ArrayList<String>
            imagePath = results[0]
            // The extension check is made in lowercase and rejects gif and anything not ending in
            // jpg, jpeg or png.
            val lowerPath = imagePath.lowercase()
            if (lowerPath.endsWith("jpg") || lowerPath.endsWith("jpeg") || lowerPath.endsWith("png")) {
                try {
                    // If decoding returns null, reading width throws; the catch only logs it, and
                    // the count and label updates below still run.
                    val bitmap = BitmapFactory.decodeFile(imagePath)
                    val width = bitmap.width
                    val height = bitmap.height

                    // The preview is sized 150 ms later and reads flWallpaper.height at that
                    // point.
                    binding.ivWallpaper.postDelayed(
                        { adjustWallpaperPreview(width, height, bitmap) },
                        150L
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // 非会员通过“选择本地”选图时，消耗一次免广告次数
                val curTime = System.currentTimeMillis()
                // Counts down only for picks started from select-local while no VIP is active; for
                // example, videoAdNum 2 with a VIP time of 0 drops to 1, and the label then shows
                // one ad-free pick left.
                if (PreferenceStore.getVideoAdNum() > 0 && rewardPending && (PreferenceStore.getMineVipTime() <= 0 || (PreferenceStore.getMineVipTime() > 0 && curTime > PreferenceStore.getMineVipTime()))) {
                    PreferenceStore.setVideoAdNum(PreferenceStore.getVideoAdNum() - 1)
                }

                // 更新按钮文案
                if (PreferenceStore.getMineVipTime() > 0 && curTime <= PreferenceStore.getMineVipTime()) {
                    binding.tvSelectLocal.text = "选择本地"
                } else if (PreferenceStore.getVideoAdNum() > 0) {
                    binding.tvSelectLocal.text = "选择本地(免广告${PreferenceStore.getVideoAdNum()}个)"
                } else {
                    binding.tvSelectLocal.text = "选择本地(看广告)"
                }
            } else {
                // Unsupported files leave the preview unchanged but still replace imagePath, so a
                // later set-wallpaper click uses that path.
                binding.ivWallpaper.postDelayed({ showUnsupportedFormatToast() }, 20L)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Runs the block only when Settings.canDrawOverlays is true; otherwise it opens this app's
     * overlay settings and returns.
     */
    fun runWithOverlayPermission(okPermission: () -> Unit) {
        if (!Settings.canDrawOverlays(this)) {
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:${packageName}")
            )
            startActivityForResult(intent, 2001)
            return
        } else {
            okPermission.invoke()
        }
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun setWallpaperFromPath(wallpaperPath: String) {
        // Posting to ivWallpaper moves the work onto the main thread, whichever thread calls this
        // method.
        binding.ivWallpaper.postDelayed(
            { applyWallpaper(wallpaperPath) },
            10L
        )
    }

    @RequiresApi(Build.VERSION_CODES.P)
    private fun applyWallpaper(wallpaperPath: String) {
        val wallpaperManager = WallpaperManager.getInstance(this)

        // Cleared only after the file decodes, so a file that can't be decoded leaves the current
        // wallpaper in place.
        try {
            // Starts NextMemoTimeService with timeType 0 before decoding, so the service starts
            // even when decoding then fails.
            val intent = Intent(this, NextMemoTimeService::class.java)
            intent.putExtra("timeType", 0)
            startService(intent)

            // The !! turns a null decode into an exception that the catch handles, which skips
            // clearing and setting the wallpaper.
            val bitmap = BitmapFactory.decodeFile(wallpaperPath)!!
            wallpaperManager.clear()
            wallpaperManager.setBitmap(bitmap)

            Toast.makeText(this, "壁纸设置成功", Toast.LENGTH_SHORT).show()
            bitmap.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after both success and failure, so the non-cancelable progress dialog is always
        // closed here.
        progressDialog.dismiss()
    }

    @RequiresApi(Build.VERSION_CODES.P)
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding = ActivityKwallpaperImgBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 确保状态栏文字可见（深色文字）
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Sizes the placeholder view to the status bar height so the content below starts beneath
        // the status bar.
        params.height = Utils.getStatusBarHeight(this)
        binding.viewStatusBar.layoutParams = params

        binding.ivBack.setOnClickListener {
            onBackClick()
        }

        // The default image URL contains the literal that onSetWallpaperClick matches, so once a
        // copy exists in DCIM/Camera this image is set from that copy instead of being downloaded
        // again.
        imagePath = RetrofitManagerUtil.baseUrl + "2024/11/03/4fc3c97340cc185780c2541429b4093b.png"

        // 按钮文案：区分 限免/激励
        val curTime = System.currentTimeMillis()
        // Uses the same label priority as onActivityResult so the button text agrees before and
        // after a pick.
        when {
            PreferenceStore.getMineVipTime() > 0 && curTime <= PreferenceStore.getMineVipTime() -> {
                binding.tvSelectLocal.text = "选择本地"
            }
            PreferenceStore.getVideoAdNum() > 0 -> {
                binding.tvSelectLocal.text = "选择本地(免广告${PreferenceStore.getVideoAdNum()}个)"
            }
            else -> {
                binding.tvSelectLocal.text = "选择本地(看广告)"
            }
        }

        // Loads the default preview with the same ImageUtils.load arguments that
        // adjustWallpaperPreview uses for non-gif images.
        ImageUtils.load(binding.ivWallpaper, imagePath, 4, 0)

        binding.tvSelectLocal.setOnClickListener {
            onSelectLocalClick()
        }

        binding.tvSetWallpaper.setOnClickListener {
            onSetWallpaperClick()
        }
    }

    override fun createPresenter() {
        // Gives NBaseMVPActivity an ActivityPresenter, whose type matches the first type argument
        // of this class.
        setPresenter(ActivityPresenter())
    }
}
