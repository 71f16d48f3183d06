/*
 * Abstract fragment base that splits pager visibility into first-time and repeat callbacks and
 * inflates its layout only once. lazyLoad is reached from onActivityCreated and from the first
 * visible hint; whichever of the two comes second triggers onVisible. Later visible hints and
 * non-first resumes go to onVisibleAgain. The first hidden hint goes to onFirstInvisible, and
 * later hidden hints and pauses go to onInvisible.
 */
package com.symevik.keepmemo.base.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseLazyFragment extends Fragment {

    protected View contentView;
    /**
     * Set by the first lazyLoad call; the one-shot flags below each make their branch run once per
     * fragment instance.
     */
    private boolean loaded;
    private boolean firstResume = true;
    private boolean firstVisibleHint = true;
    private boolean firstHiddenHint = true;


    // The first call only marks the fragment as loaded; later calls notify visibility.
    public synchronized void lazyLoad() {
        if (this.loaded) {
            this.onVisible();
        } else {
            this.loaded = true;
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.lazyLoad();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view is returned again when the view is recreated, so its state survives.
        // Subclasses must not expect a fresh inflation each time.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(this.getLayoutId(), container, false);
        }

        return this.contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.getUserVisibleHint()) {
            this.onInvisible();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because initial visibility is already reported through
        // lazyLoad.
        if (this.firstResume) {
            this.firstResume = false;
        } else if (this.getUserVisibleHint()) {
            this.onVisibleAgain();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (this.firstVisibleHint) {
                this.firstVisibleHint = false;
                this.lazyLoad();
            } else {
                this.onVisibleAgain();
            }
        } else if (this.firstHiddenHint) {
            this.firstHiddenHint = false;
            this.onFirstInvisible();
        } else {
            this.onInvisible();
        }

    }

    protected abstract int getLayoutId();

    public abstract void onFirstInvisible();

    public abstract void onVisible();

    public abstract void onInvisible();

    public abstract void onVisibleAgain();
}
