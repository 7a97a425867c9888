/*
 * Converts dp to px by delegating to Res.dip2px.
 */
package com.xd.cn.common.utils;

import android.content.Context;

public class UIUtils {
    public static int dp2px(Context context, float dp) {
        return Res.dip2px(context, dp);
    }
}
