/*
 * Login entries, each with a name matched against configured entry names and a numeric type
 * compared with a user's login type.
 */
package com.xd.cn.account.entity;

public enum LoginEntryType {
    DEFAULT("Default", -1),
    TAP_TAP("TapTap", 5),
    GUEST("Guest", 0);

    private final String name;
    private final int type;

    LoginEntryType(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
