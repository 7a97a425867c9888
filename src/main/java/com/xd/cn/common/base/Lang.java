package com.xd.cn.common.base;

import java.util.Locale;

public class Lang {

    /**
     * The device's language as language_COUNTRY, for example "zh_CN".
     */
    public static String langDefToLocale() {
        return Locale.getDefault().toString();
    }

    /**
     * "zh_CN" gives "zh"; a value without a country is returned as it is.
     */
    public static String langToSimpleLocal(String lang) {
        int index = lang.indexOf('_');
        return index < 0 ? lang : lang.substring(0, index);
    }
}
