/*
 * Runs the remaining SDK start-up steps from one entry point. It subscribes a listener that
 * forwards authorization events from RxBus to LoginTrackerHelper. It then checks the TapConfig,
 * fills in a default TapDBConfig if none is set, initializes GUIDHelper and localization, and
 * registers the event trackers. regionType selects the endpoints and whether a network tracker is
 * added, and exceptions are caught and logged rather than reaching the caller.
 */
package com.xd.cn.common.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tapsdk.bootstrap.tracker.LoginTrackerHelper;
import com.taptap.sdk.tracker.event.AuthorizationBackEvent;
import com.taptap.sdk.tracker.event.AuthorizationOpenEvent;
import com.taptap.sdk.tracker.event.AuthorizationProfileEvent;
import com.taptap.sdk.tracker.event.AuthorizationTokenEvent;
import com.tds.common.entities.TapConfig;
import com.tds.common.entities.TapDBConfig;
import com.tds.common.localize.LocalizeManager;
import com.tds.common.reactor.RxBus;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.tracker.TdsTrackerConfig;
import com.tds.common.tracker.TdsTrackerManager;
import com.tds.common.utils.GUIDHelper;
import com.tds.common.utils.Preconditions;
import com.tds.common.utils.SP;

public class TapInitHelper {
    public static final String TRACKER_ENDPOINT_DOMESTIC = "openlog.taptap.com";
    public static final String TRACKER_ENDPOINT_IO = "openlog.tap.io";
    private static final String MOMENT_COMPONENT = "moment_model";
    private static final String FRIENDS_COMPONENT = "friends_model";
    private static final String EVSANOR_COMPONENT = "evsanor_model";
    private static final String FRIENDS_UI_COMPONENT = "friends_ui_model";
    private static final String ACHIEVEMENT_COMPONENT = "achievement_model";

    /**
     * The listener is subscribed before validation, so it is active even when a config check
     * fails. Each call adds a new subscription and registers the trackers again.
     */
    public static void initTapSDKOther(Activity activity, TapConfig tapConfig ) {
        try {
            initTrackerListener();
            initOtherComponent(activity, tapConfig);
        } catch (Exception e) {
            TDSLogger.e("init TapSDK error: " + e.getMessage());
        }
    }

    /**
     * Maps one of five component keys to its metadata key and returns that boolean. Unknown keys
     * give false, and a missing flag gives false through Bundle.getBoolean's default. If the app
     * has no metadata at all, the resulting exception is caught and false is returned.
     */
    private static boolean isComponentLoaded(final Activity activity, final String componentName) {
        String component;
        if (componentName.equals(MOMENT_COMPONENT)) {
            component = "com.tapsdk.moment.loader";
        } else if (componentName.equals(FRIENDS_COMPONENT)) {
            component = "com.tapsdk.friends.loader";
        } else if (componentName.equals(EVSANOR_COMPONENT)) {
            component = "com.tapsdk.evsanor.loader";
        } else if (componentName.equals(FRIENDS_UI_COMPONENT)) {
            component = "com.tapsdk.friends.ui.loader";
        } else if (componentName.equals(ACHIEVEMENT_COMPONENT)) {
            component = "com.tapsdk.achievement.loader";
        } else {
            return false;
        }

       try {
           ApplicationInfo ai = activity.getApplication().getPackageManager().getApplicationInfo(
                   activity.getPackageName(), PackageManager.GET_META_DATA
           );
           return ai.metaData.getBoolean(component);
       }catch (Exception e){
           TDSLogger.e("isComponentLoaded getMetaData error:"+e.getClass().getSimpleName());
           return false;
       }
    }
    private static void initTrackerListener(){

        try {
            // Only the four authorization event types are handled, and token and profile events
            // pass no data on. Each event is handled inside its own try, so a throwing handler is
            // logged instead of reaching the stream.
            RxBus.getInstance().toObservable().subscribe(
                    new Action1<Object>() {
                        @Override
                        public void call(Object event) {
                            try {
                                if (event instanceof AuthorizationOpenEvent) {
                                    LoginTrackerHelper.authorizationOpen((AuthorizationOpenEvent) event);
                                } else if (event instanceof AuthorizationBackEvent) {
                                    LoginTrackerHelper.authorizationBack((AuthorizationBackEvent) event);
                                } else if (event instanceof AuthorizationTokenEvent) {
                                    LoginTrackerHelper.authorizationToken();
                                } else if (event instanceof AuthorizationProfileEvent) {
                                    LoginTrackerHelper.authorizationProfile();
                                }
                            } catch (Throwable e) {
                                TDSLogger.e(e.getMessage());
                            }
                        }
                    },
                    new Action1<Throwable>() {
                        // Stream errors are received here and dropped without logging.
                        @Override
                        public void call(Throwable throwable) {

                        }
                    }
            );
        } catch (Throwable e) {
            TDSLogger.e(e.getMessage());
        }

    }

