/*
 * Gates every log call on one static debug flag, so nothing reaches Logcat until setDebug(true).
 * Stack traces go out at error level under the tag "TXA".
 */
package com.evsanor.xd.analytics;

import android.util.Log;

/**
 * The library's log: silent until setDebug(true).
 */
public class TXALog {
    private static boolean debug = false;

    public static void setDebug(boolean debug) {
        TXALog.debug = debug;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void printStackTrace(Throwable e) {
        if (debug) {
            Log.e("TXA", Log.getStackTraceString(e));
        }
    }
}
