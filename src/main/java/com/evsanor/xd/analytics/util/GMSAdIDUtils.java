package com.evsanor.xd.analytics.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The advertising id where the device has one, else "".
 */
public class GMSAdIDUtils {
    public static String getGmsAdId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), "advertising_id");
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
