/*
 * Coordinates account sign-in for the SDK as a lazily created singleton that must be initialized
 * with an Activity before any login call. Each login entry first tries to restore a session: a
 * cached user is used immediately while a background fetch refreshes it, and a stored access token
 * triggers a remote fetch. Any restored user is then matched against the current TDSUser, or a new
 * TDSUser session is created. On success, the callback variants hand the user to the caller, while
 * the policy variants start the anti-addiction check and report failures through
 * XDCore.sendCallbackMessage. Failed restores clear the stored user and token, and when there is
 * no restorable session a sign-in dialog or the login presenter takes over.
 */
package com.xd.cn.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.leancloud.LCException;

import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.tapsdk.bootstrap.account.TDSUser;
import com.taptap.reactor.Observable;
import com.taptap.reactor.functions.Action1;
import com.taptap.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.taptap.reactor.schedulers.Schedulers;
import com.xd.cn.account.entity.LoginEntryType;
import com.xd.cn.account.entity.TapSessionToken;
import com.xd.cn.account.impl.AccountSignInPresenterImpl;
import com.xd.cn.account.impl.TDSGlobalAccountComponent;
import com.xd.cn.account.impl.TDSXDGAuthorizationComponent;
import com.xd.cn.account.ui.AccountSafeFragment;
import com.xd.cn.account.ui.AccountSignInFragment;
import com.xd.cn.common.XDCore;
import com.xd.cn.common.base.AbstractSubscriber;
import com.xd.cn.common.base.XDError;
import com.xd.cn.common.bean.XDUser;
import com.xd.cn.common.callback.Callback;
import com.xd.cn.common.callback.CallbackStub;
import com.xd.cn.common.config.ServerConfig;
import com.xd.cn.common.constants.Constants.CALLBACK_CODE;
import com.xd.cn.common.constants.Constants.USER_STATUS_RESULT;
import com.xd.cn.common.global.GlobalConfigStore;
import com.xd.cn.common.global.GlobalUserStore;
import com.xd.cn.common.net.CheckNetworkManager;
import com.xd.cn.common.utils.NetworkStatusHelper;
import com.xd.cn.common.utils.Res;
import com.xd.cn.common.utils.TDSLogger;
import com.xd.cn.common.widget.TDSToastManager;

import java.lang.ref.WeakReference;

/**
 * Every UI step reads the Activity from the shared weak reference, so the Activity given to init
 * must still be alive when a login, the user center or logout runs.
 */
class XDAccountCore extends AbsAccountLib {

    /**
     * Created once by getInstance and shared by all callers, so init on it sets state that every
     * later call relies on.
     */
    private static XDAccountCore instance;

    /**
     * All four login entry points check this flag and fail early instead of using the presenter or
     * config before they exist. Logout, openUserCenter and getUser do not check it.
     */
    private boolean initialized = false;
    /**
     * Held weakly so this long-lived singleton does not pin the Activity. Each use calls get(),
     * which yields null once the Activity is collected.
     */
    private WeakReference<Activity> mWeakRefActivity;
    /**
     * Used by loginByType and loginWithPolicyByType for every entry type except DEFAULT. Its
     * callback is replaced on each of those calls.
     */
    private AccountSignInPresenterImpl mLoginPresenter;
    /**
     * Read once at init. Its loginEntryList becomes the array of sign-in options passed to both
     * dialog variants.
     */
    private ServerConfig mServerConfig;

    /**
     * Double-checked locking: the unsynchronized null test skips the lock after creation, and the
     * second test inside the lock stops two racing threads from each creating an instance.
     */
    public static XDAccountCore getInstance() {
        if (instance == null) {
            synchronized (XDAccountCore.class) {
                if (instance == null) {
                    instance = new XDAccountCore();
                }
            }
        }
        return instance;
    }

