/*
 * Process-wide holder of the latest ServerConfig; it stays null until set.
 */
package com.xd.cn.common.global;

import com.xd.cn.common.config.ServerConfig;

public enum GlobalConfigStore {
    INSTANCE;

    /**
     * Volatile, so a config set on one thread is seen by reads on others.
     */
    private volatile ServerConfig serverConfig;

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public void setServerConfig(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
    }
}
