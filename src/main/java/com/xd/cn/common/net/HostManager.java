/*
 * Holds the Application that CheckNetworkManager checks the network with; it is null until
 * assigned.
 */
package com.xd.cn.common.net;

import android.app.Application;

public class HostManager {
    public static Application app;
}
