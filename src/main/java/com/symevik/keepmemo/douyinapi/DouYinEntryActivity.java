/*
 * Entry activity that shows its layout, builds an EntryHandler from the factory with itself as
 * context, and passes the launching intent to it, registering itself as the EntryCallback for
 * results.
 */
package com.symevik.keepmemo.douyinapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.symevik.keepmemo.R;

import callback.EntryCallback;
import factory.EntryHandlerFactory;
import handler.EntryHandler;

public class DouYinEntryActivity extends Activity
    implements EntryCallback {

    EntryHandler entryHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("DYEA", "DDD:===========================:");
        setContentView(R.layout.activity_douyin_api_entry);
        entryHandler = EntryHandlerFactory.create(this);
        entryHandler.handleIntent(getIntent(), this);
    }

}
