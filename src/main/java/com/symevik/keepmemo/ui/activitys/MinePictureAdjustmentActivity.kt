/*
 * Runs an image beautify screen that hosts KMinePictureFragment in the bottom bar and intercepts
 * leaving, by the back key or by tapping adjustmentImageView, with a cloud backup offer. The offer
 * is skipped when the stored backup deadline is still in the future, or when the offer was already
 * answered today. Accepting opens a choice dialog: item 0 spends coins to extend the deadline by
 * 30 days, and item 1 runs a date-picker age check, a storage permission check and a one-image
 * media picker. The picked image comes back through onActivityResult under request code 2013 and
 * goes to FaceChecker with the stored selectedAge. EventBus login events of type 0 start a WeChat
 * payment, and pay events of type 0 extend the deadline the same way coin spending does. The
 * shared state is the PreferenceStore values and the static AppHelper fields retryInterval and
 * cacheTimeout.
 */
package com.symevik.keepmemo.ui.activitys

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import app.coin.AppHelper
import app.coin.FaceChecker
import app.coin.PreferenceStore
import app.coin.WeChatPay
import app.util.DateUtils
import app.util.AppUtils as Utils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.symevik.keepmemo.R
import com.symevik.keepmemo.base.base.NBaseMVPActivity
import com.symevik.keepmemo.databinding.ActivityPictureAdjustmentBinding
import com.symevik.keepmemo.ui.fragments.KMinePictureFragment
import com.symevik.localres.LocalMediaPicker
import com.symevik.localres.MediaTypes
import config.LocalResSourceConfig
import app.dialog.ChoiceDialog
import app.dialog.ConfirmDialog
import app.dialog.MessageDialog
import app.event.AppLoginEvent
import app.event.AppPayEvent
import engine.ImageLoader
import org.greenrobot.eventbus.Subscribe
import app.presenter.ActivityPresenter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 图片美颜
 */
class MinePictureAdjustmentActivity : NBaseMVPActivity<ActivityPresenter?, Any?>() {

    protected lateinit var binding:ActivityPictureAdjustmentBinding

    private var fragmentTransaction: FragmentTransaction? = null
    private var fragment = KMinePictureFragment()
    /**
     * Holds the age chosen in showAgeCheckDialog and is read later in onActivityResult, so it must
     * be set before the image comes back.
     */
    var selectedAge = 0

    private val confirmDialog:ConfirmDialog by lazy { ConfirmDialog(this) }
    private val messageDialog:MessageDialog by lazy { MessageDialog(this) }

    private val rxPermissions:RxPermissions by lazy { RxPermissions(this) }

    /**
     * Built once on first use, so the item label captures cacheTimeout at that moment;
     * onBackupClick resets the items before showing.
     */
    private val choiceDialog:ChoiceDialog by lazy {
        ChoiceDialog.ChoiceDialogBuilder(this)
            .setItems(arrayOf("消耗" + AppHelper.cacheTimeout + "鱼贝"))
            .setOnItemClickListener { choiceDialog, i ->
                when(i) {
                    0 -> {
                        val videoCoinNum: Int = PreferenceStore.getVideoCoinNum()
                        // The check uses retryInterval as the price; for example, with 50 coins
                        // and retryInterval 60 a toast is shown and the dialog stays open.
                        if (videoCoinNum < AppHelper.retryInterval) {
                            Toast.makeText(this, "您当前鱼贝不足噢，请在任务获取~", Toast.LENGTH_LONG).show()
                            return@setOnItemClickListener
                        }
                        val total = PreferenceStore.getVideoCoinNum() - AppHelper.retryInterval
                        PreferenceStore.setVideoCoinNum(total)
                        var noteRemoteBackup: Long = PreferenceStore.getNoteRemoteBackup()
                        // With no deadline stored (0), the 30 days count from now; otherwise they
                        // are added to the existing deadline, even if it has already passed.
                        if (PreferenceStore.getNoteRemoteBackup() == 0L) {
                            noteRemoteBackup = System.currentTimeMillis()
                        }
                        // 30*24*60*60 is 2,592,000 as an Int, and multiplying by 1000L widens it
                        // to 2,592,000,000 ms as a Long without overflowing Int.
                        PreferenceStore.setNoteRemoteBackup(noteRemoteBackup + 30 * 24 * 60 * 60 * 1000L)
                        PreferenceStore.setAppTestFlag(false)
                        // These shared values feed the next item label (cacheTimeout) and the
                        // payment amount in appLoginEvent (retryInterval).
                        AppHelper.retryInterval = 60
                        AppHelper.cacheTimeout = 600
                        Toast.makeText(this, "备忘图片云备份已开启~", Toast.LENGTH_LONG).show()
                        choiceDialog.dismiss()
                    }
                    1 -> {
                        choiceDialog.dismiss()
                        confirmDialog.setContent(
                            this,
                            "年龄检测",
                            "18~69岁是合规的年龄阶段，是否选择年龄日期？",
                            "好的"
                        ) { showAgeCheckDialog() }
                        confirmDialog.show()
                    }
                }
            }
           .build()
    }

