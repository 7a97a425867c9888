// Stand-in for the bridge SDK's JSON helper: hands on to Gson.
package com.tds.common.bridge.utils;

import com.google.gson.GsonBuilder;

public class BridgeJsonHelper {
    public static String object2JsonString(Object object) {
        return new GsonBuilder().serializeNulls().create().toJson(object);
    }
}
