/*
 * Retrofit interface for the account endpoints, each returning an Observable of the reply. The
 * code shown passes every user reply through keep, so it becomes the current user.
 */
package com.xd.cn.account.net;

import com.taptap.reactor.Observable;
import com.xd.cn.account.entity.TapSessionToken;
import com.xd.cn.common.bean.XDUser;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The account API, on the "tds" client: the device id comes with its common queries.
 */
public interface AccountApiService {

    @POST("/api/login/v1/guest")
    Observable<XDUser> guestLogin();

    /**
     * The token is the TapTap sign-in result, sent as a query parameter.
     */
    @POST("/api/login/v1/taptap")
    Observable<XDUser> tapTapLogin(@Query("token") String tapTapToken);

    @GET("/api/account/v1/info")
    Observable<XDUser> getUserInfo();

    @GET("/api/account/v1/session-token")
    Observable<TapSessionToken> getSessionToken();

    /**
     * The entry name goes in "type"; bind also sends that entry's sign-in token.
     */
    @POST("/api/account/v1/bind")
    Observable<XDUser> bind(@Query("type") String type, @Query("token") String token);

    @POST("/api/account/v1/unbind")
    Observable<XDUser> unbind(@Query("type") String type);

    @POST("/api/account/v1/delete")
    Observable<XDUser> delete();
}
