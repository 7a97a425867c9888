package com.xd.cn.common.callback;

/**
 * A Callback that is also told when its request starts.
 */
public abstract class CallbackStub<T> implements Callback<T> {
    public void onStart() {
    }
}
