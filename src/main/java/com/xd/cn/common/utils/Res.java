/*
 * init only remembers lang and ignores its context. The static helpers look resources up by name
 * in the calling app's package.
 */
package com.xd.cn.common.utils;

import android.content.Context;

/**
 * Resources looked up by name, and the language the SDK speaks.
 */
public enum Res {
    INSTANCE;

    private String lang;

    public void init(Context context, String lang) {
        this.lang = lang;
    }

    public String getLang() {
        return lang;
    }

    public static String getStringValue(Context context, String name, Object... formatArgs) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // An unknown name gives id 0, for which getString throws Resources.NotFoundException.
        return context.getString(id, formatArgs);
    }

    public static int getDrawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int dip2px(Context context, float dp) {
        // Rounds half up: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