    /**
     * The reference is replaced only when a different Activity is passed, so repeated init with
     * the same Activity keeps the existing reference. The presenter and config are rebuilt on
     * every call.
     */
    @Override
    public void init(Activity activity) {
        if (mWeakRefActivity == null || mWeakRefActivity.get() != activity) {
            mWeakRefActivity = new WeakReference<>(activity);
        }
        // init login presenter
        mLoginPresenter = new AccountSignInPresenterImpl(activity);
        mServerConfig = GlobalConfigStore.INSTANCE.getServerConfig();
        TDSGlobalAccountComponent.INSTANCE.init();
        TDSXDGAuthorizationComponent.INSTANCE.init();
        // Set last, so if either component init throws, the flag stays false and the login calls
        // keep refusing to run.
        initialized = true;
    }

    /**
     * Result goes to the given callback. A restored session passes through
     * checkTDSUserAuthenticateStatus, and an unrestorable or rejected one opens the sign-in
     * dialog, whose success path shows a success toast because isSDKPanel is true.
     */
    @Override
    public void login(final Callback<XDUser> tempLoginCallback) {
        if (!initialized) {
            tempLoginCallback.onCallback(null, new XDError(9999, "not initialized"));
            return;
        }
        // The cache wins over the token. With a cached user, login proceeds on that copy while
        // fetchUserInfoInBackground refreshes it. Without one, a remote fetch is tried only if an
        // access token exists, and null means neither source is available.
        Observable<XDUser> loginStatusObservable = readLocalUserCache();
        if (loginStatusObservable == null) {
            loginStatusObservable = getUserInfoWhenAccessTokenValid();
        } else {
            fetchUserInfoInBackground();
        }
        if (loginStatusObservable != null) {
            TDSToastManager.instance().showLoading(mWeakRefActivity.get());
            loginStatusObservable.subscribe(new Action1<XDUser>() {
                @Override
                public void call(final XDUser tempUser) {
                    checkTDSUserAuthenticateStatus(tempUser, new Callback<Boolean>() {
                        @Override
                        public void onCallback(Boolean result, XDError error) {
                            // A false result carries an XDError from the status check, which is
                            // broadcast as a login failure and passed to the caller.
                            if (result) {
                                onLoginSuccess(tempUser, tempLoginCallback, true);
                            } else {
                                XDCore.sendCallbackMessage(CALLBACK_CODE.CODE_LOGIN_FAILED, error.getMessage());
                                tempLoginCallback.onCallback(null, error);
                            }
                            // Closes a sign-in dialog that may still be showing from an earlier
                            // attempt, once the status check has settled.
                            tryDismissLoginDialog();
                            TDSToastManager.instance().dismiss();
                        }
                    });
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    TDSToastManager.instance().dismiss();
                    CheckNetworkManager.getInstance().checkNetwork();
                    // Only an XDError clears the session and reopens the dialog. Other throwable
                    // types just dismiss the loader and trigger a network check.
                    if (throwable instanceof XDError) {
                        XDError xdError = (XDError) throwable;
                        // The log shows the server message when the network is up and a fixed
                        // network-failure text otherwise.
                        TDSLogger.e(NetworkStatusHelper.isNetworkAvailable(mWeakRefActivity.get()) ? xdError.getMessage() : "Network error. Failed to log in");
                        XDCore.sendCallbackMessage(USER_STATUS_RESULT.LOGOUT_CODE, "");
                        GlobalUserStore.INSTANCE.logout();
                        TDSXDGAuthorizationComponent.INSTANCE.clearToken();
                        TDSToastManager.instance().showShortMessage(mWeakRefActivity.get(), xdError.getMessage());
                        // show login dialog
                        XDAccountCore.this.showLoginDialog(tempLoginCallback);
                    }
                }
            });
        } else {
            // show login dialog
            showLoginDialog(tempLoginCallback);
        }
    }

