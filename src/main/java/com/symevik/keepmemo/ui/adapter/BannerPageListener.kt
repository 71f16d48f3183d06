/*
 * Receives banner page-change callbacks and ignores every selected position.
 */
package com.symevik.keepmemo.ui.adapter

import com.symevik.keepmemo.custom.banner.BaseBannerAdapter

class BannerPageListener internal constructor() : BaseBannerAdapter.OnBannerPageChangeListener{
    override fun onPageSelected(position: Int) {

    }

}
