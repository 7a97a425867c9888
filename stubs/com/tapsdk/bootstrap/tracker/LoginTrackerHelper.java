// Stand-in for the TapSDK's login tracker: keeps the names of the authorization steps it is told.
package com.tapsdk.bootstrap.tracker;

import com.taptap.sdk.tracker.event.AuthorizationBackEvent;
import com.taptap.sdk.tracker.event.AuthorizationOpenEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginTrackerHelper {
    public static final List<String> STEPS = new CopyOnWriteArrayList<>();

    public static void authorizationOpen(AuthorizationOpenEvent event) {
        STEPS.add("open");
    }

    public static void authorizationBack(AuthorizationBackEvent event) {
        STEPS.add("back");
    }

    public static void authorizationToken() {
        STEPS.add("token");
    }

    public static void authorizationProfile() {
        STEPS.add("profile");
    }
}
