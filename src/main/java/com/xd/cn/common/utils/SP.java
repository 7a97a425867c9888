/*
 * initialize stores the application context once, in a static field shared by every instance.
 * getSP then opens a named private preferences file, so it must not be called before initialize.
 */
package com.xd.cn.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named SharedPreferences files of the application context set by initialize.
 */
public class SP {
    private static Context context;
    private final SharedPreferences preferences;

    private SP(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static boolean inited() {
        return context != null;
    }

    public static void initialize(Context context) {
        // The application context is kept, so this static field holds no activity alive.
        SP.context = context.getApplicationContext();
    }

    public static SP getSP(String name) {
        return new SP(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * A null value removes the key.
     */
    public void putString(String key, String value) {
        if (value == null) {
            // apply writes to disk in the background, while reads see the change at once.
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }
}
