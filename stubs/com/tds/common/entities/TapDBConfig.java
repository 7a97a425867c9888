// Stand-in for the TapSDK's TapDBConfig: the tracking settings handed to the bootstrap.
package com.tds.common.entities;

public class TapDBConfig {
    private boolean enable;
    private String channel;
    private String gameVersion;

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public String getGameVersion() {
        return gameVersion;
    }
}
