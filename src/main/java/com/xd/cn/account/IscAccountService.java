package com.xd.cn.account;

import android.app.Activity;

import com.tapsdk.bootstrap.account.TDSUser;
import com.tds.common.isc.IscService;
import com.xd.cn.account.impl.TDSXDGAuthorizationComponent;
import com.xd.cn.account.unitybridge.XDLoginServiceImpl;
import com.xd.cn.common.global.GlobalUserStore;

/**
 * The account module as XDCore loads it by name: service "XDAccount".
 */
@IscService("XDAccount")
public class IscAccountService {

    public static void init(Activity activity) {
        XDAccountCore.getInstance().init(activity);
    }

    /**
     * Logout without the toast and without onLogoutSucceed.
     */
    public static void logoutWithoutNotify() {
        GlobalUserStore.INSTANCE.logout();
        TDSXDGAuthorizationComponent.INSTANCE.clearToken();
        TDSUser.logOut();
    }

    public static void startUpAntiAddiction(Activity activity) {
        new XDLoginServiceImpl().startUpAntiAddiction(activity);
    }
}
