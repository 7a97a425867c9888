/*
 * Logs info and error lines under the XDSDK tag; String.valueOf turns a null message into "null".
 */
package com.xd.cn.common.utils;

import android.util.Log;

public class TDSLogger {
    private static final String TAG = "XDSDK";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
