/*
 * Each Handler message carries a what code that picks a login, logout, tracking, link-opening or
 * quit action, and obj and arg1 carry its input. Lifecycle calls reach accountCenter after the
 * matching super call.
 */
package com.xd.ssrpgtf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.talrivel.accountkit.AccountCenter;
import com.talrivel.accountkit.AccountCenterBase;
import com.xd.cn.account.XDAccount;
import com.xd.cn.account.utils.LoginEntriesHelper;

import org.json.JSONObject;

/**
 * The game's activity: it makes the AccountCenter that Unity calls, forwards its lifecycle to it
 * and does the work of its Handler messages.
 */
public class GameActivity extends Activity implements Handler.Callback {

    private AccountCenter accountCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Handler runs on the main looper with this activity as its callback, so every message
        // it gets is handled on the UI thread.
        accountCenter = new AccountCenter(this, new Handler(Looper.getMainLooper(), this));
        // Published in a static field so code that only holds AccountCenterBase can reach the same
        // instance.
        AccountCenterBase.accountCenter = accountCenter;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1003:
                String para = (String) msg.obj;
                // A null or empty string logs in by policy with no type; otherwise the string is
                // mapped to a login type first.
                if (TextUtils.isEmpty(para)) {
                    XDAccount.loginWithPolicy();
                } else {
                    XDAccount.loginWithPolicyByType(LoginEntriesHelper.getLoginTypeForLogin(para));
                }
                return true;
            case 1005:
                XDAccount.logout();
                return true;
            case 1006:
                accountCenter.lastLogin(msg.obj);
                return true;
            case 1011:
                // arg1 and the string in obj are passed on unchanged.
                accountCenter.SendTrackEventMainThread(msg.arg1, (String) msg.obj);
                return true;
            case 1012:
                view((String) msg.obj);
                return true;
            case 1004:
                // Here obj must be a JSONObject; optString gives an empty string when it has no
                // url.
                view(((JSONObject) msg.obj).optString("url"));
                return true;
            case 1009:
                view("market://details?id=" + getPackageName());
                return true;
            case 1000:
                accountCenter.quitApplication("");
                return true;
            default:
                // Returning false lets the Handler's own handleMessage see any code not listed.
                return false;
        }
    }

    private void view(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        accountCenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        accountCenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        accountCenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        accountCenter.onStop();
    }
}
