/*
 * Registers a header builder with ApiHelper, so each request carries a MAC authorization value
 * computed from the current access token. init must run for the hook to exist. clearToken drops
 * the stored token, after which requests get no header.
 */
package com.xd.cn.account.impl;

import android.util.Base64;

import com.xd.cn.common.bean.XDAccessToken;
import com.xd.cn.common.global.GlobalUserStore;
import com.xd.cn.common.net.rest.ApiHelper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Signs each request of a logged-in user with its MAC token:
 * MAC id="kid",ts="seconds",nonce="random",mac="base64(HMAC-SHA1(macKey, ts\nnonce\nMETHOD\nuri\nhost\nport\n\n))".
 */
public enum TDSXDGAuthorizationComponent {
    INSTANCE;

    public void init() {
        ApiHelper.setAuthorization(this::authorization);
    }

    public void clearToken() {
        GlobalUserStore.INSTANCE.clearToken();
    }

    private String authorization(Request request) {
        XDAccessToken token = GlobalUserStore.INSTANCE.getCurrentAccessToken();
        // Without a logged-in token no header is built; a signing failure below also gives null.
        if (token == null) {
            return null;
        }
        HttpUrl url = request.url();
        // The signed uri is the encoded path, plus "?" and the query only when one exists; for
        // example "/api/account/v1/info" or "/api/account/v1/bind?type=TapTap".
        String uri = url.encodedPath() + (url.encodedQuery() == null ? "" : "?" + url.encodedQuery());
        // The timestamp is in whole seconds, not milliseconds, and the nonce is the first 8
        // characters of a random UUID.
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = UUID.randomUUID().toString().substring(0, 8);
        String text = ts + "\n" + nonce + "\n" + request.method() + "\n" + uri + "\n" + url.host() + "\n" + url.port() + "\n\n";
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(token.getMacKey().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String signature = Base64.encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            return "MAC id=\"" + token.getKid() + "\",ts=\"" + ts + "\",nonce=\"" + nonce + "\",mac=\"" + signature + "\"";
        } catch (Exception e) {
            return null;
        }
    }
}
