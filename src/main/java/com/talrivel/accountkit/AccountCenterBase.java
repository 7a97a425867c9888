/*
 * Declares the contract a platform account bridge must fulfil: lifecycle hooks, login and payment
 * entry points, device and app queries, and tracking calls. All of these are abstract. It also
 * holds a public static instance slot that getInstance reads, and a static helper that reads the
 * adpath asset. Callers that reach the bridge through getInstance get null until some code stores
 * an implementation in accountCenter.
 */
package com.talrivel.accountkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.io.InputStream;

public abstract class AccountCenterBase
{
    
    /**
     * Implementations keep the activity and handler passed here, so this must be called before any
     * method that uses them.
     */
    public abstract void init(Activity activity, Handler handler);
    
    public abstract void unityInit(final String extra);

    public abstract String getDevice();
    
    public abstract void onPause();

    public abstract void onResume();
    
    public abstract void onStart();
    
    public abstract void onStop();

    public abstract void onNewIntent(Intent intent);
    
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onCreate();
    
    public abstract void onRestart();
    
    public abstract void onDestroy();
    
    public abstract void onKeyback(final String extra);

    public abstract String getAppVersion();

    public abstract String getBuildCode();
    
    public abstract String getAppChannel();
    
    public abstract String getBuildConfig();

    public abstract String getFontName();

    public abstract String getPackageName();

    public abstract int getDeviceNetworkStatus(final String extra);
        
    public abstract void relogin(final String userid,final String token, final String userInfo);

    public abstract void login(final String extra);

    public abstract void loginMainThread(final String para);

    public abstract void logout(final String extra);
    
    public abstract void logoutMainThread();

    /**
     * The parameter names here differ from those in AccountCenter's override (count, identifier,
     * number). Java binds by position, so the second argument, named price here, is what
     * AccountCenter calls count.
     */
    public abstract void pay(final int productid, final int price, final String productName, final String orderid);

    public abstract void JoinPasteboard(final String text);
    
    public abstract void jumpToUpdate(final int type, final String url, final String resUrl);

    public abstract void submitLoginGameRole(final String type,final String roleId,final String roleName,final String roleLevel,final String zoneId,final String zoneName,final String balance);

    public abstract void appstoreReview(final String desc);

    public abstract void sendgatrack(final String category, final String action, final String label, final int val);
    
    public abstract void openWeb();

    public abstract void openUrlInWeb(final String url);

    public abstract void quitApplication(final String extra);

    public abstract void otherOrder(final int action);
    
    public abstract void accountStatus();
    
    public abstract void dopay(final int productid, final int price, final String productName, final String orderid, final String extra);
    
    public abstract void accountswitch();

    public abstract void switchAccount();
    
    public abstract void changePassword();

    public abstract void screenShotToShare(final String title, final String description, final String contentUrl, final String imgUrl, final String tag, final String imgPath, final int type, final int reserve);

    public abstract void fetchSDKNotification(final String type);

    public abstract void setUserInfoToApp(final String serverName, final String userName, final String userId, final String branchName);

    public abstract void SendTrackEvent(final int type, final String data);

    public abstract void setLocalNotification(final String body, final int delay, final int id, final String key);

    public abstract String getLocalCurrency(final int sym);
    
    public abstract int getMemoryUsage(final String extra);

    /**
     * Public and static, so any code can overwrite it. AccountCenter's instance field with the
     * same name hides it rather than setting it.
     */
    public static AccountCenterBase accountCenter;
    
    /**
     * Returns whatever accountCenter currently holds, which is null until it is assigned.
     */
    public static AccountCenterBase getInstance()
    {
        return accountCenter;
    }

    /**
     * Makes a single read of up to 256 bytes from the adpath asset and trims the result. Any
     * failure, including a missing or empty asset, returns null; AccountCenter.getBuildConfig
     * returns "" in the same cases.
     */
    public static String getAdpath(Context context)
    {
        String adpath = "";
        try (InputStream stream = context.getAssets().open("adpath"))
        {
            byte[] buf = new byte[256];
            int size = stream.read(buf);
            adpath = new String(buf, 0, size);
            adpath = adpath.trim();
            return adpath;
        } catch (Exception e)
        {
            return null;
        }

    }
}