    private fun showAgeCheckDialog() {
        confirmDialog.dismiss()
        // The picker callback gives an age; only values under 18 are rejected, and then no
        // follow-up dialog appears.
        FaceChecker.createDatePicker(this) { selectedAge ->
            this.selectedAge = selectedAge
            if (this.selectedAge < 18) {
                Toast.makeText(this, "您选择的年龄不符，请重新选择时间~", Toast.LENGTH_LONG).show()
                return@createDatePicker
            }
            confirmDialog.setContent(
                this,
                "图片年龄检测",
                "18~69岁是合规的年龄阶段，是否选择要检测的图片？",
                "好的"
            ) { requestStoragePermission() }
            confirmDialog.showDialog(this)
        }
            .showWithDate(
                SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss",
                    Locale.CHINA
                ).format(Date())
            )
    }

    private fun requestStoragePermission() {
        confirmDialog.dismiss()
        // Stores whether write permission is already granted, then reads it back to choose between
        // opening the picker at once and asking for permission.
        AppHelper.setLoginShownFlag(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        if (AppHelper.isLoginShown()) {
            LocalMediaPicker.from(this)
                .choose(MediaTypes.ofImage())
                .countable(true)
                .capture(false)
                .showSingleMediaType(true)
                .captureStrategy(
                    LocalResSourceConfig(
                        true,
                        "com.symevik.keepmemo",
                        "open"
                    )
                )
                .imageEngine(ImageLoader())
                .maxSelectable(1)
                .originalEnable(true)
                .maxOriginalSize(5)
                .setOnSelectedListener { uriList, pathList ->
                    // 结果在onActivityResult中处理
                }
                .forResult(2013, "image")
            return
        }
        // The explanation dialog is posted 20 ms later and cancelled in the subscriber, so a
        // permission answer within 20 ms means it never shows.
        val showExplain = Runnable { showStorageExplain() }
        binding!!.adjustmentImageView.postDelayed(showExplain, 20)
        rxPermissions.request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
            .subscribe { aBoolean ->
                binding?.adjustmentImageView?.removeCallbacks(showExplain)
                // Stores the grant result in the same flag, so a later call can skip the
                // permission request.
                AppHelper.setLoginShownFlag(aBoolean)
                if (messageDialog.isShowing) {
                    messageDialog.dismiss()
                }
                if (aBoolean!!) {
                    LocalMediaPicker.from(this)
                        .choose(MediaTypes.ofImage())
                        .countable(true)
                        .capture(false)
                        .showSingleMediaType(true)
                        .captureStrategy(
                            LocalResSourceConfig(
                                true,
                                "com.symevik.keepmemo",
                                "open"
                            )
                        )
                        .imageEngine(ImageLoader())
                        .maxSelectable(1)
                        .originalEnable(true)
                        .maxOriginalSize(5)
                        .setOnSelectedListener { uriList, pathList ->
                            // 结果在onActivityResult中处理
                        }
                        .forResult(2013, "image")
                }
            }
    }

    private fun showStorageExplain() {
        messageDialog.setContent(
            "存储权限说明",
            "我们需要您的存储权限，将图片年龄检测、用于导入/备份任务、录制音频保存、日程备忘音频保存、游记图片/视频保存、视频裁剪/压缩/转GIF/合成/拼接/转场等功能、图片裁剪/压缩/合成/转场等功能。"
        )
        messageDialog.show()
    }

    /**
     * Inflates the binding before any other use of binding, and sizes gridLineViewLayout to the
     * status bar height so the title sits below the light status bar.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding = ActivityPictureAdjustmentBinding.inflate(this.layoutInflater)
        setContentView(binding!!.root)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.height = Utils.getStatusBarHeight(this@MinePictureAdjustmentActivity)
        binding!!.gridLineViewLayout.layoutParams = params
        binding!!.settingTitle.text = "图片美颜"
        // Tapping this view runs the same leave-or-offer check as the back key.
        binding!!.adjustmentImageView.setOnClickListener { v: View -> onBackupClick(v) }
        fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction!!.add(R.id.bottomBar, fragment)
        fragmentTransaction!!.commit()
    }

    override fun createPresenter() {
        setPresenter(ActivityPresenter())
    }

    override fun onResume() {
        super.onResume()
    }

    @Subscribe
    fun appLoginEvent(appLoginEvent: AppLoginEvent) {
        // Only type 0 starts a payment; the amount passed is retryInterval, and the returned data
        // is handed to WeChatPay.pay.
        when (appLoginEvent.type) {
            0 -> {
                AppHelper.payWeChat(
                    this,
                    WeChatPay.CommonPayReq(
                        AppHelper.wxAppId,
                        "备忘图片数据云备份",
                        AppHelper.retryInterval
                    )
                ) { data ->
                    WeChatPay.pay(this@MinePictureAdjustmentActivity, data)
                }
            }
        }
    }

    @Subscribe
    fun appPayEvent(appPayEvent: AppPayEvent) {
        // Type 0 extends the deadline with the same rule as choice item 0, but without spending
        // coins.
        when (appPayEvent.type) {
            0 -> {
                var noteRemoteBackup: Long = PreferenceStore.getNoteRemoteBackup()
                if (PreferenceStore.getNoteRemoteBackup() == 0L) {
                    noteRemoteBackup = System.currentTimeMillis()
                }
                PreferenceStore.setNoteRemoteBackup(noteRemoteBackup + 30 * 24 * 60 * 60 * 1000L)
                PreferenceStore.setAppTestFlag(false)
                AppHelper.retryInterval = 60
                AppHelper.cacheTimeout = 600
                Toast.makeText(this, "备忘图片云备份已开启~", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2013) {
            if (resultCode == RESULT_OK) {
                // maxSelectable(1) limits the result to one path, so only list[0] is used; its
                // callback starts WeChat login.
                val list = LocalMediaPicker.obtainPathResult(data) as ArrayList<String>
                FaceChecker.compressAndCheck(
                    this,
                    selectedAge,
                    list[0]
                ) { AppHelper.loginWeChat(this@MinePictureAdjustmentActivity) }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Consumes the back key by returning true, so leaving happens only through finish() in the
     * branches below.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val nowTime = System.currentTimeMillis()
            val noteRemoteBackupTipTime: Long = PreferenceStore.getNoteRemoteBackupTipTime()
            val timeout = DateUtils.isToday(noteRemoteBackupTipTime)
            // The first exit applies when a deadline is stored and not yet passed; for example, a
            // deadline one day ahead finishes at once.
            if (PreferenceStore.getNoteRemoteBackup() > 0 && nowTime <= PreferenceStore.getNoteRemoteBackup()) {
                finish()
            } else if (PreferenceStore.getNoteRemoteBackupTipTime() > 0 && timeout) {
                finish()
            } else {
                confirmDialog.setCloseableContent(
                    this,
                    "备忘图片数据云备份",
                    "您当前没有开启云备份，开启云备份将云服务缓存图片/视频数据！是否开启云备份？",
                    "同意",
                    object : ConfirmDialog.ConfirmCallback2 {
                        override fun onConfirm() { // 同意
                            // Recording the time makes the next back press today finish directly
                            // instead of showing the offer again.
                            PreferenceStore.setNoteRemoteBackupTipTime((System.currentTimeMillis()))
                            confirmDialog.dismiss()
                            // Unlike onBackupClick, the items are not reset here, so the label
                            // keeps the value captured when choiceDialog was first built.
                            choiceDialog.show()
                        }
                        override fun close() {
                            PreferenceStore.setNoteRemoteBackupTipTime((System.currentTimeMillis()))
                            confirmDialog.dismiss()
                            finish()
                        }
                    }
                )
                confirmDialog.showDialog(this)
            }
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Uses the same decision as onKeyUp: finish when a deadline is active or the offer was
     * answered today, and otherwise show the offer.
     */
    private fun onBackupClick(v: View?) {
        val nowTime = System.currentTimeMillis()
        val noteRemoteBackupTipTime: Long = PreferenceStore.getNoteRemoteBackupTipTime()
        val timeout = DateUtils.isToday(noteRemoteBackupTipTime)
        if (PreferenceStore.getNoteRemoteBackup() > 0 && nowTime <= PreferenceStore.getNoteRemoteBackup()) {
            finish()
        } else if (PreferenceStore.getNoteRemoteBackupTipTime() > 0 && timeout) {
            finish()
        } else {
            confirmDialog.setCloseableContent(
                this,
                "备忘图片数据云备份",
                "您当前没有开启云备份，开启云备份将云服务缓存图片/视频数据！是否开启云备份？",
                "同意",
                object : ConfirmDialog.ConfirmCallback2 {
                    override fun onConfirm() { // 同意
                        PreferenceStore.setNoteRemoteBackupTipTime((System.currentTimeMillis()))
                        confirmDialog.dismiss()
                        // Resets the label so it shows the current cacheTimeout, which may have
                        // changed to 600 after an activation.
                        choiceDialog.setItems(arrayOf("消耗" + AppHelper.cacheTimeout + "鱼贝"))
                        choiceDialog.show()
                    }
                    override fun close() {
                        PreferenceStore.setNoteRemoteBackupTipTime((System.currentTimeMillis()))
                        confirmDialog.dismiss()
                        finish()
                    }
                }
            )
            confirmDialog.showDialog(this)
        }
    }
}
