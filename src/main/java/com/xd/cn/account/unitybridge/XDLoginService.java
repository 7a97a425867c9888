/*
 * Bridge interface that exposes the login calls to the Unity host under the service name
 * "XDLoginService". Each annotated name is the method name the host calls, and the loginByType
 * argument arrives as the parameter "loginType". Where a BridgeCallback is taken, results come
 * back through it.
 */
package com.xd.cn.account.unitybridge;

import android.app.Activity;

import com.tds.common.bridge.BridgeCallback;
import com.tds.common.bridge.IBridgeService;
import com.tds.common.bridge.annotation.BridgeMethod;
import com.tds.common.bridge.annotation.BridgeParam;
import com.tds.common.bridge.annotation.BridgeService;

@BridgeService("XDLoginService")
public interface XDLoginService extends IBridgeService {

    @BridgeMethod("login")
    void login(BridgeCallback callback);

    @BridgeMethod("loginByType")
    void loginByType(@BridgeParam("loginType") String loginType, BridgeCallback callback);

    @BridgeMethod("startUpAntiAddiction")
    void startUpAntiAddiction(Activity activity);

    @BridgeMethod("getUser")
    void getUser(BridgeCallback callback);

    @BridgeMethod("showUserCenter")
    void showUserCenter();

    @BridgeMethod("logout")
    void logout();

    @BridgeMethod("syncTDSAccount")
    void syncTDSAccount(BridgeCallback callback);
}
