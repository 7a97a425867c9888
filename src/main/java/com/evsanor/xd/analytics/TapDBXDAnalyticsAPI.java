/*
 * Static entry point that records events, adds shared and device properties to them, and hands
 * each one to EventPost on a background task. configAndInit has to run first: it sets the
 * endpoint, registers the orientation and lifecycle hooks, queues a task that fills
 * presetProperties, and records an app_start event. Each track call takes a snapshot of
 * publicProperties, a sequence number and a timestamp on the caller's thread. It then defers the
 * per-event device reads, the merge and the network post to Async. The preset-filling task is
 * submitted before the app_start event's task.
 */
package com.evsanor.xd.analytics;

import android.app.Application;
import android.content.Context;

import com.evsanor.xd.analytics.util.AppInfoUtils;
import com.evsanor.xd.analytics.util.DeviceUtils;
import com.evsanor.xd.analytics.util.GMSAdIDUtils;
import com.evsanor.xd.analytics.util.NetworkUtils;

import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TapDBXDAnalyticsAPI {
    private final static String TAG = TapDBXDAnalyticsAPI.class.getName();

    private final static String SDK_VERSION = "1.0.1";

    //默认属性，初始化时获取一次，随每个事件上报
    private final static JSONObject presetProperties = new JSONObject();
    private final static JSONObject publicProperties = new JSONObject();
    /**
     * Incremented only inside synchronized trackInternal, so events are numbered 1, 2, 3, and so
     * on in call order. The count is static and not persisted, so it starts again at 1 in each new
     * process.
     */
    private static int eventIndex = 0;

    /**
     * Set before any setup step runs, so a second configAndInit call only logs and returns,
     * without changing the URL or sending another app_start.
     */
    private static boolean inited = false;

    //开启debug模式，开启之后控制台日志输出
    public static void setDebug(boolean debug) {
        TXALog.setDebug(debug);
    }

    //可以使用setPublicProperty来设置公共属性，公共属性会随每个事件上报
    public static void setPublicProperty(String key, String value) {
        try {
            publicProperties.put(key, value);
        } catch (JSONException e) {
            TXALog.printStackTrace(e);
        }
    }

    //供Unity平台调用
    public static void trackForUnity(final Context context, String tag, String name, String jsonString) {
        try {
            // A null jsonString passes null properties, which mergeJSONObject ignores. Malformed
            // JSON is logged, and no event is tracked for that call.
            JSONObject jsonObject = null;
            if (jsonString != null) {
                jsonObject = new JSONObject(jsonString);
            }
            TapDBXDAnalyticsAPI.trackInternal(context, tag, name, jsonObject);
        } catch (JSONException e) {
            TXALog.printStackTrace(e);
        }
    }

    //发送自定义事件时调用
    public static void track(final Context context, String tag, String name, JSONObject propertiesDict) {
        try {
            TapDBXDAnalyticsAPI.trackInternal(context, tag, name, propertiesDict);
        } catch (JSONException e) {
            TXALog.printStackTrace(e);
        }
    }

    //供Unity平台调用
    public static void configAndInitForUnity(Context context, String url, String jsonString) {
        // If parsing fails, the error is printed and initialisation still runs with null settings,
        // so app_start carries no extra properties.
        JSONObject jsonObject = null;
        try {
            if (jsonString != null) {
                jsonObject = new JSONObject(jsonString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TapDBXDAnalyticsAPI.configAndInit(context, url, jsonObject);
    }

    /* url为数据上传的服务器地址，
     * settings为随启动事件(app_start)上报的属性
     * */
    public static void configAndInit(final Context context, String url, JSONObject settings) {
        if (inited) {
            TXALog.i(TAG, "SDK has been initialized");
            return;
        }
        inited = true;

        EventPost.setUrl(url);

        new ScreenOrientationDetector(context).enable();
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new TXAActivityLifecycleCallbacks(context.getApplicationContext()));
        ExceptionHandler.init();
        //在异步线程中获取默认属性
        Async.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    initPresetProperties(context);
                } catch (Exception e) {
                    TXALog.printStackTrace(e);
                }
            }
        });

        try {
            // Sent after the preset task was queued, with the caller's settings merged over the
            // standard event fields.
            TapDBXDAnalyticsAPI.trackInternal(context, "app", "app_start", settings);
        } catch (JSONException e) {
            TXALog.printStackTrace(e);
        }
    }

    /**
     * Synchronized so that the snapshot, the event_index increment and the timestamp are taken
     * together for each call. Copying publicProperties through toString means a later
     * setPublicProperty call does not change events already queued.
     */
    private static synchronized void trackInternal(final Context context, String tag, String name, final JSONObject properties) throws JSONException {
        final JSONObject theProperties = new JSONObject(publicProperties.toString());
        theProperties.put("tag", tag);
        theProperties.put("name", name);
        theProperties.put("event_index", ++eventIndex);
        theProperties.put("time", System.currentTimeMillis());

        Async.submit(new Runnable() {
            @Override
            public void run() {
                JSONObject postData = new JSONObject();
                try {
                    // A fresh random logid per event, generated on the worker thread rather than
                    // the caller's.
                    theProperties.put("logid", UUID.randomUUID().toString());

                    theProperties.put("orientation", ScreenOrientationDetector.getOrientation());

                    if (context != null) {
                        theProperties.put("battery", DeviceUtils.getBattery(context));
                    }
                    // The caller's properties are merged last into the event fields, so a caller
                    // key such as "name" or "time" replaces the value set above.
                    mergeJSONObject(properties, theProperties);
                    //合并上传数据的属性
                    postData = new JSONObject(presetProperties.toString());
                    mergeJSONObject(theProperties, postData);
                } catch (JSONException e) {
                    TXALog.printStackTrace(e);
                }

                // Runs on the Async worker, so EventPost's retry loop blocks that worker and not
                // the caller.
                EventPost.commit(postData);
            }
        });
    }

    /**
     * Called once, from the task queued in configAndInit. It writes into the shared static object
     * that every later event copies from.
     */
    private static void initPresetProperties(Context context) throws JSONException {
        //在线设备标识(Tapdb生成的唯一设备识别符)
        presetProperties.put("device_id", DeviceUtils.getEvsaNorDeviceId(context));

        //数据来源
        presetProperties.put("source", "client");

        //开发平台
        presetProperties.put("os", "Android");

        //游戏版本号
        presetProperties.put("app_version", AppInfoUtils.getAppVersionName(context));

        //SDK版本号
        presetProperties.put("sdk_version", SDK_VERSION);

        //设备系统版本
        presetProperties.put("os_version", DeviceUtils.getOS());

        //设备品牌
        presetProperties.put("brand", DeviceUtils.getBrand());

        //设备型号
        presetProperties.put("model", DeviceUtils.getModel());

        //设备IMEI号: 国际移动设备身份码
        presetProperties.put("imei", DeviceUtils.getIMEI(context));

        //设备IMEI1号: 国际移动设备身份码
        presetProperties.put("imei1", DeviceUtils.getSlot(context, 1));

        //设备IMEI2号: 国际移动设备身份码
        presetProperties.put("imei2", DeviceUtils.getSlot(context, 2));

        //设备ANDROID_ID
        presetProperties.put("android_id", DeviceUtils.getAndroidID(context));

        //设备GOOGLE_ID; 谷歌广告标识符
        presetProperties.put("google_id", GMSAdIDUtils.getGmsAdId(context));

        //会话UUID; 每次初始化时重新生成
        presetProperties.put("session_uuid", UUID.randomUUID().toString());

        //运营商
        presetProperties.put("provider", DeviceUtils.getCarrier(context));

        // 添加设备尺寸
        int[] deviceSize = DeviceUtils.getDeviceSize(context);
        // getDeviceSize puts the longer side first, so width is never smaller than height,
        // whatever the current orientation.
        presetProperties.put("width", deviceSize[0]);
        presetProperties.put("height", deviceSize[1]);

        //设备CPU构架
        presetProperties.put("structure", DeviceUtils.getCPUAbi());

        //网络类型
        presetProperties.put("network", NetworkUtils.networkType(context));

        //电量
        presetProperties.put("battery", DeviceUtils.getBattery(context));

        //语言
        presetProperties.put("lang", Locale.getDefault().getLanguage());
    }

    /**
     * 合并 JSONObject
     */
    public static void mergeJSONObject(JSONObject source, JSONObject dest) {
        // A null source leaves dest unchanged. Keys already in dest are overwritten. An exception
        // during the copy is logged and ends the merge, keeping the keys copied so far.
        if (source == null) {
            return;
        }
        try {
            Iterator<String> superPropertiesIterator = source.keys();
            while (superPropertiesIterator.hasNext()) {
                String key = superPropertiesIterator.next();
                dest.put(key, source.get(key));
            }
        } catch (Exception e) {
            TXALog.printStackTrace(e);
        }
    }
}
