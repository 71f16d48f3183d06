/*
 * Pager transformer that shrinks pages as they move off centre, down to a floor of 0.9.
 */
package com.symevik.keepmemo.base.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class ScaleTransformer implements ViewPager.PageTransformer {

    private float minScale = 0.9f;

    @Override
    public void transformPage(@NonNull View view, float position) {
        if (position < -1f || position > 1f) {
            view.setScaleX(minScale);
            view.setScaleY(minScale);
        } else if (position <= 1f) {
            // Scale is 1 minus the distance from centre, floored at minScale: position 0.05 gives
            // 0.95, while 0.5 gives max(0.9, 0.5) = 0.9. Anything more than 0.1 off centre
            // therefore sits at the floor.
            float scale = Math.max(minScale, 1 - Math.abs(position));
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
