/*
 * Holds the process-wide API base URL and environment flag in static fields. setApiEnv switches
 * between the two built-in URLs, while setCustomizeApiEvn accepts any URL starting with "http" and
 * marks the environment as Dev.
 */
package com.xd.cn.common.utils;

import android.text.TextUtils;

public class EnvHelper {

    public enum EnvEnum{
        // product env
        Product,
        // Dev env
        Dev
    }
    private static EnvEnum currentEnv = EnvEnum.Product;

    public static String Api_Base_Url = "https://api-server.example";

    public static void setApiEnv(EnvEnum envEnum){
       if(envEnum == EnvEnum.Dev){
            currentEnv = EnvEnum.Dev;
            Api_Base_Url = "https://test-api-server.example";
        }else{
            currentEnv = EnvEnum.Product;
            Api_Base_Url = "https://api-server.example";
        }
    }

    public static void setCustomizeApiEvn(String baseUrl){
        // Empty, null or non-http input leaves both fields unchanged.
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }

        if (baseUrl.startsWith("http") || baseUrl.startsWith("https")) {
            currentEnv = EnvEnum.Dev;
            Api_Base_Url = baseUrl;
        }
    }

    public static boolean isReleaseEnv(){
        return currentEnv == EnvEnum.Product;
    }
}