    /**
     * Same restore path as login, but there is no caller callback. Success starts the
     * anti-addiction check, failures are broadcast with CODE_LOGIN_FAILED, and a failed restore
     * falls back to the policy variant of the dialog.
     */
    @Override
    public void loginWithPolicy() {
        if (!initialized) {
            XDCore.sendCallbackMessage(CALLBACK_CODE.CODE_LOGIN_FAILED, "not initialized");
            return;
        }
        Observable<XDUser> loginStatusObservable = readLocalUserCache();
        if (loginStatusObservable == null) {
            loginStatusObservable = getUserInfoWhenAccessTokenValid();
        } else {
            fetchUserInfoInBackground();
        }
        if (loginStatusObservable != null) {
            TDSToastManager.instance().showLoading(mWeakRefActivity.get());
            loginStatusObservable.subscribe(new Action1<XDUser>() {
                @Override
                public void call(final XDUser tempUser) {
                    checkTDSUserAuthenticateStatus(tempUser, new Callback<Boolean>() {
                        @Override
                        public void onCallback(Boolean result, XDError error) {
                            if (result) {
                                checkAntiAddictionLimit(tempUser);
                            } else {
                                XDCore.sendCallbackMessage(CALLBACK_CODE.CODE_LOGIN_FAILED, error.getMessage());
                            }
                            tryDismissLoginDialog();
                            TDSToastManager.instance().dismiss();
                        }
                    });
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    TDSToastManager.instance().dismiss();
                    CheckNetworkManager.getInstance().checkNetwork();
                    if (throwable instanceof XDError) {
                        XDError xdError = (XDError) throwable;
                        TDSLogger.e(NetworkStatusHelper.isNetworkAvailable(mWeakRefActivity.get()) ? xdError.getMessage() : "Network error. Failed to log in");
                        XDCore.sendCallbackMessage(USER_STATUS_RESULT.LOGOUT_CODE, "");
                        GlobalUserStore.INSTANCE.logout();
                        TDSXDGAuthorizationComponent.INSTANCE.clearToken();
                        TDSToastManager.instance().showShortMessage(mWeakRefActivity.get(), xdError.getMessage());
                        XDAccountCore.this.showLoginDialogWithObeyPolicy();
                    }
                }
            });
        } else {
            showLoginDialogWithObeyPolicy();
        }
    }

