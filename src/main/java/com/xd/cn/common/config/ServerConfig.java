package com.xd.cn.common.config;

import com.xd.cn.common.entities.BindEntriesConfig;
import com.xd.cn.common.entities.ProtocolBean;
import com.xd.cn.common.entities.TapSdkConfig;

import java.util.List;

/**
 * The game's config as the server sends it for its client id.
 */
public class ServerConfig {
    public TapSdkConfig tapSdkConfig;
    public String channel;
    public List<String> loginEntryList;
    public boolean isProtocolUiEnable;
    public List<ProtocolBean> protocolList;
    public String reportUrl;
    public String region;
    public String gameName;
    public List<BindEntriesConfig> bindEntriesConfig;
}
