/*
 * init loads the user and token from SP, and each setter updates memory and SP together, removing
 * the stored key for null. init must run first, after SP.initialize, since the setters write
 * through the sp it assigns.
 */
package com.xd.cn.common.global;

import com.google.gson.Gson;
import com.xd.cn.common.bean.XDAccessToken;
import com.xd.cn.common.bean.XDUser;
import com.xd.cn.common.utils.SP;

/**
 * The logged-in user and its access token, kept in SP so they outlive a restart.
 */
public enum GlobalUserStore {
    INSTANCE;

    private static final String SP_NAME = "xd_user_store";
    private static final String KEY_USER = "current_user";
    private static final String KEY_TOKEN = "current_token";
    private final Gson gson = new Gson();
    private SP sp;
    private XDUser currentUser;
    private XDAccessToken currentToken;

    public void init() {
        sp = SP.getSP(SP_NAME);
        // A missing key gives null, for which Gson returns null, so an empty store leaves both
        // user and token null.
        currentUser = gson.fromJson(sp.getString(KEY_USER, null), XDUser.class);
        currentToken = gson.fromJson(sp.getString(KEY_TOKEN, null), XDAccessToken.class);
    }

    public XDUser getCurrentXDUser() {
        return currentUser;
    }

    public XDAccessToken getCurrentAccessToken() {
        return currentToken;
    }

    public void setCurrentXDUser(XDUser user) {
        currentUser = user;
        sp.putString(KEY_USER, user == null ? null : gson.toJson(user));
    }

    public void setCurrentAccessToken(XDAccessToken token) {
        currentToken = token;
        sp.putString(KEY_TOKEN, token == null ? null : gson.toJson(token));
    }

    /**
     * Clears the user first, then the token, in both memory and SP.
     */
    public void logout() {
        setCurrentXDUser(null);
        clearToken();
    }

    public void clearToken() {
        setCurrentAccessToken(null);
    }
}
