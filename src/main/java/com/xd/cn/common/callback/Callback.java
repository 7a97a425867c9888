/*
 * Receives the outcome of a call as a data value together with an XDError.
 */
package com.xd.cn.common.callback;

import com.xd.cn.common.base.XDError;

public interface Callback<T> {
    void onCallback(T data, XDError error);
}
