package com.xd.cn.common.utils;

import android.content.Context;

import java.util.UUID;

/**
 * The device id: made once per client id and kept, so it stays the same across restarts.
 */
public enum GUIDHelper {
    INSTANCE;

    private String uid;

    public void init(Context context, String clientId) {
        if (!SP.inited()) {
            SP.initialize(context);
        }
        SP sp = SP.getSP("xd_guid");
        uid = sp.getString(clientId, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            sp.putString(clientId, uid);
        }
    }

    public String getUID() {
        return uid;
    }
}
