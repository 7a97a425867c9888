/*
 * Turns the active network into one of four fixed labels through the NetworkInfo API.
 */
package com.evsanor.xd.analytics.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * "WIFI", "MOBILE", "OTHER", or "NULL" offline.
     */
    public static String networkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing service, no active network, or a network that is not connected all count as
        // offline and give "NULL".
        if (info == null || !info.isConnected()) {
            return "NULL";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "MOBILE" : "OTHER";
    }
}
