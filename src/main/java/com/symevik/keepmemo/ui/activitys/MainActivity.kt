/*
 * Hosts the three main tabs in one container and shows a preview of an image or video handed in
 * from elsewhere, which the user can then save to a document they pick. At startup it inflates the
 * layout, adds all three fragments at once and hides two of them; every later tab change only
 * hides and shows them. It also reads a list of video effects from assets and asks FFmpegFun to
 * load each one, storing a flag once enough loads have finished. showLocalMedia sets mode and
 * sourceUrl and starts the preview. onShareClick then checks or requests storage permission and
 * opens a create-document picker, and onActivityResult writes the preview to the chosen URI,
 * choosing the branch from those two fields.
 */
package com.symevik.keepmemo.ui.activitys

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.media.MediaScannerConnection
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.symevik.keepmemo.R
import com.symevik.keepmemo.base.base.NBaseMVPActivity
import com.symevik.keepmemo.databinding.ActivityMainBinding
import com.symevik.keepmemo.ui.fragments.KeepAITabFragment
import com.symevik.keepmemo.ui.fragments.KeepMemoTabFragment
import com.symevik.keepmemo.ui.fragments.MineTaskFragment
import com.symevik.yffmpeglib.bean.VideoEffectsBean
import com.symevik.yffmpeglib.utils.FFmpegFun
import java.io.BufferedInputStream
import java.io.FileInputStream
import java.net.URL
import kotlin.concurrent.thread
import app.util.ImageLoader
import app.util.AssetReader
import app.util.AppUtils as Utils
import app.dialog.MessageView
import app.coin.PreferenceStore
import app.coin.AppHelper
import app.coin.VideoPlayerView
import app.dialog.ChoiceDialog
import app.dialog.ConfirmDialog
import app.dialog.MessageDialog
import app.presenter.ActivityPresenter

class MainActivity : NBaseMVPActivity<ActivityPresenter, Any>() {

    /**
     * Assigns the presenter field that the base class declares.
     */
    override fun createPresenter() {
        presenter = ActivityPresenter()
    }

    /**
     * Set in initView. Every click handler and public tab method reads it, so none of them may run
     * before initView, or the lateinit access throws.
     */
    protected lateinit var binding: ActivityMainBinding

    /**
     * A committed FragmentTransaction cannot be used again, so each tab switch begins a new one
     * and stores it here. The field only ever holds the latest one.
     */
    private var transaction: FragmentTransaction? = null

    /**
     * These three instances are created once with the activity and added only in initView. Tab
     * switches hide and show them, so each keeps its views and state.
     */
    private var mineTaskFragment = MineTaskFragment()

    private var keepAiTabFragment = KeepAITabFragment()

    private var keepMemoTabFragment = KeepMemoTabFragment()

    /**
     * Public and mutable. In this file its only writer is the effect-load callback in initView.
     */
    var currentPage: Int = 0

    /**
     * One dialog serves both the share confirmation and the permission prompt. Each setContent
     * call replaces its text and its confirm action before showDialog.
     */
    private val shareDialog by lazy { ConfirmDialog(this) }

    /**
     * The explanation shown while the system permission request is pending. The permission
     * callback dismisses it if it is still showing.
     */
    private val storagePermissionDialog by lazy { MessageDialog(this) }

    private val rxPermissions by lazy { RxPermissions(this) }

    /**
     * A single player for the video preview. It is stopped and released before new media is shown,
     * on clear, and on destroy.
     */
    private val playerController = VideoPlayerView()

    /**
     * The save paths in onActivityResult show this as a non-cancelable wait and dismiss it after
     * they succeed or fail.
     */
    private val progressDialog by lazy { MessageView(this) }

    // 1 图片，其他为视频
    private var mode = 0

    /**
     * A local file path or an http(s) URL, set by showLocalMedia and emptied by onClearClick. The
     * video save branch picks file copy or download by whether this value starts with "http".
     */
    private var sourceUrl: String = ""

