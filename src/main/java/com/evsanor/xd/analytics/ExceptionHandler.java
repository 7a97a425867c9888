/*
 * Installs itself as the process-wide default uncaught-exception handler, wrapping whichever
 * handler was set before. On a crash it tracks an app_crash event with the stack trace, then
 * passes the exception on to the earlier handler, if there was one.
 */
package com.evsanor.xd.analytics;

import android.util.Log;

import org.json.JSONObject;

/**
 * Tracks an uncaught exception (app_crash), then hands it on to the handler that was there before.
 */
class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    private ExceptionHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    static void init() {
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // Any failure while building or tracking the event is logged and swallowed, so the
        // hand-off to the previous handler below still happens.
        try {
            JSONObject properties = new JSONObject();
            properties.put("error", Log.getStackTraceString(e));
            TapDBXDAnalyticsAPI.track(null, "app", "app_crash", properties);
        } catch (Exception ignored) {
            TXALog.printStackTrace(ignored);
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
