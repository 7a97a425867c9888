package com.xd.cn.common.bean;

/**
 * A MAC access token: kid identifies it, macKey signs each request with macAlgorithm.
 */
public class XDAccessToken {
    private String kid;
    private String tokenType;
    private String macKey;
    private String macAlgorithm;

    public String getKid() {
        return kid;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getMacKey() {
        return macKey;
    }

    public String getMacAlgorithm() {
        return macAlgorithm;
    }
}
