/*
 * Event kinds reported through the bridge, each tied by its constructor to a fixed int that
 * getValue returns, counting from 0 for InitSuccess to 10 in declaration order.
 */
package com.xd.cn.common.bridge;

/**
 * The "type" of each event sent to the bridge.
 */
public enum XDCallbackType {
    InitSuccess(0),
    InitFail(1),
    LoginSucceed(2),
    LoginFailed(3),
    LoginCancel(4),
    LogoutSucceed(5),
    AgreeProtocol(6),
    SwitchAccount(7),
    InterruptByRealName(8),
    UserStateChangeCodeBindSuccess(9),
    UserStateChangeCodeUnBindSuccess(10);

    private final int value;

    XDCallbackType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
