/*
 * Runs a screen where the user attaches a set of photos, one video, or no media to a memo, applies
 * face and filter effects to a chosen photo, and posts the result through EventBus before
 * finishing the activity. Photo state lives in notePicBeans, whose last entry is an empty-URL
 * placeholder that opens the picker; curPicPosition indexes both that list and the adapter's
 * items. An applied effect sets hasPendingEdit and clears the photo's localUrl until
 * saveAdjustedImage writes the preview to a file or uploads it with BmobFile. Before the user
 * leaves an edited photo or a new video, the stored backup expiry decides whether a coin-charging
 * ChoiceDialog is offered. Its age-check branch leads through FaceChecker, WeChat login and
 * payment, which return through the @Subscribe handlers. Pickers, the save target and the
 * import/export files all report back through onActivityResult, keyed by request code.
 */
package com.symevik.keepmemo.ui.fragments

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import cn.bmob.v3.datatype.BmobFile
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UpdateListener
import cn.bmob.v3.listener.UploadFileListener

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.symevik.keepmemo.R
import com.tbruyelle.rxpermissions2.RxPermissions
import com.symevik.keepmemo.base.base.BaseMVPFragment
import com.symevik.keepmemo.bean.FaceModelReq
import com.symevik.keepmemo.bean.NotePicBean
import com.symevik.keepmemo.bean.NotePicFaceLipColorBean
import com.symevik.keepmemo.bean.NotePicFaceStructureBean
import com.symevik.keepmemo.bean.NotePicFilterBean
import com.symevik.keepmemo.databinding.FragmentMinePictureBinding
import com.symevik.keepmemo.ui.adapter.NotePicAddAdapter
import com.symevik.keepmemo.ui.adapter.NotePicFaceLipColorAdapter
import com.symevik.keepmemo.ui.adapter.NotePicFaceStructureAdapter
import com.symevik.keepmemo.ui.adapter.NotePicFilterAdapter

import java.io.File
import java.io.FileWriter
import java.io.Writer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import app.presenter.ActivityPresenter
import app.event.AppNetEvent
import app.event.AppLoginEvent
import app.event.AppPayEvent
import app.event.NotePicsEvent

import app.coin.AppHelper
import app.coin.ExcelTransfer
import app.coin.FaceChecker
import app.coin.PreferenceStore
import app.coin.VideoPlayerView
import app.coin.WeChatPay
import app.dialog.MessageView
import app.util.AppUtils
import app.util.AssetReader
import app.util.DateUtils
import app.video.VideoConverter

import com.symevik.localres.LocalMediaPicker
import com.symevik.localres.MediaTypes

import config.LocalResSourceConfig
import engine.ImageLoader
import app.dialog.ChoiceDialog
import app.dialog.ConfirmDialog
import app.dialog.LoginDialog
import app.dialog.MessageDialog
import compress.CompressListener
import compress.ImageCompressor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

//修图
class KMinePictureFragment : BaseMVPFragment<ActivityPresenter, Any>() {
    /**
     * Set in createContentView and then dereferenced with !! almost everywhere, so handlers assume
     * the view still exists; only the permission result callbacks use the safe-call form when
     * removing the delayed explanation.
     */
    var binding: FragmentMinePictureBinding? = null
        private set
    /**
     * The code writes the same bean to this adapter's items and to notePicBeans at curPicPosition,
     * so the two lists are kept position-for-position in step and then refreshed with
     * notifyItemChanged.
     */
    var picAddAdapter: NotePicAddAdapter? = null  // 添加图片列表适配器
        private set
    private var lipColorAdapter: NotePicFaceLipColorAdapter? = null  // 唇彩列表适配器
    private var filterAdapter: NotePicFilterAdapter? = null  // 滤镜列表适配器
    private var structureAdapter: NotePicFaceStructureAdapter? = null  // 结构列表适配器

    /**
     * Used as an index into both notePicBeans and picAddAdapter's items; onPictureItemClick sets
     * it, and a deletion that leaves a real photo first resets it to 0.
     */
    var curPicPosition = 0   // 当前添加图片列表已选择第几张图片
    /**
     * Picks the branch in onApplyEffectClick and, together with hasPendingEdit, decides whether a
     * tab click must save the current preview before switching; a previewed photo with no face is
     * forced to 4.
     */
    var effectMode = 0       // 图片美颜特效模式 0美白 1磨皮 2唇彩 3瘦脸 4滤镜

    /**
     * Filled by FaceChecker's date picker in either backup dialog; a value under 18 stops that
     * flow, and the stored value is later handed to FaceChecker.compressAndCheck for request codes
     * 2013 and 2016.
     */
    var age = 0

    /**
     * After initViews the list ends with a placeholder bean (notePicType -1, empty notePicUrl)
     * that opens the picker; onSaveImage removes that last entry before serialising the rest.
     */
    var notePicBeans: ArrayList<NotePicBean> = ArrayList()                  //添加图片列表
        private set
    private var lipColorBeans: ArrayList<NotePicFaceLipColorBean> = ArrayList()     //唇彩素材列表
    private var filterBeans: ArrayList<NotePicFilterBean> = ArrayList()             //滤镜素材列表
    private var structureBeans: ArrayList<NotePicFaceStructureBean> = ArrayList()   //结构素材列表
    /**
     * Request object passed to the AppHelper effect calls; a lip-color or filter list click
     * replaces it with a fresh instance so fields from an earlier mode are dropped, and
     * onApplyEffectClick then fills in the slider value and the photo URL.
     */
    private var faceModel: FaceModelReq = FaceModelReq()

    //video
    val imageLoader = VideoPlayerView()
    /**
     * Non-cancellable wait dialog used around video conversion, photo compression and the file
     * work in onActivityResult; appNetEvent also dismisses it. Being lazy over requireContext, it
     * can only be created while the fragment is attached.
     */
    val loadingDialog by lazy { MessageView(requireContext()) }
    private val textDialog by lazy { LoginDialog(requireContext()) }
    /**
     * Explanation dialog that the delayed showExplain runnables open while a storage permission
     * request is pending, and that the result callback closes.
     */
    private val storageDialog by lazy { MessageDialog(requireContext()) }
    private val rxPermissions by lazy { RxPermissions(requireActivity()) }
    /**
     * One dialog instance shared by every prompt in this class; each caller reconfigures it with
     * setContent or setCloseableContent right before showDialog, so only the most recent caller's
     * callback is live.
     */
    private val commonDialog by lazy { ConfirmDialog(requireContext()) }

