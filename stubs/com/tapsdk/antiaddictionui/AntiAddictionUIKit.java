// Stand-in for the anti-addiction SDK: lets every user play (500) and keeps what it was told.
package com.tapsdk.antiaddictionui;

import android.app.Activity;

import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;

public class AntiAddictionUIKit {
    public static String clientId;
    public static AntiAddictionUICallback callback;
    public static String userId;
    public static boolean tapTapUser;
    public static boolean inGame;

    public static void init(Activity activity, String clientId, AntiAddictionFunctionConfig config, AntiAddictionUICallback callback) {
        AntiAddictionUIKit.clientId = clientId;
        AntiAddictionUIKit.callback = callback;
    }

    public static void startup(Activity activity, boolean isTapTapUser, String userId) {
        AntiAddictionUIKit.userId = userId;
        AntiAddictionUIKit.tapTapUser = isTapTapUser;
        callback.onCallback(500, null);
    }

    public static void enterGame() {
        inGame = true;
    }

    public static void leaveGame() {
        inGame = false;
    }

    /** -1 until a user has started up; then the age range of an adult. */
    public static int currentUserAgeLimit() {
        return userId == null ? -1 : 18;
    }
}
