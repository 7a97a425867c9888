// Stand-in for the TapSDK's LocalizeManager: keeps which localization file each SDK asked for.
package com.tds.common.localize;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class LocalizeManager {
    public static final Map<String, String> CONFIGURED = new HashMap<>();

    public static void configSDKLocalize(String sdkName, Context context, String fileName, boolean domestic) {
        CONFIGURED.put(sdkName, fileName + (domestic ? " (CN)" : ""));
    }
}
