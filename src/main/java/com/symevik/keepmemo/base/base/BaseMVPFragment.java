package com.symevik.keepmemo.base.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * BaseFragment with a presenter (setPresenter / getPresenter, field mPresenter). The view comes
 * from createContentView and the permissions from getRequiredPermissions (BaseFragment); lazyLoad
 * runs once the view exists, and refreshData is the fragment's reload.
 */
public abstract class BaseMVPFragment<P, V> extends BaseFragment {

    protected P mPresenter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lazyLoad();
    }

    public P getPresenter() {
        return mPresenter;
    }

    public void setPresenter(P presenter) {
        this.mPresenter = presenter;
    }

    protected void lazyLoad() {
    }

    public void refreshData() {
    }
}
