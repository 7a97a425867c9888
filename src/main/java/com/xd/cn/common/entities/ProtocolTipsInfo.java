package com.xd.cn.common.entities;

/**
 * The texts of the protocol dialogs: title and content ask for agreement, notAgree is shown when
 * the player refuses.
 */
public class ProtocolTipsInfo {
    public String title;
    public String content;
    public String notAgree;
}
