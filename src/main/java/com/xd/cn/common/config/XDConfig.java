/*
 * Start-up settings built with Builder: the client id and the orientation, where an orientation
 * never set stays 0.
 */
package com.xd.cn.common.config;

public class XDConfig {
    private String clientId;
    private int orientation;

    public String getClientId() {
        return clientId;
    }

    /**
     * 0 is landscape, anything else portrait.
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * Each Builder wraps one XDConfig and build hands back that same instance, so setters called
     * afterwards still change it.
     */
    public static class Builder {
        private final XDConfig config = new XDConfig();

        public Builder setClientId(String clientId) {
            config.clientId = clientId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            config.orientation = orientation;
            return this;
        }

        public XDConfig build() {
            return config;
        }
    }
}
