package com.xd.cn.common.entities;

/**
 * One account type the user center offers; canUnBind == 1 lets it be unbound (for Guest: deleted).
 */
public class BindEntriesConfig {
    public String entryName;
    public int canUnBind;
}
