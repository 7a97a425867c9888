/*
 * Holds one process-wide orientation string, read through getOrientation. Each instance rereads
 * the resource configuration when it is built and on every onOrientationChanged. Landscape maps to
 * "landscape", and every other value, including undefined, maps to "portrait". The field is
 * volatile so readers on other threads see the latest write.
 */
package com.evsanor.xd.analytics;

import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

/**
 * Keeps the screen's current orientation, "portrait" or "landscape", for every event.
 */
class ScreenOrientationDetector extends OrientationEventListener {
    private static volatile String orientation = "portrait";
    private final Context context;

    ScreenOrientationDetector(Context context) {
        super(context);
        this.context = context.getApplicationContext();
        update();
    }

    static String getOrientation() {
        return orientation;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        update();
    }

    private void update() {
        int current = context.getResources().getConfiguration().orientation;
        orientation = current == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
    }
}
