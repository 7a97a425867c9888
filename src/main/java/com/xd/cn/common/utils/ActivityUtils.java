/*
 * True for a null, finishing or destroyed activity, one that no UI should be shown on.
 */
package com.xd.cn.common.utils;

import android.app.Activity;

public class ActivityUtils {
    public static boolean isActivityNotAlive(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
