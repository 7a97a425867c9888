/*
 * Contract for an account module: init with the activity, then the login variants, logout, the
 * user center and the current user. Methods that take a Callback report an XDUser through it; the
 * policy variants take no callback.
 */
package com.xd.cn.account;

import android.app.Activity;

import com.xd.cn.account.entity.LoginEntryType;
import com.xd.cn.common.bean.XDUser;
import com.xd.cn.common.callback.Callback;

public abstract class AbsAccountLib {

    public abstract void init(Activity activity);

    public abstract void login(Callback<XDUser> callback);

    public abstract void loginWithPolicy();

    public abstract void loginByType(LoginEntryType type, Callback<XDUser> callback);

    public abstract void loginWithPolicyByType(LoginEntryType type);

    public abstract void logout();

    public abstract void openUserCenter();

    public abstract void getUser(Callback<XDUser> callback);
}
