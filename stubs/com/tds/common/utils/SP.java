// Stand-in for the TapSDK's SP: keeps the context it was set up with.
package com.tds.common.utils;

import android.content.Context;

public class SP {
    private static Context context;

    public static boolean inited() {
        return context != null;
    }

    public static void initialize(Context context) {
        SP.context = context.getApplicationContext();
    }
}
