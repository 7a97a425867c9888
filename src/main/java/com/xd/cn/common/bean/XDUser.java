/*
 * A logged-in user's profile and login type, plus the access token attached with setAccessToken.
 * Its other fields have no setters; GlobalUserStore writes and reads the whole object as JSON with
 * Gson, which fills private fields directly.
 */
package com.xd.cn.common.bean;

import java.util.List;

public class XDUser {
    private String id;
    private String name;
    private String nickName;
    private String avatar;
    private int loginType;
    private String loginTypeName;
    private List<String> boundAccounts;
    /**
     * Gson stores this field under the name token in the saved JSON, though its accessors speak of
     * an access token.
     */
    private XDAccessToken token;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getLoginTypeName() {
        return loginTypeName;
    }

    public List<String> getBoundAccounts() {
        return boundAccounts;
    }

    public XDAccessToken getAccessToken() {
        return token;
    }

    public void setAccessToken(XDAccessToken token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "XDUser{id='" + id + "', name='" + name + "', loginType=" + loginTypeName + ", boundAccounts=" + boundAccounts + '}';
    }
}
