/*
 * Lets the user set up the anti-addiction popup and then hands the choices to a background
 * service. initView loads the stored video, interval and option into fields, starts a muted
 * preview and wires the option panels; each change updates the fields and redraws the selection
 * icons through showOptions. Picking a local video goes through requestPickVideo, an optional
 * rewarded ad and the media picker, and returns in onActivityResult. Preview writes the chosen
 * video to preferences for a while and onRestart restores it, while applying writes every choice
 * through startPrevent and then finishes.
 */
package com.symevik.keepmemo.ui.activitys

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import ads.mediation.RewardAdListener
import app.coin.AppHelper
import app.coin.PreferenceStore
import app.coin.VideoPlayerView
import app.dialog.MessageView
import app.presenter.ActivityPresenter
import app.util.AppUtils
import com.symevik.keepmemo.App
import com.symevik.keepmemo.base.base.NBaseMVPActivity
import com.symevik.keepmemo.base.netreq.RetrofitManagerUtil
import com.symevik.keepmemo.databinding.ActivityTimePreventAddictionBinding
import com.symevik.keepmemo.service.NextMemoTimeService
import com.symevik.localres.LocalMediaPicker
import com.symevik.localres.MediaTypes
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File

/**
 * Anti-addiction set-up: the popup's video (the default one, or a local pick behind the same VIP /
 * free-pick / ad gate as the time report page), the interval and whether the popup offers
 * "回到桌面". Applying stores them and starts NextMemoTimeService with timeType 2.
 */
class TimePreventAddictionActivity : NBaseMVPActivity<ActivityPresenter, Any>() {

    protected lateinit var binding: ActivityTimePreventAddictionBinding
    /**
     * The chosen video, which is a remote URL, a locally picked path or a downloaded file's path.
     * It reaches preferences only through preview or startPrevent.
     */
    private var videoUrl = ""
    /**
     * In milliseconds; 30 * 60 * 1000 is 1,800,000, the 30-minute option.
     */
    private var intervalTime = 30 * 60 * 1000L
    private var appKill = true
    private val previewHelper = VideoPlayerView()
    /**
     * The applied video path, kept while a preview has overwritten it in preferences; null when
     * nothing needs restoring.
     */
    private var savedVideoPath: String? = null
    private val loadingDialog by lazy { MessageView(this) }
    private val permissionRequester by lazy { RxPermissions(this) }