    private val rewardDialog by lazy {
        ChoiceDialog.ChoiceDialogBuilder(this)
            .setItems(arrayOf("广告 +3", "看视频 +50"))
            .setOnItemClickListener { dialog, position ->

            }.build()
    }

    /**
     * super.initView runs first. The binding must be inflated and set as the content view before
     * any binding field is used below.
     */
    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        // Set before any FFmpegFun call in this method.
        FFmpegFun.isDebug = false
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Light status bar flag makes the status bar icons dark. Spacer mainStatusBar is sized to the status
        // bar height.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        val layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.height = Utils.getStatusBarHeight(this)
        binding.mainStatusBar.layoutParams = layoutParams

        // These drawables match the selected memo tab, the same state that onKeepMemoClick and
        // showKeepMemoTab set.
        binding.mainTabAccount.setBackgroundResource(R.drawable.et_bj_check)
        binding.mainTabAi.setBackgroundResource(R.drawable.img_ai_ab_un)
        binding.mainTabMine.setBackgroundResource(R.drawable.img_my_ab_un)

        // All three fragments go into the same container, fl_main, in one transaction. The AI and
        // mine tabs are hidden before commit, so only the memo tab is visible at first.
        transaction = supportFragmentManager.beginTransaction()
        transaction!!.add(R.id.fl_main, keepMemoTabFragment)
        transaction!!.add(R.id.fl_main, keepAiTabFragment)
        transaction!!.add(R.id.fl_main, mineTaskFragment)

        transaction!!.hide(keepAiTabFragment)
        transaction!!.hide(mineTaskFragment)
        transaction!!.commit()

        // The TypeToken subclass keeps the ArrayList<VideoEffectsBean> element type, which erasure
        // would otherwise drop, so Gson builds the beans rather than maps.
        val fromJson: ArrayList<VideoEffectsBean> = Gson().fromJson(
            AssetReader.readAssetText("videoEffects.json"),
            object : TypeToken<ArrayList<VideoEffectsBean>>() {}.type
        )
        // Each effect tag is loaded by its own call. Callbacks may finish in any order, so only
        // the count matters for the flag.
        for (bean in fromJson) {
            FFmpegFun.getInstance()
                .ffmpegFrei0r(this, bean.videoEffectTag, object : FFmpegFun.FFSoLoadListener {
                    override fun onFinish() {
                        // currentPage counts finished effect loads, and the flag is set by the
                        // finish that brings the count to the list size. With 3 entries, the
                        // finishes raise it 0→1→2→3, and the third finish sets the flag.
                        currentPage += 1
                        if (currentPage >= fromJson.size) {
                            PreferenceStore.setVideoEffectsFlag(true)
                        }
                    }

                    // A failure leaves the counter unchanged. If any load fails, the count stays
                    // below the list size in this run and the flag is not set.
                    override fun onFail() {
                    }

                })
        }

        // Listeners are attached after the fragments were added, so a tab click always finds them
        // in the manager.
        binding.mainTabAccount.setOnClickListener { onKeepMemoClick(it) }
        binding.mainTabAi.setOnClickListener { onAiTabClick(it) }
        binding.mainTabMine.setOnClickListener { onMineTabClick(it) }
        binding.mainPreviewClear.setOnClickListener { onClearClick(it) }
        binding.mainPreviewLayout.setOnClickListener { onEmptyClick(it) }
        binding.mainPreviewShare.setOnClickListener { onShareClick(it) }
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * The player is stopped before it is released. The analytics agent is then told that the
     * process is ending.
     */
    override fun onDestroy() {
        super.onDestroy()
        playerController.stop()
        playerController.release()
        MobclickAgent.onKillProcess(this)
    }


