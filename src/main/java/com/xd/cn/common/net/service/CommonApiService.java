/*
 * Retrofit endpoints for the init calls; each reply comes back as an Observable.
 */
package com.xd.cn.common.net.service;

import com.taptap.reactor.Observable;
import com.xd.cn.common.config.XDConfigData;
import com.xd.cn.common.entities.ProtocolTipsInfo;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface CommonApiService {

    /**
     * Sends clientId, lang and region as query parameters; the JSON reply parses into
     * XDConfigData, whose configs is the ServerConfig.
     */
    @GET("/api/init/v1/config")
    Observable<XDConfigData> fetchTDSCoreConfig(@Query("clientId") String clientId, @Query("lang") String lang, @Query("region") String region);

    /**
     * protocols maps each protocol type to ask about to its version.
     */
    @GET("/api/init/v1/agreement/tips")
    Observable<ProtocolTipsInfo> getProtocolDialogTemplate(@QueryMap Map<String, String> protocols);
}
