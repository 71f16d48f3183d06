/*
 * A photo screen whose back button and back key route the user through a cloud-backup offer before
 * leaving, and whose cost dialog either spends coins on 30 more days of backup or starts an age
 * check. The age check runs in this order: a date picker, a check that the age is at least 18, a
 * confirmation, a storage permission request, a single-image picker (request code 2013), and then
 * onActivityResult hands the first picked path and the stored age to FaceChecker. That check's
 * callback starts a WeChat login; an AppLoginEvent of type 0 then starts a payment, and an
 * AppPayEvent of type 0 extends the backup. The steps share state through PreferenceStore values,
 * AppHelper fields and the age field.
 */
package com.symevik.keepmemo.ui.activitys

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import org.greenrobot.eventbus.Subscribe
import app.coin.AppHelper
import app.coin.FaceChecker
import app.coin.PreferenceStore
import app.coin.WeChatPay
import com.tbruyelle.rxpermissions2.RxPermissions
import com.symevik.keepmemo.R
import com.symevik.keepmemo.base.base.NBaseMVPActivity
import com.symevik.keepmemo.databinding.ActivityPictureAdjustmentBinding
import com.symevik.keepmemo.ui.fragments.KNotePictureFragment
import com.symevik.localres.LocalMediaPicker
import com.symevik.localres.MediaTypes
import config.LocalResSourceConfig
import app.dialog.ChoiceDialog
import app.dialog.ConfirmDialog
import app.dialog.MessageDialog
import app.event.AppLoginEvent
import app.event.AppPayEvent
import engine.ImageLoader
import app.presenter.ActivityPresenter
import app.util.AppUtils
import app.util.DateUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PictureAdjustmentActivity : NBaseMVPActivity<ActivityPresenter, Any>() {

    protected lateinit var binding: ActivityPictureAdjustmentBinding

    /**
     * The helpers are private extension functions on the activity inside its companion, so they
     * can reach the activity's private dialogs and binding.
     */
    companion object {

        /**
         * 回退按钮
         */
        private fun PictureAdjustmentActivity.onBackClick(
            view: View
        ) {
            // The same exit rules are repeated in onKeyUp for the hardware back key.
            val nowTime = System.currentTimeMillis()
            val isTip = DateUtils.isToday(PreferenceStore.getNoteRemoteBackupTipTime())
            // Backup counts as active when a stored expiry time exists and has not yet passed; the
            // user then leaves without a prompt.
            if (PreferenceStore.getNoteRemoteBackup() > 0 && nowTime <= PreferenceStore.getNoteRemoteBackup()) {
                finish()
            } else if (PreferenceStore.getNoteRemoteBackupTipTime() > 0 && isTip) {
                finish()
            } else {
                // Both buttons record today's time as the tip time, so the next back press the
                // same day exits at once. Confirm opens the cost dialog; close leaves the screen.
                confirmDialog.setCloseableContent(this, "备忘图片数据云备份", "您当前没有开启云备份，开启云备份将云服务缓存图片/视频数据！是否开启云备份？", "同意", object : ConfirmDialog.ConfirmCallback2 {
                    override fun onConfirm() {
                        PreferenceStore.setNoteRemoteBackupTipTime(System.currentTimeMillis())
                        confirmDialog.dismiss()
                        // The single item is rebuilt here so its label shows the current
                        // AppHelper.costCoinNum, not the value read when the lazy dialog was first
                        // built.
                        costDialog.setItems(arrayOf("消耗" + AppHelper.costCoinNum + "鱼贝"))
                        costDialog.show()
                    }

                    override fun close() {
                        PreferenceStore.setNoteRemoteBackupTipTime(System.currentTimeMillis())
                        confirmDialog.dismiss()
                        finish()
                    }
                })
                confirmDialog.showDialog(this)
            }
        }

        /**
         * 存储权限申请结果
         */
        private fun PictureAdjustmentActivity.onStoragePermissionResult(aBoolean: Boolean) {
            // The permission outcome is stored in AppHelper's flag, which onAgeDialogConfirmed
            // also writes and reads.
            AppHelper.setLoginShownFlag(aBoolean)
            // The explanation dialog may already be up if the request took longer than the 20 ms
            // delay set in onAgeDialogConfirmed.
            if (permissionDialog.isShowing)
                permissionDialog.dismiss()

            if (aBoolean) {
                // The picker allows one image only, so onActivityResult reads only the first path.
                LocalMediaPicker.from(this)
                    .choose(MediaTypes.ofImage())
                    .countable(true)
                    .capture(false)
                    .showSingleMediaType(true)
                    .captureStrategy(LocalResSourceConfig(true, "com.symevik.keepmemo", "open"))
                    .imageEngine(ImageLoader())
                    .maxSelectable(1)
                    .originalEnable(true)
                    .maxOriginalSize(5)
                    .setOnSelectedListener { uriList, pathList ->
                        onPermissionPickFilter(uriList, pathList)
                    }
                    .forResult(2013, "image")
            }
        }

        /**
         * 导入图片选择回调
         */
        private fun onStoragePickFilter(uriList: List<Uri>, pathList: List<String>) {
        }

        /**
         * 存储权限申请后的导入图片选择回调
         */
        private fun onPermissionPickFilter(uriList: List<Uri>, pathList: List<String>) {
        }

        /**
         * 显示存储权限说明
         */
        private fun PictureAdjustmentActivity.showStorageExplain() {
            // Shown only if the permission request has not come back within 20 ms, which in
            // practice means a system prompt is on screen.
            permissionDialog
                .setContent(
                    "存储权限说明",
                    "我们需要您的存储权限，将图片年龄检测、用于导入/备份任务、录制音频保存、日程备忘音频保存、游记图片/视频保存、视频裁剪/压缩/转GIF/合成/拼接/转场等功能、图片裁剪/压缩/合成/转场等功能。"
                )
            permissionDialog.show()
        }

        /**
         * 年龄对话框确认点击
         */
        private fun PictureAdjustmentActivity.onAgeDialogConfirmed() {
            confirmDialog.dismiss()
            //权限检测
            val isStorage =
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            // The branch below reads back this flag, so it takes the picker path only when write
            // storage is already granted.
            AppHelper.setLoginShownFlag(isStorage)
            if (AppHelper.isLoginShown()) {
                LocalMediaPicker.from(this)
                    .choose(MediaTypes.ofImage())
                    .countable(true)
                    .capture(false)
                    .showSingleMediaType(true)
                    .captureStrategy(LocalResSourceConfig(true, "com.symevik.keepmemo", "open"))
                    .imageEngine(ImageLoader())
                    .maxSelectable(1)
                    .originalEnable(true)
                    .maxOriginalSize(5)
                    .setOnSelectedListener { uriList, pathList ->
                        onStoragePickFilter(uriList, pathList)
                    }
                    .forResult(2013, "image")
            } else {
                val showExplain = Runnable {
                    showStorageExplain()
                }
                // A delayed explanation is posted, and the subscriber cancels it. If the request
                // answers within 20 ms, for example because permission was already decided, the
                // explanation never appears.
                binding.adjustmentImageView.postDelayed(showExplain, 20)
                //双重存储权限
                rxPermissions
                    .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                    ).subscribe {
                        binding.adjustmentImageView.removeCallbacks(showExplain)
                        onStoragePermissionResult(it)
                    }
            }
        }

        /**
         * 年龄选项回调
         */
        private fun PictureAdjustmentActivity.onAgeSelected(age: Int) {
            // The age is kept in the field because onActivityResult needs it after the picker
            // returns.
            this.age = age
            // Ages under 18 end the flow here with a toast, and the user must pick a date again.
            if (this.age < 18) {
                Toast.makeText(this, "您选择的年龄不符，请重新选择时间~", Toast.LENGTH_LONG).show()
                return
            }
            confirmDialog.setContent(this, "图片年龄检测", "18~69岁是合规的年龄阶段，是否选择要检测的图片？", "好的") {
                onAgeDialogConfirmed()
            }
            confirmDialog.showDialog(this)
        }

        /**
         * 点击事件
         * 对话框确认提示
         * 调用日期选择
         */
        private fun PictureAdjustmentActivity.onCostConfirmed() {
            confirmDialog.dismiss()
            FaceChecker
                .createDatePicker(this) { onAgeSelected(it) }
                .showWithDate(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()))
        }

        /**
         * 点击事件
         * 对话框开始会员
         */
        private fun PictureAdjustmentActivity.onCostDialogClick(
            dialog: ChoiceDialog,
            index: Int
        ) {
            when (index) {
                //开启会员
                0 -> {
                    // The coin balance must cover AppHelper.cacheTimeout. With cacheTimeout 600, a
                    // balance of 700 passes and leaves 100.
                    if (PreferenceStore.getVideoCoinNum() >= AppHelper.cacheTimeout) {
                        PreferenceStore.setVideoCoinNum(
                            PreferenceStore.getVideoCoinNum() - AppHelper.cacheTimeout)
                        // A stored expiry of 0 means backup was never on, so the 30 days start
                        // from now; otherwise they are added to the stored expiry.
                        var month = PreferenceStore.getNoteRemoteBackup()
                        if (PreferenceStore.getNoteRemoteBackup() == 0L)
                            month = System.currentTimeMillis()

                        // 3600 × 24 × 30 × 1000 = 2,592,000,000 ms, which is 30 days.
                        month += (3600L * 24 * 30 * 1000)
                        PreferenceStore.setNoteRemoteBackup(month)
                        PreferenceStore.setAppTestFlag(false)
                        // After backup is turned on, the AppHelper fields are set to fixed values
                        // (60 and 600); appPayEvent sets the same ones.
                        AppHelper.retryInterval = 60
                        AppHelper.cacheTimeout = 600
                        Toast.makeText(this, "备忘图片云备份已开启~", Toast.LENGTH_LONG).show()
                        dialog.dismiss()
                    } else {
                        Toast.makeText(this, "您当前鱼贝不足噢，请在任务获取~", Toast.LENGTH_LONG).show()
                    }
                }

                //年龄检测
                1 -> {
                    // Index 1 closes the cost dialog and asks for confirmation before the date
                    // picker is shown.
                    dialog.dismiss()
                    confirmDialog.setContent(this, "年龄检测", "18~69岁是合规的年龄阶段，是否选择年龄日期？", "好的") {
                        onCostConfirmed()
                    }
                    confirmDialog.show()
                }
            }
        }

    }

    /**
     * The fragment is created along with the activity and placed in the bottom bar by initView.
     */
    private val pictureFragment = KNotePictureFragment()
    private lateinit var transaction: FragmentTransaction

    /**
     * The dialogs are lazy so they are built with the activity as context only on first use, after
     * the activity exists.
     */
    private val confirmDialog by lazy {
        ConfirmDialog(this)
    }

    private val permissionDialog by lazy {
        MessageDialog(this)
    }

    private val rxPermissions by lazy {
        RxPermissions(this)
    }

    /**
     * The item label captures costCoinNum when the dialog is first built; onBackClick refreshes it
     * before showing.
     */
    private val costDialog by lazy {
        ChoiceDialog.ChoiceDialogBuilder(this)
            .setItems(arrayOf("消耗" + AppHelper.costCoinNum + "鱼贝"))
            .setOnItemClickListener { dialog, index ->
                onCostDialogClick(dialog, index)
            }
            .build()
    }

    /**
     * Set by onAgeSelected and passed to FaceChecker in onActivityResult; it stays 0 until a date
     * is chosen.
     */
    var age: Int = 0

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding = ActivityPictureAdjustmentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Sets only the light-status-bar flag, which gives dark status icons and replaces any
        // other system UI flags on the decor view.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        val viewParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        // The grid line layout becomes a spacer exactly as tall as the status bar.
        viewParams.height = AppUtils.getStatusBarHeight(this)
        binding.gridLineViewLayout.layoutParams = viewParams
        // The on-screen back control uses the same exit rules as the hardware back key.
        binding.adjustmentImageView.setOnClickListener { view ->
            onBackClick(view)
        }

        // The fragment is added in a new transaction each time initView runs.
        transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.bottomBar, this.pictureFragment)
        transaction.commit()
    }

    override fun createPresenter() {
        setPresenter(ActivityPresenter())
    }

    //接收
    @Subscribe
    fun appPayEvent(appPayEvent: AppPayEvent) {
        //开会员
        if (appPayEvent.type == 0) {
            var month = PreferenceStore.getNoteRemoteBackup()
            if (PreferenceStore.getNoteRemoteBackup() == 0L)
                month = System.currentTimeMillis()

            month += (3600L * 24 * 30 * 1000)
            PreferenceStore.setNoteRemoteBackup(month)
            PreferenceStore.setAppTestFlag(false)
            AppHelper.retryInterval = 60
            AppHelper.cacheTimeout = 600
            Toast.makeText(this, "备忘图片云备份已开启~", Toast.LENGTH_LONG).show()
        }
    }

    @Subscribe
    fun appLoginEvent(appLoginEvent: AppLoginEvent) {
        // A type 0 login starts a WeChat payment whose amount argument is the current
        // AppHelper.cacheTimeout, and the callback's result is passed to WeChatPay.pay.
        if (appLoginEvent.type == 0) {
            AppHelper.payWeChat(
                this,
                WeChatPay
                    .CommonPayReq(
                        AppHelper.wxAppId,
                        "备忘图片数据云备份",
                        AppHelper.cacheTimeout
                    )
            ) {
                WeChatPay.pay(this, it)
            }
        }
    }

    /**
     * Returning true consumes the back key, so the activity closes only through the finish calls
     * below.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val nowTime = System.currentTimeMillis()
            val isTip = DateUtils.isToday(PreferenceStore.getNoteRemoteBackupTipTime())
            if (PreferenceStore.getNoteRemoteBackup() > 0 && nowTime <= PreferenceStore.getNoteRemoteBackup()) {
                finish()
            } else if (PreferenceStore.getNoteRemoteBackupTipTime() > 0 && isTip) {
                finish()
            } else {
                // Unlike onBackClick, this path shows the cost dialog without refreshing its item
                // label.
                confirmDialog.setCloseableContent(this, "备忘图片数据云备份", "您当前没有开启云备份，开启云备份将云服务缓存图片/视频数据！是否开启云备份？", "同意", object : ConfirmDialog.ConfirmCallback2 {
                    override fun onConfirm() {
                        PreferenceStore.setNoteRemoteBackupTipTime(System.currentTimeMillis())
                        confirmDialog.dismiss()
                        costDialog.show()
                    }

                    override fun close() {
                        PreferenceStore.setNoteRemoteBackupTipTime(System.currentTimeMillis())
                        confirmDialog.dismiss()
                        finish()
                    }
                })
                confirmDialog.showDialog(this)
            }
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //相册
        if (requestCode == 2013 && resultCode == RESULT_OK) {
            // The picker allows one image, so index 0 is the only path used; it goes with the
            // stored age to compressAndCheck, whose callback starts a WeChat login.
            val imagePath = LocalMediaPicker.obtainPathResult(data) as ArrayList<String>
            FaceChecker
                .compressAndCheck(this, age, imagePath[0]) {
                    AppHelper.loginWeChat(this)
                }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    protected override fun onDestroy() {
        super.onDestroy()
    }

}
