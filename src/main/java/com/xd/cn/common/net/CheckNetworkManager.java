package com.xd.cn.common.net;

import com.xd.cn.common.utils.NetworkStatusHelper;
import com.xd.cn.common.utils.TDSLogger;

public class CheckNetworkManager {
    private static final CheckNetworkManager INSTANCE = new CheckNetworkManager();

    public static CheckNetworkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Logs whether the device is online, so a failed request can be told from a lost network.
     */
    public boolean checkNetwork() {
        boolean available = HostManager.app != null && NetworkStatusHelper.isNetworkAvailable(HostManager.app);
        TDSLogger.i("network available: " + available);
        return available;
    }
}
