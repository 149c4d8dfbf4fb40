/*
 * Opens the app's private preferences file once per instance and keeps it in mPreferences; the
 * application component hands this manager out through getSharedPreferencesManager().
 */
package com.jalvonex.jovempan.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences file, shared through the application component.
 */
public class SharedPreferencesManager {

    private static final String PREFERENCES_NAME = "jovempan_preferences";

    private final SharedPreferences mPreferences;

    public SharedPreferencesManager(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
