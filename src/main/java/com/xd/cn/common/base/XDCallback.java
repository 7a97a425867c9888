/*
 * Listener the game implements to learn SDK outcomes. Each event has its own method, and user
 * status changes carry a numeric code with a message.
 */
package com.xd.cn.common.base;

import com.xd.cn.common.bean.XDUser;

/**
 * The game's listener for every SDK event.
 */
public interface XDCallback {

    void onInitSuccess();

    void onInitFailed(String msg);

    void onLoginSuccess(XDUser user);

    void onLoginFailed(String msg);

    void onLoginCanceled();

    void onLogoutSucceed();

    void onProtocolAgreed();

    void onSwitchAccount();

    void onInterruptRealName();

    void onUserStatusChanged(int code, String msg);
}
