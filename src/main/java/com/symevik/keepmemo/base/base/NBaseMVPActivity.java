package com.symevik.keepmemo.base.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import app.event.AppLoginEvent;

/**
 * Base of the MVP activities: holds the presenter (setPresenter / getPresenter, field mPresenter),
 * a timer that calls showAdThenRetry, and the EventBus registration of subclasses that declare
 * {@code @Subscribe} methods.
 */
public abstract class NBaseMVPActivity<P, V> extends YXBaseActivity {

    protected P mPresenter;

    private final Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            showAdThenRetry();
        }
    };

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
        stopTimer();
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

    /** Calls showAdThenRetry once, delayMs from now. */
    public void startTimer(int what, int delayMs) {
        timerHandler.removeMessages(what);
        timerHandler.sendEmptyMessageDelayed(what, delayMs);
    }

    public void stopTimer() {
        timerHandler.removeCallbacksAndMessages(null);
    }

    public void showAdThenRetry() {
    }

    public void wxLoginEvent(AppLoginEvent appLoginEvent) {
    }
}
