/*
 * Runs one login at a time for an activity. It picks the guest or TapTap request, shows loading,
 * stores the returned user as current through keep on the io scheduler, and delivers the outcome
 * on the main thread. The outcome goes to the callback from setLoginCallback, which must be set
 * before login is called. The loggingIn flag drops repeated calls while a request runs, and
 * resetLoginStatus clears it from outside.
 */
package com.xd.cn.account.impl;

import android.app.Activity;

import com.taptap.reactor.Observable;
import com.taptap.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.taptap.reactor.schedulers.Schedulers;
import com.taptap.sdk.TapTapSignIn;
import com.xd.cn.account.entity.LoginEntryType;
import com.xd.cn.common.base.AbstractSubscriber;
import com.xd.cn.common.base.XDError;
import com.xd.cn.common.bean.XDUser;
import com.xd.cn.common.callback.CallbackStub;
import com.xd.cn.common.widget.TDSToastManager;

/**
 * Logs in by Guest (the device's guest user) or TapTap (the TapTap sign-in, then the server).
 */
public class AccountSignInPresenterImpl {

    private final Activity activity;
    private CallbackStub<XDUser> loginCallback;
    private boolean loggingIn;

    public AccountSignInPresenterImpl(Activity activity) {
        this.activity = activity;
    }

    public void resetLoginStatus() {
        loggingIn = false;
    }

    public void setLoginCallback(CallbackStub<XDUser> loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void login(LoginEntryType type) {
        // A call made while a request is in flight returns silently, without invoking the
        // callback.
        if (loggingIn) {
            return;
        }
        Observable<XDUser> request;
        if (type == LoginEntryType.GUEST) {
            request = TDSGlobalAccountComponent.INSTANCE.api().guestLogin();
        } else if (type == LoginEntryType.TAP_TAP) {
            request = TDSGlobalAccountComponent.INSTANCE.api().tapTapLogin(TapTapSignIn.signIn());
        } else {
            // Any other type, for example DEFAULT, reports error 9999 at once and leaves loggingIn
            // false.
            loginCallback.onCallback(null, new XDError(9999, "not support login type: " + type));
            return;
        }
        loggingIn = true;
        TDSToastManager.instance().showLoading(activity);
        request.map(TDSGlobalAccountComponent.INSTANCE::keep)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractSubscriber<>(new CallbackStub<XDUser>() {
                    @Override
                    public void onCallback(XDUser user, XDError error) {
                        // The flag is cleared before forwarding, so the callback itself may start
                        // another login.
                        loggingIn = false;
                        loginCallback.onCallback(user, error);
                    }
                }));
    }
}
