/*
 * Broadcast receiver that, on any received intent, sets both shortcut flags in PreferenceStore to
 * true and shows a long toast. It reads nothing from the intent itself.
 */
package com.symevik.keepmemo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import app.coin.PreferenceStore;

public class NRShortcutReceiver extends BroadcastReceiver {
    public NRShortcutReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("NRSR", "DDD:=====NRShortcutReceiver=========:");
        PreferenceStore.INSTANCE.setShortcutQXFlag(true);
        PreferenceStore.INSTANCE.setShortcutFlag(true);
        Toast.makeText(context,"添加了~",Toast.LENGTH_LONG).show();
    }
}