    /**
     * The selected tab gets its active drawable and the other two their inactive ones. For
     * example, after this call mainTabAi shows img_ai_ab_un and only the memo fragment is visible.
     * showKeepMemoTab does the same thing for outside callers.
     */
    private fun onKeepMemoClick(view: View) {
        binding.mainTabAccount.setBackgroundResource(R.drawable.et_bj_check)
        binding.mainTabAi.setBackgroundResource(R.drawable.img_ai_ab_un)
        binding.mainTabMine.setBackgroundResource(R.drawable.img_my_ab_un)
        transaction = supportFragmentManager.beginTransaction()
        transaction!!.hide(keepAiTabFragment)
        transaction!!.hide(mineTaskFragment)
        transaction!!.show(keepMemoTabFragment)
        transaction!!.commit()
    }

    /**
     * Selects the AI tab. The memo tab drawable switches to et_bj and the AI tab to img_ai_ab.
     */
    private fun onAiTabClick(view: View) {
        binding.mainTabAccount.setBackgroundResource(R.drawable.et_bj)
        binding.mainTabAi.setBackgroundResource(R.drawable.img_ai_ab)
        binding.mainTabMine.setBackgroundResource(R.drawable.img_my_ab_un)
        transaction = supportFragmentManager.beginTransaction()
        transaction!!.hide(keepMemoTabFragment)
        transaction!!.hide(mineTaskFragment)
        transaction!!.show(keepAiTabFragment)
        transaction!!.commit()
    }

    /**
     * Selects the mine tab. It matches showMineTab, which outside callers use.
     */
    private fun onMineTabClick(view: View) {
        binding.mainTabAccount.setBackgroundResource(R.drawable.et_bj)
        binding.mainTabAi.setBackgroundResource(R.drawable.img_ai_ab_un)
        binding.mainTabMine.setBackgroundResource(R.drawable.img_my_ab)
        transaction = supportFragmentManager.beginTransaction()
        transaction!!.hide(keepAiTabFragment)
        transaction!!.hide(keepMemoTabFragment)
        transaction!!.show(mineTaskFragment)
        transaction!!.commit()
    }

    /**
     * Hides the preview, empties sourceUrl and frees the player. mode is left as it was until the
     * next showLocalMedia call.
     */
    private fun onClearClick(view: View) {
        binding.mainPreviewLayout.visibility = View.GONE
        sourceUrl = ""
        playerController.stop()
        playerController.release()
    }

    private fun onEmptyClick(view: View) {
    }

