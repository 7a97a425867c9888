/*
 * Reads the app's version name from the package manager. It gives "" when the name is null or the
 * lookup throws, so callers never receive null.
 */
package com.evsanor.xd.analytics.util;

import android.content.Context;

import com.evsanor.xd.analytics.TXALog;

public class AppInfoUtils {
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            TXALog.printStackTrace(e);
            return "";
        }
    }
}
