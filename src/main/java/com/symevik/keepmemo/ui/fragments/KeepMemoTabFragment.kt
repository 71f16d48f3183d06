package com.symevik.keepmemo.ui.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.symevik.keepmemo.base.base.BaseMVPFragment
import com.symevik.keepmemo.databinding.FragmentKeepMemoTabBinding
import app.presenter.ActivityPresenter

/**
 * The memo tab of MainActivity: the calendar (KMemoFragment), the notes (KNoteFragment) and the
 * tools (KeepToolsFragment) as pages under a tab row.
 */
class KeepMemoTabFragment : BaseMVPFragment<ActivityPresenter, Any>() {

    private var binding: FragmentKeepMemoTabBinding? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentKeepMemoTabBinding.inflate(inflater, container, false)
        // The calendar pages by swiping itself, so the pages change through the tabs only.
        binding!!.viewPager.isUserInputEnabled = false
        binding!!.viewPager.adapter = PagesAdapter(this)
        TabLayoutMediator(binding!!.memoTabLayout, binding!!.viewPager, TabTitleConfigurator(arrayOf("备忘", "游记", "工具"))).attach()
        return binding!!.root
    }

    override fun getRequiredPermissions(): Array<String> {
        return arrayOf("")
    }

    /** Back to the calendar page (the tools' memo tile). */
    override fun refreshData() {
        binding?.viewPager?.currentItem = 0
    }

    class PagesAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = 3

        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> KMemoFragment()
            1 -> KNoteFragment()
            else -> KeepToolsFragment()
        }
    }
}
