package com.evsanor.xd.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * Tracks the app going to the background (app_background) and coming back (app_foreground).
 * The started activities are kept by identity, so an activity that was already started when
 * configAndInit registered this (and never counted) still sends app_background as the last one.
 */
class TXAActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final Context context;
    private final Set<Activity> started = new HashSet<>();
    private boolean background = false;

    TXAActivityLifecycleCallbacks(Context context) {
        this.context = context;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started.add(activity);
        if (background) {
            background = false;
            TapDBXDAnalyticsAPI.track(context, "app", "app_foreground", null);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started.remove(activity);
        if (started.isEmpty()) {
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
