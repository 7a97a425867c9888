/*
 * TapSDK settings carried inside ServerConfig from the server's config reply.
 */
package com.xd.cn.common.entities;

public class TapSdkConfig {
    public String clientId;
    public String clientToken;
    public String serverUrl;
    public boolean enableEvsaNor;
    public String evsaNorChannel;
}
