package com.xd.cn.common.entities;

/**
 * One protocol the player agrees to, by type ("user", "privacy") and version.
 */
public class ProtocolBean {
    public String type;
    public String version;
    public String title;
    public String url;
}
