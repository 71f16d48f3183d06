package com.symevik.keepmemo.custom.banner;

import androidx.viewpager2.widget.ViewPager2;

import com.symevik.keepmemo.base.widget.ScaleTransformer;

/** The banner's page transformer: the neighbour pages shrink as ScaleTransformer does. */
public class GalleryTransformer extends ScaleTransformer implements ViewPager2.PageTransformer {
}
