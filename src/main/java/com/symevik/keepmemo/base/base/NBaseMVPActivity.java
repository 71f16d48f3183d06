package com.symevik.keepmemo.base.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import app.event.AppLoginEvent;

/**
 * Base of the MVP activities: holds the presenter (setPresenter / getPresenter, field mPresenter)
 * and the EventBus registration of subclasses that declare {@code @Subscribe} methods.
 */
public abstract class NBaseMVPActivity<P, V> extends YXBaseActivity {

    protected P mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus refuses a subscriber without @Subscribe methods.
        if (hasSubscribers() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private boolean hasSubscribers() {
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    public P getPresenter() {
        return mPresenter;
    }

    public void setPresenter(P presenter) {
        this.mPresenter = presenter;
    }

    public void wxLoginEvent(AppLoginEvent appLoginEvent) {
    }
}
