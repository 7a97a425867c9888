/*
 * Keeps the server config as a JSON string in a dedicated SP store, using an enum singleton. init
 * must run before get or save, because mLocalSP and mGson are assigned only there.
 */
package com.xd.cn.common.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xd.cn.common.config.XDConfigData;

public enum XDLocalCacheManager {
    INSTANCE;

    private static final String SP_KEY_LOCAL_CONFIG = "sp_key_local_config";
    private static final String KEY_LOCAL_CONFIG = "key_local_config";
    private SP mLocalSP;
    private Gson mGson;

    public void init(Context context){
        if (!SP.inited()){
            SP.initialize(context);
        }
        mLocalSP = SP.getSP(SP_KEY_LOCAL_CONFIG);
        mGson = new GsonBuilder().create();
    }

    public XDConfigData getLocalServerConfig(){
        // With nothing saved, getString returns null, and Gson maps a null string to a null
        // config.
        String configDataString = mLocalSP.getString(KEY_LOCAL_CONFIG,null);
        return mGson.fromJson(configDataString,XDConfigData.class);
    }

    public void saveServerConfig(XDConfigData xdConfigData){
        String configDataString = mGson.toJson(xdConfigData);
        mLocalSP.putString(KEY_LOCAL_CONFIG,configDataString);
    }
}