    /**
     * Installs a fresh presenter callback before dispatching, so a non-DEFAULT type reports
     * through it. DEFAULT only attempts session restore and never shows a dialog: a missing
     * session returns error 9999 "user token is empty". Success passes isSDKPanel false, so no
     * success toast is shown.
     */
    @Override
    public void loginByType(final LoginEntryType type, final Callback<XDUser> tempLoginCallback) {
        if (!initialized) {
            tempLoginCallback.onCallback(null, new XDError(9999, "not initialize"));
            return;
        }
        mLoginPresenter.resetLoginStatus();
        mLoginPresenter.setLoginCallback(new CallbackStub<XDUser>() {
            @Override
            public void onCallback(XDUser user, XDError error) {
                TDSToastManager.instance().dismiss();
                if (error != null) {
                    // Code 1028, which this class also uses for a failed TDSUser creation, always
                    // shows the localized network-error text. Other codes show the error's own
                    // message only when the network is available.
                    if (error.getCode() == 1028) {
                        TDSToastManager.instance().showShortMessage(mWeakRefActivity.get(), Res.getStringValue(mWeakRefActivity.get(), "tds_network_error_login"));
                    } else {
                        TDSToastManager.instance().showShortMessage(mWeakRefActivity.get(), NetworkStatusHelper.isNetworkAvailable(mWeakRefActivity.get()) ? error.getMessage() : Res.getStringValue(mWeakRefActivity.get(), "tds_network_error_login"));
                    }
                    CheckNetworkManager.getInstance().checkNetwork();
                    tempLoginCallback.onCallback(null, error);
                } else {
                    onLoginSuccess(user, tempLoginCallback, false);
                }
            }
        });

        // DEFAULT means reuse the existing session. Any other type is handed to the presenter,
        // which signs in through that specific entry.
        if (type == LoginEntryType.DEFAULT) {
            Observable<XDUser> loginStatusObservable = readLocalUserCache();
            if (loginStatusObservable == null) {
                loginStatusObservable = getUserInfoWhenAccessTokenValid();
            } else {
                fetchUserInfoInBackground();
            }
            if (loginStatusObservable != null) {
                TDSToastManager.instance().showLoading(mWeakRefActivity.get());
                loginStatusObservable.subscribe(new Action1<XDUser>() {
                    @Override
                    public void call(final XDUser tempUser) {
                        checkTDSUserAuthenticateStatus(tempUser, new Callback<Boolean>() {
                            @Override
                            public void onCallback(Boolean result, XDError error) {
                                if (result) {
                                    onLoginSuccess(tempUser, tempLoginCallback, false);
                                } else {
                                    tempLoginCallback.onCallback(null, error);
                                }
                                TDSToastManager.instance().dismiss();
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        TDSToastManager.instance().dismiss();
                        CheckNetworkManager.getInstance().checkNetwork();
                        // As in login, only an XDError clears the stored user and token and
                        // broadcasts LOGOUT_CODE. No dialog is opened here.
                        if (throwable instanceof XDError) {
                            XDError xdError = (XDError) throwable;
                            TDSToastManager.instance().showShortMessage(mWeakRefActivity.get(), NetworkStatusHelper.isNetworkAvailable(mWeakRefActivity.get()) ? xdError.getMessage() : Res.getStringValue(mWeakRefActivity.get(), "tds_network_error_login"));

                            XDCore.sendCallbackMessage(USER_STATUS_RESULT.LOGOUT_CODE, "");
                            GlobalUserStore.INSTANCE.logout();
                            TDSXDGAuthorizationComponent.INSTANCE.clearToken();
                        }
                        // Runs for every throwable, XDError or not, so the caller always receives
                        // error 9999 carrying the throwable's message.
                        tempLoginCallback.onCallback(null, new XDError(9999, throwable.getMessage()));
                    }
                });
            } else {
                tempLoginCallback.onCallback(null, new XDError(9999, "user token is empty"));
            }
        } else if (mLoginPresenter != null) {
            mLoginPresenter.login(type);
        }
    }

    /**
     * Policy counterpart of loginByType: results are broadcast instead of returned. A successful
     * sign-in, whether restored or through the presenter, leads to the anti-addiction startup.
     */
    @Override
    public void loginWithPolicyByType(final LoginEntryType type) {
        if (!initialized) {
            XDCore.sendCallbackMessage(CALLBACK_CODE.CODE_LOGIN_FAILED, "not initialized");
            return;
        }
        mLoginPresenter.resetLoginStatus();
        mLoginPresenter.setLoginCallback(new CallbackStub<XDUser>() {
            @Override
            public void onCallback(XDUser user, XDError error) {
                TDSToastManager.instance().dismiss();
                if (error != null) {
                    // The same chosen text is both shown to the user and sent as the failure
                    // broadcast payload, so the two always match.
                    String errorMsg = "";
                    if (error.getCode() == 1028) {
                        errorMsg = Res.getStringValue(mWeakRefActivity.get(), "tds_network_error_login");
                    } else {
                        errorMsg = NetworkStatusHelper.isNetworkAvailable(mWeakRefActivity.get()) ? error.getMessage() : Res.getStringValue(mWeakRefActivity.get(), "tds_network_error_login");
                    }
                    TDSToastManager.instance().showShortMessage(mWeakRefActivity.get(), errorMsg);
                    CheckNetworkManager.getInstance().checkNetwork();
                    XDCore.sendCallbackMessage(CALLBACK_CODE.CODE_LOGIN_FAILED, errorMsg);
                } else {
                    checkAntiAddictionLimit(user);
                }
            }
        });
        if (type == LoginEntryType.DEFAULT) {
            Observable<XDUser> loginStatusObservable = readLocalUserCache();
            if (loginStatusObservable == null) {
                loginStatusObservable = getUserInfoWhenAccessTokenValid();
            } else {
                fetchUserInfoInBackground();
            }
            if (loginStatusObservable != null) {
                TDSToastManager.instance().showLoading(mWeakRefActivity.get());
                loginStatusObservable.subscribe(new Action1<XDUser>() {
                    @Override
                    public void call(final XDUser tempUser) {
                        checkTDSUserAuthenticateStatus(tempUser, new Callback<Boolean>() {
                            @Override
                            public void onCallback(Boolean result, XDError error) {
                                if (result) {
                                    checkAntiAddictionLimit(tempUser);
                                } else {
                                    XDCore.sendCallbackMessage(CALLBACK_CODE.CODE_LOGIN_FAILED, error.getMessage());
                                }
                                TDSToastManager.instance().dismiss();
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        TDSToastManager.instance().dismiss();
                        CheckNetworkManager.getInstance().checkNetwork();
                        if (throwable instanceof XDError) {
                            XDError xdError = (XDError) throwable;
                            TDSToastManager.instance().showShortMessage(mWeakRefActivity.get(), NetworkStatusHelper.isNetworkAvailable(mWeakRefActivity.get()) ? xdError.getMessage() : Res.getStringValue(mWeakRefActivity.get(), "tds_network_error_login"));

                            XDCore.sendCallbackMessage(USER_STATUS_RESULT.LOGOUT_CODE, "");
                            GlobalUserStore.INSTANCE.logout();
                            TDSXDGAuthorizationComponent.INSTANCE.clearToken();
                        }
                    }
                });
            } else {
                // With neither a cached user nor an access token, DEFAULT cannot proceed and
                // reports failure, without opening a dialog.
                XDCore.sendCallbackMessage(CALLBACK_CODE.CODE_LOGIN_FAILED, "user token is empty");
            }
        } else if (mLoginPresenter != null) {
            mLoginPresenter.login(type);
        }
    }

    /**
     * Local user and token are cleared first. The TDSUser and anti-addiction teardowns are each
     * wrapped separately, so a throw in one still lets the other run and the logout toast and
     * LOGOUT_CODE broadcast still go out.
     */
    @Override
    public void logout() {
        GlobalUserStore.INSTANCE.logout();
        TDSXDGAuthorizationComponent.INSTANCE.clearToken();
        try {
            TDSUser.logOut();
        } catch (Throwable throwable) {
            TDSLogger.e(throwable.getMessage());
        }
        try {
            AntiAddictionUIKit.leaveGame();
        } catch (Throwable throwable) {
            TDSLogger.e(throwable.getMessage());
        }
        TDSToastManager.instance().showShortMessage(mWeakRefActivity.get(), Res.getStringValue(mWeakRefActivity.get(), "tds_logout"));
        XDCore.sendCallbackMessage(USER_STATUS_RESULT.LOGOUT_CODE, "");
    }

    @Override
    public void openUserCenter() {
        // Uses the framework FragmentManager of the stored Activity, which must still be alive.
        AccountSafeFragment.newInstance().show(mWeakRefActivity.get().getFragmentManager(), AccountSafeFragment.TAG);
    }

    /**
     * Always hits the server through the account component rather than the cache. The request runs
     * on the io scheduler and the result is delivered on the main thread through an
     * AbstractSubscriber built from the callback.
     */
    @Override
    public void getUser(Callback<XDUser> callback) {
        TDSGlobalAccountComponent.INSTANCE.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractSubscriber<XDUser>(callback));
    }

    /**
     * Returns null when no access token is stored, which tells the login paths to fall back to the
     * dialog or an error. Otherwise it returns a cold fetch that runs on io and delivers on the
     * main thread.
     */
    private Observable<XDUser> getUserInfoWhenAccessTokenValid() {
        if (GlobalUserStore.INSTANCE.getCurrentAccessToken() != null) {
            return TDSGlobalAccountComponent.INSTANCE.getUserInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * Any exception while reading the cache is swallowed and treated as no cached user. A hit is
     * wrapped in a one-item Observable so callers can subscribe to cached and remote users the
     * same way.
     */
    private Observable<XDUser> readLocalUserCache() {
        try {
            XDUser currentUser = GlobalUserStore.INSTANCE.getCurrentXDUser();
            if (currentUser != null) {
                return Observable.just(currentUser);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Result is only logged, never used to update the login flow. An error flagged as unauthorized
     * is the one case that changes state, clearing the stored token in GlobalUserStore. Nothing is
     * fetched when no access token exists.
     */
    private void fetchUserInfoInBackground() {
        if (GlobalUserStore.INSTANCE.getCurrentAccessToken() != null) {
            TDSGlobalAccountComponent.INSTANCE.getUserInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AbstractSubscriber<XDUser>(new Callback<XDUser>() {
                        @Override
                        public void onCallback(XDUser xdUser, XDError error) {
                            TDSLogger.i("fetchUserInfoInBackground result: " + (xdUser == null ? "null" : xdUser.toString()) + ", xdgError: " + (error == null ? "no error" : error.getDetailDebugMsg()));
                            if (error != null && error.isUnauthorizedCode()) {
                                GlobalUserStore.INSTANCE.clearToken();
                            }
                        }
                    }));
        }
    }

    /**
     * Each call builds a new sign-in fragment whose callback maps errors to a toast and passes
     * them to the caller. Success goes through onLoginSuccess with isSDKPanel true, so a success
     * toast is shown.
     */
    private void showLoginDialog(final Callback<XDUser> tempCallback) {
        final AccountSignInFragment signInFragment = AccountSignInFragment.newInstance(new CallbackStub<XDUser>() {
            @Override
            public void onCallback(XDUser user, XDError error) {
                TDSToastManager.instance().dismiss();
                if (error != null) {
                    String errorMsg;
                    if (error.getCode() == 1028) {
                        errorMsg = Res.getStringValue(mWeakRefActivity.get(), "tds_network_error_login");
                    } else {
                        errorMsg = NetworkStatusHelper.isNetworkAvailable(mWeakRefActivity.get()) ? error.getMessage() : Res.getStringValue(mWeakRefActivity.get(), "tds_network_error_login");
                    }
                    TDSToastManager.instance().showShortMessage(mWeakRefActivity.get(), errorMsg);
                    CheckNetworkManager.getInstance().checkNetwork();
                    tempCallback.onCallback(null, error);
                } else {
                    onLoginSuccess(user, tempCallback, true);
                }
            }
        }, mServerConfig.loginEntryList.toArray(new String[0]));
        if (!signInFragment.isAdded()) {
            signInFragment.show(mWeakRefActivity.get().getFragmentManager(), AccountSignInFragment.TAG);
        }
    }

    /**
     * Policy counterpart of showLoginDialog: errors are broadcast with CODE_LOGIN_FAILED using the
     * same text shown in the toast, and a successful sign-in starts the anti-addiction check.
     */
    private void showLoginDialogWithObeyPolicy() {
        final AccountSignInFragment signInFragment = AccountSignInFragment.newInstance(new CallbackStub<XDUser>() {
            @Override
            public void onCallback(XDUser user, XDError error) {
                TDSToastManager.instance().dismiss();
                if (error != null) {
                    String errorMsg = "";
                    if (error.getCode() == 1028) {
                        errorMsg = Res.getStringValue(mWeakRefActivity.get(), "tds_network_error_login");
                    } else {
                        errorMsg = NetworkStatusHelper.isNetworkAvailable(mWeakRefActivity.get()) ? error.getMessage() : Res.getStringValue(mWeakRefActivity.get(), "tds_network_error_login");
                    }
                    TDSToastManager.instance().showShortMessage(mWeakRefActivity.get(), errorMsg);
                    CheckNetworkManager.getInstance().checkNetwork();
                    XDCore.sendCallbackMessage(CALLBACK_CODE.CODE_LOGIN_FAILED, errorMsg);
                } else {
                    checkAntiAddictionLimit(user);
                }
            }
        }, mServerConfig.loginEntryList.toArray(new String[0]));
        if (!signInFragment.isAdded()) {
            signInFragment.show(mWeakRefActivity.get().getFragmentManager(), AccountSignInFragment.TAG);
        }
    }

    /**
     * Finds any showing sign-in dialog by its tag and closes it. Any exception, including one from
     * a collected Activity, is logged and ignored, so cleanup never breaks the login result path.
     */
    private void tryDismissLoginDialog() {
        try {
            AccountSignInFragment signInFragment = (AccountSignInFragment) mWeakRefActivity.get().getFragmentManager()
                    .findFragmentByTag(AccountSignInFragment.TAG);
            if (signInFragment != null && signInFragment.isAdded()) {
                signInFragment.dismissSignIn();
            }
        } catch (Exception e) {
            TDSLogger.e(e.getMessage());
        }
    }

    /**
     * Compares the user's login type with TAP_TAP's type value to tell the anti-addiction kit
     * whether this was a TapTap login, then starts it with the user id. Any throwable is logged
     * and broadcast as a login failure with the throwable's message appended.
     */
    private void checkAntiAddictionLimit(XDUser user) {
        try {
            boolean isTapTapLogin = user.getLoginType() == LoginEntryType.TAP_TAP.getType();
            AntiAddictionUIKit.startup(mWeakRefActivity.get(), isTapTapLogin, user.getId());
        } catch (Throwable throwable) {
            TDSLogger.e(throwable.getMessage());
            XDCore.sendCallbackMessage(CALLBACK_CODE.CODE_LOGIN_FAILED, "error check User AntiAddiction Limit: " + throwable.getMessage());
        }
    }

    /**
     * Reports true when the current TDSUser's objectId equals the XD user id, without a network
     * call. Otherwise it fetches a session token and creates a TDSUser from it. Outcomes: a
     * request error gives false with that error, an empty token gives false with 9999, an
     * LCException or null user gives false with 1028, and any other throwable is logged and
     * reported as true.
     */
    private void checkTDSUserAuthenticateStatus(final XDUser xdUser, final Callback<Boolean> tempCallback) {
        try {
            TDSUser current = TDSUser.getCurrentUser();
            if (current != null && TextUtils.equals(current.getObjectId(), xdUser.getId())) {
                tempCallback.onCallback(true, null);
            } else {
                TDSGlobalAccountComponent.INSTANCE.connectTDSServer()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new AbstractSubscriber<TapSessionToken>(new CallbackStub<TapSessionToken>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                TDSToastManager.instance().showLoading(mWeakRefActivity.get());
                            }

                            @Override
                            public void onCallback(TapSessionToken tapSessionToken, XDError error) {
                                if (error != null) {
                                    TDSToastManager.instance().dismiss();
                                    tempCallback.onCallback(false, error);
                                } else {
                                    if (tapSessionToken != null && !TextUtils.isEmpty(tapSessionToken.sessionToken)) {
                                        try {
                                            // Binds a TDSUser to the XD user id using the fetched
                                            // session token. A non-null result counts as a
                                            // successful check.
                                            TDSUser user = TDSUser.createWithSessionToken(TDSUser.class, xdUser.getId(), tapSessionToken.sessionToken);
                                            if (user != null) {
                                                tempCallback.onCallback(true, null);
                                            } else {
                                                tempCallback.onCallback(false, new XDError(1028, "login failed while create TDSUser"));
                                            }
                                        } catch (Throwable throwable) {
                                            // Only LCException failures are treated as a failed
                                            // sign-in. Other throwables fall through to a true
                                            // result after logging, so the login continues.
                                            if (throwable instanceof LCException) {
                                                tempCallback.onCallback(false, new XDError(1028, "login failed while create TDSUser"));
                                            } else {
                                                throwable.printStackTrace();
                                                TDSLogger.e(throwable.getMessage());
                                                tempCallback.onCallback(true, null);
                                            }
                                        } finally {
                                            TDSToastManager.instance().dismiss();
                                        }
                                    } else {
                                        TDSToastManager.instance().dismiss();
                                        tempCallback.onCallback(false, new XDError(9999, "fetch tap session token error"));
                                    }
                                }
                            }
                        }));
            }
        } catch (Throwable throwable) {
            // Any throwable while reading the current TDSUser or starting the request is logged
            // and reported as true, letting the login proceed.
            throwable.printStackTrace();
            TDSLogger.e(throwable.getMessage());
            tempCallback.onCallback(true, null);
        }
    }

    /**
     * Shared success step for the callback variants: it triggers a network check, shows a success
     * toast only when isSDKPanel is true, and then hands the user to the caller with no error.
     */
    private void onLoginSuccess(XDUser user, Callback<XDUser> callback, boolean isSDKPanel) {
        CheckNetworkManager.getInstance().checkNetwork();
        if (isSDKPanel) {
            TDSToastManager.instance().showShortMessage(mWeakRefActivity.get(), Res.getStringValue(mWeakRefActivity.get(), "tds_login_success"));
        }
        callback.onCallback(user, null);
    }

}
