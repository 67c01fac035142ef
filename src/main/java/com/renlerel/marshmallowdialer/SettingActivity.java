/*
 * Shows the preference screen from R.xml.settings; PreferenceActivity saves its values to the
 * default SharedPreferences, where FeedFragment reads recent_fav.
 */
package com.renlerel.marshmallowdialer;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits color, dark_theme, recent_fav, keypad_tone and light_version.
 */
public class SettingActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
