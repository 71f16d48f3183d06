/*
 * Labels each tab from titles by its position; a page past the array's end throws
 * ArrayIndexOutOfBoundsException.
 */
package com.symevik.keepmemo.ui.fragments

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class TabTitleConfigurator(private val titles: Array<String>) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = titles[position]
    }
}
