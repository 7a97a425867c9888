/*
 * Checks TapInitHelper.initTapSDKOther. It fills the config's evsaNorConfig, sets TapSDK
 * localization with the domestic flag for region 1, and registers trackers according to region
 * type and client token. It also makes authorization events posted on RxBus reach
 * LoginTrackerHelper. TRACKERS is a static list that keeps entries between calls, so the test
 * clears it before each new config.
 */
package com.xd.cn.common.utils;

import android.app.Activity;

import com.tapsdk.bootstrap.tracker.LoginTrackerHelper;
import com.taptap.sdk.tracker.event.AuthorizationOpenEvent;
import com.taptap.sdk.tracker.event.AuthorizationTokenEvent;
import com.tds.common.entities.TapConfig;
import com.tds.common.localize.LocalizeManager;
import com.tds.common.reactor.RxBus;
import com.tds.common.tracker.TdsTrackerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TapInitHelperTest {

    /**
     * The client id is fixed at "c1"; region and token vary per case.
     */
    private static TapConfig config(int regionType, String clientToken) {
        return new TapConfig.Builder().withRegionType(regionType).withClientId("c1").withClientToken(clientToken).build();
    }

    @Test
    public void registersTrackersAndHandsAuthorizationEventsOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TapConfig domestic = config(1, "t1");
        TapInitHelper.initTapSDKOther(activity, domestic);
        // The builder was given no evsaNorConfig, so a non-null value shows initTapSDKOther set
        // one.
        assertNotNull(domestic.evsaNorConfig);
        assertEquals("bootstrap_lang.json (CN)", LocalizeManager.CONFIGURED.get("TapSDK"));
        // Region 1 with a token registers exactly one tracker, at the domestic endpoint.
        assertEquals(1, TdsTrackerManager.TRACKERS.size());
        assertEquals(TapInitHelper.TRACKER_ENDPOINT_DOMESTIC, TdsTrackerManager.TRACKERS.get(0).endPoint);

        RxBus.getInstance().post(new AuthorizationOpenEvent());
        // A posted object that is not an authorization event is ignored, so STEPS shows only open
        // and token.
        RxBus.getInstance().post("not an authorization event");
        RxBus.getInstance().post(new AuthorizationTokenEvent());
        assertEquals("[open, token]", LoginTrackerHelper.STEPS.toString());

        TdsTrackerManager.TRACKERS.clear();
        TapInitHelper.initTapSDKOther(activity, config(2, "t1"));
        // Region 2 registers at least two trackers: the first of type 3 and the second at the IO
        // endpoint.
        assertEquals(3, TdsTrackerManager.TRACKERS.get(0).trackerType);
        assertEquals(TapInitHelper.TRACKER_ENDPOINT_IO, TdsTrackerManager.TRACKERS.get(1).endPoint);

        TdsTrackerManager.TRACKERS.clear();
        TapInitHelper.initTapSDKOther(activity, config(1, ""));
        // An empty client token registers no tracker at all, even for region 1.
        assertTrue(TdsTrackerManager.TRACKERS.isEmpty());
    }
}