    private static void initOtherComponent(Activity activity, TapConfig tapConfig ) {
        // If any check throws, the catch in initTapSDKOther logs it and the GUID, localization and
        // tracker setup are skipped. clientId and clientToken are required because they become the
        // trackers' access key pair.
        Preconditions.checkNotNull(activity.getApplicationContext(), "context cannot be null");
        Preconditions.checkNotNull(tapConfig, "TapConfig cannot be null");
        Preconditions.checkStringNotEmpty(tapConfig.clientId, "TapConfig \"clientId\" filed cannot be empty");
        Preconditions.checkStringNotEmpty(tapConfig.clientToken, "TapConfig \"clientToken\" filed cannot be empty");
        // A missing channel or game version is only logged at info level and does not stop
        // start-up.
        if (tapConfig.evsaNorConfig != null) {
            if (TextUtils.isEmpty(tapConfig.evsaNorConfig.getChannel())) {
                TDSLogger.i("TapConfig channel is empty");
            }
            if (TextUtils.isEmpty(tapConfig.evsaNorConfig.getGameVersion())) {
                TDSLogger.i("TapConfig gameVersion is empty");
            }
        } else {
            // A default config is filled in so later code can assume evsaNorConfig is non-null.
            tapConfig.evsaNorConfig = new TapDBConfig();
        }
        GUIDHelper.INSTANCE.init(activity.getApplicationContext());

        // The last argument is true only for regionType 1, which also selects the domestic tracker
        // endpoint below.
        LocalizeManager.configSDKLocalize("TapSDK", activity, "bootstrap_lang.json", tapConfig.regionType == 1);

        initTrackerManager(activity, tapConfig);
    }

    /**
     * 设置tracker，regionType 为 2 时额外注册网络状态上报
     */
    private static void initTrackerManager(Activity activity, TapConfig tapConfig) {
        // The guard keeps a repeat call from initializing SP a second time.
        if (!SP.inited()){
            SP.initialize(activity);
        }
        try {
            // regionType 2 adds a network tracker of type 3 that writes to the sdk-network store
            // at TRACKER_ENDPOINT_IO. It is registered before the user-event tracker.
            if (tapConfig.regionType == 2) {
                TDSLogger.i("begin init networkTrackerManager");
                TdsTrackerManager.registerTracker(new TdsTrackerConfig.Builder()
                        .withTrackerType(3)
                        .withAccessKeyId(tapConfig.clientId)
                        .withAccessKeySecret(tapConfig.clientToken)
                        .withEndPoint(TRACKER_ENDPOINT_IO)
                        .withProjectName("tds")
                        .withLogStore("sdk-network")
                        .withSdkVersion(30603001)
                        .withSdkVersionName("3.6.3")
                        .build(activity.getApplicationContext()));
            }

            TDSLogger.i("begin init userEventTrackerManager");
            // The user-event tracker is registered for every regionType unless the network tracker
            // above throws, since both share one try. regionType 1 sends it to
            // TRACKER_ENDPOINT_DOMESTIC, and any other value, including 2, sends it to
            // TRACKER_ENDPOINT_IO.
            TdsTrackerManager.registerTracker(new TdsTrackerConfig.Builder()
                    .withTrackerType(0)
                    .withAccessKeyId(tapConfig.clientId)
                    .withAccessKeySecret(tapConfig.clientToken)
                    .withEndPoint(tapConfig.regionType == 1 ?
                            TRACKER_ENDPOINT_DOMESTIC : TRACKER_ENDPOINT_IO)
                    .withProjectName("tds")
                    .withLogStore("sdk-user-event")
                    .withSdkVersion(30603001)
                    .withSdkVersionName("3.6.3")
                    .build(activity.getApplicationContext()));
            TDSLogger.i("initTrackerManager completed");
        } catch (Exception e) {
            TDSLogger.e("initTrackerManager:" + e.getMessage());
        }
    }

}
