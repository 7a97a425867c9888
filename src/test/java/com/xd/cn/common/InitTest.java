/*
 * Checks init failure and success. An unknown client id fails with a message that names it, and
 * "unconfigured" fails with "no configs". The demo client id, once the protocol is accepted,
 * reports protocolAgreed and then initSuccess. It also sets up the server config, its cache, the
 * TapBootstrap channel, the anti-addiction client id and the first tracker. A second init is
 * rejected.
 */
package com.xd.cn.common;

import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tds.common.tracker.TdsTrackerManager;
import com.xd.cn.common.config.XDConfig;
import com.xd.cn.common.global.GlobalConfigStore;
import com.xd.cn.common.utils.XDLocalCacheManager;
import com.xd.ssrpgtf.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.xd.cn.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void unknownClientFailsThenInitSetsUpOnceOnly() throws Exception {
        GameActivity activity = startServerAndGame();
        XDSDK.setCallback(RECORDER);
        XDSDK.initSDK(activity, new XDConfig.Builder().setClientId("nobody").build());
        await(() -> !EVENTS.isEmpty());
        // The event text is passed as the assertion message, so a failure shows what was actually
        // recorded.
        assertTrue(EVENTS.get(0), EVENTS.get(0).contains("client id not found: nobody"));
        assertFalse(XDSDK.isInitialized());

        EVENTS.clear();
        XDSDK.initSDK(activity, new XDConfig.Builder().setClientId("unconfigured").build());
        await(() -> !EVENTS.isEmpty());
        assertEquals("[initFailed init sdk failed: no configs, obj: null]", EVENTS.toString());

        EVENTS.clear();
        XDSDK.initSDK(activity, new XDConfig.Builder().setClientId(CLIENT_ID).build());
        awaitFragment(activity, "DialogProtocolAskAgree").getView().findViewWithTag("agree").performClick();
        awaitEvent("initSuccess");
        // protocolAgreed is reported before initSuccess.
        assertEquals("[protocolAgreed, initSuccess]", EVENTS.toString());
        assertTrue(XDSDK.isInitialized());
        assertEquals("SSRPG", GlobalConfigStore.INSTANCE.getServerConfig().gameName);
        assertEquals("SSRPG", XDLocalCacheManager.INSTANCE.getLocalServerConfig().getConfigs().gameName);
        assertEquals("official", TapBootstrap.config.evsaNorConfig.getChannel());
        assertEquals(CLIENT_ID, AntiAddictionUIKit.clientId);
        // The first tracker registered during init has "xd-cn" as its project name.
        assertEquals("xd-cn", TdsTrackerManager.TRACKERS.get(0).projectName);

        XDSDK.initSDK(activity, new XDConfig.Builder().setClientId(CLIENT_ID).build());
        // The second init is rejected synchronously: its event lands at index 2, right after the
        // two success events.
        assertEquals("initFailed you have initialized!", EVENTS.get(2));
    }
}
