/*
 * Builds a full-screen view that plays a muted background video, shows the current date, time and
 * weekday, and hosts two ads. createContentView inflates the binding first and then calls
 * initViews and initListeners in that order, because both reach the views through binding!!.
 * initViews fills the texts, starts the video and, after a short delay, asks the ad manager for a
 * feed interstitial shown in endFrame and a banner shown in limitFrame. The ad callbacks and the
 * close labels both show, hide and clear those frames. The video controller is shared by the
 * remainText handler and onDestroy, which each pause, stop and release it.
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
import com.symevik.keepmemo.databinding.FragmentTimePreventAddictionBinding
import com.symevik.keepmemo.ui.activitys.CalculatorActivity
import com.symevik.keepmemo.ui.activitys.MemoBGAddActivity
import com.symevik.keepmemo.ui.activitys.SudokuActivity

import ads.mediation.BannerAdListener
import ads.mediation.InterstitialAdListener

import app.presenter.ActivityPresenter

import app.util.AssetReader
import app.util.DateUtils

import app.coin.PreferenceStore
import app.coin.VideoPlayerView

import app.dialog.LoginDialog

class TimePerventAddictionFragment : BaseMVPFragment<ActivityPresenter?, Any?>() {
    var binding: FragmentTimePreventAddictionBinding? = null
        private set
    /**
     * Owns the background video playback for the whole lifetime of this fragment.
     */
    private val memoController: VideoPlayerView = VideoPlayerView()
    private val contextHelper: Lazy<LoginDialog> = lazy { LoginDialog(requireContext()) }
    private val rxPermissions: Lazy<RxPermissions> = lazy { RxPermissions(requireActivity()) }

    /**
     * Maps today's day-of-week number to a Chinese weekday label: 1 gives the Sunday label, 2
     * gives Monday, and so on up to 7 for Saturday. Any other value keeps the empty string, so
     * actionText would show blank.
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
        // Must run before the three init calls, since they all dereference binding with !!.
        binding = FragmentTimePreventAddictionBinding.inflate(inflater, container, false)
        onBeforeInit()
        initViews()
        initListeners()
        return binding!!.getRoot()
    }

    protected fun onBeforeInit() {}
    protected fun initViews() {
        // The go-home label is visible only when the stored preference is set; GONE makes it take
        // no layout space otherwise.
        if (PreferenceStore.getTimePreventAddictionRunningAppKill()) {
            binding!!.titleText.setVisibility(View.VISIBLE)
        } else {
            binding!!.titleText.setVisibility(View.GONE)
        }
        binding!!.titleText.setText("回到桌面")
        // Sends the user to the home screen through AssetReader.goHome without finishing this
        // screen.
        binding!!.titleText.setOnClickListener(View.OnClickListener { v: View? ->
            AssetReader.goHome(requireContext())
        })
        // The pattern yields month-day and 24-hour time, for example 03-07 14:05; it is set once
        // and never refreshed here.
        binding!!.statusText.setText(
            DateUtils.formatDate(
                System.currentTimeMillis(),
                "MM-dd HH:mm"
            )
        )
        binding!!.actionText.setText(getWeekday())
        // Plays the stored video path muted inside actionFrame.
        memoController.playMuted(
            binding!!.actionFrame,
            requireContext(),
            PreferenceStore.getTimePreventAddictionVideoPath()
        )
        // getWidth returns 0 until a view has been laid out, so the frame widths are read inside
        // this runnable, 10 ms later, rather than directly while the view is still being created.
        binding!!.actionText.postDelayed({
            App.instance.adManager.loadFeedInterstitial(
                requireActivity(),
                binding!!.startFrame.getWidth(),
                object : InterstitialAdListener {
                    // Closing hides the dismiss label and empties endFrame so no old ad view stays
                    // on screen.
                    override fun onClose() {
                        binding!!.startText.setVisibility(View.GONE)
                        binding!!.endFrame.removeAllViews()
                    }

                    // Clearing endFrame before addView keeps at most one ad view in it, even if
                    // onShow fires more than once.
                    override fun onShow(view: View) {
                        binding!!.startText.setVisibility(View.VISIBLE)
                        binding!!.endFrame.removeAllViews()
                        binding!!.endFrame.addView(view)
                    }

                    override fun onFail() {
                    }
                })

            // limitFrame is handed to the ad manager as the banner's container, so these callbacks
            // only toggle limitText.
            App.instance.adManager.loadBanner(
                requireActivity(),
                binding!!.limitFrame.getWidth(),
                true,
                binding!!.limitFrame,
                object : BannerAdListener {
                    override fun onFail() {
                    }

                    override fun onClose() {
                        binding!!.limitText.setVisibility(View.GONE)
                    }

                    override fun onShow(view: View) {
                        binding!!.limitText.setVisibility(View.VISIBLE)
                    }
                })
        }, 10)
    }

    protected fun initListeners() {
        // Tapping the label dismisses the banner by hand, clearing limitFrame in the same way that
        // the interstitial's label clears endFrame.
        binding!!.limitText.setOnClickListener { v: View? ->
            binding!!.limitText.setVisibility(View.GONE)
            binding!!.limitFrame.removeAllViews()
        }
        binding!!.startText.setOnClickListener { v: View? ->
            binding!!.startText.setVisibility(View.GONE)
            binding!!.endFrame.removeAllViews()
        }
        binding!!.optionText.setOnClickListener { v: View? ->
            val intent = Intent(
                requireContext(),
                SudokuActivity::class.java
            )
            startActivity(intent)
        }
        binding!!.durationText.setOnClickListener { v: View? ->
            val intent = Intent(
                requireContext(),
                CalculatorActivity::class.java
            )
            startActivity(intent)
        }
        // Shuts the video down before finishing the host; the cast needs the host to be
        // MemoBGAddActivity, or it throws ClassCastException.
        binding!!.remainText.setOnClickListener { v: View? ->
            memoController.pause()
            memoController.stop()
            memoController.release()
            (getActivity() as MemoBGAddActivity).finish()
        }
    }

    override fun lazyLoad() {}
    /**
     * Runs the same pause, stop and release sequence before super.onDestroy.
     */
    override fun onDestroy() {
        memoController.pause()
        memoController.stop()
        memoController.release()
        super.onDestroy()
    }

    companion object
}
