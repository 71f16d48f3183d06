package com.symevik.keepmemo.base.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities. onCreate runs createPresenter and then initView; a subclass that
 * builds its screen in its own onCreate needs neither. A timer calls showAdThenRetry.
 */
public abstract class YXBaseActivity extends AppCompatActivity {

    private final Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            showAdThenRetry();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPresenter();
        initView(savedInstanceState);
    }

    public void createPresenter() {
    }

    public void initView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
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
}
