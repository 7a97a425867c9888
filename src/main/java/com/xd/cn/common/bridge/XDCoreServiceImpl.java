/*
 * Implements the bridge service by forwarding each call to the XDSDK static facade, and logs most
 * tracking calls first. Asynchronous results flow the other way. setCallback registers an
 * XDCallback whose handlers turn each SDK event into a type, an optional result map and an error
 * message. processCallback serializes these into one JSON string and hands it to the bridge
 * callback. Events reach the bridge only through the handler that setCallback registers.
 */
package com.xd.cn.common.bridge;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.tds.common.bridge.BridgeCallback;
import com.tds.common.bridge.utils.BridgeJsonHelper;
import com.xd.cn.common.XDSDK;
import com.xd.cn.common.base.XDCallback;
import com.xd.cn.common.bean.XDUser;
import com.xd.cn.common.config.ServerConfig;
import com.xd.cn.common.config.XDConfig;
import com.xd.cn.common.constants.Constants.USER_STATUS_RESULT;
import com.xd.cn.common.entities.TapSdkConfig;
import com.xd.cn.common.global.GlobalConfigStore;
import com.xd.cn.common.utils.GUIDHelper;
import com.xd.cn.common.widget.TDSToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class XDCoreServiceImpl implements XDCoreService {
    /**
     * Tagged with the interface's simple name, so log lines read XDCoreService rather than the
     * implementation class.
     */
    private static final String TAG = XDCoreService.class.getSimpleName();

    @Override
    public void setCallback(BridgeCallback callback) {
        // Registers a new handler with XDSDK that captures this bridge callback. Each handler
        // method below sends exactly one processCallback, except the unknown-status branch of
        // onUserStatusChanged.
        XDSDK.setCallback(new XDCallback() {
            @Override
            public void onInitSuccess() {
                // Success is forwarded only when the global server config and its TapSDK settings
                // are both present; a success without them reaches the bridge as InitFail with a
                // fixed message.
                ServerConfig serverConfig = GlobalConfigStore.INSTANCE.getServerConfig();
                if (serverConfig != null && serverConfig.tapSdkConfig != null) {
                    TapSdkConfig tapSdkConfig = serverConfig.tapSdkConfig;
                    // Holds the config objects themselves, which BridgeJsonHelper serializes along
                    // with the rest of the payload.
                    Map<String, Object> res = new HashMap<>(2);
                    res.put("channel", serverConfig.channel);
                    res.put("tapSdkConfig", tapSdkConfig);
                    processCallback(callback, XDCallbackType.InitSuccess, res, "");
                } else {
                    processCallback(callback, XDCallbackType.InitFail, null, "Android tapSdkConfig error");
                }
            }

            @Override
            public void onInitFailed(String msg) {
                processCallback(callback, XDCallbackType.InitFail, null, msg);
            }

            @Override
            public void onLoginSuccess(XDUser xdUser) {
                // A null user is turned into a LoginFailed event and logged, so the bridge never
                // sees LoginSucceed without user data.
                if (xdUser != null) {
                    processCallback(callback, XDCallbackType.LoginSucceed, constructorUserForBridge(xdUser), "");
                } else {
                    processCallback(callback, XDCallbackType.LoginFailed, null, "登录失败 用户信息是空");
                    Log.e("XDSDK LOG: ", "onLoginSuccess XDUser 是空");
                }
            }

            @Override
            public void onLoginFailed(String msg) {
                processCallback(callback, XDCallbackType.LoginFailed, null, msg);
            }

            @Override
            public void onLoginCanceled() {
                processCallback(callback, XDCallbackType.LoginCancel, null, "");
            }

            @Override
            public void onLogoutSucceed() {
                processCallback(callback, XDCallbackType.LogoutSucceed, null, "");
            }

            @Override
            public void onProtocolAgreed() {
                processCallback(callback, XDCallbackType.AgreeProtocol, null, "");
            }

            @Override
            public void onSwitchAccount() {
                processCallback(callback, XDCallbackType.SwitchAccount, null, "");
            }

            @Override
            public void onInterruptRealName() {
                processCallback(callback, XDCallbackType.InterruptByRealName, null, "");
            }

            @Override
            public void onUserStatusChanged(int status, String channel) {
                // The channel goes out under the key platform for both bind and unbind results.
                Map<String, Object> res = new HashMap<>(1);
                res.put("platform", channel);

                // Only 4097 (bind) and 4098 (unbind) are forwarded. Any other status, such as
                // LOGOUT_CODE 36865, is only logged, and the bridge receives nothing.
                if (status == USER_STATUS_RESULT.BIND_CHANGE_CODE) {
                    processCallback(callback, XDCallbackType.UserStateChangeCodeBindSuccess, res, "");
                } else if (status == USER_STATUS_RESULT.UNBIND_CHANGE_CODE) {
                    processCallback(callback, XDCallbackType.UserStateChangeCodeUnBindSuccess, res, "");
                } else {
                    Log.e("XDSDKCommon", "onUserStatusChanged 出错 " + channel);
                }
            }
        });
    }

    @Override
    public void initSDK(Activity context, String clientId, int orientation) {
        // Only client ID and orientation come from the bridge; every other XDConfig field keeps
        // whatever the builder gives it.
        XDConfig xdConfig = new XDConfig.Builder()
                .setClientId(clientId)
                .setOrientation(orientation)
                .build();
        XDSDK.initSDK(context, xdConfig);
    }

    @Override
    public boolean isInitialized() {
        return XDSDK.isInitialized();
    }

    @Override
    public void report(String serverId, String roleId, String roleName) {
        Log.i(TAG, "report:" + serverId + " roleId:" + roleId + " roleName:" + roleName);
        XDSDK.report(serverId, roleId, roleName);
    }

    @Override
    public void trackUser(String userId) {
        Log.i(TAG, "trackUser:" + userId);
        XDSDK.trackUser(userId);
    }

    @Override
    public void trackRole(String serverId, String roleId, String roleName, int level) {
        Log.i(TAG, "trackUser:" + serverId + " roleId:" + roleId + " roleName:" + roleName + " level:" + level);
        XDSDK.trackRole(serverId, roleId, roleName, level);
    }

    @Override
    public void trackAchievement() {
        Log.i(TAG, "trackAchievement");
        XDSDK.trackAchievement();
    }

    @Override
    public void eventCompletedTutorial() {
        Log.i(TAG, "eventCompletedTutorial");
        XDSDK.eventCompletedTutorial();
    }

    @Override
    public void eventCreateRole() {
        Log.i(TAG, "eventCreateRole");
        XDSDK.eventCreateRole();
    }

    @Override
    public String getSDKVersionName() {
        Log.i(TAG, "getTDSGlobalSDKVersion");
        return XDSDK.getVersionName();
    }

    @Override
    public void enterGame() {
        XDSDK.enterGame();
    }

    @Override
    public void leaveGame() {
        XDSDK.leaveGame();
    }

    @Override
    public String getAntiAddictionAgeRange() {
        // Concatenating with an empty string converts whatever the SDK returns into text for the
        // bridge's String result.
        return XDSDK.getAntiAddictionAgeRange() + "";
    }

    @Override
    public void showLoading(Activity context) {
        // Loading UI goes through the shared TDSToastManager instance, and hideLoading dismisses
        // whatever that manager is showing.
        TDSToastManager.instance().showLoading(context);
    }

    @Override
    public void hideLoading() {
        TDSToastManager.instance().dismiss();
    }

    @Override
    public void trackEvent(String eventName) {
        Log.i(TAG, "eventName:" + eventName);
        XDSDK.trackEvent(eventName);
    }

    @Override
    public String getDid() {
        // The device ID comes from GUIDHelper, not from XDSDK.
        return GUIDHelper.INSTANCE.getUID();
    }

    /**
     * Builds a share result as JSON. cancel is always set, and an error object holding error_msg
     * is added only for a non-empty code. For example, ("", true) gives only cancel=true, while
     * ("E1", false) also adds error.error_msg=E1.
     */
    private String constructorShareCallbackForBridge(String errorCode, boolean isCancel) {
        Map<String, Object> res = new HashMap<>();
        if (!TextUtils.isEmpty(errorCode)) {
            Map<String, Object> error = new HashMap<>();
            error.put("error_msg", errorCode);
            res.put("error", error);
        }
        res.put("cancel", isCancel);
        return BridgeJsonHelper.object2JsonString(res);
    }

    /**
     * Every event reaches the bridge as one JSON object with type (the enum's value), result (the
     * map, possibly null) and errorMsg (empty on success). For example, a canceled login sends
     * LoginCancel's value, a null result and an empty errorMsg.
     */
    private void processCallback(BridgeCallback callback, XDCallbackType type, Map<String, Object> res, String message) {
        Map<String, Object> debugValues = new HashMap<>(3);
        debugValues.put("type", type.getValue());
        debugValues.put("result", res);
        debugValues.put("errorMsg", message);
        callback.onResult(BridgeJsonHelper.object2JsonString(debugValues));
    }

    private Map<String, Object> constructorUserForBridge(XDUser user) {
        // A null user yields an empty map; otherwise the only key is user.
        Map<String, Object> res = new HashMap<>(2);
        if (user != null) {
            Map<String, Object> userMap = new HashMap<>(7);
            userMap.put("userId", user.getId());
            userMap.put("name", user.getName());
            userMap.put("loginType", user.getLoginTypeName());
            userMap.put("nickName", user.getNickName());
            userMap.put("avatar", user.getAvatar());
            // A missing bound-accounts list is replaced with an empty one, so the bridge always
            // receives a list.
            userMap.put("boundAccounts", user.getBoundAccounts() == null ? new ArrayList<>() : user.getBoundAccounts());

            // Every token field reads user.getAccessToken(), so a user passed here needs a
            // non-null access token.
            Map<String, Object> tokenMap = new HashMap<>(5);
            tokenMap.put("kid", user.getAccessToken().getKid());
            tokenMap.put("accessToken", user.getAccessToken().getKid());
            tokenMap.put("tokenType", user.getAccessToken().getTokenType());
            tokenMap.put("macKey", user.getAccessToken().getMacKey());
            tokenMap.put("macAlgorithm", user.getAccessToken().getMacAlgorithm());
            userMap.put("token", tokenMap);

            res.put("user", userMap);
        }
        return res;
    }


}
