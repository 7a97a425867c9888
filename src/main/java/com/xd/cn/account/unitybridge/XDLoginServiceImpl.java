/*
 * Bridges account actions to callers that expect JSON strings. login, loginByType and getUser each
 * pass XDAccount a Callback that hands the user and error to constructorUserForBridge, and the
 * JSON string it builds goes to the BridgeCallback. syncTDSAccount requests a session token on an
 * IO thread and returns either {"sessionToken": ...} or {"error": {...}} on the main thread.
 * showUserCenter and logout forward to XDAccount and report nothing back. startUpAntiAddiction
 * reads the current user from GlobalUserStore, so a user must already be stored there.
 */
package com.xd.cn.account.unitybridge;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.taptap.reactor.schedulers.Schedulers;
import com.tds.common.bridge.BridgeCallback;
import com.tds.common.bridge.utils.BridgeJsonHelper;
import com.xd.cn.account.XDAccount;
import com.xd.cn.account.entity.LoginEntryType;
import com.xd.cn.account.entity.TapSessionToken;
import com.xd.cn.account.impl.TDSGlobalAccountComponent;
import com.xd.cn.account.utils.LoginEntriesHelper;
import com.xd.cn.common.XDCore;
import com.xd.cn.common.base.AbstractSubscriber;
import com.xd.cn.common.base.XDError;
import com.xd.cn.common.bean.XDUser;
import com.xd.cn.common.callback.Callback;
import com.xd.cn.common.constants.Constants.CALLBACK_CODE;
import com.xd.cn.common.global.GlobalUserStore;
import com.xd.cn.common.utils.TDSLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * XD login bridge impl相关
 * <p>
 */
public class XDLoginServiceImpl implements XDLoginService {

    /**
     * Built from the interface rather than this class, so log lines are tagged with the
     * interface's simple name.
     */
    private static final String TAG = XDLoginService.class.getSimpleName();


    @Override
    public void login(BridgeCallback callback) {
        Log.i(TAG, "login");
        XDAccount.login(new Callback<XDUser>() {
            @Override
            public void onCallback(XDUser user, XDError error) {
                // The bridge receives a JSON string holding a "user" object, an "error" object,
                // both, or neither, depending on which arguments are non-null.
                callback.onResult(constructorUserForBridge(user, error));
            }
        });
    }

    @Override
    public void loginByType(String loginType, BridgeCallback callback) {
        // A null or empty loginType never reaches XDAccount, and the caller gets a code -1 error
        // at once. A non-empty name that matches no LoginEntryType makes getLoginTypeForLogin
        // throw here, and no JSON is sent.
        if (!TextUtils.isEmpty(loginType)) {
            XDAccount.loginByType(LoginEntriesHelper.getLoginTypeForLogin(loginType), new Callback<XDUser>() {
                @Override
                public void onCallback(XDUser user, XDError error) {
                    callback.onResult(constructorUserForBridge(user, error));
                }
            });
        } else {
            // Uses the same {"error": {"code", "error_msg"}} shape as constructorUserForBridge, so
            // callers parse both kinds of failure the same way.
            Map<String, Object> result = new HashMap<>(1);
            Map<String, Object> error = new HashMap<>(2);
            error.put("code", -1);
            error.put("error_msg", "the loginType is empty, please use correct value");
            result.put("error", error);
            callback.onResult(BridgeJsonHelper.object2JsonString(result));
        }
    }

    /**
     * Start up anti-addiction
     *
     * @param activity
     */
    @Override
    public void startUpAntiAddiction(final Activity activity) {
        // Any failure is only logged and reported as CODE_LOGIN_FAILED. A null current user also
        // ends up here, because getLoginType() on null throws.
        try {
            XDUser user = GlobalUserStore.INSTANCE.getCurrentXDUser();
            // The second argument is true only when the stored login type number equals TAP_TAP's
            // type number.
            AntiAddictionUIKit.startup(activity, user.getLoginType() == LoginEntryType.TAP_TAP.getType(), user.getId());
        } catch (Throwable throwable) {
            TDSLogger.e(throwable.getMessage());
            XDCore.sendCallbackMessage(CALLBACK_CODE.CODE_LOGIN_FAILED, "error check User AntiAddiction Limit: " + throwable.getMessage());
        }
    }


