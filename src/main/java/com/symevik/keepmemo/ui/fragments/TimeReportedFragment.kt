/*
 * Builds a screen that plays a muted background video, shows the current date, time and weekday,
 * and hosts a feed interstitial in frameSecond and a banner in frameTop. createContentView
 * inflates the binding, then runs initViews and initListeners, which both rely on binding!!. The
 * ad callbacks and the dismiss labels textSecond and textTop share those two frames, each showing,
 * hiding or clearing them. The video controller is released either by the textFifth handler or by
 * onDestroy, and the playerReleased flag makes sure only the first of them does it.
 */
package com.symevik.keepmemo.ui.fragments

import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.RequiresApi

import com.tbruyelle.rxpermissions2.RxPermissions
import com.symevik.keepmemo.App
import com.symevik.keepmemo.base.base.BaseMVPFragment
import com.symevik.keepmemo.databinding.FragmentTimeReportedBinding
import com.symevik.keepmemo.ui.activitys.CalculatorActivity
import com.symevik.keepmemo.ui.activitys.MemoBGReportedActivity
import com.symevik.keepmemo.ui.activitys.SudokuActivity

import ads.mediation.BannerAdListener
import ads.mediation.InterstitialAdListener

import app.presenter.ActivityPresenter

import app.util.DateUtils

import app.coin.PreferenceStore
import app.coin.VideoPlayerView

import app.dialog.LoginDialog

class TimeReportedFragment : BaseMVPFragment<ActivityPresenter?, Any?>() {
    var binding: FragmentTimeReportedBinding? = null
        private set
    private val memoController: VideoPlayerView = VideoPlayerView()
    /**
     * Becomes true after the first release, so the second shutdown path skips the player calls.
     */
    private var playerReleased = false
    private val contextHelper: Lazy<LoginDialog> = lazy { LoginDialog(requireContext()) }
    private val rxPermissions: Lazy<RxPermissions> = lazy { RxPermissions(requireActivity()) }

    /**
     * Turns today's day-of-week number into a Chinese weekday label: 1 gives Sunday, up to 7 for
     * Saturday. Any other number leaves the empty string.
     */
    fun getWeekday(): String? {
        var day: String? = ""
        when (DateUtils.getDayOfWeek(System.currentTimeMillis())) {
            1 -> day = "星期日"
            2 -> day = "星期一"
            3 -> day = "星期二"
            4 -> day = "星期三"
            5 -> day = "星期四"
            6 -> day = "星期五"
            7 -> day = "星期六"
            else -> {}
        }
        return day
    }

    override fun getRequiredPermissions(): Array<String>? {
        return arrayOf("")
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        // Must come before the init calls, which all use binding!!.
        binding = FragmentTimeReportedBinding.inflate(inflater, container, false)
        onBeforeInit()
        initViews()
        initListeners()
        return binding!!.getRoot()
    }

    protected fun onBeforeInit() {}
    protected fun initViews() {
        // The format gives month-day and 24-hour time, for example 11-02 09:30; it is written once
        // and not updated.
        binding!!.textSixth.setText(
            DateUtils.formatDate(
                System.currentTimeMillis(),
                "MM-dd HH:mm"
            )
        )
        binding!!.textEleventh.setText(getWeekday())
        // Plays the stored video path muted inside frameTenth.
        memoController.playMuted(
            binding!!.frameTenth,
            requireContext(),
            PreferenceStore.getTimeReportedVideoPath()
        )

        // The delayed runnable reads linearFirst and frameTop widths only after the views have had
        // a chance to be measured, since getWidth is 0 before layout.
        binding!!.textEleventh.postDelayed({
            App.instance.adManager.loadFeedInterstitial(
                requireActivity(),
                binding!!.linearFirst.getWidth(),
                object : InterstitialAdListener {
                    override fun onClose() {
                        binding!!.textSecond.setVisibility(View.GONE)
                        binding!!.frameSecond.removeAllViews()
                    }

                    // Emptying frameSecond before adding keeps only one ad view there, even if
                    // onShow fires again.
                    override fun onShow(view: View) {
                        binding!!.textSecond.setVisibility(View.VISIBLE)
                        binding!!.frameSecond.removeAllViews()
                        binding!!.frameSecond.addView(view)
                    }

                    override fun onFail() {
                    }
                })

            // frameTop is both the width source and the container, so the callbacks below only
            // show or hide textTop.
            App.instance.adManager.loadBanner(
                requireActivity(),
                binding!!.frameTop.getWidth(),
                true,
                binding!!.frameTop,
                object : BannerAdListener {
                    override fun onFail() {
                    }

                    override fun onClose() {
                        binding!!.textTop.setVisibility(View.GONE)
                    }

                    override fun onShow(view: View) {
                        binding!!.textTop.setVisibility(View.VISIBLE)
                    }
                })
        }, 10)
    }

    protected fun initListeners() {
        // Manual dismissal of the banner hides its label and removes the ad view from frameTop.
        binding!!.textTop.setOnClickListener { v: View? ->
            binding!!.textTop.setVisibility(View.GONE)
            binding!!.frameTop.removeAllViews()
        }
        binding!!.textSecond.setOnClickListener { v: View? ->
            binding!!.textSecond.setVisibility(View.GONE)
            binding!!.frameSecond.removeAllViews()
        }
        binding!!.textEighth.setOnClickListener { v: View? ->
            val intent = Intent(
                requireContext(),
                SudokuActivity::class.java
            )
            startActivity(intent)
        }
        binding!!.textFourth.setOnClickListener { v: View? ->
            val intent = Intent(
                requireContext(),
                CalculatorActivity::class.java
            )
            startActivity(intent)
        }
        // Releases the player and marks it released before finishing the host, which has to be
        // MemoBGReportedActivity for the cast to succeed.
        binding!!.textFifth.setOnClickListener { v: View? ->
            memoController.pause()
            memoController.stop()
            memoController.release()
            playerReleased = true
            (getActivity() as MemoBGReportedActivity).finish()
        }
    }

    override fun lazyLoad() {}
    override fun onDestroy() {
        // Skips the release when the textFifth handler has already done it.
        if (!playerReleased) {
            memoController.pause()
            memoController.stop()
            memoController.release()
            playerReleased = true
        }
        super.onDestroy()
    }

    companion object
}
