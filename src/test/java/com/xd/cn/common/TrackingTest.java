/*
 * Checks that XDSDK tracking calls show up in TapDB.CALLS only after initSdk, and how each call is
 * recorded there. Role tracking expands into separate setter calls plus a role_login event. Events
 * given no properties are recorded with an empty map.
 */
package com.xd.cn.common;

import com.tds.tapdb.sdk.TapDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static com.xd.cn.TestSupport.initSdk;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    @Test
    public void trackingReachesTapDbOnlyOnceTheServerConfigEnablesIt() throws Exception {
        // This runs before init, so "setUser before-init" must not appear in CALLS.
        XDSDK.trackUser("before-init");
        initSdk();
        XDSDK.trackUser("u1");
        // One trackRole becomes four entries: setServer, setName, setLevel, then role_login
        // carrying only role_id.
        XDSDK.trackRole("s1", "r1", "Hero", 7);
        XDSDK.trackEvent("open_box", Collections.singletonMap("count", 2));
        XDSDK.trackEvent("daily");
        // eventCreateRole, eventCompletedTutorial and trackAchievement are recorded as
        // create_role, tutorial_completed and achievement, each with {}.
        XDSDK.eventCreateRole();
        XDSDK.eventCompletedTutorial();
        XDSDK.trackAchievement();
        assertEquals("[setUser u1, setServer s1, setName Hero, setLevel 7, trackEvent role_login {role_id=r1}, "
                + "trackEvent open_box {count=2}, trackEvent daily {}, trackEvent create_role {}, "
                + "trackEvent tutorial_completed {}, trackEvent achievement {}]", TapDB.CALLS.toString());
    }
}