    /** 消耗鱼贝开启云备份（延长备份期限），或进行年龄检测 */
    private val openBackupDialog by lazy {
        // Built once on first use; the item text set here is replaced by setItems before every
        // show, so it reflects AppHelper.cacheTimeout at that moment. Index 0 spends coins,
        // extends the backup expiry and uploads the current media; index 1 starts the age check
        // that ends in a WeChat login and payment.
        ChoiceDialog.ChoiceDialogBuilder(requireContext())
            .setItems(arrayOf("\u6d88\u8017" + AppHelper.cacheTimeout + "\u9c7c\u8d1d"))
            .setOnItemClickListener { dialog, which ->
                when (which) {
                    0 -> {
                        // The balance check and the deduction both use AppHelper.retryInterval;
                        // with too few coins the toast appears and the dialog stays open.
                        if (PreferenceStore.getVideoCoinNum() < AppHelper.retryInterval) {
                            Toast.makeText(
                                requireContext(),
                                "\u60a8\u5f53\u524d\u9c7c\u8d1d\u4e0d\u8db3\u5662\uff0c\u8bf7\u5728\u4efb\u52a1\u83b7\u53d6~",
                                Toast.LENGTH_LONG
                            ).show()
                            return@setOnItemClickListener
                        }
                        // The new balance is written before any upload starts, so a later upload
                        // failure does not refund it.
                        PreferenceStore.setVideoCoinNum(PreferenceStore.getVideoCoinNum() - AppHelper.retryInterval)
                        // 云备份期限延长30天
                        var mTime = PreferenceStore.getNoteRemoteBackup()
                        // A stored expiry of 0 means backup was never opened, so the 30 days count
                        // from now instead of from the epoch; any other value, even one already in
                        // the past, is extended from where it stands.
                        if (PreferenceStore.getNoteRemoteBackup() == 0L) {
                            mTime = System.currentTimeMillis()
                        }
                        // 2592000000 ms is 30 × 24 × 3600 × 1000; for example an expiry stored at
                        // now + 5 days becomes now + 35 days.
                        PreferenceStore.setNoteRemoteBackup(mTime + 2592000000L)
                        // After the first charge both AppHelper values become 60 and 600, so later
                        // dialogs charge retryInterval = 60 and label with cacheTimeout = 600.
                        AppHelper.retryInterval = 60
                        AppHelper.cacheTimeout = 600
                        // Image mode uploads the current preview through saveAdjustedImage; video
                        // mode re-converts videoPath and uploads it; mode 0 uploads nothing.
                        if (noteMediaType == 1) {
                            saveAdjustedImage(true) {}
                        } else if (noteMediaType == 2) {
                            generateVideoCover(videoPath, true)
                        }
                        // The same flag is cleared after every successful charge, here, in
                        // backupDialog and in appPayEvent.
                        PreferenceStore.setAppTestFlag(false)
                        Toast.makeText(
                            requireContext(),
                            "\u5907\u5fd8\u56fe\u7247\u4e91\u5907\u4efd\u5df2\u5f00\u542f~",
                            Toast.LENGTH_LONG
                        ).show()
                        dialog.dismiss()
                    }

                    1 -> {
                        // The choice dialog closes first because commonDialog is shown next for
                        // the first of two confirmations before the date picker opens.
                        dialog.dismiss()
                        commonDialog.setContent(
                            requireActivity(), "\u5e74\u9f84\u68c0\u6d4b",
                            "18~69\u5c81\u662f\u5408\u89c4\u7684\u5e74\u9f84\u9636\u6bb5\uff0c\u662f\u5426\u9009\u62e9\u5e74\u9f84\u65e5\u671f\uff1f",
                            "\u597d\u7684"
                        ) {
                            commonDialog.dismiss()
                            // An age under 18 shows a toast and ends the callback, so the user
                            // must start again from the dialog; otherwise the second confirmation
                            // asks to pick the photo to check.
                            FaceChecker.createDatePicker(requireContext()) { selectedAge ->
                                age = selectedAge
                                if (age < 18) {
                                    Toast.makeText(
                                        requireContext(),
                                        "\u60a8\u9009\u62e9\u7684\u5e74\u9f84\u4e0d\u7b26\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u65f6\u95f4~",
                                        Toast.LENGTH_LONG
                                    ).show()
                                    return@createDatePicker
                                }
                                commonDialog.setContent(
                                    requireActivity(), "\u56fe\u7247\u5e74\u9f84\u68c0\u6d4b",
                                    "18~69\u5c81\u662f\u5408\u89c4\u7684\u5e74\u9f84\u9636\u6bb5\uff0c\u662f\u5426\u9009\u62e9\u8981\u68c0\u6d4b\u7684\u56fe\u7247\uff1f",
                                    "\u597d\u7684"
                                ) {
                                    commonDialog.dismiss()
                                    // The permission result is cached through
                                    // AppHelper.setLoginShownFlag and read back with isLoginShown;
                                    // every picker entry in this class repeats this check before
                                    // deciding between the direct and the asking path.
                                    AppHelper.setLoginShownFlag(ContextCompat.checkSelfPermission(
                                        requireContext(),
                                        "android.permission.WRITE_EXTERNAL_STORAGE"
                                    ) == PackageManager.PERMISSION_GRANTED)
                                    if (AppHelper.isLoginShown()) {
                                        // Request code 2013 sends the picked photo to
                                        // FaceChecker.compressAndCheck in onActivityResult, whose
                                        // callback calls AppHelper.loginWeChat, which in turn
                                        // leads to wxLoginEvent and the payment.
                                        LocalMediaPicker.from(this).choose(MediaTypes.ofImage()).countable(true)
                                            .capture(false).originalEnable(true)
                                            .captureStrategy(LocalResSourceConfig(true, "com.symevik.keepmemo", "open"))
                                            .imageEngine(ImageLoader()).maxSelectable(1).showSingleMediaType(true)
                                            .maxOriginalSize(5).setOnSelectedListener { uriList, pathList -> }
                                            .forResult(2013, "image")
                                        return@setContent
                                    }
                                    // Built before the system request so it can be cancelled by
                                    // reference once the result arrives.
                                    val showExplain = Runnable {
                                        storageDialog.setContent(
                                            "\u5b58\u50a8\u6743\u9650\u8bf4\u660e",
                                            "\u6211\u4eec\u9700\u8981\u60a8\u7684\u5b58\u50a8\u6743\u9650\uff0c\u5c06\u7528\u4e8e\u56fe\u7247\u5e74\u9f84\u68c0\u6d4b\u3001\u5bfc\u51fa/\u5bfc\u5165\u6e38\u8bb0\u3001\u5bfc\u5165/\u5907\u4efd\u4efb\u52a1\u3001\u5f55\u5236\u97f3\u9891\u4fdd\u5b58\u3001\u65e5\u7a0b\u5907\u5fd8\u97f3\u9891\u4fdd\u5b58\u3001\u6e38\u8bb0\u56fe\u7247/\u89c6\u9891\u4fdd\u5b58(\u6216\u5206\u4eab)\u3001\u89c6\u9891\u88c1\u526a/\u538b\u7f29/\u8f6cGIF/\u5408\u6210/\u62fc\u63a5/\u8f6c\u573a\u7b49\u529f\u80fd\u3001\u56fe\u7247\u88c1\u526a/\u538b\u7f29/\u5408\u6210/\u8f6c\u573a\u7b49\u529f\u80fd\u3002"
                                        )
                                        storageDialog.show()
                                    }
                                    // The explanation is posted 20 ms out and removed as soon as a
                                    // result is delivered, so a result that comes back within 20
                                    // ms never shows it, while a visible system prompt gets the
                                    // explanation alongside it.
                                    binding!!.recyclerView.postDelayed(showExplain, 20L)
                                    rxPermissions.request(
                                        "android.permission.WRITE_EXTERNAL_STORAGE",
                                        "android.permission.READ_EXTERNAL_STORAGE"
                                    ).subscribe { granted ->
                                        binding?.recyclerView?.removeCallbacks(showExplain)
                                        // Caching the grant lets the next entry take the direct
                                        // path without asking again.
                                        AppHelper.setLoginShownFlag(granted)
                                        if (storageDialog.isShowing) {
                                            storageDialog.dismiss()
                                        }
                                        // On denial only the explanation closes; no message is
                                        // shown.
                                        if (granted) {
                                            LocalMediaPicker.from(this).choose(MediaTypes.ofImage()).countable(true)
                                                .capture(false).originalEnable(true)
                                                .captureStrategy(LocalResSourceConfig(true, "com.symevik.keepmemo", "open"))
                                                .imageEngine(ImageLoader()).maxSelectable(1).showSingleMediaType(true)
                                                .maxOriginalSize(5).setOnSelectedListener { uriList, pathList -> }
                                                .forResult(2013, "image")
                                        }
                                    }
                                }
                                // Shows the second confirmation, which setContent just loaded into
                                // the shared dialog.
                                commonDialog.showDialog(requireActivity())
                            }.showWithDate(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()))
                        }
                        // Shows the first confirmation; the chain above runs only after the user
                        // accepts it.
                        commonDialog.showDialog(requireActivity())
                    }
                }
            }
            .build()
    }

    /** 消耗鱼贝进行云备份（不延长备份期限），或进行年龄检测 */
    private val backupDialog by lazy {
        // Same shape as openBackupDialog, but index 0 charges coins and uploads without touching
        // the backup expiry; callers offer it while the stored expiry has not passed.
        ChoiceDialog.ChoiceDialogBuilder(requireContext())
            .setItems(arrayOf("\u6d88\u8017" + AppHelper.cacheTimeout + "\u9c7c\u8d1d"))
            .setOnItemClickListener { dialog, which ->
                when (which) {
                    0 -> {
                        if (PreferenceStore.getVideoCoinNum() < AppHelper.retryInterval) {
                            Toast.makeText(
                                requireContext(),
                                "\u60a8\u5f53\u524d\u9c7c\u8d1d\u4e0d\u8db3\u5662\uff0c\u8bf7\u5728\u4efb\u52a1\u83b7\u53d6~",
                                Toast.LENGTH_LONG
                            ).show()
                            return@setOnItemClickListener
                        }
                        PreferenceStore.setVideoCoinNum(PreferenceStore.getVideoCoinNum() - AppHelper.retryInterval)
                        // Unlike openBackupDialog, the upload starts before the AppHelper values
                        // are reset; both orders charge the amount read before the reset.
                        if (noteMediaType == 1) {
                            saveAdjustedImage(true) {}
                        } else if (noteMediaType == 2) {
                            generateVideoCover(videoPath, true)
                        }
                        AppHelper.retryInterval = 60
                        AppHelper.cacheTimeout = 600
                        PreferenceStore.setAppTestFlag(false)
                        dialog.dismiss()
                    }

                    1 -> {
                        dialog.dismiss()
                        commonDialog.setContent(
                            requireActivity(), "\u5e74\u9f84\u68c0\u6d4b",
                            "18~69\u5c81\u662f\u5408\u89c4\u7684\u5e74\u9f84\u9636\u6bb5\uff0c\u662f\u5426\u9009\u62e9\u5e74\u9f84\u65e5\u671f\uff1f",
                            "\u597d\u7684"
                        ) {
                            commonDialog.dismiss()
                            FaceChecker.createDatePicker(requireContext()) { selectedAge ->
                                age = selectedAge
                                if (age < 18) {
                                    Toast.makeText(
                                        requireContext(),
                                        "\u60a8\u9009\u62e9\u7684\u5e74\u9f84\u4e0d\u7b26\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u65f6\u95f4~",
                                        Toast.LENGTH_LONG
                                    ).show()
                                    return@createDatePicker
                                }
                                // Set only after a valid age, so appPayEvent later skips the
                                // 30-day extension and wxLoginEvent builds the second of its two
                                // payment requests.
                                backedUp = true
                                commonDialog.setContent(
                                    requireActivity(), "\u56fe\u7247\u5e74\u9f84\u68c0\u6d4b",
                                    "18~69\u5c81\u662f\u5408\u89c4\u7684\u5e74\u9f84\u9636\u6bb5\uff0c\u662f\u5426\u9009\u62e9\u8981\u68c0\u6d4b\u7684\u56fe\u7247\uff1f",
                                    "\u597d\u7684"
                                ) {
                                    commonDialog.dismiss()
                                    AppHelper.setLoginShownFlag(ContextCompat.checkSelfPermission(
                                        requireContext(),
                                        "android.permission.WRITE_EXTERNAL_STORAGE"
                                    ) == PackageManager.PERMISSION_GRANTED)
                                    if (AppHelper.isLoginShown()) {
                                        // Request code 2016 is handled in onActivityResult exactly
                                        // like 2013; the flag set above is what makes the later
                                        // payment differ.
                                        LocalMediaPicker.from(this).choose(MediaTypes.ofImage()).countable(true)
                                            .capture(false).originalEnable(true)
                                            .captureStrategy(LocalResSourceConfig(true, "com.symevik.keepmemo", "open"))
                                            .imageEngine(ImageLoader()).maxSelectable(1).showSingleMediaType(true)
                                            .maxOriginalSize(5).setOnSelectedListener { uriList, pathList -> }
                                            .forResult(2016, "image")
                                        return@setContent
                                    }
                                    val showExplain = Runnable {
                                        storageDialog.setContent(
                                            "\u5b58\u50a8\u6743\u9650\u8bf4\u660e",
                                            "\u6211\u4eec\u9700\u8981\u60a8\u7684\u5b58\u50a8\u6743\u9650\uff0c\u5c06\u7528\u4e8e\u56fe\u7247\u5e74\u9f84\u68c0\u6d4b\u3001\u5bfc\u51fa/\u5bfc\u5165\u6e38\u8bb0\u3001\u5bfc\u5165/\u5907\u4efd\u4efb\u52a1\u3001\u5f55\u5236\u97f3\u9891\u4fdd\u5b58\u3001\u65e5\u7a0b\u5907\u5fd8\u97f3\u9891\u4fdd\u5b58\u3001\u6e38\u8bb0\u56fe\u7247/\u89c6\u9891\u4fdd\u5b58(\u6216\u5206\u4eab)\u3001\u89c6\u9891\u88c1\u526a/\u538b\u7f29/\u8f6cGIF/\u5408\u6210/\u62fc\u63a5/\u8f6c\u573a\u7b49\u529f\u80fd\u3001\u56fe\u7247\u88c1\u526a/\u538b\u7f29/\u5408\u6210/\u8f6c\u573a\u7b49\u529f\u80fd\u3002"
                                        )
                                        storageDialog.show()
                                    }
                                    binding!!.recyclerView.postDelayed(showExplain, 20L)
                                    rxPermissions.request(
                                        "android.permission.WRITE_EXTERNAL_STORAGE",
                                        "android.permission.READ_EXTERNAL_STORAGE"
                                    ).subscribe { granted ->
                                        binding?.recyclerView?.removeCallbacks(showExplain)
                                        AppHelper.setLoginShownFlag(granted)
                                        if (storageDialog.isShowing) {
                                            storageDialog.dismiss()
                                        }
                                        if (granted) {
                                            LocalMediaPicker.from(this).choose(MediaTypes.ofImage()).countable(true)
                                                .capture(false).originalEnable(true)
                                                .captureStrategy(LocalResSourceConfig(true, "com.symevik.keepmemo", "open"))
                                                .imageEngine(ImageLoader()).maxSelectable(1).showSingleMediaType(true)
                                                .maxOriginalSize(5).setOnSelectedListener { uriList, pathList -> }
                                                .forResult(2016, "image")
                                        }
                                    }
                                }
                                commonDialog.showDialog(requireActivity())
                            }.showWithDate(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()))
                        }
                        commonDialog.showDialog(requireActivity())
                    }
                }
            }
            .build()
    }

    /**
     * Copied from the previewed bean; the tab handlers refuse every face effect for 0 and lip
     * color and face lifting for 2, while filter is always allowed. Deleting down to only the
     * placeholder resets it to 1.
     */
    var notePicType: Int = 1   // 1 有人像 0 没有人像 2 人像太多
    /**
     * Selects the branch in onSaveImage and what the backup dialogs and appPayEvent upload;
     * initViews sets 1 directly without calling onImageModeClick.
     */
    var noteMediaType: Int = 1   // 媒体类型 0 -无 1 -图片 2 -视频
        private set
    /**
     * Stays false until backupDialog's age branch passes; appPayEvent extends the backup only
     * while it is false.
     */
    var backedUp: Boolean = false
    /**
     * Appended by the request-code-20001 branch of onActivityResult to a new .txt file.
     */
    var pasterText: String = ""   //导出的数据
    /**
     * Path shown in imageView4. Previewing a photo sets it to the bean's notePicUrl; setResult
     * replaces it with an effect's result path, and saveAdjustedImage then stores that path back
     * into the bean.
     */
    var currentImagePath: String = ""   //当前图片地址
        private set
    /**
     * Empty until generateVideoCover finishes, then either the Bmob file URL or the converted
     * local path. onSaveImage requires it in video mode, and onVideoModeClick hides the picker
     * tile once it is set.
     */
    var noteVideoUrl: String = ""
    /**
     * Raw path from the video picker, kept so the backup dialogs and appPayEvent can re-run
     * generateVideoCover with upload.
     */
    var videoPath: String = ""
        private set
    /**
     * Size of the first frame read in generateVideoCover, sent with the video URL in
     * NotePicsEvent; both stay 0 for image and no-media posts.
     */
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0

    /** 是否有未保存的修图效果 */
    var hasPendingEdit: Boolean = false

    var pasterSize: Int = 0
    var pasterChanged: Boolean = false

    /**
     * Request codes matched in onActivityResult: 23001 for a photo added through the placeholder,
     * 2014 for a picked video, 20003 for the document chosen as a save target.
     */
    private val imageRequestCode = 23001
    private val fileRequestCode = 2014
    private val saveRequestCode = 20003

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View {
        EventBus.getDefault().register(this)
        binding = FragmentMinePictureBinding.inflate(inflater, container, false)
        val view: FrameLayout = binding!!.root
        initData()
        initViews()
        bindListeners()

        return view
    }

    protected fun initData() {
    }

    /**
     * 初始化视图：默认图片模式
     */
    protected fun initViews() {
        // All four adapters are created once here; the lip-color and filter adapters get their
        // data only when those tabs are opened.
        picAddAdapter = NotePicAddAdapter(requireContext())
        lipColorAdapter = NotePicFaceLipColorAdapter(requireContext())
        filterAdapter = NotePicFilterAdapter(requireContext())
        structureAdapter = NotePicFaceStructureAdapter(requireContext())
        // Starts in whitening mode and image mode, setting the same button colours showNoEffectTab
        // would, without calling it.
        effectMode = 0
        noteMediaType = 1
        binding!!.imageView2.setImageResource(R.drawable.ic_radio_checked)
        binding!!.imageView3.setImageResource(R.drawable.ic_radio_unchecked)
        binding!!.constraintLayout2.visibility = View.VISIBLE
        binding!!.textView8.visibility = View.VISIBLE
        binding!!.frameLayout.visibility = View.VISIBLE
        binding!!.frameLayout5.visibility = View.GONE
        binding!!.frameLayout2.visibility = View.GONE
        binding!!.textView12.setTextColor(Color.parseColor("#ffffff"))
        binding!!.textView12.setBackgroundResource(R.drawable.btn_radius_orange_5)
        binding!!.textView13.setTextColor(Color.parseColor("#FF4F00"))
        binding!!.textView13.setBackgroundResource(R.drawable.btn_radius_white_5)
        binding!!.textView10.setTextColor(Color.parseColor("#FF4F00"))
        binding!!.textView10.setBackgroundResource(R.drawable.btn_radius_white_5)
        binding!!.textView14.setTextColor(Color.parseColor("#FF4F00"))
        binding!!.textView14.setBackgroundResource(R.drawable.btn_radius_white_5)
        binding!!.textView11.setTextColor(Color.parseColor("#FF4F00"))
        binding!!.textView11.setBackgroundResource(R.drawable.btn_radius_white_5)
        binding!!.recyclerView2.visibility = View.GONE
        // The slider always runs 0..100 and restarts at 50; the effect calls read its progress
        // only when the user taps apply.
        binding!!.seekBar.max = 100
        binding!!.seekBar.progress = 50
        // Places the value bubble for the initial 50 once the thumb bounds are available.
        scheduleBubbleUpdate(50)
        // The title is capped at 40 characters and the content at 800; each field's tag holds its
        // current length as reported by limitInputLength.
        limitInputLength(binding!!.noteTitleInput, 40) {
            binding!!.noteTitleInput.tag = it
        }
        limitInputLength(binding!!.noteContInput, 800) {
            binding!!.noteContInput.tag = it
        }
        // 列表最后一项为添加图片的占位项
        val notePicBean = NotePicBean()
        // notePicType -1 and an empty URL mark the add-photo entry; onPictureItemSwitched treats
        // an empty URL as a request to pick a new photo.
        notePicBean.notePicType = -1
        notePicBean.notePicUrl = ""
        notePicBean.isSelected = false
        notePicBeans.add(notePicBean)
        // A one-column grid, so the photos form a single vertical list.
        val gridLayoutManager = GridLayoutManager(requireContext(), 1)
        picAddAdapter!!.setItems(notePicBeans)
        binding!!.recyclerView.layoutManager = gridLayoutManager
        binding!!.recyclerView.adapter = picAddAdapter
        // The cast assumes every adapter item is a NotePicBean, which holds because only
        // notePicBeans is passed to setItems.
        picAddAdapter!!.setOnItemClickListener { view, position ->
            val item = picAddAdapter!!.getItems()[position]
            onPictureItemClick(item as NotePicBean, position)
        }
    }

    protected fun bindListeners() {
        binding!!.noneModeLayout.setOnClickListener {      //无图片/视频
            onNoneModeClick()
        }
        binding!!.imageModeLayout.setOnClickListener {     //图片
            onImageModeClick()
        }
        binding!!.videoModeLayout.setOnClickListener {     //视频
            onVideoModeClick()
        }
        binding!!.frameLayout2.setOnClickListener {   //点击选择视频
            onAddVideo()
        }
        // Dragging only moves and relabels the bubble; no effect is sent until the apply button is
        // tapped.
        binding!!.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                scheduleBubbleUpdate(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // Finishing posts the memo and closes the activity through onSaveImage.
        binding!!.editText2.setOnClickListener {  //完成
            onSaveImage()
        }
        binding!!.textView4.setOnClickListener {  //修图
            onApplyEffectClick()
        }
        // With an empty action, this only runs the backup prompt, or saves locally when backup was
        // never opened.
        binding!!.delParentView.setOnClickListener { //云备份
            onCloudBackupClick()
        }
        binding!!.textView5.setOnClickListener {  //保存图片到相册
            onAddImage()
        }
        binding!!.textView.setOnClickListener {    //删除图片
            onDelCurrentImageWithSave()
        }
        binding!!.textView12.setOnClickListener {   //美白
            // A photo without a face (notePicType 0) blocks whitening; the same check guards
            // smoothing, lip color and face lifting.
            if (notePicType == 0) {
                Toast.makeText(
                    requireContext(),
                    "\u5f53\u524d\u56fe\u7247\u6ca1\u6709\u4eba\u50cf\uff0c\u4e0d\u80fd\u4f7f\u7528\u8be5\u529f\u80fd\u5662~",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            // 如果之前有修图效果预览，则先保存
            if (hasPendingEdit && effectMode != 0) {
                // saveAdjustedImage(false) writes the preview to a local file and calls back
                // synchronously, so the tab switches right away; tapping the tab that is already
                // active keeps the preview pending instead.
                saveAdjustedImage(false) { showNoEffectTab() }
                return@setOnClickListener
            }
            showNoEffectTab()
        }
        binding!!.textView13.setOnClickListener {   //磨皮
            if (notePicType == 0) {
                Toast.makeText(
                    requireContext(),
                    "\u5f53\u524d\u56fe\u7247\u6ca1\u6709\u4eba\u50cf\uff0c\u4e0d\u80fd\u4f7f\u7528\u8be5\u529f\u80fd\u5662~",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            if (hasPendingEdit && effectMode != 1) {
                saveAdjustedImage(false) { showSmoothingTab() }
                return@setOnClickListener
            }
            showSmoothingTab()
        }
        binding!!.textView10.setOnClickListener {   //唇彩
            if (notePicType == 0) {
                Toast.makeText(
                    requireContext(),
                    "\u5f53\u524d\u56fe\u7247\u6ca1\u6709\u4eba\u50cf\uff0c\u4e0d\u80fd\u4f7f\u7528\u8be5\u529f\u80fd\u5662~",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            // Lip color and face lifting also refuse photos with too many faces (notePicType 2),
            // which whitening and smoothing accept.
            if (notePicType == 2) {
                Toast.makeText(
                    requireContext(),
                    "\u5f53\u524d\u56fe\u7247\u4eba\u50cf\u592a\u591a\uff0c\u4e0d\u80fd\u4f7f\u7528\u8be5\u529f\u80fd\u5662~",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            if (hasPendingEdit && effectMode != 2) {
                saveAdjustedImage(false) { showLipColorTab() }
                return@setOnClickListener
            }
            showLipColorTab()
        }
        binding!!.textView14.setOnClickListener {    //瘦脸
            if (notePicType == 0) {
                Toast.makeText(
                    requireContext(),
                    "\u5f53\u524d\u56fe\u7247\u6ca1\u6709\u4eba\u50cf\uff0c\u4e0d\u80fd\u4f7f\u7528\u8be5\u529f\u80fd\u5662~",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            if (notePicType == 2) {
                Toast.makeText(
                    requireContext(),
                    "\u5f53\u524d\u56fe\u7247\u4eba\u50cf\u592a\u591a\uff0c\u4e0d\u80fd\u4f7f\u7528\u8be5\u529f\u80fd\u5662~",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            if (hasPendingEdit && effectMode != 3) {
                saveAdjustedImage(false) { showFaceLiftTab() }
                return@setOnClickListener
            }
            showFaceLiftTab()
        }
        // Filter has no face checks, so it is the only effect available for notePicType 0.
        binding!!.textView11.setOnClickListener {    //滤镜
            if (hasPendingEdit && effectMode != 4) {
                saveAdjustedImage(false) { showFilterTab() }
                return@setOnClickListener
            }
            showFilterTab()
        }
    }

    /**
     * 无图片/视频模式
     */
    private fun onNoneModeClick() {
        // Only the selection marks and visibility change; photos and a processed video stay in
        // memory, and onSaveImage ignores them while the mode is 0.
        noteMediaType = 0
        binding!!.imageView.setImageResource(R.drawable.ic_radio_checked)
        binding!!.imageView2.setImageResource(R.drawable.ic_radio_unchecked)
        binding!!.imageView3.setImageResource(R.drawable.ic_radio_unchecked)
        binding!!.constraintLayout2.visibility = View.GONE
        binding!!.textView8.visibility = View.GONE
        binding!!.recyclerView.visibility = View.GONE
        binding!!.frameLayout.visibility = View.GONE
        binding!!.frameLayout5.visibility = View.GONE
        binding!!.frameLayout2.visibility = View.GONE
    }

    /**
     * 图片模式
     */
    private fun onImageModeClick() {
        // The photo list becomes visible again with its earlier contents and selection; the note
        // text is set for image mode.
        noteMediaType = 1
        binding!!.imageView.setImageResource(R.drawable.ic_radio_unchecked)
        binding!!.imageView2.setImageResource(R.drawable.ic_radio_checked)
        binding!!.imageView3.setImageResource(R.drawable.ic_radio_unchecked)
        binding!!.constraintLayout2.visibility = View.VISIBLE
        binding!!.textView8.visibility = View.VISIBLE
        binding!!.recyclerView.visibility = View.VISIBLE
        binding!!.frameLayout.visibility = View.VISIBLE
        binding!!.textView8.text =
            "\u6ce8\uff1a\u56fe\u7247\u5c06\u4f1a\u88ab\u538b\u7f29\uff0c\u70b9\u51fb\u5b8c\u6210\u6700\u7ec8\u8bd5\u7528\u5185\u5bb9\u624d\u4f1a\u540c\u6b65\u5230\u7ed3\u679c\u5217\u8868\u3002"
        binding!!.frameLayout5.visibility = View.GONE
        binding!!.frameLayout2.visibility = View.GONE
    }

    /**
     * 视频模式
     */
    private fun onVideoModeClick() {
        // Hides the photo list but keeps frameLayout visible and shows the video area.
        noteMediaType = 2
        binding!!.imageView.setImageResource(R.drawable.ic_radio_unchecked)
        binding!!.imageView2.setImageResource(R.drawable.ic_radio_unchecked)
        binding!!.imageView3.setImageResource(R.drawable.ic_radio_checked)
        binding!!.constraintLayout2.visibility = View.GONE
        binding!!.textView8.visibility = View.VISIBLE
        binding!!.recyclerView.visibility = View.GONE
        binding!!.frameLayout.visibility = View.VISIBLE
        binding!!.frameLayout5.visibility = View.VISIBLE
        binding!!.textView8.text = "\u6ce8\uff1a\u89c6\u9891\u5c06\u4f1a\u88ab\u538b\u7f29\u3002"
        Log.i("KAFURi", "DDD:noteVideoUrl:" + noteVideoUrl)
        // The picker tile stays visible only until generateVideoCover has produced noteVideoUrl,
        // so a processed video cannot be replaced from this screen.
        if (noteVideoUrl.isEmpty()) {
            binding!!.frameLayout2.visibility = View.VISIBLE
        } else {
            binding!!.frameLayout2.visibility = View.GONE
        }
    }

    /**
     * 保存当前图片到相册（需要存储权限）
     */
    private fun onAddImage() {
        if (notePicBeans.size < 1) {
            Toast.makeText(requireContext(), "\u8fd8\u6ca1\u6709\u6dfb\u52a0\u56fe\u7247\u5662~", Toast.LENGTH_LONG).show()
            return
        }
        // Re-checks the write permission on every tap, so a grant revoked in system settings sends
        // the user back through the asking path.
        AppHelper.setLoginShownFlag(ContextCompat.checkSelfPermission(
            requireContext(),
            "android.permission.WRITE_EXTERNAL_STORAGE"
        ) == PackageManager.PERMISSION_GRANTED)
        // Already granted: go straight to the save confirmation.
        if (AppHelper.isLoginShown()) {
            confirmSaveImage()
            return
        }
        requestStoragePermission()
    }

    /**
     * 请求存储权限（使用公共确认弹窗 + 权限说明弹窗）
     */
    private fun requestStoragePermission() {
        // The user agrees in the shared dialog first; the system request starts only after that,
        // and a grant leads straight to confirmSaveImage.
        commonDialog.setContent(
            requireActivity(), "\u6743\u9650",
            "\u8be5\u529f\u80fd\u9700\u8981\u83b7\u53d6\u5b58\u50a8\u6743\u9650\uff0c\u662f\u5426\u5141\u8bb8\uff1f",
            "\u540c\u610f"
        ) {
            commonDialog.dismiss()
            AppHelper.setLoginShownFlag(ContextCompat.checkSelfPermission(
                requireContext(),
                "android.permission.WRITE_EXTERNAL_STORAGE"
            ) == PackageManager.PERMISSION_GRANTED)
            val showExplain = Runnable {
                storageDialog.setContent(
                    "\u5b58\u50a8\u6743\u9650\u8bf4\u660e",
                    "\u6211\u4eec\u9700\u8981\u60a8\u7684\u5b58\u50a8\u6743\u9650\uff0c\u5c06\u7528\u4e8e\u56fe\u7247\u5e74\u9f84\u68c0\u6d4b\u3001\u5bfc\u51fa/\u5bfc\u5165\u6e38\u8bb0\u3001\u5bfc\u5165/\u5907\u4efd\u4efb\u52a1\u3001\u5f55\u5236\u97f3\u9891\u4fdd\u5b58\u3001\u65e5\u7a0b\u5907\u5fd8\u97f3\u9891\u4fdd\u5b58\u3001\u6e38\u8bb0\u56fe\u7247/\u89c6\u9891\u4fdd\u5b58(\u9009\u62e9\u3001\u6216\u5206\u4eab)\u3001\u89c6\u9891\u88c1\u526a/\u538b\u7f29/\u8f6cGIF/\u5408\u6210/\u62fc\u63a5/\u8f6c\u573a\u7b49\u529f\u80fd\u3001\u56fe\u7247\u88c1\u526a/\u538b\u7f29/\u5408\u6210/\u8f6c\u573a\u7b49\u529f\u80fd\u3002"
                )
                storageDialog.show()
            }
            binding!!.recyclerView.postDelayed(showExplain, 20L)
            rxPermissions.request(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            ).subscribe { granted ->
                binding?.recyclerView?.removeCallbacks(showExplain)
                AppHelper.setLoginShownFlag(granted)
                if (storageDialog.isShowing) {
                    storageDialog.dismiss()
                }
                if (granted) {
                    confirmSaveImage()
                }
            }
        }
        commonDialog.showDialog(requireActivity())
    }

    /** 确认后选择保存位置 */
    private fun confirmSaveImage() {
        // After confirmation a CREATE_DOCUMENT picker opens with the current millis plus .png as
        // the suggested name; the chosen Uri comes back under saveRequestCode and is written by
        // saveBitmapToUri.
        commonDialog.setContent(
            requireActivity(), "\u4fdd\u5b58\u56fe\u7247",
            "\u662f\u5426\u8981\u4fdd\u5b58\u5f53\u524d\u56fe\u7247\uff1f", "\u786e\u5b9a"
        ) {
            commonDialog.dismiss()
            val currentTimeMillis = System.currentTimeMillis()
            val intent = Intent("android.intent.action.CREATE_DOCUMENT")
            intent.type = "application/*"
            intent.putExtra("android.intent.extra.TITLE", currentTimeMillis.toString() + ".png")
            startActivityForResult(intent, saveRequestCode)
        }
        commonDialog.showDialog(requireActivity())
    }

    /**
     * 选择视频（需要存储权限）
     */
    private fun onAddVideo() {
        // Same permission pattern as the photo pickers; one video is picked and returned under
        // fileRequestCode.
        AppHelper.setLoginShownFlag(ContextCompat.checkSelfPermission(
            requireContext(),
            "android.permission.WRITE_EXTERNAL_STORAGE"
        ) == PackageManager.PERMISSION_GRANTED)
        if (AppHelper.isLoginShown()) {
            LocalMediaPicker.from(this).choose(MediaTypes.ofVideo()).countable(true)
                .capture(false).originalEnable(true)
                .captureStrategy(LocalResSourceConfig(true, "com.symevik.keepmemo", "open"))
                .imageEngine(ImageLoader()).maxSelectable(1).showSingleMediaType(true)
                .maxOriginalSize(5).setOnSelectedListener { uriList, pathList -> }
                .forResult(fileRequestCode, "video")
            return
        }
        commonDialog.setContent(
            requireActivity(), "\u6743\u9650",
            "\u8be5\u529f\u80fd\u9700\u8981\u83b7\u53d6\u5b58\u50a8\u6743\u9650\uff0c\u662f\u5426\u5141\u8bb8\uff1f",
            "\u540c\u610f"
        ) {
            commonDialog.dismiss()
            AppHelper.setLoginShownFlag(ContextCompat.checkSelfPermission(
                requireContext(),
                "android.permission.WRITE_EXTERNAL_STORAGE"
            ) == PackageManager.PERMISSION_GRANTED)
            val showExplain = Runnable {
                storageDialog.setContent(
                    "\u5b58\u50a8\u6743\u9650\u8bf4\u660e",
                    "\u6211\u4eec\u9700\u8981\u60a8\u7684\u5b58\u50a8\u6743\u9650\uff0c\u5c06\u7528\u4e8e\u56fe\u7247\u5e74\u9f84\u68c0\u6d4b\u3001\u5bfc\u51fa/\u5bfc\u5165\u6e38\u8bb0\u3001\u5bfc\u5165/\u5907\u4efd\u4efb\u52a1\u3001\u5f55\u5236\u97f3\u9891\u4fdd\u5b58\u3001\u65e5\u7a0b\u5907\u5fd8\u97f3\u9891\u4fdd\u5b58\u3001\u6e38\u8bb0\u56fe\u7247/\u89c6\u9891\u4fdd\u5b58(\u9009\u62e9\u3001\u6216\u5206\u4eab)\u3001\u89c6\u9891\u88c1\u526a/\u538b\u7f29/\u8f6cGIF/\u5408\u6210/\u62fc\u63a5/\u8f6c\u573a\u7b49\u529f\u80fd\u3001\u56fe\u7247\u88c1\u526a/\u538b\u7f29/\u5408\u6210/\u8f6c\u573a\u7b49\u529f\u80fd\u3002"
                )
                storageDialog.show()
            }
            binding!!.recyclerView.postDelayed(showExplain, 20L)
            rxPermissions.request(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            ).subscribe { granted ->
                binding?.recyclerView?.removeCallbacks(showExplain)
                AppHelper.setLoginShownFlag(granted)
                if (storageDialog.isShowing) {
                    storageDialog.dismiss()
                }
                if (granted) {
                    LocalMediaPicker.from(this).choose(MediaTypes.ofVideo()).countable(true)
                        .capture(false).originalEnable(true)
                        .captureStrategy(LocalResSourceConfig(true, "com.symevik.keepmemo", "open"))
                        .imageEngine(ImageLoader()).maxSelectable(1).showSingleMediaType(true)
                        .maxOriginalSize(5).setOnSelectedListener { uriList, pathList -> }
                        .forResult(fileRequestCode, "video")
                }
            }
        }
        commonDialog.showDialog(requireActivity())
    }

    /** 切换图片时若有未保存的修图效果，先处理云备份/保存再切换 */
    private fun onPictureItemClick(notePicBean: NotePicBean, position: Int) {
        // Example: items [A, B, placeholder] with a pending edit on A at 0. Tapping B (1) goes
        // through the backup check first; tapping A again or the placeholder (2) switches
        // immediately and keeps hasPendingEdit set.
        if (hasPendingEdit && curPicPosition != position) {
            if (position != picAddAdapter!!.getItems().size - 1) {
                // The switch happens only inside this callback; if the user picks a backup option
                // instead, the action never runs and the selection stays on the edited photo.
                checkBackupBeforeAction {
                    hasPendingEdit = false
                    curPicPosition = position
                    onPictureItemSwitched(notePicBean)
                }
                return
            }
        }
        // No pending edit, the same item, or the placeholder: switch without prompting.
        curPicPosition = position
        onPictureItemSwitched(notePicBean)
    }

    /** 占位项则选择新图片，否则显示所选图片 */
    private fun onPictureItemSwitched(notePicBean: NotePicBean) {
        // An empty URL marks the placeholder, so tapping it picks a new photo instead of
        // previewing.
        if (notePicBean.notePicUrl.isEmpty()) {
            AppHelper.setLoginShownFlag(ContextCompat.checkSelfPermission(
                requireContext(),
                "android.permission.WRITE_EXTERNAL_STORAGE"
            ) == PackageManager.PERMISSION_GRANTED)
            if (AppHelper.isLoginShown()) {
                // The photo comes back under imageRequestCode, where it is compressed and uploaded
                // before it joins the list.
                LocalMediaPicker.from(this).choose(MediaTypes.ofImage()).countable(true)
                    .capture(false).originalEnable(true)
                    .captureStrategy(LocalResSourceConfig(true, "com.symevik.keepmemo", "open"))
                    .imageEngine(ImageLoader()).maxSelectable(1).showSingleMediaType(true)
                    .maxOriginalSize(5).setOnSelectedListener { uriList, pathList -> }
                    .forResult(imageRequestCode, "image")
                return
            }
            commonDialog.setContent(
                requireActivity(), "\u6dfb\u52a0\u56fe\u7247\u6743\u9650",
                "\u8be5\u529f\u80fd\u9700\u8981\u83b7\u53d6\u5b58\u50a8\u6743\u9650\uff0c\u662f\u5426\u5141\u8bb8\uff1f",
                "\u540c\u610f"
            ) {
                commonDialog.dismiss()
                AppHelper.setLoginShownFlag(ContextCompat.checkSelfPermission(
                    requireContext(),
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ) == PackageManager.PERMISSION_GRANTED)
                val showExplain = Runnable {
                    storageDialog.setContent(
                        "\u5b58\u50a8\u6743\u9650\u8bf4\u660e",
                        "\u6211\u4eec\u9700\u8981\u60a8\u7684\u5b58\u50a8\u6743\u9650\uff0c\u5c06\u7528\u4e8e\u56fe\u7247\u5e74\u9f84\u68c0\u6d4b\u3001\u5bfc\u51fa/\u5bfc\u5165\u6e38\u8bb0\u3001\u5bfc\u5165/\u5907\u4efd\u4efb\u52a1\u3001\u5f55\u5236\u97f3\u9891\u4fdd\u5b58\u3001\u65e5\u7a0b\u5907\u5fd8\u97f3\u9891\u4fdd\u5b58\u3001\u6e38\u8bb0\u56fe\u7247/\u89c6\u9891\u4fdd\u5b58(\u9009\u62e9\u3001\u6216\u5206\u4eab)\u3001\u89c6\u9891\u88c1\u526a/\u538b\u7f29/\u8f6cGIF/\u5408\u6210/\u62fc\u63a5/\u8f6c\u573a\u7b49\u529f\u80fd\u3001\u56fe\u7247\u88c1\u526a/\u538b\u7f29/\u5408\u6210/\u8f6c\u573a\u7b49\u529f\u80fd\u3002"
                    )
                    storageDialog.show()
                }
                binding!!.recyclerView.postDelayed(showExplain, 20L)
                rxPermissions.request(
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"
                ).subscribe { granted ->
                    binding?.recyclerView?.removeCallbacks(showExplain)
                    AppHelper.setLoginShownFlag(granted)
                    if (storageDialog.isShowing) {
                        storageDialog.dismiss()
                    }
                    if (granted) {
                        LocalMediaPicker.from(this).choose(MediaTypes.ofImage()).countable(true)
                            .capture(false).originalEnable(true)
                            .captureStrategy(LocalResSourceConfig(true, "com.symevik.keepmemo", "open"))
                            .imageEngine(ImageLoader()).maxSelectable(1).showSingleMediaType(true)
                            .maxOriginalSize(5).setOnSelectedListener { uriList, pathList -> }
                            .forResult(imageRequestCode, "image")
                    }
                }
            }
            commonDialog.showDialog(requireActivity())
        } else {
            // Previews the stored file and copies its face classification into notePicType so the
            // tab handlers can gate effects.
            currentImagePath = notePicBean.notePicUrl
            binding!!.imageView4.setImageBitmap(AssetReader.loadBitmap(currentImagePath))
            notePicType = notePicBean.notePicType
            // 没有人像的图片只能使用滤镜
            if (notePicBean.notePicType == 0) {
                // A photo with no face is forced into filter mode and the filter list is loaded;
                // for other types the previous mode, buttons and list are left as they were.
                effectMode = 4
                binding!!.textView12.setTextColor(Color.parseColor("#FF4F00"))
                binding!!.textView12.setBackgroundResource(R.drawable.btn_radius_white_5)
                binding!!.textView13.setTextColor(Color.parseColor("#FF4F00"))
                binding!!.textView13.setBackgroundResource(R.drawable.btn_radius_white_5)
                binding!!.textView10.setTextColor(Color.parseColor("#FF4F00"))
                binding!!.textView10.setBackgroundResource(R.drawable.btn_radius_white_5)
                binding!!.textView14.setTextColor(Color.parseColor("#FF4F00"))
                binding!!.textView14.setBackgroundResource(R.drawable.btn_radius_white_5)
                binding!!.textView11.setTextColor(Color.parseColor("#ffffff"))
                binding!!.textView11.setBackgroundResource(R.drawable.btn_radius_orange_5)
                initFilterList()
                binding!!.recyclerView2.visibility = View.VISIBLE
            }
        }
    }

    /** 美白 */
    private fun showNoEffectTab() {
        // Each tab method highlights one of the five buttons (white text on orange) and resets the
        // other four. Whitening, smoothing and face lifting use only the slider, so they hide the
        // lower list.
        effectMode = 0
        binding!!.textView12.setTextColor(Color.parseColor("#ffffff"))
        binding!!.textView12.setBackgroundResource(R.drawable.btn_radius_orange_5)
        binding!!.textView13.setTextColor(Color.parseColor("#FF4F00"))
        binding!!.textView13.setBackgroundResource(R.drawable.btn_radius_white_5)
        binding!!.textView10.setTextColor(Color.parseColor("#FF4F00"))
        binding!!.textView10.setBackgroundResource(R.drawable.btn_radius_white_5)
        binding!!.textView14.setTextColor(Color.parseColor("#FF4F00"))
        binding!!.textView14.setBackgroundResource(R.drawable.btn_radius_white_5)
        binding!!.textView11.setTextColor(Color.parseColor("#FF4F00"))
        binding!!.textView11.setBackgroundResource(R.drawable.btn_radius_white_5)
        binding!!.recyclerView2.visibility = View.GONE
    }

    /** 磨皮 */
    private fun showSmoothingTab() {
        effectMode = 1
        binding!!.textView12.setTextColor(Color.parseColor("#FF4F00"))
        binding!!.textView12.setBackgroundResource(R.drawable.btn_radius_white_5)
        binding!!.textView13.setTextColor(Color.parseColor("#ffffff"))
        binding!!.textView13.setBackgroundResource(R.drawable.btn_radius_orange_5)
        binding!!.textView10.setTextColor(Color.parseColor("#FF4F00"))
        binding!!.textView10.setBackgroundResource(R.drawable.btn_radius_white_5)
        binding!!.textView14.setTextColor(Color.parseColor("#FF4F00"))
        binding!!.textView14.setBackgroundResource(R.drawable.btn_radius_white_5)
        binding!!.textView11.setTextColor(Color.parseColor("#FF4F00"))
        binding!!.textView11.setBackgroundResource(R.drawable.btn_radius_white_5)
        binding!!.recyclerView2.visibility = View.GONE
    }

    /** 唇彩 */
    private fun showLipColorTab() {
        // Lip color needs a chosen colour as well as the slider, so this tab reloads and shows the
        // colour list.
        effectMode = 2
        binding!!.textView12.setTextColor(Color.parseColor("#FF4F00"))
        binding!!.textView12.setBackgroundResource(R.drawable.btn_radius_white_5)
        binding!!.textView13.setTextColor(Color.parseColor("#FF4F00"))
        binding!!.textView13.setBackgroundResource(R.drawable.btn_radius_white_5)
        binding!!.textView10.setTextColor(Color.parseColor("#ffffff"))
        binding!!.textView10.setBackgroundResource(R.drawable.btn_radius_orange_5)
        binding!!.textView14.setTextColor(Color.parseColor("#FF4F00"))
        binding!!.textView14.setBackgroundResource(R.drawable.btn_radius_white_5)
        binding!!.textView11.setTextColor(Color.parseColor("#FF4F00"))
        binding!!.textView11.setBackgroundResource(R.drawable.btn_radius_white_5)
        initLipColorPasters()
        binding!!.recyclerView2.visibility = View.VISIBLE
    }

    /** 瘦脸 */
    private fun showFaceLiftTab() {
        effectMode = 3
        binding!!.textView12.setTextColor(Color.parseColor("#FF4F00"))
        binding!!.textView12.setBackgroundResource(R.drawable.btn_radius_white_5)
        binding!!.textView13.setTextColor(Color.parseColor("#FF4F00"))
        binding!!.textView13.setBackgroundResource(R.drawable.btn_radius_white_5)
        binding!!.textView10.setTextColor(Color.parseColor("#FF4F00"))
        binding!!.textView10.setBackgroundResource(R.drawable.btn_radius_white_5)
        binding!!.textView14.setTextColor(Color.parseColor("#ffffff"))
        binding!!.textView14.setBackgroundResource(R.drawable.btn_radius_orange_5)
        binding!!.textView11.setTextColor(Color.parseColor("#FF4F00"))
        binding!!.textView11.setBackgroundResource(R.drawable.btn_radius_white_5)
        binding!!.recyclerView2.visibility = View.GONE
    }

    /** 滤镜 */
    private fun showFilterTab() {
        // Filter needs a chosen filter type, so this tab reloads and shows the filter list, as
        // onPictureItemSwitched does for faceless photos.
        effectMode = 4
        binding!!.textView12.setTextColor(Color.parseColor("#FF4F00"))
        binding!!.textView12.setBackgroundResource(R.drawable.btn_radius_white_5)
        binding!!.textView13.setTextColor(Color.parseColor("#FF4F00"))
        binding!!.textView13.setBackgroundResource(R.drawable.btn_radius_white_5)
        binding!!.textView10.setTextColor(Color.parseColor("#FF4F00"))
        binding!!.textView10.setBackgroundResource(R.drawable.btn_radius_white_5)
        binding!!.textView14.setTextColor(Color.parseColor("#FF4F00"))
        binding!!.textView14.setBackgroundResource(R.drawable.btn_radius_white_5)
        binding!!.textView11.setTextColor(Color.parseColor("#ffffff"))
        binding!!.textView11.setBackgroundResource(R.drawable.btn_radius_orange_5)
        initFilterList()
        binding!!.recyclerView2.visibility = View.VISIBLE
    }

    /** 初始化唇色列表 */
    private fun initLipColorPasters() {
        // Each opening resets the slider to 50, so the strength does not carry over from another
        // tab.
        binding!!.seekBar.max = 100
        binding!!.seekBar.progress = 50
        scheduleBubbleUpdate(50)

        // Re-parsed from the asset on every opening, so earlier selections are lost; the TypeToken
        // lets Gson build an ArrayList of the bean type.
        lipColorBeans = Gson().fromJson(
            AssetReader.readAssetText("pasterFaceLipColor.json"),
            object : TypeToken<ArrayList<NotePicFaceLipColorBean>>() {}.type
        )
        val gridLayoutManager = GridLayoutManager(requireContext(), 1)
        lipColorAdapter!!.setItems(lipColorBeans)
        binding!!.recyclerView2.layoutManager = gridLayoutManager
        binding!!.recyclerView2.adapter = lipColorAdapter
        // The click listener is set again on each opening, so it always refers to the newly parsed
        // list.
        lipColorAdapter!!.setOnItemClickListener { itemView, position ->
            val notePicFaceLipColorBean = lipColorAdapter!!.getItems()[position] as NotePicFaceLipColorBean
            // 清除之前选中
            for (nmv in lipColorBeans) {
                // Clears every selection flag; writing nmv back at its own index stores the same
                // object at the same position.
                nmv.isSelected = false
                lipColorBeans[lipColorBeans.indexOf(nmv)] = nmv
            }
            // 设置选中
            if (!notePicFaceLipColorBean.isSelected) {
                // Marks the tapped colour and refreshes the adapter so only that item shows as
                // selected.
                notePicFaceLipColorBean.isSelected = true
                lipColorBeans[lipColorBeans.indexOf(notePicFaceLipColorBean)] = notePicFaceLipColorBean
            }
            lipColorAdapter!!.setItems(lipColorBeans)

            // A fresh FaceModelReq drops fields from other modes. The alpha copied here from the
            // slider is set again from the slider when apply is tapped, so only the value at apply
            // time counts.
            faceModel = FaceModelReq()
            // Multiplying by 1L widens each Int channel to the Long fields of FaceModelReq.
            faceModel.faceLipColorR = notePicFaceLipColorBean.faceLipColorR * 1L
            faceModel.faceLipColorG = notePicFaceLipColorBean.faceLipColorG * 1L
            faceModel.faceLipColorB = notePicFaceLipColorBean.faceLipColorB * 1L
            faceModel.faceLipColorA = binding!!.seekBar.progress * 1L

            //图片地址
            faceModel.url = (picAddAdapter!!.getItems()[curPicPosition] as NotePicBean).notePicUrl
        }
    }

    /**
     * 初始化滤镜列表
     */
    fun initFilterList() {
        // Like the lip-color list: the slider resets to 50, the asset is re-parsed and the click
        // listener is rebound on each call.
        binding!!.seekBar.max = 100
        binding!!.seekBar.progress = 50
        scheduleBubbleUpdate(50)
        filterBeans = Gson().fromJson(
            AssetReader.readAssetText("pasterImageFilter.json"),
            object : TypeToken<ArrayList<NotePicFilterBean>>() {}.type
        )
        val gridLayoutManager = GridLayoutManager(requireContext(), 1)
        filterAdapter!!.setItems(filterBeans)
        binding!!.recyclerView2.layoutManager = gridLayoutManager
        binding!!.recyclerView2.adapter = filterAdapter

        filterAdapter!!.setOnItemClickListener { itemView, position ->
            val notePicFilterBean2 = filterAdapter!!.getItems()[position] as NotePicFilterBean
            // 清除之前选中
            for (nmv in filterBeans) {
                nmv.isSelected = false
                filterBeans[filterBeans.indexOf(nmv)] = nmv
            }
            // 设置选中
            if (!notePicFilterBean2.isSelected) {
                notePicFilterBean2.isSelected = true
                filterBeans[filterBeans.indexOf(notePicFilterBean2)] = notePicFilterBean2
            }
            filterAdapter!!.setItems(filterBeans)

            faceModel = FaceModelReq()
            // The filter's imageFilterPosition becomes filterType; filterDegree is set again from
            // the slider on apply.
            faceModel.filterType = notePicFilterBean2.imageFilterPosition * 1L
            faceModel.filterDegree = binding!!.seekBar.progress * 1L
            //图片地址
            faceModel.url = (picAddAdapter!!.getItems()[curPicPosition] as NotePicBean).notePicUrl
        }
    }

    /** 更新进度气泡的文字和 marginStart，保持其不超出屏幕 */
    private fun scheduleBubbleUpdate(progress: Int) {
        // Runs 10 ms later so the thumb bounds are read after the SeekBar has handled the new
        // progress. Example: thumb left 300 and width 40 give a margin of 280, which stands for
        // any progress over 25 while 280 ≤ 720.
        binding!!.textView12.postDelayed({
            val params = binding!!.textView15.layoutParams as FrameLayout.LayoutParams
            val thumbW = binding!!.seekBar.thumb.bounds.width()
            // Centres the bubble on the thumb's left edge by subtracting half the thumb width.
            var left = binding!!.seekBar.thumb.bounds.left - thumbW / 2
            params.marginStart = left
            binding!!.textView15.layoutParams = params
            // Exactly 25 only relabels and re-applies the same margin, with no clamping in either
            // direction.
            if (progress == 25) {
                binding!!.textView15.text = progress.toString()
                params.marginStart = left
                binding!!.textView15.layoutParams = params
            } else if (progress > 25) {
                binding!!.textView15.text = progress.toString()
                // Right-side clamp: thumb left 750 and width 40 give 730, which is over 720, so
                // the bubble moves 60 to the left, to 670.
                if (left > 720) {
                    left -= 60
                    params.marginStart = left
                    binding!!.textView15.layoutParams = params
                }
            } else {
                binding!!.textView15.text = progress.toString()
                // Left-side clamp: thumb left 20 and width 40 give 0, which is below 35, so the
                // margin becomes a fixed 40.
                if (left < 35) {
                    params.marginStart = 40
                    binding!!.textView15.layoutParams = params
                }
            }
        }, 10L)
    }

    /** 切换前根据云备份状态提示：可进行云备份，或直接保存后继续 */
    private fun checkBackupBeforeAction(action: () -> Unit) {
        // Three cases based on the stored expiry. Example: an expiry 1,000 ms after now is still
        // active and offers backupDialog; an expiry in the past offers openBackupDialog; 0 or less
        // saves locally and runs the action with no prompt.
        val currentTimeMillis = System.currentTimeMillis()
        if (PreferenceStore.getNoteRemoteBackup() > 0L) {
            if (currentTimeMillis <= PreferenceStore.getNoteRemoteBackup()) {
                //未过期
                commonDialog.setCloseableContent(
                    requireActivity(),
                    "\u4e91\u5907\u4efd\u56fe\u7247/\u89c6\u9891",
                    "\u5b8c\u6210\u5f53\u524d\u8bd5\u7528\u4e91\u5907\u4efd\u540e\u52a0\u8f7d\u5230\u7ed3\u679c\u5217\u8868\uff0c\u5426\u5219\u5f53\u524d\u8c03\u6574\u7684\u6548\u679c\u5c06\u88ab\u5e9f\u5f03\uff01\u662f\u5426\u5b8c\u6210\u8bd5\u7528\u8fdb\u884c\u4e91\u5907\u4efd\uff1f",
                    "\u540c\u610f",
                    object : ConfirmDialog.ConfirmCallback2 {
                        override fun onConfirm() {
                            commonDialog.dismiss()
                            // setItems refreshes the label with the current
                            // AppHelper.cacheTimeout, which may have changed since the dialog was
                            // built.
                            backupDialog.setItems(arrayOf("\u6d88\u8017" + AppHelper.cacheTimeout + "\u9c7c\u8d1d"))
                            backupDialog.show()
                        }

                        // Closing declines the upload: the preview is saved to a local file and
                        // the pending action runs.
                        override fun close() {
                            commonDialog.dismiss()
                            saveAdjustedImage(false) {}
                            action()
                        }
                    }
                )
                commonDialog.showDialog(requireActivity())
            } else {
                //已过期
                commonDialog.setCloseableContent(
                    requireActivity(),
                    "\u5b8c\u6210\u8bd5\u7528\u6548\u679c",
                    "\u60a8\u5f53\u524d\u6ca1\u6709\u5f00\u542f\u4e91\u5907\u4efd\uff0c\u5f00\u542f\u4e91\u5907\u4efd\u5c06\u4e91\u670d\u52a1\u7f13\u5b58\u56fe\u7247/\u89c6\u9891\u6570\u636e\uff01\u662f\u5426\u5f00\u542f\u4e91\u5907\u4efd\uff1f",
                    "\u540c\u610f",
                    object : ConfirmDialog.ConfirmCallback2 {
                        override fun onConfirm() {
                            // Both answers record when the expired-backup tip was last shown.
                            PreferenceStore.setNoteRemoteBackupTipTime(System.currentTimeMillis())
                            commonDialog.dismiss()
                            openBackupDialog.setItems(arrayOf("\u6d88\u8017" + AppHelper.cacheTimeout + "\u9c7c\u8d1d"))
                            openBackupDialog.show()
                        }

                        override fun close() {
                            PreferenceStore.setNoteRemoteBackupTipTime(System.currentTimeMillis())
                            commonDialog.dismiss()
                            saveAdjustedImage(false) {}
                            action()
                        }
                    }
                )
                commonDialog.showDialog(requireActivity())
            }
        } else {
            // Backup never opened: save locally and continue without asking.
            saveAdjustedImage(false) {}
            action()
        }
    }

    /**
     * 将预览图保存为本地图片，或上传到云端，完成后回调
     */
    private fun saveAdjustedImage(isBackUp: Boolean, onSaved: () -> Unit) {
        // Returns without calling onSaved when there is nothing to save, so a tab switch that was
        // waiting on this save does not happen.
        if (notePicBeans.size < 1) {
            Toast.makeText(requireContext(), "\u8fd8\u6ca1\u6709\u6dfb\u52a0\u56fe\u7247\u5662~", Toast.LENGTH_LONG).show()
            return
        }
        if (currentImagePath.isEmpty()) {
            Toast.makeText(requireContext(), "\u8fd8\u6ca1\u6709\u6dfb\u52a0\u56fe\u7247\u5662~", Toast.LENGTH_LONG).show()
            return
        }
        // 将预览图绘制成新图片
        val bitmap = Bitmap.createBitmap(
            binding!!.imageView4.width,
            binding!!.imageView4.height,
            Bitmap.Config.ARGB_8888
        )
        // Renders imageView4 as displayed, at the view's pixel size and over white, so transparent
        // areas come out white; the view must already be laid out, since createBitmap throws for a
        // width or height of 0.
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        binding!!.imageView4.draw(canvas)
        val matrix = Matrix()
        // A scale of 1.0 makes createBitmap return a same-size copy of the rendered bitmap.
        matrix.postScale(1.0f, 1.0f)
        val bitmap1 = Bitmap.createBitmap(
            bitmap, 0, 0, binding!!.imageView4.width,
            binding!!.imageView4.height, matrix, false
        )
        // Cleared before writing; the upload failure callbacks set it back to true so the edit
        // still counts as pending.
        hasPendingEdit = false
        val externalFilesDir = requireContext().getExternalFilesDir("Paster")!!
        if (!externalFilesDir.exists()) {
            externalFilesDir.mkdirs()
        }
        // The file name carries the current millis, so every save creates a new file instead of
        // overwriting an earlier one.
        val pathStr = externalFilesDir.absolutePath + "/pics"
        val picName = "/" + pathStr + System.currentTimeMillis().toString() + ".png"
        val picFirDir = File(pathStr)
        if (!picFirDir.exists()) {
            picFirDir.mkdirs()
        }
        val picFile = File(picName)
        if (!picFile.exists() && !picFile.isDirectory) {
            picFile.createNewFile()
        }

        // 使用 ContentResolver 打开输出流
        val outputStream =
            requireContext().contentResolver.openOutputStream(Uri.fromFile(picFile))
        try {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap1.compress(Bitmap.CompressFormat.PNG, 100, outputStream!!)
            outputStream!!.flush()
            System.currentTimeMillis()
            // With backup, the saved file is uploaded and the bean is updated only when the upload
            // succeeds; onSaved is likewise called only on success.
            if (isBackUp) {
                val notePicBean = notePicBeans[curPicPosition]
                val localUrl = notePicBean.localUrl
                // An http localUrl marks a photo whose edit was uploaded before, so its cloud copy
                // is deleted before the new file goes up.
                if (localUrl.startsWith("http")) {
                    val bmobFile = BmobFile()
                    bmobFile.setUrl(notePicBean.localUrl)
                    // 先删除云端旧图片，再上传新图片
                    bmobFile.delete(object : UpdateListener() {
                        override fun done(e: BmobException?) {
                            val newFile = BmobFile(picFile)
                            newFile.uploadblock(object : UploadFileListener() {
                                override fun done(e: BmobException?) {
                                    if (e == null) {
                                        // The bean is read again at curPicPosition when the upload
                                        // finishes, so the result lands on whichever photo is
                                        // current at that moment.
                                        val notePicBean1 = notePicBeans[curPicPosition]
                                        notePicBean1.notePicUrl = currentImagePath
                                        notePicBean1.localUrl = newFile.fileUrl
                                        notePicBeans[curPicPosition] = notePicBean1
                                        picAddAdapter!!.getItems()[curPicPosition] = notePicBean1
                                        picAddAdapter!!.notifyItemChanged(curPicPosition)
                                        Toast.makeText(
                                            requireContext(), "\u6dfb\u52a0\u6210\u529f~",
                                            Toast.LENGTH_LONG
                                        ).show()
                                        onSaved()
                                    } else {
                                        // Restores the pending state so the unsaved edit still
                                        // blocks onSaveImage and the next photo switch prompts
                                        // again.
                                        hasPendingEdit = true
                                        Toast.makeText(
                                            requireContext(), "\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5~",
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            })
                        }
                    })
                } else {
                    // 上传到云
                    val b = BmobFile(picFile)
                    b.uploadblock(object : UploadFileListener() {
                        override fun done(e: BmobException?) {
                            if (e == null) {
                                val notePicBean1 = notePicBeans[curPicPosition]
                                notePicBean1.notePicUrl = currentImagePath
                                notePicBean1.localUrl = b.fileUrl
                                notePicBeans[curPicPosition] = notePicBean1
                                picAddAdapter!!.getItems()[curPicPosition] = notePicBean1
                                picAddAdapter!!.notifyItemChanged(curPicPosition)
                                Toast.makeText(
                                    requireContext(), "\u6dfb\u52a0\u6210\u529f~",
                                    Toast.LENGTH_LONG
                                ).show()
                                onSaved()
                            } else {
                                hasPendingEdit = true
                                Toast.makeText(
                                    requireContext(), "\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5~",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }

                        override fun onProgress(value: Int?) {
                        }
                    })
                }
            } else {
                // Without backup, localUrl becomes the saved file's path; a non-empty localUrl is
                // what onSaveImage treats as a finished photo.
                val notePicBean = notePicBeans[curPicPosition]
                notePicBean.notePicUrl = currentImagePath
                notePicBean.localUrl = picName
                notePicBeans[curPicPosition] = notePicBean
                picAddAdapter!!.getItems()[curPicPosition] = notePicBean
                picAddAdapter!!.notifyItemChanged(curPicPosition)
                onSaved()
            }
        } finally {
            // 回收Bitmap
            bitmap.recycle()
            // The upload branches read picFile, not these bitmaps, so recycling them here does not
            // have to wait for the upload.
            bitmap1.recycle()
            outputStream!!.close()
        }
    }

    /** 完成：发送标题、内容及图片/视频数据并关闭页面 */
    private fun onSaveImage() {
        // An empty title or content stops the post before any media check.
        val noteTitle = binding!!.noteTitleInput.text.toString()
        val noteCont = binding!!.noteContInput.text.toString()
        if (noteTitle.isEmpty()) {
            Toast.makeText(requireContext(), "\u6807\u9898\u4e0d\u80fd\u4e3a\u7a7a~", Toast.LENGTH_LONG).show()
            return
        }
        if (noteCont.isEmpty()) {
            Toast.makeText(requireContext(), "\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a~", Toast.LENGTH_LONG).show()
            return
        }

        Log.i(
            "acorrect-accounts",
            "\u6210\u529f:data:noteMediaType:" + noteMediaType + "  notePicBeans:::-(" + AppUtils.getGson().toJson(
                notePicBeans
            ) + ")-:::noteVideoUrl::(" + noteVideoUrl + ")"
        )

        if (noteMediaType == 1) {
            if (notePicBeans.size < 1) {
                Toast.makeText(requireContext(), "\u8fd8\u6ca1\u6709\u6dfb\u52a0\u56fe\u7247\u5662~", Toast.LENGTH_LONG).show()
                return
            }
            // 有修图但没有保存结果的图片视为未完成
            var isFinished = true
            // A photo counts as unfinished when it has a notePicUrl but no localUrl. Example: an
            // effect result that was never saved has its localUrl cleared by onEffectResult, so it
            // blocks the post; the placeholder's empty URL skips it.
            for (nmv in notePicBeans) {
                if (nmv.notePicUrl != "" && nmv.localUrl.isEmpty()) {
                    isFinished = false
                }
            }

            if (!isFinished) {
                Toast.makeText(
                    requireContext(), "\u60a8\u6709\u56fe\u7247\u6ca1\u6709\u5b8c\u6210\u8bd5\u7528\u5662~",
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            // Only localUrl goes out: every notePicUrl is blanked, and the last entry, assumed to
            // be the placeholder, is removed before the list is serialised.
            for (nmv in notePicBeans) {
                nmv.notePicUrl = ""
            }
            // 去掉最后的添加占位项
            notePicBeans.removeAt(notePicBeans.size - 1)

            //发送添加图片列表
            val data = AppUtils.getGson().toJson(notePicBeans)
            // Image mode sends the JSON list with an empty video URL and a size of 0 × 0.
            EventBus.getDefault().post(
                NotePicsEvent(
                    noteTitle,
                    noteCont,
                    data,
                    "",
                    0,
                    0
                )
            )
            // The list has already been changed in place, so the screen is finished right after
            // the post.
            requireActivity().finish()
        } else if (noteMediaType == 2) {
            // Video mode needs a processed video; the raw videoPath alone is not enough.
            if (noteVideoUrl.isEmpty()) {
                Toast.makeText(requireContext(), "\u8fd8\u6ca1\u6709\u9009\u62e9\u89c6\u9891\u5662~", Toast.LENGTH_LONG).show()
                return
            }
            //发送添加视频链接
            EventBus.getDefault().post(
                NotePicsEvent(
                    noteTitle, noteCont, "", noteVideoUrl, videoWidth, videoHeight
                )
            )
            requireActivity().finish()
        } else {
            // No-media mode sends only the title and content.
            EventBus.getDefault().post(
                NotePicsEvent(
                    noteTitle, noteCont, "", "", 0, 0
                )
            )
            requireActivity().finish()
        }
    }

    /** 将修图参数发送给服务器生成预览图 */
    private fun onApplyEffectClick() {
        // Applying always targets the adapter item at curPicPosition, whose notePicUrl is sent as
        // the source image.
        if (notePicBeans.size < 1) {
            Toast.makeText(requireContext(), "\u8fd8\u6ca1\u6709\u6dfb\u52a0\u56fe\u7247\u5662~", Toast.LENGTH_LONG).show()
            return
        }
        val notePicBean = picAddAdapter!!.getItems()[curPicPosition] as NotePicBean
        // The overlay stays up while the request runs; onEffectResult or appNetEvent hides it.
        binding!!.frameLayout3.visibility = View.VISIBLE
        when (effectMode) {
            // Modes 0, 1 and 3 zero the four beauty fields and then set only the one for the
            // active tab from the slider, so each request carries a single beauty effect; modes 2
            // and 4 keep the colour or filter type chosen in their lists.
            0 -> {
                //美白
                faceModel.faceLifting = 0L
                faceModel.smoothing = 0L
                faceModel.eyeEnlarging = 0L
                faceModel.whitening = binding!!.seekBar.progress * 1L
                faceModel.url = (picAddAdapter!!.getItems()[curPicPosition] as NotePicBean).notePicUrl
                AppHelper.beautifyFacePic(requireContext(), faceModel) {
                    onEffectResult(it)
                }
            }

            1 -> {
                //磨皮
                faceModel.faceLifting = 0L
                faceModel.smoothing = 0L
                faceModel.eyeEnlarging = 0L
                faceModel.whitening = 0L
                // Smoothing is zeroed a line earlier and then set here, so the slider value is
                // what is sent.
                faceModel.smoothing = binding!!.seekBar.progress * 1L
                faceModel.url = (picAddAdapter!!.getItems()[curPicPosition] as NotePicBean).notePicUrl
                AppHelper.beautifyFacePic(requireContext(), faceModel) {
                    onEffectResult(it)
                }
            }

            2 -> {
                //唇彩
                faceModel.faceLipColorA = binding!!.seekBar.progress * 1L
                faceModel.url = (picAddAdapter!!.getItems()[curPicPosition] as NotePicBean).notePicUrl
                // Lip color goes through AppHelper.faceLipLoad2 instead of beautifyFacePic, with
                // the colour from the list and the alpha from the slider.
                AppHelper.faceLipLoad2(requireContext(), faceModel) {
                    onEffectResult(it)
                }
            }

            3 -> {
                //瘦脸
                faceModel.faceLifting = 0L
                faceModel.smoothing = 0L
                faceModel.eyeEnlarging = 0L
                faceModel.whitening = 0L
                faceModel.faceLifting = binding!!.seekBar.progress * 1L
                faceModel.url = (picAddAdapter!!.getItems()[curPicPosition] as NotePicBean).notePicUrl
                AppHelper.beautifyFacePic(requireContext(), faceModel) {
                    onEffectResult(it)
                }
            }

            4 -> {
                //滤镜
                faceModel.filterDegree = binding!!.seekBar.progress * 1L
                faceModel.url = (picAddAdapter!!.getItems()[curPicPosition] as NotePicBean).notePicUrl
                // Filters go through AppHelper.filterPic with the chosen filterType and the slider
                // as filterDegree.
                AppHelper.filterPic(requireContext(), faceModel) {
                    onEffectResult(it)
                }
            }
        }
    }

    /** 结果为图片路径时显示预览图，否则提示失败原因 */
    private fun onEffectResult(resultModel: FaceModelReq) {
        // A result starting with "/" is treated as a local file path; any other text is shown to
        // the user as the failure reason.
        if (!resultModel.result.startsWith("/")) {
            binding!!.frameLayout3.visibility = View.GONE
            Toast.makeText(
                requireContext(),
                resultModel.result + "\uff0c\u8bf7\u66ff\u6362\u5176\u4ed6\u7167\u7247\u91cd\u8bd5\u5662~",
                Toast.LENGTH_LONG
            ).show()
            return
        }
        // setResult points currentImagePath at the result, so imageView4 now previews the edited
        // file while the bean still holds the original URL.
        hasPendingEdit = true
        setResult(resultModel.result)
        binding!!.imageView4.setImageBitmap(AssetReader.loadBitmap(currentImagePath))

        val notePicBean = notePicBeans[curPicPosition]
        // Clearing localUrl marks the photo unfinished until saveAdjustedImage stores a file or
        // upload URL for it.
        notePicBean.localUrl = ""
        notePicBeans[curPicPosition] = notePicBean
        picAddAdapter!!.getItems()[curPicPosition] = notePicBean
        picAddAdapter!!.notifyItemChanged(curPicPosition)

        // On success the overlay stays up another 3.2 s before hiding.
        binding!!.textView12.postDelayed({
            binding!!.frameLayout3.visibility = View.GONE
        }, 3200L)
    }

    /**
     * With an empty action, the prompt can only save locally or lead to the backup dialogs; no
     * photo switch follows.
     */
    private fun onCloudBackupClick() {
        checkBackupBeforeAction {}
    }

    /**
     * 删除当前图片（使用公共确认弹窗）
     */
    private fun onDelCurrentImageWithSave() {
        // Deletes the adapter item at curPicPosition after confirmation; tapping delete while the
        // placeholder is selected does nothing.
        commonDialog.setContent(
            requireActivity(),
            "\u5220\u9664\u56fe\u7247",
            "\u662f\u5426\u5220\u9664\u5f53\u524d\uff1f", "\u540c\u610f"
        ) {
            commonDialog.dismiss()
            val notePicBean = picAddAdapter!!.getItems()[curPicPosition] as NotePicBean
            if (notePicBean.notePicUrl.isEmpty()) return@setContent
            notePicBeans.removeAt(curPicPosition)
            val notePicBean2 = NotePicBean()
            notePicBean2.notePicType = -1
            notePicBean2.notePicUrl = ""
            notePicBean2.isSelected = false
            // Adds a placeholder only if no bean with an empty URL remains. Example: [A, B,
            // placeholder] with B selected becomes [A, placeholder], A is selected and previewed,
            // and curPicPosition becomes 0.
            if (notePicBeans.none { it.notePicUrl.isEmpty() }) notePicBeans.add(notePicBean2)
            // More than one entry means at least one real photo besides the placeholder, so the
            // first photo becomes the selected preview.
            if (notePicBeans.size > 1) {
                // 清除之前选中
                for (nmv in notePicBeans) {
                    nmv.isSelected = false
                    notePicBeans[notePicBeans.indexOf(nmv)] = nmv
                }
                notePicBeans[0].isSelected = true
                notePicBeans[notePicBeans.indexOf(notePicBeans[0])] = notePicBeans[0]
                binding!!.picPreviewLayout.visibility = View.VISIBLE
                currentImagePath = notePicBeans[0].notePicUrl
                binding!!.imageView4.setImageBitmap(AssetReader.loadBitmap(currentImagePath))
                notePicType = notePicBeans[0].notePicType
                curPicPosition = 0
            } else {
                // Only the placeholder is left: the preview hides and notePicType returns to 1 so
                // the tab buttons are no longer blocked.
                notePicType = 1
                binding!!.picPreviewLayout.visibility = View.GONE
            }
            // Passes the changed list to the adapter so the removed item disappears.
            picAddAdapter!!.setItems(notePicBeans)
        }
        commonDialog.showDialog(requireActivity())
    }

    /** 限制输入框最大字数，并回调当前字数 */
    fun limitInputLength(aiTemplateLiveName: EditText, maxLength: Int, limitCont: (Int) -> Unit) {
        // Enforces the limit in afterTextChanged by cutting the text and moving the cursor to the
        // end. Example: pasting 45 characters into a 40-limit field triggers setText with 40,
        // which fires the watcher again, and that second pass reports 40.
        aiTemplateLiveName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                if (text.length > maxLength) {
                    aiTemplateLiveName.setText(text.substring(0, maxLength))
                    aiTemplateLiveName.setSelection(maxLength)
                    return
                }
                limitCont(text.length)
            }
        })
    }

    /**
     * 保存图片到指定 Uri 并通知图库更新
     */
    private fun saveBitmapToUri(uri: Uri) {
        // Writes the file at currentImagePath, which after an effect is the result file, not the
        // view rendering used by saveAdjustedImage; a failed load shows a toast and writes
        // nothing.
        val source = AssetReader.loadBitmap(currentImagePath)
        if (source == null) {
            Toast.makeText(requireContext(), "\u8fd8\u6ca1\u6709\u6dfb\u52a0\u56fe\u7247\u5662~", Toast.LENGTH_LONG).show()
            return
        }
        // copy produces a mutable ARGB_8888 bitmap; the scale-1.0 matrix below makes another
        // same-size copy.
        val bitmap = source.copy(
            Bitmap.Config.ARGB_8888, true
        )
        val matrix = Matrix()
        matrix.postScale(1.0f, 1.0f)
        val bitmap2 = Bitmap.createBitmap(
            bitmap, 0, 0, bitmap.width,
            bitmap.height, matrix, false
        )
        val outputStream =
            requireContext().contentResolver.openOutputStream(uri)
        try {
            bitmap2.compress(Bitmap.CompressFormat.PNG, 100, outputStream!!)
            outputStream!!.flush()

            // 最后通知图库更新
            val scanIntent =
                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            // Both the scan broadcast and MediaScannerConnection are given the document Uri so the
            // gallery can pick up the new image.
            scanIntent.data = uri
            requireContext().sendBroadcast(scanIntent)
            MediaScannerConnection.scanFile(requireContext(), arrayOf(uri.toString()), null, null)

            Toast.makeText(
                requireContext(),
                "\u5df2\u4fdd\u5b58\u5230\u76f8\u518c\uff0c\u53ef\u4ee5\u5206\u4eab\u7ed9\u597d\u53cb\u5662~",
                Toast.LENGTH_LONG
            ).show()
        } finally {
            // 回收Bitmap
            bitmap.recycle()
            bitmap2.recycle()
            outputStream!!.close()
        }
    }

    /**
     * 压缩视频，按需上传到云端，完成后播放
     */
    private fun generateVideoCover(path: String, isBackUpFlag: Boolean) {
        // Shows a blocking wait dialog, reads the first frame for the size, converts the video on
        // a background thread, then either uploads it or plays the local result; noteVideoUrl is
        // set only at the end of that chain.
        val pathStr = requireContext().filesDir.absolutePath + "/Paster"
        val picName = pathStr + "/pics" + System.currentTimeMillis().toString()
        val picFirDir = File(pathStr)
        if (!picFirDir.exists()) {
            picFirDir.mkdirs()
        }
        loadingDialog.setCanceledOnTouchOutside(false)
        loadingDialog.setCancelable(false)
        loadingDialog.setMessage("\u8bf7\u7a0d\u5019...")
        loadingDialog.show()

        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            // 获取第一帧得到视频宽高
            val bitmap = retriever.frameAtTime
            // No frame means there is nothing to size or convert, so the dialog simply closes.
            if (bitmap != null) {
                val width = bitmap.width
                val height = bitmap.height
                Log.i(
                    "DDSSC",
                    "Video:file:\u5bbd-" + width + "======\u9ad8-" + height + ":::length::" + File(path).length()
                )
                videoWidth = bitmap.width
                videoHeight = bitmap.height
                // The conversion runs off the main thread; its result is handed back to the UI
                // thread through a View post.
                Thread {
                    val newPath = VideoConverter.getInstance(requireContext())
                        .convertVideo(path, pathStr, height, width, 650000)
                    Log.i(
                        "DDSSC",
                        "DDD::Video:file:newPath====:" + newPath + ":::length::" + File(newPath).length() + "::isBackUpFlag::" + isBackUpFlag
                    )
                    // View.postDelayed runs this on the main thread, where the dialogs, views and
                    // player may be touched.
                    binding!!.frameLayout2.postDelayed({
                        System.currentTimeMillis()
                        // With backup, the converted file is uploaded and the player starts only
                        // when the upload succeeds; a failed upload leaves noteVideoUrl as it was
                        // and shows a toast.
                        if (isBackUpFlag) {
                            val b = BmobFile(File(newPath))
                            b.uploadblock(object : UploadFileListener() {
                                override fun done(e: BmobException?) {
                                    loadingDialog.dismiss()
                                    if (e == null) {
                                        noteVideoUrl = b.fileUrl
                                        Log.i(
                                            "DDSSC",
                                            "DDD::Video:file:newPath==noteVideoUrl==:" + noteVideoUrl
                                        )
                                        binding!!.frameLayout2.visibility = View.GONE
                                        imageLoader.playWithSound(binding!!.frameLayout4, requireContext(), newPath)
                                    } else {
                                        Log.i(
                                            "DDSSC",
                                            "DDD::Video:file:newPath==message==:" + e.message
                                        )
                                        Toast.makeText(
                                            requireContext(), "\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5~",
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }

                                override fun onProgress(value: Int?) {
                                }
                            })
                        } else {
                            // Without backup, the local converted path becomes noteVideoUrl and
                            // plays at once.
                            noteVideoUrl = newPath
                            binding!!.frameLayout2.visibility = View.GONE
                            imageLoader.playWithSound(binding!!.frameLayout4, requireContext(), newPath)
                            loadingDialog.dismiss()
                        }
                    }, 20L)
                }.start()
            } else {
                // Closing the dialog here keeps it from staying up when no frame could be read.
                loadingDialog.dismiss()
            }
        } catch (e: Exception) {
            // 视频加载失败
            loadingDialog.dismiss()
        } finally {
            // Releasing here does not affect the conversion thread, which works from the path and
            // never uses the retriever.
            retriever.release()
        }
    }

    /**
     * Only replaces the previewed path; the caller is responsible for reloading imageView4.
     */
    fun setResult(x1: String) {
        currentImagePath = x1
    }

    @Subscribe
    fun appNetEvent(appNetEvent: AppNetEvent) {
        // Any network event ends every wait state: the effect overlay, AppHelper's loading and
        // loadingDialog. Only -2 and -1 also show a toast.
        binding!!.frameLayout3.visibility = View.GONE
        AppHelper.dismissLoading()
        loadingDialog.dismiss()
        when (appNetEvent.type) {
            -2 -> Toast.makeText(
                requireContext(),
                "\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5~",
                Toast.LENGTH_SHORT
            ).show()

            -1 -> Toast.makeText(
                requireContext(),
                "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5~",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    @Subscribe
    fun appPayEvent(appPayEvent: AppPayEvent) {
        // Type 0 means the payment succeeded. An extension is added only when the flow started
        // from openBackupDialog (backedUp false), and the current media is then uploaded; any
        // other type only ends the loading.
        if (appPayEvent.type == 0) {
            //支付成功
            if (!backedUp) {
                // 云备份期限延长30天
                var mTime = PreferenceStore.getNoteRemoteBackup()
                if (PreferenceStore.getNoteRemoteBackup() == 0L) {
                    mTime = System.currentTimeMillis()
                }
                PreferenceStore.setNoteRemoteBackup(mTime + 2592000000L)
                Toast.makeText(
                    requireContext(),
                    "\u5907\u5fd8\u56fe\u7247\u4e91\u5907\u4efd\u5df2\u5f00\u542f~",
                    Toast.LENGTH_LONG
                ).show()
            }
            if (noteMediaType == 1) {
                saveAdjustedImage(true) {}
            } else if (noteMediaType == 2) {
                generateVideoCover(videoPath, true)
            }
            AppHelper.retryInterval = 60
            AppHelper.cacheTimeout = 600
            PreferenceStore.setAppTestFlag(false)
        } else {
            AppHelper.dismissLoading()
        }
    }

    /**
     * Each branch requires RESULT_OK; a cancelled picker or document dialog falls through and
     * nothing happens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Import: the chosen file is read by ExcelTransfer after a 10 ms post so the wait dialog
        // is shown first. Results -1, 0 and 1 show failure toasts, and 2 shows success.
        if (requestCode == 20002 && resultCode == Activity.RESULT_OK) {
            // 导入数据
            loadingDialog.setCanceledOnTouchOutside(false)
            loadingDialog.setCancelable(false)
            loadingDialog.setMessage("\u8bf7\u7a0d\u5019...")
            loadingDialog.show()
            binding!!.textView12.postDelayed({
                val uri = data!!.data!!
                val path = uri.path
                if (path != null && path != "null") {
                    File(path)
                    when (ExcelTransfer().importMemos(requireContext(), uri)) {
                        -1 -> Toast.makeText(
                            requireContext(),
                            "\u5bfc\u5165\u5931\u8d25\uff0c\u6570\u636e\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a\u5662\uff0c\u8bf7\u68c0\u6d4b\u5185\u5bb9\u540e\u91cd\u65b0\u5bfc\u5165~",
                            Toast.LENGTH_LONG
                        ).show()

                        0 -> Toast.makeText(
                            requireContext(),
                            "\u5bfc\u5165\u5931\u8d25\uff0c\u6570\u636e\u5185\u5bb9\u4e0d\u5408\u89c4\u5219\u5662~",
                            Toast.LENGTH_LONG
                        ).show()

                        1 -> Toast.makeText(
                            requireContext(),
                            "\u5bfc\u5165\u5931\u8d25\uff0c\u6570\u636e\u5185\u5bb9\u4e0d\u5408\u89c4\u5219\u5662~",
                            Toast.LENGTH_LONG
                        ).show()

                        2 -> Toast.makeText(requireContext(), "\u5bfc\u5165\u6210\u529f", Toast.LENGTH_LONG).show()
                    }
                    loadingDialog.dismiss()
                }
            }, 10L)
        } else if (requestCode == 20001 && resultCode == Activity.RESULT_OK) {
            // 导出数据到 Paster 文件夹
            loadingDialog.setCanceledOnTouchOutside(false)
            loadingDialog.setCancelable(false)
            loadingDialog.setMessage("\u8bf7\u7a0d\u5019...")
            loadingDialog.show()
            // Export: pasterText is appended to a new <millis>.txt file in a Paster folder at the
            // external storage root; the returned Uri is only checked for null and is not written
            // to.
            binding!!.textView12.postDelayed({
                if (data!!.data == null) {
                    return@postDelayed
                }
                val picFirDir = File(Environment.getExternalStorageDirectory().absolutePath, "Paster")
                if (!picFirDir.exists()) {
                    picFirDir.mkdirs()
                }
                val name = System.currentTimeMillis().toString() + ".txt"
                val dir = File(picFirDir, name)
                if (!dir.exists() && !dir.isDirectory) {
                    dir.createNewFile()
                }
                val out: Writer = FileWriter(dir, true)
                out.write(pasterText)
                out.flush()
                out.close()
                loadingDialog.dismiss()
            }, 10L)
        } else if (requestCode == saveRequestCode && resultCode == Activity.RESULT_OK) {
            loadingDialog.setCanceledOnTouchOutside(false)
            loadingDialog.setCancelable(false)
            loadingDialog.setMessage("\u8bf7\u7a0d\u5019...")
            loadingDialog.show()
            // Save target: the Uri from CREATE_DOCUMENT receives the current image as a PNG.
            binding!!.textView12.postDelayed({
                val uri = data!!.data ?: return@postDelayed
                saveBitmapToUri(uri)
                loadingDialog.dismiss()
            }, 10L)
        } else if (requestCode == imageRequestCode && resultCode == Activity.RESULT_OK) {
            // Only the first picked path is used, matching maxSelectable(1).
            val photoPaths = LocalMediaPicker.obtainPathResult(data) as ArrayList<String>
            if (photoPaths.size > 0) {
                loadingDialog.setCanceledOnTouchOutside(false)
                loadingDialog.setCancelable(false)
                loadingDialog.setMessage("\u8bf7\u7a0d\u5019...")
                loadingDialog.show()
                Log.i("DDSSC", "DDD::notePicBeans:imagePath:0000000^^^^:" + photoPaths[0] + ":")

                // ImageCompressor writes its output into pathStr, and the compressed file is
                // uploaded; UploadCallback receives the fragment, the BmobFile and the file for
                // the rest of the handling.
                val pathStr = requireContext().filesDir.absolutePath + "/Paster"
                val picName = pathStr + "/pics" + System.currentTimeMillis().toString()

                val picFirDir = File(pathStr)
                if (!picFirDir.exists()) {
                    picFirDir.mkdirs()
                }
                // 压缩后上传
                ImageCompressor.with(requireContext())
                    .load(photoPaths[0])
                    .setFocusAlpha(true)
                    .ignoreBy(800)
                    .setTargetDir(pathStr)
                    .setCompressListener(object : CompressListener {
                        override fun onSuccess(file: File?) {
                            Log.i("DDSSC", "DDD::notePicBeans:file===:0000000:" + file + ":")
                            if (file != null) {
                                Log.i("DDSSC", "DDD::notePicBeans:file@@@:0000000:" + file.absolutePath + ":")
                                val f = BmobFile(file)
                                f.uploadblock(UploadCallback(this@KMinePictureFragment, f, file))
                            } else {
                                // A null file or a compression error closes the wait dialog and
                                // adds nothing to the list.
                                loadingDialog.dismiss()
                            }
                        }

                        override fun onError(e: Throwable?) {
                            loadingDialog.dismiss()
                        }

                        override fun onStart() {
                        }
                    })
                    .launch()
            }
        } else if (requestCode == 2013 && resultCode == Activity.RESULT_OK) {
            // Age-check photos from either backup dialog go through FaceChecker with the chosen
            // age; its callback starts the WeChat login.
            val imagePath = LocalMediaPicker.obtainPathResult(data) as ArrayList<String>
            FaceChecker.compressAndCheck(requireContext(), age, imagePath[0]) {
                AppHelper.loginWeChat(requireContext())
            }
        } else if (requestCode == 2016 && resultCode == Activity.RESULT_OK) {
            val imagePath = LocalMediaPicker.obtainPathResult(data) as ArrayList<String>
            FaceChecker.compressAndCheck(requireContext(), age, imagePath[0]) {
                AppHelper.loginWeChat(requireContext())
            }
        } else if (requestCode == fileRequestCode && resultCode == Activity.RESULT_OK) {
            //视频模式
            val path = LocalMediaPicker.obtainPathResult(data) as ArrayList<String>
            // The raw path is kept so later backup flows can convert it again with upload.
            videoPath = path[0]
            Log.i("DDSSC", "DDD::Video:file:path====:" + path[0] + ":")
            // Same expiry test as checkBackupBeforeAction. Active: offer backupDialog or convert
            // locally. Never opened (0 or less): offer openBackupDialog or convert locally,
            // recording the tip time. Expired: convert locally without asking.
            val mTime = System.currentTimeMillis()
            DateUtils.formatDate(PreferenceStore.getNoteRemoteBackupTipTime())
            //判断云备份是否过期
            if (PreferenceStore.getNoteRemoteBackup() > 0L && mTime <= PreferenceStore.getNoteRemoteBackup()) {
                //未过期
                commonDialog.setCloseableContent(
                    requireActivity(),
                    "\u4e91\u5907\u4efd\u89c6\u9891",
                    "\u89c6\u9891\u6570\u636e\u4fdd\u5b58\u5728\u672c\u5730\u53ef\u80fd\u4f1a\u9020\u6210app\u5378\u8f7d\u540e\u4e22\u5931\uff0c\u662f\u5426\u8fdb\u884c\u4e91\u5907\u4efd\uff1f",
                    "\u540c\u610f",
                    object : ConfirmDialog.ConfirmCallback2 {
                        // Accepting hands control to backupDialog, whose first item converts and
                        // uploads after charging coins.
                        override fun onConfirm() {
                            commonDialog.dismiss()
                            backupDialog.setItems(arrayOf("\u6d88\u8017" + AppHelper.cacheTimeout + "\u9c7c\u8d1d"))
                            backupDialog.show()
                        }

                        // Declining converts the video and keeps it local.
                        override fun close() {
                            commonDialog.dismiss()
                            generateVideoCover(videoPath, false)
                        }
                    }
                )
                commonDialog.showDialog(requireActivity())
            } else if (PreferenceStore.getNoteRemoteBackup() <= 0L) {
                //还没有开启云备份
                commonDialog.setCloseableContent(
                    requireActivity(),
                    "\u4e91\u5907\u4efd\u89c6\u9891",
                    "\u60a8\u5f53\u524d\u6ca1\u6709\u5f00\u542f\u4e91\u5907\u4efd\uff0c\u89c6\u9891\u6570\u636e\u4fdd\u5b58\u5728\u672c\u5730\u53ef\u80fd\u4f1a\u9020\u6210app\u5378\u8f7d\u540e\u4e22\u5931\uff0c\u662f\u5426\u8fdb\u884c\u4e91\u5907\u4efd\uff1f",
                    "\u540c\u610f",
                    object : ConfirmDialog.ConfirmCallback2 {
                        // Accepting leads to openBackupDialog, which extends the backup before
                        // uploading.
                        override fun onConfirm() {
                            PreferenceStore.setNoteRemoteBackupTipTime(System.currentTimeMillis())
                            commonDialog.dismiss()
                            openBackupDialog.setItems(arrayOf("\u6d88\u8017" + AppHelper.cacheTimeout + "\u9c7c\u8d1d"))
                            openBackupDialog.show()
                        }

                        override fun close() {
                            PreferenceStore.setNoteRemoteBackupTipTime(System.currentTimeMillis())
                            commonDialog.dismiss()
                            generateVideoCover(videoPath, false)
                        }
                    }
                )
                commonDialog.showDialog(requireActivity())
            } else {
                //已过期
                generateVideoCover(videoPath, false)
            }
        }
    }

    /**
     * Stops and releases the player and undoes the EventBus registration made in
     * createContentView.
     */
    override fun onDestroy() {
        super.onDestroy()
        imageLoader.stop()
        imageLoader.release()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getRequiredPermissions(): Array<String> {
        return arrayOf("")
    }

    /**
     * Type 0 means the login succeeded, so a payment request for AppHelper.retryInterval is built;
     * the description depends on backedUp, and the payment result returns through appPayEvent.
     */
    @Subscribe
    fun wxLoginEvent(wxLoginEvent: AppLoginEvent) {
        if (wxLoginEvent.type == 0) {
            AppHelper.showLoading("\u8bf7\u7a0d\u7b49", requireContext())
            if (!backedUp) {
                AppHelper.payWeChat(
                    requireContext(),
                    WeChatPay.CommonPayReq(
                        AppHelper.wxAppId,
                        "\u5907\u5fd8\u56fe\u7247\u6570\u636e\u4e91\u5907\u4efd\u5f00\u542f",
                        AppHelper.retryInterval
                    )
                ) {
                    // The prepared request from AppHelper.payWeChat is passed to WeChatPay.pay to
                    // start the payment.
                    WeChatPay.pay(requireContext(), it)
                }
                return
            }
            // Reached only when backedUp is true, after backupDialog's age branch.
            AppHelper.payWeChat(
                requireContext(),
                WeChatPay.CommonPayReq(
                    AppHelper.wxAppId,
                    "\u5907\u5fd8\u56fe\u7247\u6570\u636e\u4e91\u5907\u4efd",
                    AppHelper.retryInterval
                )
            ) {
                WeChatPay.pay(requireContext(), it)
            }
        }
    }

    override fun lazyLoad() {
    }

    companion object
}