    @Override
    public void getUser(BridgeCallback callback) {
        Log.i(TAG, "getUser");
        XDAccount.getUser(new Callback<XDUser>() {
            @Override
            public void onCallback(XDUser user, XDError error) {
                callback.onResult(constructorUserForBridge(user, error));
            }
        });
    }

    @Override
    public void showUserCenter() {
        Log.i(TAG, "showUserCenter");
        XDAccount.openUserCenter();
    }

    @Override
    public void logout() {
        Log.i(TAG, "logout");
        XDAccount.logout();
    }

    @Override
    public void syncTDSAccount(final BridgeCallback callback) {
        // Work is subscribed on the IO scheduler and observed on the Android main thread, so
        // onCallback, and with it the bridge callback, runs on the main thread.
        TDSGlobalAccountComponent.INSTANCE
                .connectTDSServer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractSubscriber<>(new Callback<TapSessionToken>() {
                    @Override
                    public void onCallback(TapSessionToken data, XDError error) {
                        // A result with a null or empty token counts as a failure even when error
                        // is null.
                        if (data == null || TextUtils.isEmpty(data.sessionToken)) {
                            Map<String, Object> errorMap = new HashMap<>(3);
                            errorMap.put("success", false);
                            errorMap.put("code", -1);
                            String errorMsg;
                            // A non-null error gives its message and debug detail. Otherwise the
                            // text describes the empty result: data that is non-null with an empty
                            // token gives "...obj=, v=".
                            if (error != null) {
                                errorMsg = "fetch tap session token result error: " + error.getMessage() + ", detail: " + error.getDetailDebugMsg();
                            } else {
                                errorMsg = "fetch tap session token result is empty: obj=" + (data == null ? "null" : ", v=" + data.sessionToken);
                            }
                            errorMap.put("errorMsg", errorMsg);
                            Map<String, Object> result = new HashMap<>(1);
                            result.put("error", errorMap);
                            callback.onResult(BridgeJsonHelper.object2JsonString(result));
                            // Failures go both to the bridge callback and to XDCore as
                            // CODE_LOGIN_FAILED, the same code startUpAntiAddiction uses.
                            XDCore.sendCallbackMessage(CALLBACK_CODE.CODE_LOGIN_FAILED, errorMsg);
                        } else {
                            // A successful result holds only "sessionToken" and has no "error"
                            // key.
                            Map<String, Object> result = new HashMap<>(1);
                            result.put("sessionToken", data.sessionToken);
                            callback.onResult(BridgeJsonHelper.object2JsonString(result));
                        }
                    }
                }));
    }

    /**
     * Writes "user" only when user is non-null and "error" only when error is non-null, so two
     * nulls give "{}". A non-null user must carry an access token, because getAccessToken() is
     * dereferenced with no check.
     */
    private String constructorUserForBridge(XDUser user, XDError error) {
        Map<String, Object> result = new HashMap<>(2);
        if (user != null) {
            Map<String, Object> userMap = new HashMap<>(7);
            userMap.put("userId", user.getId());
            userMap.put("name", user.getName());
            userMap.put("nickName", user.getNickName());
            userMap.put("avatar", user.getAvatar());
            userMap.put("loginType", user.getLoginTypeName());
            // A null list becomes an empty list, so "boundAccounts" is always present for a
            // non-null user.
            userMap.put("boundAccounts", user.getBoundAccounts() == null ? new ArrayList<>() : user.getBoundAccounts());
            Map<String, Object> tokenMap = new HashMap<>(5);
            tokenMap.put("kid", user.getAccessToken().getKid());
            tokenMap.put("accessToken", user.getAccessToken().getKid());
            tokenMap.put("tokenType", user.getAccessToken().getTokenType());
            tokenMap.put("macKey", user.getAccessToken().getMacKey());
            tokenMap.put("macAlgorithm", user.getAccessToken().getMacAlgorithm());
            userMap.put("token", tokenMap);
            result.put("user", userMap);
        }
        // This is checked on its own, so a result can carry both "user" and "error".
        if (error != null) {
            Map<String, Object> errorMap = new HashMap<>(2);
            errorMap.put("code", error.getCode());
            errorMap.put("error_msg", error.getMessage());
            result.put("error", errorMap);
        }
        return BridgeJsonHelper.object2JsonString(result);
    }

}
