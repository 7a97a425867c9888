/*
 * Implements the AccountCenterBase bridge between a Unity game and the Android host. Work that
 * needs the host is not done here; instead it is posted as a Message to the Handler given to init,
 * and each message carries a fixed what code: 1000 back key, 1003 login, 1004 update, 1005 logout,
 * 1006 last login, 1009 review, 1011 tracking, 1012 URL. The owner of that Handler decides what
 * each code does. Version, build code, network type, memory and the asset-based build config are
 * answered directly from Android services. Lifecycle hooks forward fixed method names to a Unity
 * object called XCodeMsgManager. The constructor calls init, so activity and handler are set
 * before any other method uses them.
 */
package com.talrivel.accountkit;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tds.tapdb.sdk.TapDB;
import com.unity3d.player.UnityPlayer;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountCenter extends AccountCenterBase
{
    /**
     * Host activity used for system services, assets, package lookups and finish; it is assigned
     * only in init.
     */
    Activity activity;
    /**
     * Receives every posted message, so the what codes used in this class are the contract with
     * whoever created this handler.
     */
    Handler handler;
    String account_sid = "";
    String role_name = "";
    /**
     * Returned unchanged by getAppChannel; nothing in this class reassigns it.
     */
    String channelname = "android";
    AccountCenter accountCenter;
    
    public static String TAG = "AccountCenter";
    /**
     * Static, so all instances and the delay threads share it; init sets it to true and nothing
     * shown here sets it back to false.
     */
    public static boolean sdkInit = false;
    public static boolean unityInit = false;
    public static final boolean testPay = false;
    boolean useEvsaNor = false;
    /**
     * Captured once when the object is built; myMempid wraps it because getProcessMemoryInfo takes
     * an array of process ids.
     */
    int pid = android.os.Process.myPid();
    int[] myMempid = new int[] { pid };
    
    public AccountCenter(Activity activity, Handler handler)
    {
        init(activity, handler);
    }


    @Override
    public void init(Activity activity, Handler handler)
    {
        this.activity = activity;
        this.handler = handler;
        sdkInit = true;
        // This assigns AccountCenter's own instance field, which hides the static
        // AccountCenterBase.accountCenter, so it does not change what getInstance returns.
        accountCenter = this;
        // getBuildConfig reads assets through activity, so it must run after activity is assigned
        // above.
        String buildConfig = getBuildConfig();
        if(buildConfig != null && buildConfig.contains("android_autobuild"))
            this.useEvsaNor = false;
    }


    @Override
    public String getDevice()
    {
        String build = Build.BRAND;
        // A null or empty Build.BRAND falls back to the literal "android".
        if(build == null || build.equals(""))
            build = "android";
        return build;
    }


    @Override
    public void unityInit(String para)
    {
        unityInit = true;
    }


    @Override
    public void onPause()
    {
        // Each of the four lifecycle hooks sends one fixed method name to the same Unity object
        // with an empty argument: pause, resume, start and stop map to resign active, become
        // active, enter foreground and enter background.
        UnityPlayer.UnitySendMessage("XCodeMsgManager", "AppWillResignActive", "");
    }


    @Override
    public void onResume()
    {
        UnityPlayer.UnitySendMessage("XCodeMsgManager", "AppDidBecomeActive", "");
    }


    @Override
    public void onStart()
    {
        UnityPlayer.UnitySendMessage("XCodeMsgManager", "AppEnterForeground", "");
        
    }


    @Override
    public void onStop()
    {
        UnityPlayer.UnitySendMessage("XCodeMsgManager", "AppEnterBackground", "");
        
    }

    public void onNewIntent(Intent intent)
    {
    }

    
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }


    public void onCreate()
    {
    }
    
    public void onRestart()
    {
    }
    
    public void onDestroy()
    {
    }


    @Override
    public void onKeyback(String para)
    {
        // Posts what 1000 with no payload; para is ignored.
        handler.sendEmptyMessage(1000);
    }
    
    @Override
    public String getAppVersion()
    {
        String sVersion = "0.0.0";
        try {
            PackageManager manager = activity.getPackageManager();
            // If the lookup throws, the result stays "0.0.0"; if the package is found but
            // versionName is null, the result is "" instead.
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if(info.versionName == null)
                sVersion = "";
            else
                sVersion = info.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        } 
        return sVersion+"";
    }
    
    @Override
    public String getBuildCode()
    {
        int code = 0;
        try {
            PackageManager manager = activity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            // Stays 0 when the lookup throws, so the method then returns "0".
            code = info.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        } 
        return code+"";
    }
    
    @Override
    public String getAppChannel()
    {
        return channelname;
    }
    
    @Override
    public String getBuildConfig()
    {
        String buildconfig = "";
        // Uses a single read of at most 256 bytes, so longer content, or a read that returns fewer
        // bytes, is cut short. A missing asset throws on open, and an empty one makes read return
        // -1, which makes the String constructor throw; both are caught and "" is returned.
        try (InputStream inputStream = activity.getAssets().open("buildconfig")) {
            byte[] buf = new byte[256];
            int size = inputStream.read(buf);
            buildconfig = new String(buf, 0, size);
            buildconfig = buildconfig.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildconfig;
    }

    public boolean showExitDialog() {
        return true;
    }

    @Override
    public String getFontName() {
        return "";
    }

    @Override
    public String getPackageName()
    {
        // This fallback name is returned only while activity is still null.
        if(activity == null)
            return "com.xd.rotk.unknow";
        return activity.getApplication().getPackageName();
    }
    
    /**
     * second goes straight to Thread.sleep, so it is in milliseconds. Each retry starts a new
     * thread and polls until sdkInit is true. It then posts what 1003 without attaching para,
     * unlike login, which attaches it.
     */
    public void delayLogin(final String para, final int second)
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    Thread.sleep(second);
                    if (sdkInit == false)
                        delayLogin(para,second);
                    else
                        handler.sendEmptyMessage(1003);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    
    public void lastLogin(Object account) {
    }

    /**
     * Polls the same way as delayLogin, but the final message is what 1006 and carries account as
     * its obj.
     */
    public void delayLastLogin(final Object account, final int second) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(second);
                    if (!sdkInit)
                        delayLastLogin(account,second);
                    else {
                        Message msg  = new Message();
                        msg.obj = account;
                        msg.what = 1006;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public int getDeviceNetworkStatus(String para)
    {
        // Returns 0 with no active network, 1001 for Wi-Fi, 101 for mobile and 1 for any other
        // type such as Ethernet; para is ignored.
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null)
        {
            return 0;
        } 
        int nType = activeNetworkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI)
        {
            return 1001;
        } else if (nType == ConnectivityManager.TYPE_MOBILE)
        {
            return 101;
        }
        return 1;
    }


    @Override
    public void relogin(String userid, String token, String extra)
    {
    }

    public void login(final String para)
    {
        
        // Posts what 1003 with para as obj, so the handler receives the login parameters;
        // delayLogin posts the same code with no payload.
        Log.e(TAG, "======== login");
        Message msg = new Message();
        
        msg.obj = para;
        msg.what = 1003;
        handler.sendMessage(msg);
        
    }

    @Override
    public void loginMainThread(String para)
    {
    }
    
    
    @Override
    public void logout(String extra)
    {
        Log.e(TAG, "======== logout");
        Message msg = new Message();
        // Posts what 1005 with no payload; extra is not forwarded.
        msg.what = 1005;
        handler.sendMessage(msg);
    }

    @Override
    public void logoutMainThread()
    {
    }


    public void checkProducts()
    {
    }
    
    public void switchAccount()
    {
    }
    
    public void accountswitch()
    {
    }


    @Override
    public void screenShotToShare(String title, String content, String shareurl, String imgurl, String covername, String cachePath, int x, int y)
    {
    }
    
    @Override
    public void JoinPasteboard(String content)
    {
        // A null content becomes "", so newPlainText always gets a string; an empty value still
        // replaces the clipboard contents.
        if(content == null || content.equals(""))
            content = "";
        ClipboardManager cm = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", content);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }
    
    @Override
    public void jumpToUpdate(int code, String data,String url) {
        try {
            Message msg = new Message();
            msg.what = 1004;
            // Packs the three arguments under the keys code, scheme and url and posts the
            // JSONObject as what 1004. If put throws, the error is printed and nothing is sent.
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("scheme", data);
            json.put("url", url);
            msg.obj = json;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void sendgatrack(String category, String action, String label, int val)
    {
        
    }
    
    public void otherOrder(int orderType)
    {
        
    }

    public void dopay(int productid , int count, String identifier,String number, String encrypted)
    {
    }
    
    @Override
    public void pay(int productid , int count, String identifier,String number)
    {
        // Delegates to dopay with an empty last argument; dopay in this class has an empty body.
        dopay(productid, count, identifier, number, "");
    }


    @Override
    public void submitLoginGameRole(String type, String roleId, String roleName, String roleLevel, String zoneId, String zoneName, String balance)
    {
        role_name = roleName;
        // Type "4" closes the activity after the role name is recorded; any other type only
        // records it. type must not be null, because equals is called on it.
        if(type.equals("4"))
        {
            activity.finish();
        }
    }
    
    @Override
    public void accountStatus()
    {
        
    }

    @Override
    public void appstoreReview(String desc)
    {
        try
        {
            // Posts what 1009; desc is not forwarded.
            handler.sendEmptyMessage(1009);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    public void changePassword()
    {
    }


    @Override
    public void openUrlInWeb(String url)
    {
        Log.e("AC", "openUrlInWeb url:"+url);
        // URLs that start with taprl are not posted to the handler. Every other URL is posted as
        // what 1012 with the URL as obj. url must not be null, because startsWith is called on it.
        if(url.startsWith("taprl"))
        {
            
            Map<String,String> params = new HashMap<String, String>();
            params.put("scene_id", url);
        }else{
            Message msg = new Message();
            msg.what = 1012;
            msg.obj = url;
            handler.sendMessage(msg);
        }

    }


    @Override
    public void openWeb()
    {
    }
    
    @Override
    public void quitApplication(String extra)
    {
        // Finishes only the activity; the process itself is not ended here.
        activity.finish();
    }


    @Override
    public void fetchSDKNotification(String url)
    {
    }


    @Override
    public void setUserInfoToApp(String vipLevel, String vipRmb, String guild, String server) {
    }


    @Override
    public void SendTrackEvent(int type, String data)
    {
        // Only posts the message from the caller's thread. arg1 and obj carry the same type and
        // data pair that SendTrackEventMainThread takes.
        Message msg = new Message();
        msg.what = 1011;
        msg.arg1 = type;
        msg.obj = data;
        handler.sendMessage(msg);
    }
    public void SendTrackEventMainThread(int type, String data)
    {
        // Types 0 to 3 set the TapDB user, name, level and server; any other type does nothing.
        // For type 2, data must parse as an int: "12" sets level 12, while "abc" throws
        // NumberFormatException to the caller.
        switch (type) {
            case 0:
                TapDB.setUser(data);
                break;
            case 1:
                TapDB.setName(data);
                break;
            case 2:
                TapDB.setLevel(Integer.parseInt(data));
                break;
            case 3:
                TapDB.setServer(data);
                break;
        }
    }
    @Override
    public void setLocalNotification(String body, int delay,
                                     int id, String key){
    }
    
    @Override
    public int getMemoryUsage(String extra)
    {
        try {
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            android.os.Debug.MemoryInfo[] MemInfo = am.getProcessMemoryInfo(myMempid);
            // Returns the Dalvik private dirty memory of this process only, in kilobytes as
            // Debug.MemoryInfo reports it; any failure returns 0.
            return MemInfo[0].dalvikPrivateDirty;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public String getLocalCurrency(int sym) {
        return "";
    }
}
