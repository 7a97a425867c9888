/*
 * Adapts a reactive subscriber to the SDK's two-argument Callback. Each emitted item arrives as
 * (data, null) and a failure as (null, error); completion sends nothing.
 */
package com.xd.cn.common.base;

import com.taptap.reactor.Subscriber;
import com.xd.cn.common.callback.Callback;
import com.xd.cn.common.callback.CallbackStub;

/**
 * Hands a request's result, or its failure as an XDError, to one Callback.
 */
public class AbstractSubscriber<T> extends Subscriber<T> {

    private final Callback<T> callback;

    public AbstractSubscriber(Callback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        // Only CallbackStub callbacks hear onStart; a plain Callback lambda has no such hook.
        if (callback instanceof CallbackStub) {
            ((CallbackStub<T>) callback).onStart();
        }
    }

    @Override
    public void onNext(T data) {
        callback.onCallback(data, null);
    }

    @Override
    public void onError(Throwable e) {
        // A failure that is not an XDError becomes code -1, with its message (the text "null" when
        // it has none) and its toString.
        callback.onCallback(null, e instanceof XDError ? (XDError) e : new XDError(-1, String.valueOf(e.getMessage()), e.toString()));
    }

    @Override
    public void onCompleted() {
    }
}