    override fun createPresenter() {
        setPresenter(ActivityPresenter())
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding = ActivityTimePreventAddictionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        binding.firstDivider.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getStatusBarHeight(this)
        )
        binding.sixthIcon.setOnClickListener { finish() }
        // With no stored path the default remote video is used, so Apply then takes the download
        // branch.
        videoUrl = PreferenceStore.getTimePreventAddictionVideoPath().ifEmpty {
            RetrofitManagerUtil.baseUrl + "2023/05/23/c9323ddc40740341802adc1eeae6952b.mp4"
        }
        // Only a positive stored interval replaces the 30-minute default. A stored value outside
        // the four options leaves every interval icon unselected.
        if (PreferenceStore.getTimePreventAddictionTntervalTime() > 0) {
            intervalTime = PreferenceStore.getTimePreventAddictionTntervalTime()
        }
        appKill = PreferenceStore.getTimePreventAddictionRunningAppKill()
        previewHelper.playMuted(binding.contentFrame, this, videoUrl)
        refreshLabel()
        showOptions()
        // The four interval options: 30, 60, 90 and 120 minutes.
        listOf(binding.thirdPanel to 30, binding.fifthPanel to 60, binding.fourthPanel to 90, binding.secondPanel to 120)
            .forEach { (panel, minutes) ->
                panel.setOnClickListener {
                    // For the 90 panel this is 5,400,000 ms, which showOptions matches to
                    // fourthIcon, so the panel list here and the icon checks there must stay
                    // paired.
                    intervalTime = minutes * 60 * 1000L
                    showOptions()
                }
            }
        binding.firstPanel.setOnClickListener {
            appKill = !appKill
            showOptions()
        }
        binding.firstTitle.setOnClickListener { requestPickVideo() }
        // Preview: the popup page reads the saved video path.
        binding.secondLabel.setOnClickListener {
            // Saving only while null keeps the applied path, even across several previews, until
            // onRestart puts it back.
            if (savedVideoPath == null) savedVideoPath = PreferenceStore.getTimePreventAddictionVideoPath()
            PreferenceStore.setTimePreventAddictionVideoPath(videoUrl)
            startActivity(Intent(this, MemoBGAddActivity::class.java).putExtra("bgType", 0))
        }
        // Apply: a remote video is downloaded first, as on the time report page.
        binding.secondDivider.setOnClickListener {
            // Anything that does not start with http is taken as a local path and applied at once.
            // A remote URL is downloaded first, and the local file's path is stored instead of the
            // URL.
            if (!videoUrl.startsWith("http")) {
                startPrevent(videoUrl)
                return@setOnClickListener
            }
            loadingDialog.setCancelable(false)
            loadingDialog.setMessage("请稍候...")
            loadingDialog.show()
            AppHelper.ImageDownloadTask(this, object : AppHelper.ServiceHelper.ImgLoadListener {
                override fun onSuccess(file: File) {
                    loadingDialog.dismiss()
                    startPrevent(file.absolutePath)
                }

                override fun onFailure() {
                    loadingDialog.dismiss()
                    Toast.makeText(this@TimePreventAddictionActivity, "视频下载失败，请重试~", Toast.LENGTH_SHORT).show()
                }
            }).execute(videoUrl)
        }
    }

    private fun showOptions() {
        binding.thirdIcon.isSelected = intervalTime == 30 * 60 * 1000L
        binding.fifthIcon.isSelected = intervalTime == 60 * 60 * 1000L
        binding.fourthIcon.isSelected = intervalTime == 90 * 60 * 1000L
        binding.secondIcon.isSelected = intervalTime == 120 * 60 * 1000L
        binding.firstIcon.isSelected = appKill
    }

    /**
     * VIP time is read as an expiry moment in milliseconds: VIP is active when it is set and not
     * yet passed, so a stored 0 means no VIP.
     */
    private fun isVip(): Boolean =
        PreferenceStore.getMineVipTime() > 0 && System.currentTimeMillis() <= PreferenceStore.getMineVipTime()

    private fun refreshLabel() {
        // VIP is checked first, so a VIP with free picks left still sees the plain label. With 3
        // free picks the label reads 选择本地(免广告3个).
        binding.firstTitle.text = when {
            isVip() -> "选择本地"
            PreferenceStore.getVideoAdNum() > 0 -> "选择本地(免广告" + PreferenceStore.getVideoAdNum() + "个)"
            else -> "选择本地(看广告)"
        }
    }

    private fun requestPickVideo() {
        permissionRequester.request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe { granted ->
            AppHelper.setLoginShownFlag(granted)
            // Nothing happens when the storage permissions are refused; RxPermissions reports true
            // only when both are granted.
            if (granted) {
                if (PreferenceStore.getVideoAdNum() > 0 || isVip()) openPicker() else showRewardAd()
            }
        }
    }

    /** As on the time report page, the picker opens once the ad is closed or has failed. */
    private fun showRewardAd() {
        loadingDialog.setCancelable(false)
        loadingDialog.setMessage("请稍候...")
        loadingDialog.show()
        App.instance.adManager.loadRewardVideo(this, object : RewardAdListener {
            override fun onShow(ecpm: String) {
                // Showing the ad only closes the wait dialog; the picker waits for onClose.
                loadingDialog.dismiss()
            }

            override fun onClose(rewardVerified: Boolean) {
                loadingDialog.dismiss()
                openPicker()
            }

            override fun onFail() {
                loadingDialog.dismiss()
                openPicker()
            }
        })
    }

    /**
     * Requests a single video under request code 3001, which onActivityResult checks.
     */
    private fun openPicker() {
        LocalMediaPicker.from(this)
            .choose(MediaTypes.ofVideo())
            .showSingleMediaType(true)
            .countable(false)
            .imageEngine(engine.ImageLoader())
            .maxSelectable(1)
            .forResult(3001, "video")
    }

    private fun startPrevent(path: String) {
        PreferenceStore.setTimePreventAddictionVideoPath(path)
        PreferenceStore.setTimePreventAddictionTntervalTime(intervalTime)
        PreferenceStore.setTimePreventAddictionRunningAppKill(appKill)
        // The check counts from screen-on; until the next one it counts from now.
        PreferenceStore.setTimePreventAddictionTime(System.currentTimeMillis())
        // The settings are already in preferences when the service is started with timeType 2.
        startService(Intent(this, NextMemoTimeService::class.java).putExtra("timeType", 2))
        Toast.makeText(this, "防沉迷设置成功~", Toast.LENGTH_LONG).show()
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3001 && resultCode == RESULT_OK) {
            // With maxSelectable(1) the first path is the whole pick. It replaces the preview at
            // once but is stored only on preview or apply.
            videoUrl = LocalMediaPicker.obtainPathResult(data)[0]
            previewHelper.playMuted(binding.contentFrame, this, videoUrl)
            // A free pick is spent unless VIP is active; a pick after the ad leaves the count at 0.
            if (PreferenceStore.getVideoAdNum() > 0 && !isVip()) {
                PreferenceStore.setVideoAdNum(PreferenceStore.getVideoAdNum() - 1)
            }
            refreshLabel()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Back from the preview: the saved path returns to its applied value.
        savedVideoPath?.let { PreferenceStore.setTimePreventAddictionVideoPath(it) }
        // Cleared so that the next preview records the applied path again.
        savedVideoPath = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is paused, stopped and then released, in that order, when the page goes away.
        previewHelper.pause()
        previewHelper.stop()
        previewHelper.release()
    }
}
