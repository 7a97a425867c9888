/*
 * Static facade whose methods each forward to AbstractTDS.instance(), so a host needs no reference
 * to the core object. setCallback must be called before initSDK, since init rejects a missing
 * callback.
 */
package com.xd.cn.common;

import android.app.Activity;

import com.xd.cn.common.base.XDCallback;
import com.xd.cn.common.config.XDConfig;

import java.util.Map;

public class XDSDK {

    public static String getVersionName() {
        // Same version name and number as in the tracker config and report parameters.
        return "6.1.2 ( 6001002 )";
    }

    public static void setCallback(XDCallback callback) {
        AbstractTDS.instance().setCallback(callback);
    }

    public static void initSDK(Activity activity, XDConfig config) {
        AbstractTDS.instance().init(activity, config);
    }

    public static boolean isInitialized() {
        return AbstractTDS.instance().isInitialized();
    }

    public static void report(String serverId, String roleId, String roleName) {
        // Passes an empty default user id, so report sends an empty user_id when no user is logged
        // in.
        AbstractTDS.instance().report(serverId, roleId, roleName, "");
    }

    public static void trackRole(String serverId, String roleId, String roleName, int roleLevel) {
        // roleName and roleId are swapped relative to this method's parameters to fit the callee's
        // server, name, id, level order.
        AbstractTDS.instance().trackRole(serverId, roleName, roleId, roleLevel);
    }

    public static void trackUser(String userId) {
        AbstractTDS.instance().trackUser(userId);
    }

    public static void trackEvent(String eventName, Map<String, Object> parameters) {
        AbstractTDS.instance().trackEvent(eventName, parameters);
    }

    public static void trackEvent(final String eventName) {
        AbstractTDS.instance().trackEvent(eventName);
    }

    public static void eventCompletedTutorial() {
        AbstractTDS.instance().eventCompletedTutorial();
    }

    public static void eventCreateRole() {
        AbstractTDS.instance().eventCreateRole();
    }

    public static void trackAchievement() {
        AbstractTDS.instance().trackAchievement();
    }

    public static void enterGame() {
        // Delegates to the anti-addiction kit's enterGame; the kit is set up only when the server
        // config carries a TapSdkConfig.
        AbstractTDS.instance().enterGame();
    }

    public static void leaveGame() {
        AbstractTDS.instance().leaveGame();
    }

    public static int getAntiAddictionAgeRange() {
        // Returns -1 when the anti-addiction kit throws.
        return AbstractTDS.instance().getAntiAddictionAgeRange();
    }

}
