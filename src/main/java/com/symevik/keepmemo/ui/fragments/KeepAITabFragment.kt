/*
 * Hosts an audio-recording page and an AI-text page in a ViewPager2 with a linked TabLayout, and
 * reacts to app-wide EventBus events. createContentView inflates the binding and then builds the
 * pager. The tab listener records the current position in selectedTab, and appNetEvent reads it to
 * dismiss the progress of the visible child before showing a network or server error toast. Login
 * events trigger refreshData.
 */
package com.symevik.keepmemo.ui.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tbruyelle.rxpermissions2.RxPermissions
import com.symevik.keepmemo.base.base.BaseMVPFragment
import com.symevik.keepmemo.databinding.FragmentAiTabBinding
import app.presenter.ActivityPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.event.AppLoginEvent
import app.event.AppNetEvent
import app.dialog.LoginDialog

class KeepAITabFragment :
    BaseMVPFragment<ActivityPresenter, Any>() {

    companion object

    private var binding: FragmentAiTabBinding? = null

    /**
     * Index of the current tab: 0 is audioFragment and 1 is contFragment, in the order
     * setupViewPager adds them. It starts at 0 to match the pager's first page, since the listener
     * fires only on a change.
     */
    private var selectedTab = 0

    /**
     * These instances are the very pages the pager shows, so appNetEvent can call into them
     * directly.
     */
    private var contFragment = AIContFragment()

    private var audioFragment = AIAudioRecordFragment()

    private var fragments = ArrayList<Fragment>()

    /**
     * Built on first access, so requireContext() and requireActivity() run only once the fragment
     * is attached.
     */
    private val presenterLazy = lazy { LoginDialog(requireContext()) }

    private val permissionLazy = lazy { RxPermissions(requireActivity()) }

    @RequiresApi(23)
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Registers for the @Subscribe handlers below; unregister in onDestroy undoes this.
        EventBus.getDefault().register(this)
        // The binding must exist before setupViewPager, which dereferences it with !!.
        binding = FragmentAiTabBinding.inflate(inflater, container, false)
        val view = binding!!.root
        initData()
        setupViewPager()
        initViews()
        return view
    }

    override fun getRequiredPermissions(): Array<String> {
        return arrayOf("")
    }

    override fun lazyLoad() {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    protected fun initData() {
    }

    /**
     * The pager holds audioFragment and contFragment, so tabTitles needs exactly one entry per fragment.
     */
    protected fun setupViewPager() {
        fragments.add(audioFragment)
        fragments.add(contFragment)
        val adapter = MyAdapter(this@KeepAITabFragment, fragments)
        binding!!.viewPager.adapter = adapter

        val tabTitles = arrayOf("录制音频", "AI文案")
        TabLayoutMediator(binding!!.tabLayout, binding!!.viewPager, TabTitleConfigurator(tabTitles)).attach()

        binding!!.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                selectTab(tab!!.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    protected fun initViews() {
    }

    fun selectTab(position: Int) {
        selectedTab = position
    }

    @Subscribe
    fun appNetEvent(appNetEvent: AppNetEvent) {
        // A failure in a child's dismissProgress is swallowed, so the error toast below still
        // shows.
        try {
            when (selectedTab) {
                0 -> {
                    audioFragment.dismissProgress()
                }
                1 -> {
                    contFragment.dismissProgress()
                }
            }
        } catch (_: Exception) {
        }

        // -1 toasts a network error and -2 a server error; any other type only dismisses progress.
        when (appNetEvent.type) {
            -1 -> {
                Toast.makeText(requireContext(), "网络异常，请稍候再试~", Toast.LENGTH_SHORT).show()
            }

            -2 -> {
                Toast.makeText(requireContext(), "服务器异常，请稍候再试~", Toast.LENGTH_SHORT).show()
            }
        }
    }

    @Subscribe
    fun wxLoginEvent(wxLoginEvent: AppLoginEvent) {
        refreshData()
    }

    class MyAdapter(keepMemo: KeepAITabFragment, fragments: ArrayList<Fragment>) :
        FragmentStateAdapter(keepMemo) {

        private var fragmentList = ArrayList<Fragment>()

        init {
            // Holds the caller's list itself, not a copy, so later additions to fragments change
            // the page count.
            fragmentList = fragments
        }

        override fun getItemCount(): Int {
            return fragmentList.size
        }

        override fun createFragment(position: Int): Fragment {
            // Hands back the prebuilt instance rather than creating a new fragment per call.
            return fragmentList[position]
        }
    }
}
