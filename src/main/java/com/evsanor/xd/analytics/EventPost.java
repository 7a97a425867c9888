/*
 * Sends one analytics event to a single endpoint and blocks the calling thread until the server
 * accepts it. setUrl stores the endpoint in a static field that commit reads on every attempt, so
 * setUrl has to run before the first commit.
 */
package com.evsanor.xd.analytics;

import com.github.kevinsawicki.http.HttpRequest;

import org.json.JSONObject;

class EventPost {
    private static String url;
    private final static String TAG = EventPost.class.getName();

    public static void setUrl(String url) {
        EventPost.url = url;
    }

    public static void commit(JSONObject params) {
        TXALog.d(TAG, "post data to:  " + url + "  data:  " + params.toString());
        boolean isSuccess = false;
        // There is no attempt limit: a non-OK status and a thrown exception both lead to a
        // 5-second sleep and another try, so commit returns only after a success.
        do {
            try {
                // The whole event JSON goes in the "content" query parameter of a GET, alongside a
                // fixed API version and topic; the true argument URL-encodes the parameters.
                HttpRequest request = HttpRequest.get(url, true, "APIVersion", "0.6.0", "content", params.toString(), "__topic__", "sdk_log")
                        .readTimeout(5000)
                        .connectTimeout(5000);
                // ok() is true only for HTTP status 200, so other 2xx codes are retried too.
                isSuccess = request.ok();
                if (isSuccess) {
                    TXALog.d(TAG, "post data to: " + url + " success ");
                    return;
                }

                TXALog.i(TAG, "post data to: " + url + " failed:   " + request.message());
            } catch (Exception e) {
                TXALog.printStackTrace(e);
                TXALog.i(TAG, "post data to:  " + url + " with error:  " + e.getMessage());
            }
            //错误情况需要重试，策略为每隔5秒重试一次
            if (!isSuccess) {
                try {
                    Thread.sleep(5000);
                } catch (Exception e) {
                    TXALog.printStackTrace(e);
                }
            }
        } while (!isSuccess);
    }
}
