package com.xd.cn.account.impl;

import com.taptap.reactor.Observable;
import com.taptap.skynet.Skynet;
import com.xd.cn.account.entity.TapSessionToken;
import com.xd.cn.account.net.AccountApiService;
import com.xd.cn.common.bean.XDUser;
import com.xd.cn.common.constants.Constants;
import com.xd.cn.common.global.GlobalUserStore;

/**
 * The account requests; every user the server sends becomes the current user, with its token.
 */
public enum TDSGlobalAccountComponent {
    INSTANCE;

    private AccountApiService api;

    public void init() {
        api = Skynet.getService(Constants.RETROFIT_NAME, AccountApiService.class);
    }

    public AccountApiService api() {
        return api;
    }

    public Observable<XDUser> getUserInfo() {
        return api.getUserInfo().map(this::keep);
    }

    public Observable<TapSessionToken> connectTDSServer() {
        return api.getSessionToken();
    }

    public XDUser keep(XDUser user) {
        if (user.getAccessToken() == null) {
            user.setAccessToken(GlobalUserStore.INSTANCE.getCurrentAccessToken());
        } else {
            GlobalUserStore.INSTANCE.setCurrentAccessToken(user.getAccessToken());
        }
        // A reply that comes back after a logout keeps no user.
        if (user.getAccessToken() != null) {
            GlobalUserStore.INSTANCE.setCurrentXDUser(user);
        }
        return user;
    }
}
