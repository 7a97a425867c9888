// Stand-in for the TapDB tracking SDK: keeps every call it is told, in order.
package com.tds.tapdb.sdk;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TapDB {
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    public static void setUser(String userId) {
        CALLS.add("setUser " + userId);
    }

    public static void setName(String name) {
        CALLS.add("setName " + name);
    }

    public static void setLevel(int level) {
        CALLS.add("setLevel " + level);
    }

    public static void setServer(String server) {
        CALLS.add("setServer " + server);
    }

    public static void trackEvent(String name, Map<String, Object> properties) {
        CALLS.add("trackEvent " + name + " " + properties);
    }
}
