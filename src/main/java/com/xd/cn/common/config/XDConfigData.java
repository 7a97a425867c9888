package com.xd.cn.common.config;

/**
 * The init config reply: {"configs": {...}}.
 */
public class XDConfigData {
    private ServerConfig configs;

    public ServerConfig getConfigs() {
        return configs;
    }
}
