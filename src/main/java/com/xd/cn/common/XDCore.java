/*
 * Starts the SDK and routes SDK events to the host's single callback. init checks the config,
 * binds the activity and sets up shared stores. fetchServiceConfigData then requests the server
 * config off the main thread, and falls back to the locally cached config when that request yields
 * nothing usable. Whichever config is chosen goes through checkProtocolStateBeforeInit, which may
 * show an agreement dialog. Only a positive answer stores the config globally, starts the Tap SDK,
 * anti-addiction, trackers and the optional account and payment modules, and sets initialized.
 * setCallback must come before init, because init returns early without a callback, and
 * sendCallbackMessage maps internal codes onto that callback.
 */
package com.xd.cn.common;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.tapsdk.bootstrap.TapBootstrap;
import com.taptap.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.taptap.reactor.schedulers.Schedulers;
import com.taptap.skynet.Skynet;
import com.tds.common.entities.TapConfig;
import com.tds.common.entities.TapDBConfig;
import com.tds.common.isc.IscException;
import com.tds.common.isc.IscServiceManager;
import com.tds.common.tracker.TdsTrackerConfig;
import com.tds.common.tracker.TdsTrackerManager;
import com.xd.cn.common.base.AbstractSubscriber;
import com.xd.cn.common.base.Lang;
import com.xd.cn.common.base.XDCallback;
import com.xd.cn.common.base.XDError;
import com.xd.cn.common.bean.XDAccessToken;
import com.xd.cn.common.callback.CallbackStub;
import com.xd.cn.common.config.ServerConfig;
import com.xd.cn.common.config.XDConfig;
import com.xd.cn.common.config.XDConfigData;
import com.xd.cn.common.constants.Constants;
import com.xd.cn.common.constants.Constants.CALLBACK_CODE;
import com.xd.cn.common.constants.Constants.USER_STATUS_RESULT;
import com.xd.cn.common.entities.ProtocolBean;
import com.xd.cn.common.entities.ProtocolTipsInfo;
import com.xd.cn.common.entities.TapSdkConfig;
import com.xd.cn.common.global.GlobalConfigStore;
import com.xd.cn.common.global.GlobalUserStore;
import com.xd.cn.common.net.HostManager;
import com.xd.cn.common.net.rest.ApiHelper;
import com.xd.cn.common.net.service.CommonApiService;
import com.xd.cn.common.tracker.XDTrackerManager;
import com.xd.cn.common.ui.DialogExitRealNameConfirm;
import com.xd.cn.common.ui.DialogProtocolAskAgree;
import com.xd.cn.common.utils.DeviceUtils;
import com.xd.cn.common.utils.GUIDHelper;
import com.xd.cn.common.utils.HttpUtils;
import com.xd.cn.common.utils.ProtocolUtils;
import com.xd.cn.common.utils.Res;
import com.xd.cn.common.utils.SP;
import com.xd.cn.common.utils.TDSLogger;
import com.xd.cn.common.utils.TapInitHelper;
import com.xd.cn.common.utils.XDLocalCacheManager;
import com.xd.cn.common.widget.ReportDialogFragment;
import com.xd.cn.common.widget.TDSToastManager;
import com.xd.cn.common.widget.WebViewDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class XDCore extends AbstractTDS {

    /**
     * Module names accepted by isModuleLoaded; each one maps to its own boolean in the
     * application's manifest meta-data.
     */
    private static final String MODULE_ACCOUNT = "xd_module_account";
    private static final String MODULE_PAYMENT = "xd_module_payment";

    /**
     * Volatile so reads from other threads see the value written by the init result callbacks,
     * which run on the main thread; it turns true only after initOtherComponent has returned.
     */
    private volatile boolean initialized = false;
    /**
     * Static so the static sendCallbackMessage can reach it; setCallback writes it only while it
     * is still null, so the first non-null callback stays for the life of the class.
     */
    private static XDCallback xdCallback;
    /**
     * Captured on the first init only; initTrackerManager builds its tracker config from this
     * context, so it must be set before initOtherComponent runs.
     */
    private Application app;
    private CommonApiService mApiService;
    private XDConfig xdConfig;
    /**
     * Held weakly so the SDK does not keep the activity alive; dialogs, loading indicators and
     * report read it through get(), which yields null once the activity is collected.
     */
    private WeakReference<Activity> mWeakRefActivity;

    /**
     * Reads a boolean from the application's manifest meta-data. An unknown module name returns
     * false without a lookup, a missing key reads as the Bundle default false, and any exception,
     * including the NullPointerException from a null meta-data bundle, is logged and also reads as
     * false.
     */
    private boolean isModuleLoaded(Activity activity, String moduleName) {
        String metaKey;
        if (MODULE_ACCOUNT.equals(moduleName)) {
            metaKey = "com.xd.cn.account.loader";
        } else if (MODULE_PAYMENT.equals(moduleName)) {
            metaKey = "com.xd.cn.payment.loader";
        } else {
            return false;
        }
        try {
            Bundle metaData = activity
                    .getApplication()
                    .getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData;
            return metaData.getBoolean(metaKey);
        } catch (Exception e) {
            TDSLogger.e("isModuleLoaded error: " + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Runs only after the protocol check passes. Tap SDK, anti-addiction and tracker setup happen
     * only when the server config carries a TapSdkConfig, while the two optional modules are
     * probed regardless of that.
     */
    private void initOtherComponent(Activity activity) {
        TapSdkConfig tapSdkConfig = GlobalConfigStore.INSTANCE.getServerConfig().tapSdkConfig;
        if (tapSdkConfig != null) {
            initTapSDK(activity, tapSdkConfig);
            initAntiAddiction(activity, tapSdkConfig);
            // Enabled with the same enableEvsaNor flag that switches the TapDBConfig built in
            // initTapSDK.
            XDTrackerManager.getInstance().init(tapSdkConfig.enableEvsaNor);
            initTrackerManager(activity, tapSdkConfig);
        }

        // 动态加载 IscAccountService 和 IscPaymentService
        if (isModuleLoaded(activity, MODULE_ACCOUNT)) {
            try {
                // Looked up by name, so this runs without the account module on the classpath; a
                // missing class or a failed registration or init call is logged and the remaining
                // startup continues.
                Class<?> accountServiceClass = Class.forName("com.xd.cn.account.IscAccountService");
                IscServiceManager.register(accountServiceClass);
                // The registered class is then reached by the service name XDAccount, whose init
                // method receives the activity.
                IscServiceManager.service("XDAccount").method("init").call(activity);
                TDSLogger.i("XDCore init account module success");
            } catch (ClassNotFoundException | IscException e) {
                TDSLogger.e("XDCore init account module failed: " + e.getMessage());
            }
        }

        if (isModuleLoaded(activity, MODULE_PAYMENT)) {
            try {
                // Same pattern as the account module: a missing class or a failing XDPayment init
                // is logged and does not stop init from succeeding.
                Class<?> paymentServiceClass = Class.forName("com.xd.cn.payment.IscPaymentService");
                IscServiceManager.register(paymentServiceClass);
                IscServiceManager.service("XDPayment").method("init").call(activity);
                TDSLogger.i("XDCore init payment module success");
            } catch (ClassNotFoundException | IscException e) {
                TDSLogger.e("XDCore init payment module failed: " + e.getMessage());
            }
        }
    }

    /**
     * Builds a TapConfig from the server-supplied client id, token and URL and starts the Tap SDK.
     * If TapBootstrap's classes are absent, the NoClassDefFoundError routes the same config to
     * TapInitHelper.initTapSDKOther. Any other throwable is only logged, so init still reports
     * success.
     */
    private void initTapSDK(Activity activity, final TapSdkConfig tapSdkConfig) {
        try {
            String evsaNorChannel = tapSdkConfig.evsaNorChannel;
            String serverConfigChannel = GlobalConfigStore.INSTANCE.getServerConfig().channel;
            // Channel falls back to the server config channel, then to "". For example, an empty
            // evsaNorChannel with channel "x" gives "x".
            if (TextUtils.isEmpty(evsaNorChannel)) {
                if (!TextUtils.isEmpty(serverConfigChannel)) {
                    evsaNorChannel = serverConfigChannel;
                } else {
                    evsaNorChannel = "";
                }
            }
            TapDBConfig evsaNorSdkConfig = new TapDBConfig();
            evsaNorSdkConfig.setEnable(tapSdkConfig.enableEvsaNor);
            evsaNorSdkConfig.setChannel(evsaNorChannel);

            TapConfig tapConfig = new TapConfig.Builder()
                    .withAppContext(activity.getApplicationContext())
                    .withRegionType(1)
                    .withClientId(tapSdkConfig.clientId)
                    .withClientToken(tapSdkConfig.clientToken)
                    .withServerUrl(tapSdkConfig.serverUrl)
                    .withEvsaNorConfig(evsaNorSdkConfig)
                    .build();

            try {
                TapBootstrap.init(activity, tapConfig);
            } catch (NoClassDefFoundError error) {
                TapInitHelper.initTapSDKOther(activity, tapConfig);
            }
        } catch (Throwable t) {
            TDSLogger.e(t.getMessage());
        }
    }

    /**
     * Registers online-time and payment limits and a listener with AntiAddictionUIKit; the
     * listener turns the kit's result codes into callback messages. Any throwable during setup is
     * logged and swallowed.
     */
    private void initAntiAddiction(Activity activity, final TapSdkConfig tapSdkConfig) {
        try {
            AntiAddictionFunctionConfig functionConfig = new AntiAddictionFunctionConfig.Builder()
                    .enableOnLineTimeLimit(true)
                    .enablePaymentLimit(true)
                    .build();
            AntiAddictionUIKit.init(activity, tapSdkConfig.clientId, functionConfig, new AntiAddictionUICallback() {
                @Override
                public void onCallback(int code, Map<String, Object> extra) {
                    TDSLogger.i("AntiAddiction-----> code: " + code);
                    // Code 500 calls enterGame, which forwards to AntiAddictionUIKit.enterGame,
                    // before login success is reported to the host.
                    if (code == 500) {
                        enterGame();
                        sendCallbackMessage(CALLBACK_CODE.CODE_LOGIN_SUCCESS, "");
                    } else if (code == 1030) {
                        sendCallbackMessage(CALLBACK_CODE.CODE_LOGIN_FAILED, "time limit");
                    } else if (code == 1000) {
                        // 10013 is the code sendCallbackMessage maps to onInterruptRealName.
                        sendCallbackMessage(10013, "");
                    } else if (code == 9002) {
                        DialogExitRealNameConfirm dialogExitRealNameConfirm = new DialogExitRealNameConfirm();
                        if (!dialogExitRealNameConfirm.isAdded()) {
                            // Shown on the activity captured by init, so it depends on that
                            // activity still being reachable through the weak reference.
                            dialogExitRealNameConfirm.show(mWeakRefActivity.get().getFragmentManager(), "Exit Real Name Confirm");
                        }
                    } else if (code == 1001) {
                        try {
                            // Code 1001 logs the account module out without its own notification,
                            // then reports the switch; if the XDAccount service cannot be called,
                            // the IscException is printed and the switch is still reported.
                            IscServiceManager.service("XDAccount").method("logoutWithoutNotify").call();
                        } catch (IscException e) {
                            e.printStackTrace();
                        }
                        sendCallbackMessage(CALLBACK_CODE.CODE_SWITCH_ACCOUNT, "switch account");
                    }
                }
            });
        } catch (Throwable e) {
            TDSLogger.e(e.getMessage());
        }
    }

    /**
     * Registers a network tracker keyed by the client id and token. SP is initialized first if
     * needed, and the config is built from the app field, which init sets before any config fetch.
     * The fixed version 6001002 and name 6.1.2 are the same values XDSDK.getVersionName returns.
     */
    private void initTrackerManager(Activity activity, final TapSdkConfig tapSdkConfig) {
        if (!SP.inited()) {
            SP.initialize(activity);
        }
        try {
            TdsTrackerConfig config = new TdsTrackerConfig.Builder()
                    .withTrackerType(2)
                    .withAccessKeyId(tapSdkConfig.clientId)
                    .withAccessKeySecret(tapSdkConfig.clientToken)
                    .withEndPoint(TapInitHelper.TRACKER_ENDPOINT_IO)
                    .withProjectName("xd-cn")
                    .withLogStore("sdk-network")
                    .withSdkVersion(6001002)
                    .withSdkVersionName("6.1.2")
                    .build(app.getApplicationContext());
            TdsTrackerManager.registerTracker(config);
        } catch (Exception e) {
            TDSLogger.e(e.getMessage());
        }
    }

    @Override
    public void setCallback(XDCallback xdCallback) {
        if (XDCore.xdCallback != null) {
            TDSLogger.e("已经设置过 callback，无须重复设置.");
            return;
        }
        XDCore.xdCallback = xdCallback;
    }

    @Override
    public void init(final Activity activity, XDConfig config) {

        if (config == null || TextUtils.isEmpty(config.getClientId())) {
            TDSLogger.e("初始化配置 XDConfig 为空或 clientId 为空，请检查配置");
            return;
        }

        if (xdCallback == null) {
            TDSLogger.e("请在初始化之前设置 callback .");
            return;
        }

        if (initialized) {
            TDSLogger.i("you have initialized");
            xdCallback.onInitFailed("you have initialized!");
            return;
        }

        // The existing weak reference is kept when the same activity is passed again.
        if (mWeakRefActivity == null || mWeakRefActivity.get() != activity) {
            mWeakRefActivity = new WeakReference<>(activity);
        }

        // Orientation 0 requests sensor landscape; any other value requests sensor portrait.
        if (0 == config.getOrientation()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        this.xdConfig = config;
        HostManager.app = activity.getApplication();
        // Resources, language and SP are set up only on the first init of this instance, so later
        // inits keep the first application and language.
        if (app == null) {
            this.app = activity.getApplication();
            Res.INSTANCE.init(activity, Lang.langDefToLocale());
            if (!SP.inited()) {
                SP.initialize(activity);
            }
        }
        GUIDHelper.INSTANCE.init(activity.getApplicationContext(), config.getClientId());
        XDLocalCacheManager.INSTANCE.init(activity);
        GlobalUserStore.INSTANCE.init();

        ApiHelper.initSkyNet(activity.getApplicationContext(), config);

        // mApiService is taken from Skynet after initSkyNet has configured it with this config,
        // and fetchServiceConfigData needs it to be non-null.
        this.mApiService = Skynet.getService(Constants.RETROFIT_NAME_WITHOUT_DEVICE_INFO, CommonApiService.class);

        fetchServiceConfigData(activity);
    }

    /**
     * Requests the core config for the client id, the current language and region CN on a new
     * thread, and handles the reply on the main thread with a loading indicator shown meanwhile. A
     * fresh config is written to the local cache only after the protocol check passes. A failed or
     * empty reply falls back to the cached copy, which is used but not written again. Init fails
     * when neither source yields a ServerConfig or when the protocol check returns false.
     */
    private void fetchServiceConfigData(Activity activity) {
        mApiService.fetchTDSCoreConfig(xdConfig.getClientId(), Res.INSTANCE.getLang(), "CN")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractSubscriber<>(new CallbackStub<XDConfigData>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        TDSToastManager.instance().showLoading(mWeakRefActivity.get());
                    }

                    @Override
                    public void onCallback(final XDConfigData configData, XDError tdsServerError) {
                        TDSLogger.i("fetchServiceConfigData.serverConfig:" + configData + ", tdsServerError: " + tdsServerError);
                        TDSToastManager.instance().dismiss();
                        // A reply without configs is handled like a server error and takes the
                        // cache path.
                        ServerConfig serverConfig = configData != null ? configData.getConfigs() : null;
                        if (serverConfig != null && tdsServerError == null) {
                            checkProtocolStateBeforeInit(serverConfig, new CallbackStub<Boolean>() {
                                @Override
                                public void onCallback(Boolean result, XDError tdsError) {
                                    if (result) {
                                        // The config must be stored globally before
                                        // initOtherComponent, because that method and initTapSDK
                                        // read it back from GlobalConfigStore; initialized flips
                                        // only after the components have started.
                                        GlobalConfigStore.INSTANCE.setServerConfig(serverConfig);
                                        XDLocalCacheManager.INSTANCE.saveServerConfig(configData);
                                        initOtherComponent(activity);
                                        initialized = true;
                                        sendCallbackMessage(CALLBACK_CODE.CODE_INIT_SUCCESS, "");
                                    } else {
                                        initialized = false;
                                        sendCallbackMessage(CALLBACK_CODE.CODE_INIT_FAILED, tdsError.getMessage() + ", detail: " + tdsError.getDetailDebugMsg());
                                    }
                                }
                            });
                        } else {
                            // Fallback path: the config cached by an earlier successful init.
                            XDConfigData serverConfigFromLocalCache = XDLocalCacheManager.INSTANCE.getLocalServerConfig();
                            ServerConfig cachedServerConfig = null;
                            if (serverConfigFromLocalCache != null) {
                                cachedServerConfig = serverConfigFromLocalCache.getConfigs();
                            }
                            if (cachedServerConfig != null) {
                                final ServerConfig finalCachedServerConfig = cachedServerConfig;
                                checkProtocolStateBeforeInit(cachedServerConfig, new CallbackStub<Boolean>() {
                                    @Override
                                    public void onCallback(Boolean result, XDError tdsError) {
                                        if (result) {
                                            GlobalConfigStore.INSTANCE.setServerConfig(finalCachedServerConfig);
                                            initOtherComponent(activity);
                                            initialized = true;
                                            sendCallbackMessage(CALLBACK_CODE.CODE_INIT_SUCCESS, "");
                                        } else {
                                            initialized = false;
                                            sendCallbackMessage(CALLBACK_CODE.CODE_INIT_FAILED, tdsError.getMessage() + ", detail: " + tdsError.getDetailDebugMsg());
                                        }
                                    }
                                });
                            } else {
                                // Example: with no server error and no configs, the message reads
                                // "init sdk failed: no configs, obj: null".
                                String errorMsg = "init sdk failed: " + (tdsServerError == null ? "no configs" : tdsServerError.getMessage() + ", detail: " + tdsServerError.getDetailDebugMsg()) + ", obj: " + serverConfig;
                                TDSLogger.e(errorMsg);
                                initialized = false;
                                sendCallbackMessage(CALLBACK_CODE.CODE_INIT_FAILED, errorMsg);
                            }
                        }
                    }
                }));
    }

    /**
     * Reports true at once when the protocol UI is off or ProtocolUtils leaves
     * protocolStateResultMap empty. Otherwise it fetches a dialog template and shows
     * DialogProtocolAskAgree with the pending protocols and the caller's callback, so the answer
     * comes later from the dialog. A missing template reports false with the request error.
     */
    private void checkProtocolStateBeforeInit(ServerConfig serverConfig, final CallbackStub<Boolean> protocolCheckedCallback) {
        boolean needAskUserAgree = false;
        if (serverConfig.isProtocolUiEnable) {
            final List<ProtocolBean> dstProtocolList = new ArrayList<>();
            Map<String, String> protocolStateResultMap = new HashMap<>(2);
            // Fills dstProtocolList with the protocols to show and protocolStateResultMap with the
            // state sent to fetch the template.
            ProtocolUtils.checkProtocolState(serverConfig.protocolList, dstProtocolList, protocolStateResultMap);
            if (!protocolStateResultMap.isEmpty()) {
                needAskUserAgree = true;
                mApiService.getProtocolDialogTemplate(protocolStateResultMap)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new AbstractSubscriber<>(new CallbackStub<ProtocolTipsInfo>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                TDSToastManager.instance().showLoading(mWeakRefActivity.get());
                            }

                            @Override
                            public void onCallback(ProtocolTipsInfo protocolTipsInfo, XDError tdsError) {
                                TDSToastManager.instance().dismiss();
                                if (protocolTipsInfo != null) {
                                    DialogProtocolAskAgree dialogProtocolAskAgree = DialogProtocolAskAgree.newInstance(dstProtocolList, protocolTipsInfo, protocolCheckedCallback);
                                    if (!dialogProtocolAskAgree.isAdded()) {
                                        dialogProtocolAskAgree.show(mWeakRefActivity.get().getFragmentManager(), "DialogProtocolAskAgree");
                                    }
                                } else {
                                    protocolCheckedCallback.onCallback(false, tdsError);
                                }
                            }
                        }));
            }
            // needAskUserAgree stops an immediate true once the dialog path has taken over
            // delivering the result.
            if (!needAskUserAgree) {
                protocolCheckedCallback.onCallback(true, null);
            }
        } else {
            protocolCheckedCallback.onCallback(true, null);
        }
    }

    @Override
    public void report(String serverId, String roleId, String roleName, String defaultUserId) {
        ServerConfig serverConfig = GlobalConfigStore.INSTANCE.getServerConfig();
        if (serverConfig != null) {
            Uri uri = Uri.parse(serverConfig.reportUrl);
            Set<String> params = uri.getQueryParameterNames();
            Map<String, String> paramsMap = new HashMap<>();
            if (this.xdConfig != null) {
                String clientId = xdConfig.getClientId();
                if (!TextUtils.isEmpty(clientId)) {
                    paramsMap.put("client_id", clientId);
                }
            }
            if (!TextUtils.isEmpty(serverId)) {
                paramsMap.put("server_id", serverId);
            }
            if (!TextUtils.isEmpty(roleId)) {
                paramsMap.put("role_id", roleId);
            }
            if (!TextUtils.isEmpty(roleName)) {
                paramsMap.put("role_name", roleName);
            }
            if (!TextUtils.isEmpty(serverConfig.region)) {
                paramsMap.put("region", serverConfig.region);
            }
            if (GlobalUserStore.INSTANCE.getCurrentAccessToken() != null) {
                XDAccessToken accessToken = GlobalUserStore.INSTANCE.getCurrentAccessToken();
                if (accessToken != null) {
                    paramsMap.put("access_token", accessToken.getKid());
                }
            }
            if (GlobalUserStore.INSTANCE.getCurrentXDUser() != null) {
                // A logged-in user's id takes priority over defaultUserId; XDSDK.report passes an
                // empty string for it.
                paramsMap.put("user_id", String.valueOf(GlobalUserStore.INSTANCE.getCurrentXDUser().getId()));
            } else {
                paramsMap.put("user_id", defaultUserId);
            }
            paramsMap.put("sdk_ver", "6.1.2");
            paramsMap.put("sdk_lang", Lang.langToSimpleLocal(Res.INSTANCE.getLang()));
            paramsMap.put("app_ver", "");
            paramsMap.put("app_ver_code", "");
            paramsMap.put("res", DeviceUtils.getScreenResolution(mWeakRefActivity.get()));
            paramsMap.put("cpu", DeviceUtils.getCpuInfo());
            paramsMap.put("mem", DeviceUtils.getTotalRAM());
            paramsMap.put("pt", "Android");
            paramsMap.put("os", DeviceUtils.getOSVersion());
            paramsMap.put("brand", DeviceUtils.getDeviceName());
            paramsMap.put("mod", Build.MODEL);
            String gameName = "";
            if (!TextUtils.isEmpty(serverConfig.gameName)) {
                gameName = serverConfig.gameName;
            }
            paramsMap.put("game_name", gameName);
            // Every parameter that the report URL does not list is dropped.
            paramsMap.keySet().retainAll(params);
            Uri reportUriWithParams = HttpUtils.buildUri(new Uri.Builder().scheme(uri.getScheme()).authority(uri.getAuthority()).path(uri.getPath()).build(), paramsMap);
            TDSLogger.i("reportUrl:" + reportUriWithParams.toString());
            TDSLogger.i("paramsMap:" + paramsMap.toString());
            // Opens the URL in a ReportDialogFragment titled with the tds_custom_service string
            // and tagged with WebViewDialogFragment.TAG.
            ReportDialogFragment.newInstance(Res.getStringValue(mWeakRefActivity.get(), "tds_custom_service"), reportUriWithParams.toString())
                    .show(mWeakRefActivity.get().getFragmentManager(), WebViewDialogFragment.TAG);
        } else {
            TDSLogger.e("no server config has been init!");
        }
    }

    @Override
    public void trackUser(String userId) {
        XDTrackerManager.getInstance().trackUser(userId);
    }

    @Override
    public void trackRole(String serverId, String roleName, String roleId, int roleLevel) {
        // Forwards to XDTrackerManager's four-argument trackUser in server, name, id, level order;
        // XDSDK.trackRole reorders its own roleId and roleName arguments to match.
        XDTrackerManager.getInstance().trackUser(serverId, roleName, roleId, roleLevel);
    }

    @Override
    public void trackEvent(String key, Map<String, Object> values) {
        XDTrackerManager.getInstance().trackEvent(key, values);
    }

    @Override
    public void trackEvent(String key) {
        XDTrackerManager.getInstance().trackEvent(key);
    }

    @Override
    public void trackAchievement() {
        XDTrackerManager.getInstance().trackAchievement();
    }

    @Override
    public void enterGame() {
        // Exceptions from AntiAddictionUIKit are logged and swallowed; errors are not caught here,
        // unlike in getAntiAddictionAgeRange.
        try {
            AntiAddictionUIKit.enterGame();
        } catch (Exception e) {
            TDSLogger.e("AntiAddiction enterGame error: " + e.getMessage());
        }
    }

    @Override
    public void leaveGame() {
        try {
            AntiAddictionUIKit.leaveGame();
        } catch (Exception e) {
            TDSLogger.e("AntiAddiction leaveGame error: " + e.getMessage());
        }
    }

    @Override
    public int getAntiAddictionAgeRange() {
        // -1 is returned when the kit throws anything, errors included.
        int age = -1;
        try {
            age = AntiAddictionUIKit.currentUserAgeLimit();
        } catch (Throwable error) {
            TDSLogger.e("AntiAddiction getAntiAddictionAgeRange error: " + error.getMessage());
        }
        return age;
    }

    @Override
    public void eventCompletedTutorial() {
        XDTrackerManager.getInstance().eventCompletedTutorial();
    }

    @Override
    public void eventCreateRole() {
        XDTrackerManager.getInstance().eventCreateRole();
    }

    /**
     * The bind and unbind codes pass through to onUserStatusChanged with msg. Unknown codes, or a
     * missing callback, are only logged.
     */
    public static void sendCallbackMessage(int code, String msg) {
        // Read once into a local so that the null check and the dispatch use the same reference.
        XDCallback callback = XDCore.xdCallback;
        if (callback == null) {
            TDSLogger.e("you need set XDCallback at first！");
            return;
        }

        switch (code) {
            case CALLBACK_CODE.CODE_INIT_SUCCESS:
                callback.onInitSuccess();
                break;
            case CALLBACK_CODE.CODE_INIT_FAILED:
                callback.onInitFailed(msg);
                break;
            case CALLBACK_CODE.CODE_LOGIN_SUCCESS:
                // Login success carries the user from GlobalUserStore; msg is not used.
                callback.onLoginSuccess(GlobalUserStore.INSTANCE.getCurrentXDUser());
                break;
            case CALLBACK_CODE.CODE_LOGIN_FAILED:
                callback.onLoginFailed(msg);
                break;
            case CALLBACK_CODE.CODE_LOGIN_CANCEL:
                callback.onLoginCanceled();
                break;
            case CALLBACK_CODE.CODE_PROTOCOL_AGREE:
                callback.onProtocolAgreed();
                break;
            case USER_STATUS_RESULT.LOGOUT_CODE:
                callback.onLogoutSucceed();
                break;
            case USER_STATUS_RESULT.BIND_CHANGE_CODE:
                callback.onUserStatusChanged(USER_STATUS_RESULT.BIND_CHANGE_CODE, msg);
                break;
            case USER_STATUS_RESULT.UNBIND_CHANGE_CODE:
                callback.onUserStatusChanged(USER_STATUS_RESULT.UNBIND_CHANGE_CODE, msg);
                break;
            // Also reached from the anti-addiction listener when the kit reports code 1000.
            case 10013:
                callback.onInterruptRealName();
                break;
            case CALLBACK_CODE.CODE_SWITCH_ACCOUNT:
                callback.onSwitchAccount();
                break;
            default:
                TDSLogger.i("unknown callback code: " + code);
                break;
        }
    }
}
