package com.xd.cn.account;

import com.xd.cn.account.entity.LoginEntryType;
import com.xd.cn.common.bean.XDUser;
import com.xd.cn.common.callback.Callback;

/**
 * Static entry points of the account module, each delegating to XDAccountCore.
 */
public class XDAccount {

    public static void login(Callback<XDUser> callback) {
        XDAccountCore.getInstance().login(callback);
    }

    /**
     * The result comes through XDCallback once anti-addiction lets the user play.
     */
    public static void loginWithPolicy() {
        XDAccountCore.getInstance().loginWithPolicy();
    }

    public static void loginByType(LoginEntryType type, Callback<XDUser> callback) {
        XDAccountCore.getInstance().loginByType(type, callback);
    }

    public static void loginWithPolicyByType(LoginEntryType type) {
        XDAccountCore.getInstance().loginWithPolicyByType(type);
    }

    public static void getUser(Callback<XDUser> callback) {
        XDAccountCore.getInstance().getUser(callback);
    }

    public static void openUserCenter() {
        XDAccountCore.getInstance().openUserCenter();
    }

    public static void logout() {
        XDAccountCore.getInstance().logout();
    }
}
