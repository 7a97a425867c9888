/*
 * Reply body of the session-token request, holding only the token string.
 */
package com.xd.cn.account.entity;

public class TapSessionToken {
    public String sessionToken;
}
