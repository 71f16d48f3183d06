/*
 * Shows a full-screen time-report popup built the same way as the anti-addiction one: the window
 * is stretched to the display, the phone vibrates for two seconds, and a TimeReportedFragment is
 * placed in home_container. initView sets it up on first creation, and onNewIntent swaps in a
 * fresh fragment for every later intent. With bgType 2 the stored video coin count rises by 100
 * and a toast confirms it, once per creation or new intent. The screen closes on a
 * TimePreventEvent of type 0.
 */
package com.symevik.keepmemo.ui.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import app.coin.PreferenceStore
import app.event.TimePreventEvent
import app.presenter.ActivityPresenter
import com.symevik.keepmemo.R
import com.symevik.keepmemo.base.base.NBaseMVPActivity
import com.symevik.keepmemo.databinding.ActivieyTransBinding
import com.symevik.keepmemo.ui.fragments.TimeReportedFragment
import org.greenrobot.eventbus.Subscribe

/**
 * @desc   报时弹窗页面
 */
class MemoBGReportedActivity : NBaseMVPActivity<ActivityPresenter, Any>() {
    
   
    protected lateinit var binding: ActivieyTransBinding
    private lateinit var transaction: FragmentTransaction

    override fun createPresenter() {
        setPresenter(ActivityPresenter())
    }

    /**
     * Gives up silently when there is no vibrator service or hardware; exceptions from the vibrate
     * call are caught and dropped.
     */
    fun vibrate(milliseconds: Long) {
        try {
            val vibrator =
                getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
            if (!vibrator.hasVibrator()) {
                return
            }
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
        } catch (e: Exception) {
            // 震动失败时忽略
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        val wm =
            this.windowManager
        val width = wm.defaultDisplay.width
        val height = wm.defaultDisplay.height
        val params = window.attributes
        params.width = width
        params.height = height
        window.attributes = params
        // bgType comes from the intent just delivered, since getIntent still returns the one that
        // started the activity.
        val bgType = intent!!.getIntExtra("bgType", 0)
        vibrate(2000)
        transaction = supportFragmentManager.beginTransaction()
        var timePerventAddictionFragment = TimeReportedFragment()
        // replace clears the container, so the new intent shows one fresh page.
        transaction.replace(R.id.home_container, timePerventAddictionFragment)
        when (bgType) {
            2 -> {
                // The count is read, increased and written back in separate calls.
                PreferenceStore.setVideoCoinNum(
                    PreferenceStore.getVideoCoinNum() + 100
                )
                Toast.makeText(this, "完成一次报时弹窗，奖励100鱼贝~", Toast.LENGTH_SHORT).show()
            }
        }
        transaction.commit()
    }

    @Subscribe
    fun timePerventAddictionEvent(timePerventAddictionEvent: TimePreventEvent) {
        when (timePerventAddictionEvent.type) {
            // Type 1, which closes MemoBGAddActivity, is ignored here.
            0 -> finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding = ActivieyTransBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        val wm =
            this.windowManager
        val width = wm.defaultDisplay.width
        val height = wm.defaultDisplay.height
        val params = window.attributes
        params.width = width
        params.height = height
        window.attributes = params
        val bgType = intent.getIntExtra("bgType", 0)
        vibrate(2000)
        // A restored activity already has its fragment back from the fragment manager, so stopping
        // here avoids stacking a second one and paying the reward twice.
        if (savedInstanceState != null) return
        transaction = supportFragmentManager.beginTransaction()
        var timePerventAddictionFragment = TimeReportedFragment()
        // The container is empty on first creation, so add is used rather than replace.
        transaction.add(R.id.home_container, timePerventAddictionFragment)
        when (bgType) {
            2 -> {
                PreferenceStore.setVideoCoinNum(
                    PreferenceStore.getVideoCoinNum() + 100
                )
                Toast.makeText(this, "完成一次报时弹窗，奖励100鱼贝~", Toast.LENGTH_SHORT).show()
            }
        }
        transaction.commit()
    }
}
