/*
 * Builds Retrofit builders, each over one OkHttp interceptor, and registers them with Skynet under
 * two names. One sends requests unchanged; the other adds the device and app query parameters and,
 * when set, an Authorization header. Both turn any unsuccessful reply into an XDError thrown from
 * the interceptor.
 */
package com.xd.cn.common.net.rest;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taptap.skynet.Skynet;
import com.xd.cn.common.base.XDError;
import com.xd.cn.common.config.XDConfig;
import com.xd.cn.common.constants.Constants;
import com.xd.cn.common.constants.Constants.HTTP_COMMON_QUERIES;
import com.xd.cn.common.utils.DeviceUtils;
import com.xd.cn.common.utils.EnvHelper;
import com.xd.cn.common.utils.GUIDHelper;
import com.xd.cn.common.utils.Res;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Registers the SDK's named HTTP clients with Skynet, all at EnvHelper.Api_Base_Url.
 */
public class ApiHelper {

    /**
     * Read on each request, so setAuthorization can be called before or after initSkyNet and
     * affects the requests sent from then on.
     */
    private static volatile Function<Request, String> authorization;

    public static void initSkyNet(Context context, XDConfig config) {
        // The queries are computed once here, so their values, such as language and device id,
        // stay as they were at this call. GUIDHelper and Res are read here, so both must be
        // initialized first for their values to be sent.
        Map<String, String> queries = commonQueries(context, config);
        Skynet.register(Constants.RETROFIT_NAME_WITHOUT_DEVICE_INFO, builder(chain -> chain.request()));
        Skynet.register(Constants.RETROFIT_NAME, builder(chain -> {
            // Each entry is appended in the LinkedHashMap's insertion order, after any parameters
            // the request already has.
            HttpUrl.Builder url = chain.request().url().newBuilder();
            for (Map.Entry<String, String> query : queries.entrySet()) {
                url.addQueryParameter(query.getKey(), query.getValue());
            }
            Request request = chain.request().newBuilder().url(url.build()).build();
            // The builder sees the request with the queries already added; a null result leaves
            // the request without the header.
            String header = authorization == null ? null : authorization.apply(request);
            // header replaces any value the request already had under that name.
            return header == null ? request : request.newBuilder().header(Constants.HTTP_COMMON_HEADERS.HEAD_AUTHUORATIONS, header).build();
        }));
    }

    /**
     * The builder of the Authorization header of a "tds" request; it returns null for none.
     */
    public static void setAuthorization(Function<Request, String> builder) {
        authorization = builder;
    }

    private static Map<String, String> commonQueries(Context context, XDConfig config) {
        Map<String, String> queries = new LinkedHashMap<>();
        queries.put(HTTP_COMMON_QUERIES.HEAD_CLIENT_ID, config.getClientId());
        queries.put(HTTP_COMMON_QUERIES.HEAD_DID, GUIDHelper.INSTANCE.getUID());
        queries.put(HTTP_COMMON_QUERIES.HEAD_PACKAGE_NAME, context.getPackageName());
        queries.put(HTTP_COMMON_QUERIES.HEAD_APP_VERSION_NAME, String.valueOf(DeviceUtils.getPackageVersion(context)));
        queries.put(HTTP_COMMON_QUERIES.HEAD_APP_VERSION_CODE, String.valueOf(DeviceUtils.getPackageVersionCode(context)));
        queries.put(HTTP_COMMON_QUERIES.HEAD_LANGUAGE, Res.INSTANCE.getLang());
        queries.put(HTTP_COMMON_QUERIES.HEAD_PLATFORM, DeviceUtils.getPlatform());
        queries.put(HTTP_COMMON_QUERIES.HEAD_SDK_VERSION, "6.1.2");
        queries.put(HTTP_COMMON_QUERIES.HEAD_OS_VERSION, DeviceUtils.getOSVersion());
        queries.put(HTTP_COMMON_QUERIES.HEAD_BRAND, DeviceUtils.getDeviceName());
        queries.put(HTTP_COMMON_QUERIES.HEAD_CPU, DeviceUtils.getCpuInfo());
        queries.put(HTTP_COMMON_QUERIES.HEAD_RESOLUTION, DeviceUtils.getScreenResolution(context));
        queries.put(HTTP_COMMON_QUERIES.HEAD_ANDROIDID, String.valueOf(DeviceUtils.getAndroidId(context)));
        return queries;
    }

    /**
     * Every client turns an HTTP error reply {code, error_msg, detail} into an XDError.
     */
    private static Retrofit.Builder builder(Function<Interceptor.Chain, Request> rewrite) {
        // The rewrite runs before proceed, so the error check sees the reply to the rewritten
        // request.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Response response = chain.proceed(rewrite.apply(chain));
            // isSuccessful is false for any status outside 200 to 299.
            if (!response.isSuccessful()) {
                throw toError(response);
            }
            return response;
        }).build();
        return new Retrofit.Builder().baseUrl(EnvHelper.Api_Base_Url).client(client)
                .addConverterFactory(GsonConverterFactory.create());
    }

    private static XDError toError(Response response) {
        // Starts empty, so the fallback detail is empty when the body cannot be read.
        String body = "";
        try {
            body = response.body().string();
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            // Needs code, error_msg and detail all present. A missing one, or a body that is not a
            // JSON object, throws and falls to the catch. For example, a 502 with an HTML body
            // becomes XDError(502, the status message, that HTML).
            return new XDError(json.get("code").getAsInt(), json.get("error_msg").getAsString(), json.get("detail").getAsString());
        } catch (Exception e) {
            return new XDError(response.code(), response.message(), body);
        } finally {
            // Closes the reply on every path, since it is dropped in favour of the thrown error.
            response.close();
        }
    }
}
