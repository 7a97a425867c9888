/*
 * Static helpers that read device, system and telephony data for the analytics payload. Most of
 * them return a fallback value ("UNKNOWN", "", null, 0 or a default ABI) when a read fails,
 * instead of throwing. Telephony readers first check a permission whose name depends on the API
 * level, then pick the TelephonyManager call available on that SDK version. getEvsaNorDeviceId
 * builds an identifier from stored preferences, the Android ID or a random UUID, and saves a newly
 * made one so later calls return the same value. Some readers start getprop shell processes and
 * read their output.
 */
package com.evsanor.xd.analytics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.evsanor.xd.analytics.TXALog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

public class DeviceUtils {
    private static final String TAG = DeviceUtils.class.getName();

    public static String getOS() {
        // RELEASE is the user-visible version string, for example "13".
        return Build.VERSION.RELEASE == null ? "UNKNOWN" : Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        try {
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer != null) {
                // Trimmed and uppercased, so " samsung " becomes "SAMSUNG"; getBrand below does
                // the same.
                return manufacturer.trim().toUpperCase();
            }
        } catch (Exception e) {
            TXALog.printStackTrace(e);
        }
        return "UNKNOWN";
    }

    public static String getBrand() {
        try {
            String brand = Build.BRAND;
            if (brand != null) {
                return brand.trim().toUpperCase();
            }
        } catch (Exception e) {
            TXALog.printStackTrace(e);
        }
        return "UNKNOWN";
    }

    public static String getModel() {

        // TextUtils.isEmpty treats null and "" alike, so both give "UNKNOWN".
        return TextUtils.isEmpty(Build.MODEL) ? "UNKNOWN" : Build.MODEL.trim();
    }

    private static boolean hasReadPhoneStatePermission(Context context) {
        // SDK_INT above 28 means API 29 and later, where READ_PRECISE_PHONE_STATE is checked;
        // READ_PHONE_STATE is checked on earlier levels. A missing permission is logged and gives
        // false.
        if (Build.VERSION.SDK_INT > 28) {
            if (!DeviceUtils.checkHasPermission(context, "android.permission.READ_PRECISE_PHONE_STATE")) {
                TXALog.d(TAG, "Don't have permission android.permission.READ_PRECISE_PHONE_STATE,getDeviceID failed");
                return false;
            }
        } else {
            if (!DeviceUtils.checkHasPermission(context, "android.permission.READ_PHONE_STATE")) {
                TXALog.d(TAG, "Don't have permission android.permission.READ_PHONE_STATE,getDeviceID failed");
                return false;
            }
        }
        return true;
    }

    public static boolean checkHasPermission(Context context, String permission) {
        try {
            // The check is made against this process's own pid and uid.
            if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    public static String getSlot(Context mContext, int slot) {
        // The slot number goes straight to getDeviceID, so -1 and -2 select the special
        // identifiers described there, not SIM slots.
        return getDeviceID(mContext, slot);
    }

    public static String getIMEI(Context context) {
        String imei = "";

        try {
            // Without the permission, the empty string is returned and TelephonyManager is never
            // touched.
            if (!hasReadPhoneStatePermission(context)) {
                return imei;
            }

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // On API 29 and later, the IMEI is read only when the app has carrier privileges;
                // otherwise it stays "".
                if (Build.VERSION.SDK_INT > 28) { // Android 10以后，需要运营商权限才能获取
                    if (telephonyManager.hasCarrierPrivileges()) {
                        imei = telephonyManager.getImei();
                    } else {
                        TXALog.d(TAG, "Can not get IMEI info.");
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= 26) {
                        //8.0 以上获取 imei 方式
                        imei = telephonyManager.getImei();
                    } else {
                        //8.0 以下获取 imei 方式
                        imei = telephonyManager.getDeviceId();
                    }
                }
            }

        } catch (Exception e) {
            // A SecurityException or other failure is logged, and whatever imei held at that point
            // (normally "") is returned.
            TXALog.printStackTrace(e);
        }
        return imei;
    }

    /**
     * 获取设备尺寸 int[0] 即width,int[1]即height
     */
    public static int[] getDeviceSize(Context context) {
        int[] size = new int[2];
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        // Swaps the values so size[0] is the longer side. For example, a portrait 1080x2340 screen
        // gives {2340, 1080}, the same as in landscape.
        if (heightPixels > widthPixels) {
            int t = heightPixels;
            heightPixels = widthPixels;
            widthPixels = t;
        }
        size[0] = widthPixels;
        size[1] = heightPixels;
        return size;
    }

    public static String getCarrier(Context context) {
        try {
            // Without READ_PHONE_STATE, this returns null rather than "unknown".
            if (!checkHasPermission(context, "android.permission.READ_PHONE_STATE")) {
                return null;
            }
            String ProvidersName = "unknown";
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // getNetworkOperatorName is called again for the return value. A missing manager
                // or an empty name falls through to "unknown".
                if (telephonyManager != null && !TextUtils.isEmpty(telephonyManager.getNetworkOperatorName())) {
                    return telephonyManager.getNetworkOperatorName();
                }
                return ProvidersName;
            } catch (Exception e) {
                TXALog.printStackTrace(e);
            }
            return null;
        } catch (Exception e) {
            TXALog.printStackTrace(e);
        } catch (Error e) {
            TXALog.i(TAG, e.toString());
        }
        return null;
    }

    /**
     * 获取鸿蒙OS系统版本号
     */
    public static String getHarmonyOSVersion() {
        String version = null;
        // Returns null unless the vendor check passes. Otherwise it tries the system property
        // first and, if that is empty, the getprop command, whose result may be null.
        if (isHarmonyOs()) {
            version = getProp("hw_sc.build.platform.version", "");
            if (TextUtils.isEmpty(version)) {
                version = exec("getprop hw_sc.build.platform.version");
            }
        }

        return version;
    }

    /**
     * 是否是鸿蒙系统
     */
    private static boolean isHarmonyOs() {
        try {
            // Uses reflection on a vendor BuildEx class. On devices without it,
            // ClassNotFoundException or any other Throwable is logged and gives false.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return osBrand != null && "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            TXALog.i("SA.HasHarmonyOS", e.getMessage());
        }

        return false;
    }

    /**
     * 获取系统属性，读取失败或为空时返回默认值
     */
    private static String getProp(String property, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            // Reflection on the hidden SystemProperties.get(String). An empty or null result, or
            // any Throwable, leaves defaultValue.
            value = (String) clz.getDeclaredMethod("get", String.class).invoke(clz, property);
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        } catch (Throwable e) {
            TXALog.i("SA.SystemProperties", e.getMessage());
        }
        return value;
    }

    /**
     * 执行命令
     */
    public static String exec(String cmd) {
        Process process = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {
            // Runs the command without a shell. Every stdout line is appended with no separator,
            // so multi-line output is joined into one string.
            process = Runtime.getRuntime().exec(cmd);
            isr = new InputStreamReader(process.getInputStream());
            reader = new BufferedReader(isr);
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }

            return builder.toString();
        } catch (Throwable e) {
            TXALog.i("TXA.Exec", e.getMessage());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Throwable e) {
                TXALog.i("TXA.Exec", e.getMessage());
            }
            try {
                if (isr != null) {
                    isr.close();
                }
            } catch (IOException e) {
                TXALog.i("TXA.Exec", e.getMessage());
            }
            if (process != null) {
                process.destroy();
            }
        }
        return null;
    }

    public static String getAndroidID(Context context) {
        String ANDROID_ID = "";
        try {
            ANDROID_ID = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            TXALog.printStackTrace(e);
        }
        return ANDROID_ID;
    }

    public static String getCPUAbi() {
        String structure = "armeabi";

        try {
            // Only the first output line of getprop is read.
            Process process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            String line = bufferedReader.readLine();
            bufferedReader.close();
            process.destroy();

            // The tests run in order and "x86" comes first, so "x86_64" maps to "x86", and
            // "arm64-v8a" reaches its own branch. A null line throws inside the try, which keeps
            // the "armeabi" default.
            if (line.contains("x86")) {
                // x86 CPU
                structure = "x86";
            } else if (line.contains("armeabi-v7a")) {
                // armeabi-v7a CPU
                structure = "armeabi-v7a";
            } else if (line.contains("arm64-v8a")) {
                // arm64-v8a CPU
                structure = "arm64-v8a";
            } else {
                // default - armeabi
                structure = "armeabi";
            }
        } catch (Exception e) {
        }
        return structure;
    }

    public static int getBattery(Context context) {

        // BATTERY_PROPERTY_CAPACITY gives the charge as a percentage from 0 to 100. Below API 21
        // the method returns 0.
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);

        int battery = 0;

        if (Build.VERSION.SDK_INT >= 21) {
            battery = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }
        return battery;
    }

    /**
     * 获取设备唯一标识(携带卡槽索引)
     * getMeid()为26新增接口,getDeviceId(int)为23新增接口
     *
     * @param SimCardIndex( -1 设备标识, -2 MEID标识, 其他为SIM卡槽索引 )
     */
    public static String getDeviceID(Context context, int SimCardIndex) {
        String deviceID = "";
        try {
            if (!TextUtils.isEmpty(deviceID)) {
                return deviceID;
            }
            if (!hasReadPhoneStatePermission(context)) {
                return deviceID;
            }

            // -1 calls getDeviceId(). -2 calls getMeid() on API 26 and later. Any other index, and
            // -2 below API 26, calls getDeviceId(index) on API 23 and later. Otherwise the result
            // stays "".
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                if (SimCardIndex == -1) {
                    deviceID = telephonyManager.getDeviceId();
                } else if (SimCardIndex == -2 && Build.VERSION.SDK_INT >= 26) {
                    deviceID = telephonyManager.getMeid();
                } else if (Build.VERSION.SDK_INT >= 23) {
                    deviceID = telephonyManager.getDeviceId(SimCardIndex);
                }
            }
        } catch (Exception e) {
            TXALog.printStackTrace(e);
        }

        return deviceID;

    }

    /**
     * 获取TapDB在线标识：优先读取已存储的标识；否则使用 ANDROID_ID(8~16位字母数字，不足16位用0补全)，不符合则使用 UUID，失败返回 null
     */
    public static String getEvsaNorDeviceId(Context context) {
        SharedPreferences preferences = null;
        //读取「玩聚/贴点」在线设备的存储信息，兼容老版本数据
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String evsanor_uuid = null;
        if (preferences != null) {
            try {
                evsanor_uuid = preferences.getString("evsanor_xd_analytics_device_id", null);
                if (evsanor_uuid != null) {
                    return evsanor_uuid;
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            try {
                evsanor_uuid = preferences.getString("evsanor_game_mobile_identify", null);
                if (evsanor_uuid != null) {
                    return evsanor_uuid;
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            // Takes the value of the first matching key met during iteration, so if several keys
            // match, which one wins depends on the map's iteration order. A non-String value
            // throws ClassCastException here.
            Map<String, ?> map = preferences.getAll();
            for (String key : map.keySet()) {
                if (key.contains("__game_mobile__0__")) {
                    evsanor_uuid = (String) map.get(key);
                    break;
                }
            }
            if (evsanor_uuid != null) {
                return evsanor_uuid;
            }
        }

        //根据 ANDROID_ID 生成
        evsanor_uuid = getEvsaNorId(getAndroidID(context));
        // getEvsaNorId falls back to a random UUID, so this branch normally runs. It saves the
        // value under the first lookup key, so the next call returns it straight away.
        if (!TextUtils.isEmpty(evsanor_uuid) && evsanor_uuid.length() <= 256) {
            if (preferences != null) {
                preferences.edit().putString("evsanor_xd_analytics_device_id", evsanor_uuid).apply();
            }
            return evsanor_uuid;
        }

        evsanor_uuid = UUID.randomUUID().toString();
        if (!TextUtils.isEmpty(evsanor_uuid) && evsanor_uuid.length() <= 256) {
            if (preferences != null) {
                preferences.edit().putString("evsanor_xd_analytics_device_id", evsanor_uuid).apply();
            }
            return evsanor_uuid;
        }

        return null;
    }

    private static String getEvsaNorId(String androidId) {
        // A padded ID equal to an entry in this list is rejected, and a random UUID is used
        // instead.
        String[] BAD_ID_ARRAY = new String[]{
                "0000000000000000",
                "ffffffffffffffff",
        };
        String evsanor_uuid = null;
        // Accepts only 8 to 16 ASCII letters or digits. A null ID, or one of 7 or 17 characters,
        // goes straight to the UUID fallback.
        if (androidId != null && androidId.matches("^[0-9a-zA-Z]{8,16}$")) {
            evsanor_uuid = androidId;
            int androidIdCount = evsanor_uuid.length();
            if (androidIdCount < 16) {
                // Left-pads with zeros to 16 characters; for example, "1a2b3c4d" (8 chars) gets 8
                // zeros and becomes "000000001a2b3c4d".
                for (int i = 0; i < 16 - androidIdCount; i++) {
                    evsanor_uuid = "0" + evsanor_uuid;
                }
            }

            if (Arrays.asList(BAD_ID_ARRAY).contains(evsanor_uuid)) {
                evsanor_uuid = null;
            }
        }

        if (evsanor_uuid == null) {
            evsanor_uuid = UUID.randomUUID().toString();
        }

        return evsanor_uuid;
    }
}
