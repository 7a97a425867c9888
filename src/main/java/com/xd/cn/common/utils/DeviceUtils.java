/*
 * Collects device, system and app facts as strings or numbers, each from its own static method.
 * The only shared state is the cached screen size. Most values come from Android APIs, while total
 * RAM is parsed from /proc/meminfo. Failures in package lookups, settings access and file reads
 * are caught and yield an empty string or zero.
 */
package com.xd.cn.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceUtils {
    /**
     * Cached screen size; both at zero means not yet measured. Once set, the values are never
     * refreshed, so later display changes are not seen.
     */
    private static int _width = 0;
    private static int _height = 0;
    /**
     * 获取设备的显示尺寸信息
     *
     * @return 宽_高，较长的一边作为宽
     */
    public static String getScreenResolution(Context context) {
        // Only the first call reads the display; later calls reuse the cache and ignore their
        // context. For example, a 1080x2340 portrait screen gives "2340_1080", the same result as
        // in landscape.
        if (_width == 0 && _height == 0) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int w = metrics.widthPixels;
            int h = metrics.heightPixels;
            // 不区分横竖屏，较大值作为宽
            if (w > h) {
                _width = w;
                _height = h;
            } else {
                _width = h;
                _height = w;
            }
        }
        return _width + "_" + _height;
    }


    public static String getCpuInfo() {
        return Build.CPU_ABI;
    }

    public static String getCountry(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getCountry();
    }

    /**
     * 获取全部运行内存
     */
    public static String getTotalRAM() {
        String path = "/proc/meminfo";
        String firstLine = "";
        String totalRam = "";
        RandomAccessFile reader = null;
        DecimalFormat df = new DecimalFormat("#.##");
        try {
            reader = new RandomAccessFile(path, "r");
            firstLine = reader.readLine();
            // Every digit run in the first line is visited and the last one kept, so "MemTotal:
            // 3809164 kB" yields 3809164.
            Pattern totalRamPattern = Pattern.compile("(\\d+)");
            Matcher totalRamMatcher = totalRamPattern.matcher(firstLine);
            String ramKb = "";
            while (totalRamMatcher.find()) {
                ramKb = totalRamMatcher.group(1);
            }
            reader.close();

            // 读取值以KB为单位，按1024换算
            double totalRamD = Double.parseDouble(ramKb);
            double BYTES_PER_KB = 1024;
            double BYTES_PER_MB = BYTES_PER_KB * BYTES_PER_KB;
            double BYTES_PER_GB = BYTES_PER_MB * BYTES_PER_KB;
            double RAM_PER_TB = totalRamD / BYTES_PER_GB;
            double RAM_PER_GB = totalRamD / (BYTES_PER_MB);
            double RAM_PER_MB = totalRamD / BYTES_PER_KB;

            // The value is in KB and the first unit above 1 wins. For 3809164: divided by 1024
            // cubed it is about 0.0035, and divided by 1024 squared about 3.63, giving "3.63 GB".
            // DecimalFormat keeps at most two decimals.
            if (RAM_PER_TB > 1) {
                totalRam = df.format(RAM_PER_TB).concat(" TB");
            } else if (RAM_PER_GB > 1) {
                totalRam = df.format(RAM_PER_GB).concat(" GB");
            } else if (RAM_PER_MB > 1) {
                totalRam = df.format(RAM_PER_MB).concat(" MB");
            } else {
                totalRam = df.format(totalRamD).concat(" KB");
            }

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            // The reader is also closed on the success path above, so this second close covers the
            // paths where an exception skipped that one.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    TDSLogger.e(e.getMessage());
                }
            }
        }

        // Stays empty when reading the file fails.
        return totalRam;
    }

    /**
     * 获取操作系统版本
     */
    public static String getOSVersion() {
        // For example "11(REL)" on a release build, where CODENAME is REL.
        return Build.VERSION.RELEASE + "(" + Build.VERSION.CODENAME + ")";
    }

    public static String getDeviceName() {
        final String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix check is case-sensitive. Manufacturer "Google" with model "Pixel 5" gives
        // "Google Pixel 5", while a model that already starts with "Google" is used alone.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases the first letter at the start or after whitespace and leaves every other
     * character as it is. For example, "samsung sm-g" becomes "Samsung Sm-g". Null or empty input
     * is returned unchanged.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }

    /**
     * 获取包名对应的签名
     */
    public static String getPackageSignature(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // The array is joined in Arrays.toString form, such as "[a, b]", using each
            // Signature's toString.
            return Arrays.toString(signatures);
        } catch (PackageManager.NameNotFoundException e) {
            TDSLogger.e(e.getMessage());
            return "";
        }
    }


    /**
     * 获取包名的版本信息
     */
    public static String getPackageVersion(Context context) {
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            TDSLogger.e(e.getMessage());
        }
        return versionName;
    }

    /**
     * 获取包名的版本码
     */
    public static int getPackageVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // Reads the int versionCode field; if the package lookup fails, 0 is returned.
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            TDSLogger.e(e.getMessage());
        }
        return versionCode;
    }

    /**
     * 获取SSAID
     */
    public static String getAndroidId(Context context) {
        try {
            // A SecurityException yields an empty string instead of propagating.
            return Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (SecurityException e) {
            TDSLogger.e(e.getMessage());
            return "";
        }
    }

    /**
     * 语言，格式为 language-country
     */
    public static String getCurLanguage() {
        Locale l;
        // From Android N onward, the first entry of the default locale list is used. For a locale
        // with no country the result ends in a dash, for example "en-".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            l = LocaleList.getDefault().get(0);
        } else {
            l = Locale.getDefault();
        }
        return l.getLanguage() + "-" + l.getCountry();
    }

    public static String getPlatform() {
        return "Android";
    }
}
