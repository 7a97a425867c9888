package com.evsanor.xd.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Tracks the app going to the background (app_background) and coming back (app_foreground).
 */
class TXAActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final Context context;
    private int started = 0;
    private boolean background = false;

    TXAActivityLifecycleCallbacks(Context context) {
        this.context = context;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        if (background) {
            background = false;
            TapDBXDAnalyticsAPI.track(context, "app", "app_foreground", null);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
        if (started == 0) {
            background = true;
            TapDBXDAnalyticsAPI.track(context, "app", "app_background", null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
