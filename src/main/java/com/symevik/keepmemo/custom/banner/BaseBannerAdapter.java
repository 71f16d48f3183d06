/*
 * Keeps its own copy of the page items and a click listener. BannerViewPager.create hands both
 * over through the package-private setters. Making and filling each page is left to the subclass
 * hooks createPageHolder and bindPage.
 */
package com.symevik.keepmemo.custom.banner;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a BannerViewPager: a subclass makes and fills one page; a tap on a page reports its
 * index to the banner's click listener.
 */
public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnBannerClickListener {
        void onBannerClick(int index);
    }

    public interface OnBannerPageChangeListener {
        void onPageSelected(int position);
    }

    /**
     * The given list is copied, so later changes to the caller's list do not show until setData
     * runs again.
     */
    private final List<T> items = new ArrayList<>();

    private OnBannerClickListener clickListener;

    void setData(List<T> data) {
        items.clear();
        // A null list leaves the banner with no pages.
        if (data != null) {
            items.addAll(data);
        }
        // Redraws every page, since the whole list may have changed.
        notifyDataSetChanged();
    }

    void setOnBannerClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
    }

    protected abstract RecyclerView.ViewHolder createPageHolder(ViewGroup parent);

    protected abstract void bindPage(RecyclerView.ViewHolder holder, T item, int position);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPageHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindPage(holder, items.get(position), position);
        // The listener is looked up and the position read at tap time, so a rebound page reports
        // its current index. That index is RecyclerView.NO_POSITION if the holder is no longer
        // bound.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onBannerClick(holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
