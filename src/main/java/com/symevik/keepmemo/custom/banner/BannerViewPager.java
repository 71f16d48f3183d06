/*
 * Hosts a ViewPager2 and a text indicator inflated from CostomBannerLayoutBinding, set up through
 * chained setters that each return this. A caller sets the adapter, listeners, lifecycle and
 * options, then calls create. create hands the data and click listener to the adapter, jumps to
 * page 0 and starts play. Auto play is one Runnable posted on this view: startPlay clears and
 * reposts it, turnPage reposts itself after each turn, and onPause and detaching remove it. Every
 * page selection, by swipe or by auto play, updates the indicator and is forwarded to the page
 * listener.
 */
package com.symevik.keepmemo.custom.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.symevik.keepmemo.databinding.CostomBannerLayoutBinding;

import java.util.List;

/**
 * Pages that swipe (ViewPager2) with an "n/N" indicator. With auto play on it turns to the next
 * page every few seconds while its lifecycle is resumed; at the last page it starts over only when
 * it can loop.
 */
public class BannerViewPager<T> extends RelativeLayout implements DefaultLifecycleObserver {

    /**
     * Delay in milliseconds between automatic turns, so 3000 gives one turn every three seconds.
     */
    private static final long INTERVAL = 3000L;

    private final CostomBannerLayoutBinding binding;
    /**
     * Set once in the constructor; setPageMargin and setPageTransformer add to it, so calling
     * either twice stacks a second transformer.
     */
    private final CompositePageTransformer transformer = new CompositePageTransformer();
    private BaseBannerAdapter<T> adapter;
    private BaseBannerAdapter.OnBannerClickListener clickListener;
    private BaseBannerAdapter.OnBannerPageChangeListener pageListener;
    private Lifecycle lifecycle;
    private boolean canLoop = true;
    private boolean autoPlay;

    /**
     * One stable instance, so removeCallbacks removes exactly what postDelayed queued.
     */
    private final Runnable turnPage = this::turnPage;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = CostomBannerLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        binding.vpMain.setPageTransformer(transformer);
        // Fires for selections made by turnPage as well as by swipes.
        binding.vpMain.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
            }
        });
    }

    /**
     * Moves the observer from the old lifecycle to the new one, so only one lifecycle drives play.
     * Passing the lifecycle already set changes nothing.
     */
    public BannerViewPager<T> setLifecycle(Lifecycle lifecycle) {
        if (this.lifecycle != lifecycle) {
            if (this.lifecycle != null) {
                this.lifecycle.removeObserver(this);
            }
            this.lifecycle = lifecycle;
            lifecycle.addObserver(this);
        }
        return this;
    }

    public BannerViewPager<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public BannerViewPager<T> setOffScreenPageLimit(int limit) {
        binding.vpMain.setOffscreenPageLimit(limit);
        return this;
    }

    public BannerViewPager<T> setPageMargin(int margin) {
        transformer.addTransformer(new MarginPageTransformer(margin));
        return this;
    }

    public BannerViewPager<T> setPageTransformer(ViewPager2.PageTransformer pageTransformer) {
        transformer.addTransformer(pageTransformer);
        return this;
    }

    /** A fading indicator is drawn half transparent. */
    public BannerViewPager<T> setIndicatorFade(boolean fade) {
        binding.noteBannerIndicate.setAlpha(fade ? 0.5f : 1f);
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        binding.vpMain.setAdapter(adapter);
        return this;
    }

    public BannerViewPager<T> setOnBannerClickListener(BaseBannerAdapter.OnBannerClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public BannerViewPager<T> setOnPageChangeListener(BaseBannerAdapter.OnBannerPageChangeListener listener) {
        this.pageListener = listener;
        return this;
    }

    /** Shows the pages of data from the first one on. */
    public void create(List<T> data) {
        // The click listener reaches the adapter only here, so it must be set before create.
        // setAdapter must also run first, because create calls the adapter directly.
        adapter.setOnBannerClickListener(clickListener);
        adapter.setData(data);
        // Jumps without animation. onPageSelected may not fire when page 0 is already current, so
        // the indicator is set by hand next.
        binding.vpMain.setCurrentItem(0, false);
        showIndicator(0);
        startPlay();
    }

    private void showIndicator(int position) {
        int count = adapter == null ? 0 : adapter.getItemCount();
        // With zero or one page the indicator is hidden; with three pages at position 1 it reads
        // 2/3.
        binding.noteBannerIndicate.setVisibility(count > 1 ? VISIBLE : GONE);
        binding.noteBannerIndicate.setText((position + 1) + "/" + count);
    }

    private void startPlay() {
        // Clearing first keeps at most one turn pending, so repeated calls from create and
        // onResume do not speed up play.
        removeCallbacks(turnPage);
        // Without a lifecycle the banner counts as resumed and plays at once.
        boolean resumed = lifecycle == null || lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        if (autoPlay && resumed && adapter != null && adapter.getItemCount() > 1) {
            postDelayed(turnPage, INTERVAL);
        }
    }

    private void turnPage() {
        int next = binding.vpMain.getCurrentItem() + 1;
        // On the last of three pages next is 3. It wraps to 0 when looping; otherwise play stops,
        // with no repost.
        if (next >= adapter.getItemCount()) {
            if (!canLoop) {
                return;
            }
            next = 0;
        }
        // Forward turns animate, while the wrap back to page 0 jumps.
        binding.vpMain.setCurrentItem(next, next != 0);
        postDelayed(turnPage, INTERVAL);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        startPlay();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        removeCallbacks(turnPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
