/*
 * Binds note pictures to banner pages. BaseBannerAdapter asks createPageHolder for each page
 * holder and bindPage for its content. This subclass inflates ItemBannerNoteBinding and loads each
 * NotePicBean's localUrl into the page's image view.
 */
package com.symevik.keepmemo.custom.banner;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.symevik.keepmemo.bean.NotePicBean;
import com.symevik.keepmemo.databinding.ItemBannerNoteBinding;

import app.util.ImageLoader;

/** A note's pictures in its banner, each page showing the saved picture (localUrl). */
public class BannerAdapter extends BaseBannerAdapter<NotePicBean> {

    static class PageHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so that bindPage reaches ivBanner directly, without a fresh lookup on every bind.
         */
        final ItemBannerNoteBinding binding;

        PageHolder(ItemBannerNoteBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    protected RecyclerView.ViewHolder createPageHolder(ViewGroup parent) {
        // attachToParent is false because RecyclerView adds the page view itself.
        return new PageHolder(ItemBannerNoteBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void bindPage(RecyclerView.ViewHolder holder, NotePicBean item, int position) {
        // The cast holds because createPageHolder makes every holder this adapter binds.
        ImageLoader.INSTANCE.load(((PageHolder) holder).binding.ivBanner, item.getLocalUrl(), 4, 0);
    }
}
