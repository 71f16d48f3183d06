package com.symevik.keepmemo.base.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities. onCreate runs createPresenter and then initView; a subclass that
 * builds its screen in its own onCreate needs neither.
 */
public abstract class YXBaseActivity extends AppCompatActivity {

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
}
