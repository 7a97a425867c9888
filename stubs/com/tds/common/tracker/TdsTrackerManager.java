// Stand-in for the TapSDK's tracker manager: keeps the trackers registered.
package com.tds.common.tracker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TdsTrackerManager {
    public static final List<TdsTrackerConfig> TRACKERS = new CopyOnWriteArrayList<>();

    public static void registerTracker(TdsTrackerConfig config) {
        TRACKERS.add(config);
    }
}
