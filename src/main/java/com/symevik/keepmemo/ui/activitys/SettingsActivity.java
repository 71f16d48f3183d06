/*
 * Preference screen whose onCreate only calls the base implementation and adds no preferences.
 */
package com.symevik.keepmemo.ui.activitys;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
