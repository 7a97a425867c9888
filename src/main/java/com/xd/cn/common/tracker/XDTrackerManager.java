/*
 * One shared instance gates every TapDB call on enable. The shortcut events all pass through
 * trackEvent, so they too do nothing until tracking is enabled.
 */
package com.xd.cn.common.tracker;

import com.tds.tapdb.sdk.TapDB;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the game's tracking on to TapDB, only once init(true) has enabled it.
 */
public class XDTrackerManager {
    private static final XDTrackerManager INSTANCE = new XDTrackerManager();
    /**
     * False until init is called, and init(false) turns tracking off again.
     */
    private boolean enable;

    public static XDTrackerManager getInstance() {
        return INSTANCE;
    }

    public void init(boolean enable) {
        this.enable = enable;
    }

    public void trackUser(String userId) {
        if (enable) {
            TapDB.setUser(userId);
        }
    }

    /**
     * roleId is not set on TapDB itself; it is only sent as the role_id property of a role_login
     * event.
     */
    public void trackUser(String serverId, String roleName, String roleId, int level) {
        if (enable) {
            TapDB.setServer(serverId);
            TapDB.setName(roleName);
            TapDB.setLevel(level);
            trackEvent("role_login", properties("role_id", roleId));
        }
    }

    public void trackEvent(String key, Map<String, Object> values) {
        if (enable) {
            TapDB.trackEvent(key, values);
        }
    }

    /**
     * Passes an empty map rather than null.
     */
    public void trackEvent(String key) {
        trackEvent(key, new HashMap<>());
    }

    public void trackAchievement() {
        trackEvent("achievement");
    }

    public void eventCompletedTutorial() {
        trackEvent("tutorial_completed");
    }

    public void eventCreateRole() {
        trackEvent("create_role");
    }

    /**
     * A fresh one-entry map: properties("role_id", "42") gives {role_id=42}.
     */
    private static Map<String, Object> properties(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