    /**
     * Stores whether WRITE_EXTERNAL_STORAGE is granted right now, then reads that flag back to
     * choose a branch. If it is granted, the confirmation leads straight to the picker. If not, a
     * prompt leads to the runtime request and then to the same confirmation.
     */
    private fun onShareClick(view: View) {
        AppHelper.setLoginShownFlag(
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        )
        if (AppHelper.isLoginShown()) {
            shareDialog.setContent(
                this, "分享内容", "是否分享当前内容？", "确定"
            ) {
                shareDialog?.apply {
                    dismiss()
                }
                // 让用户选择保存文件的位置
                val currentTimeMillis = System.currentTimeMillis()
                // The picker lets the user create a document. Its suggested name is the current
                // time in milliseconds plus an extension chosen by mode. For example, mode 1 at
                // 1234 ms gives "1234.png", and any other mode gives "1234.mp4".
                val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                intent.type = "application/*"
                if (mode == 1) {
                    intent.putExtra(Intent.EXTRA_TITLE, "$currentTimeMillis.png")
                } else {
                    intent.putExtra(Intent.EXTRA_TITLE, "$currentTimeMillis.mp4")
                }
                // onActivityResult only handles this request code, so the two values must stay
                // equal.
                startActivityForResult(intent, 20006)
            }
            shareDialog?.showDialog(this)
        } else {
            shareDialog.setContent(
                this,
                "设置分享权限",
                "该功能需要获取存储权限，是否允许？",
                "同意",
            ) {
                shareDialog?.apply {
                    dismiss()
                }
                // The explanation is posted 20 ms later through a view. If the permission result
                // arrives first, removeCallbacks cancels it and it never appears.
                val showNotice = Runnable {
                    storagePermissionDialog.setContent(
                        "存储权限说明",
                        "我们需要您的存储权限，将用于导入/备份任务、录制音频保存、日程备忘音频保存、游记图片/视频保存(或分享)、视频裁剪/压缩/转GIF/合成/拼接/转场等功能、图片裁剪/压缩/合成/转场等功能。"
                    )
                    storagePermissionDialog.show()
                }
                binding?.mainPreviewShare?.postDelayed(showNotice, 20)
                // RxPermissions emits one boolean per request, true only when both storage
                // permissions are granted.
                rxPermissions.request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ).subscribe {
                    // Records the result and cancels or closes the explanation before any further
                    // dialog is shown.
                    AppHelper.setLoginShownFlag(it)
                    binding?.mainPreviewShare?.removeCallbacks(showNotice)
                    if (storagePermissionDialog.isShowing) {
                        storagePermissionDialog?.dismiss()
                    }
                    // On grant, the same dialog is refilled with the share confirmation and shown
                    // again. Its earlier permission prompt was dismissed above.
                    if (it) {
                        shareDialog.setContent(
                            this, "分享内容", "是否分享当前内容？", "确定"
                        ) {
                            shareDialog?.apply {
                                dismiss()
                            }
                            // 让用户选择保存文件的位置
                            val currentTimeMillis = System.currentTimeMillis()
                            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                            intent.type = "application/*"
                            if (mode == 1) {
                                intent.putExtra(Intent.EXTRA_TITLE, "$currentTimeMillis.png")
                            } else {
                                intent.putExtra(Intent.EXTRA_TITLE, "$currentTimeMillis.mp4")
                            }
                            startActivityForResult(intent, 20006)
                        }
                        shareDialog?.showDialog(this)
                    }
                }
            }
            // Shows the permission prompt that was configured just above.
            shareDialog?.showDialog(this)
        }
    }
    /**
     * Only a successful result for request 20006 is handled. A cancelled picker returns something
     * else and nothing happens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 20006 && resultCode == RESULT_OK) {
            // 把图片或视频写入用户选择的文档
            progressDialog?.apply {
                setCanceledOnTouchOutside(false)
                setCancelable(false)
                setMessage("请稍候...")
                show()
            }
            val activity = this@MainActivity
            // The work runs in main-thread callbacks posted 10 ms and then 200 ms later, both
            // after show() has returned.
            binding.mainTabAccount.postDelayed({
                // The URI of the document the user created is the write target for both branches.
                val uri = data!!.data ?: return@postDelayed
                if (mode == 1) {
                    binding.mainTabAccount.postDelayed({
                        // Image mode saves a snapshot of the preview view as drawn, not the source
                        // file. For a 1080×1440 view, the ARGB_8888 bitmap takes 1080×1440×4 =
                        // 6,220,800 bytes.
                        try {
                            // 设置缩放比
                            val m = Matrix()
                            m.postScale(1f, 1f)
                            // 重新绘制图片
                            val bitmap =
                                Bitmap.createBitmap(
                                    binding.mainPreviewImage.width,
                                    binding.mainPreviewImage.height,
                                    Bitmap.Config.ARGB_8888
                                )
                            val canvas = Canvas(bitmap)
                            // The white fill means transparent areas of the view come out white in
                            // the PNG.
                            canvas.drawColor(Color.WHITE)
                            binding.mainPreviewImage.draw(canvas)
                            // With a scale of 1 on both axes, this copy has the same size as the
                            // snapshot, the full width and height of the view.
                            val cutb = Bitmap.createBitmap(
                                bitmap, 0, 0,
                                binding.mainPreviewImage.width, binding.mainPreviewImage.height,
                                m, false
                            )
                            val stream = contentResolver.openOutputStream(uri)
                            try {
                                // PNG is lossless, so the quality value 100 has no effect on the
                                // output.
                                cutb.compress(Bitmap.CompressFormat.PNG, 100, stream)
                                stream!!.flush()
                                // Both the broadcast and scanFile ask the media scanner to pick up
                                // the new document.
                                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                intent.data = uri
                                sendBroadcast(intent)
                                MediaScannerConnection.scanFile(
                                    activity,
                                    arrayOf(uri.toString()),
                                    null,
                                    null
                                )
                                Toast.makeText(
                                    activity,
                                    "已保存到相册，可以分享给好友噢~",
                                    Toast.LENGTH_LONG
                                ).show()
                            } finally {
                                bitmap.recycle()
                                cutb.recycle()
                                stream!!.close()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Runs after either success or a caught exception in the image branch.
                        progressDialog?.dismiss()
                    }, 200)
                } else {
                    binding.mainTabAccount.postDelayed({
                        try {
                            val stream = contentResolver.openOutputStream(uri)
                            Log.i("DDSSC", "DDD::Video:file---down--:mediaUrl==message==:" + sourceUrl)
                            // size and buf are shared by the copy loops below, which copy in
                            // chunks of 1024 bytes.
                            var size: Int
                            val buf = ByteArray(1024)
                            // Any value not starting with "http" is read as a local path. Both
                            // "http" and "https" URLs go to the download branch.
                            if (!sourceUrl.startsWith("http")) {
                                // The file copy runs on a worker thread. reader is kept outside
                                // the try so the catch can close the stream if the copy fails
                                // partway.
                                thread {
                                    var reader: FileInputStream? = null
                                    try {
                                        var fileReader = FileInputStream(sourceUrl)
                                        reader = fileReader
                                        fileReader.apply {
                                            while (read(buf).also { size = it } != -1) {
                                                stream!!.write(buf, 0, size)
                                            }
                                            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                            intent.data = uri
                                            sendBroadcast(intent)
                                            MediaScannerConnection.scanFile(
                                                activity,
                                                arrayOf(uri.toString()),
                                                null,
                                                null
                                            )
                                            // Closing the streams, the toast and the dismissal are
                                            // posted to the main thread 200 ms after the copy
                                            // ends.
                                            binding.mainTabAccount.postDelayed({
                                                fileReader.close()
                                                stream!!.close()
                                                Toast.makeText(
                                                    activity,
                                                    "已保存到相册，可以分享给好友噢~",
                                                    Toast.LENGTH_LONG
                                                ).show()
                                                progressDialog?.dismiss()
                                            }, 200)
                                        }
                                    } catch (e: Exception) {
                                        // On failure, whatever was opened is closed on the main
                                        // thread and the wait is dismissed, without a toast.
                                        e.printStackTrace()
                                        binding.mainTabAccount.post {
                                            reader?.close()
                                            stream?.close()
                                            progressDialog?.dismiss()
                                        }
                                    }
                                }
                            } else {
                                Log.i("DDSSC", "DDD::Video:file---down--:mediaUrl==message-HHHH:" + sourceUrl)
                                // The URL is parsed and the connection object created on the main
                                // thread. A malformed URL throws here and reaches the outer catch.
                                // The actual connect happens in the worker thread.
                                val videoUrl = URL(sourceUrl)
                                val ucon = videoUrl.openConnection()
                                Log.i("DDSSC", "DDD::Video:file---down--:mediaUrl==message-JJJJ:" + sourceUrl)
                                // The connect and copy run on a worker thread. Closing the streams
                                // and the Toast are posted back through a view so they run on the
                                // main thread.
                                thread {
                                    var input: BufferedInputStream? = null
                                    try {
                                        ucon.connect()
                                        Log.i("DDSSC", "DDD::Video:file---down--:mediaUrl==message-OOO:" + sourceUrl)
                                        // The buffered wrapper holds 8192 bytes, while the loop
                                        // below still reads 1024 bytes at a time into buf.
                                        val iss = BufferedInputStream(ucon.getInputStream(), 8192)
                                        input = iss
                                        iss.apply {
                                            while (read(buf).also { size = it } != -1) {
                                                stream!!.write(buf, 0, size)
                                            }
                                            val intent =
                                                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                            intent.data = uri
                                            sendBroadcast(intent)
                                            MediaScannerConnection.scanFile(
                                                activity,
                                                arrayOf(uri.toString()),
                                                null,
                                                null
                                            )
                                            binding.mainTabAccount.postDelayed({
                                                iss.close()
                                                stream!!.close()
                                                Toast.makeText(
                                                    activity,
                                                    "已保存到相册，可以分享给好友噢~",
                                                    Toast.LENGTH_LONG
                                                ).show()
                                                progressDialog?.dismiss()
                                            }, 200)
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        binding.mainTabAccount.post {
                                            input?.close()
                                            stream?.close()
                                            progressDialog?.dismiss()
                                        }
                                    }
                                }
                                // Logged as soon as the thread starts. The download is still
                                // running at this point.
                                Log.i("DDSSC", "DDD::Video:file---down--:mediaUrl==message-FFFF:" + sourceUrl)

                            }
                        } catch (e: Exception) {
                            // Catches failures before a worker starts, such as opening the output
                            // stream or parsing the URL, and closes the wait.
                            e.printStackTrace()
                            progressDialog?.dismiss()
                        }
                    }, 200)
                }
            }, 10)

        }

    }

    fun showKeepMemoTab() {
        binding.mainTabAccount.setBackgroundResource(R.drawable.et_bj_check)
        binding.mainTabAi.setBackgroundResource(R.drawable.img_ai_ab_un)
        binding.mainTabMine.setBackgroundResource(R.drawable.img_my_ab_un)
        transaction = supportFragmentManager.beginTransaction()
        transaction!!.hide(keepAiTabFragment)
        transaction!!.hide(mineTaskFragment)
        transaction!!.show(keepMemoTabFragment)
        transaction!!.commit()
    }

    fun showMineTab() {
        binding.mainTabAccount.setBackgroundResource(R.drawable.et_bj)
        binding.mainTabAi.setBackgroundResource(R.drawable.img_ai_ab_un)
        binding.mainTabMine.setBackgroundResource(R.drawable.img_my_ab)
        transaction = supportFragmentManager.beginTransaction()
        transaction!!.hide(keepAiTabFragment)
        transaction!!.hide(keepMemoTabFragment)
        transaction!!.show(mineTaskFragment)
        transaction!!.commit()
    }

    /**
     * Passes the call to the memo fragment's refreshData. The tab visibility is not changed.
     */
    fun refreshKeepMemoTab() {
        keepMemoTabFragment.refreshData()
    }


    /**
     * Entry point for previews. The stored url and mode are what the share and save path uses
     * later. Mode 1 shows an image through ImageLoader, and any other value plays the url as video
     * with sound. The previous player is stopped and released first, so only one playback is
     * active at a time.
     */
    fun showLocalMedia(localUrl: String, mode: Int) {
        sourceUrl = localUrl
        this.mode = mode
        playerController.stop()
        playerController.release()

        binding.mainPreviewLayout.visibility = View.VISIBLE
        if (mode == 1) {
            binding.mainPreviewImageLayout.visibility = View.VISIBLE
            binding.mainPreviewVideo.visibility = View.GONE
            ImageLoader.load(binding.mainPreviewImage, localUrl, 4)
        } else {
            Log.i("DDSSC", "DDD::Video:file---down--:localUrl==message==:" + localUrl)
            binding.mainPreviewImageLayout.visibility = View.GONE
            binding.mainPreviewVideo.visibility = View.VISIBLE
            playerController.playWithSound(binding.mainPreviewVideo, this, localUrl)
        }

    }

}
