// Stand-in for the TapSDK's GUIDHelper: keeps the context it was set up with.
package com.tds.common.utils;

import android.content.Context;

public enum GUIDHelper {
    INSTANCE;

    public Context context;

    public void init(Context context) {
        this.context = context;
    }
}
