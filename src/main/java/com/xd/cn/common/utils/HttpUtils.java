package com.xd.cn.common.utils;

import android.net.Uri;

import java.util.Map;

public class HttpUtils {
    /**
     * uri with each entry of params added as a query parameter.
     */
    public static Uri buildUri(Uri uri, Map<String, String> params) {
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
