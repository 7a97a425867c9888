/*
 * Runs the analytics API against a local collector and checks what reaches it. The events are read
 * by their index in the collector's list, so every assertion depends on the order of arrival. The
 * first test covers init, public properties, tracking from Java and from Unity, the app_background
 * and app_foreground events raised by activity transitions, and crash reporting through the
 * default uncaught-exception handler. The second test checks how JSON objects merge, and that the
 * device id built from ANDROID_ID stays fixed once it has been read.
 */
package com.evsanor.xd.analytics;

import android.content.Context;
import android.provider.Settings;

import com.evsanor.xd.analytics.util.DeviceUtils;
import com.google.gson.JsonObject;
import com.xd.ssrpgtf.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.CollectorStub;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TapDBXDAnalyticsAPITest {

    /**
     * Sleeps in 10 ms steps until the list reaches the given size and fails with "timed out" after
     * ten seconds; unlike TestSupport.await it never idles the main looper.
     */
    private static void await(List<?> list, int size) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (list.size() < size) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    @Test
    public void eventsReachTheCollectorWithPresetsAndProperties() throws Exception {
        CollectorStub collector = new CollectorStub();
        // Unity calls configAndInit from the game activity, which is already started then.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        Context context = game.get();
        List<Throwable> handedOn = new CopyOnWriteArrayList<>();
        // The handler is installed before init so that the crash raised later can be checked as
        // passed on to it; handedOn is copy-on-write because it is filled from the handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        TapDBXDAnalyticsAPI.setDebug(true);
        TapDBXDAnalyticsAPI.configAndInitForUnity(context, collector.url(), "{\"channel\":\"official\"}");
        TapDBXDAnalyticsAPI.setPublicProperty("server", "s1");
        // The properties are malformed JSON, and the test expects nothing to be sent for this
        // event: only three events are awaited, and the one at index 1 is level_up.
        TapDBXDAnalyticsAPI.trackForUnity(context, "game", "dropped", "{not json");
        TapDBXDAnalyticsAPI.track(context, "game", "level_up", new JSONObject().put("level", 3));
        // A second init with another URL is expected to be ignored, because the login event that
        // follows still reaches the first collector.
        TapDBXDAnalyticsAPI.configAndInit(context, "http://127.0.0.1:9/ignored", null);
        TapDBXDAnalyticsAPI.trackForUnity(context, "game", "login", "{\"type\":\"guest\"}");
        // The three events are app_start from init, then level_up and login; the dropped event
        // takes no index, so app_start is 1 and level_up is 2.
        await(collector.events, 3);

        JsonObject start = collector.events.get(0);
        assertEquals("app_start", start.get("name").getAsString());
        assertEquals("app", start.get("tag").getAsString());
        assertEquals("official", start.get("channel").getAsString());
        assertEquals("0.0.864995", start.get("app_version").getAsString());
        assertEquals("Android", start.get("os").getAsString());
        assertFalse(start.get("device_id").getAsString().isEmpty());
        assertEquals("MOBILE", start.get("network").getAsString());
        JsonObject levelUp = collector.events.get(1);
        assertEquals(2, levelUp.get("event_index").getAsInt());
        assertEquals("s1", levelUp.get("server").getAsString());
        assertEquals(3, levelUp.get("level").getAsInt());
        // Events sent during one foreground period share the session_uuid of app_start.
        assertEquals(start.get("session_uuid"), levelUp.get("session_uuid"));
        JsonObject login = collector.events.get(2);
        assertEquals("login", login.get("name").getAsString());
        assertEquals(3, login.get("event_index").getAsInt());
        assertEquals("guest", login.get("type").getAsString());

        // Stopping the only started activity yields app_background (event 3), and restarting it
        // yields app_foreground (event 4).
        game.pause().stop();
        game.restart().resume();
        // Handing over to a second activity sends nothing; stopping the last one sends app_background.
        ActivityController<GameActivity> second = Robolectric.buildActivity(GameActivity.class).setup();
        // The first activity stops while the second is still started, so only the second stop
        // sends event 5.
        game.pause().stop();
        second.pause().stop();
        RuntimeException crash = new RuntimeException("boom");
        // Calls whatever handler is now the default, expected to be the SDK's; it should send
        // app_crash and hand the same Throwable to the handler installed earlier.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        await(collector.events, 7);
        assertEquals("app_background", collector.events.get(3).get("name").getAsString());
        assertEquals("app_foreground", collector.events.get(4).get("name").getAsString());
        assertEquals("app_background", collector.events.get(5).get("name").getAsString());
        assertEquals("app_crash", collector.events.get(6).get("name").getAsString());
        assertSame(crash, handedOn.get(0));
        collector.stop();
    }

    @Test
    public void mergeLetsTheSourceWinAndDeviceIdIsKept() throws Exception {
        JSONObject dest = new JSONObject("{\"a\":1,\"b\":2}");
        // Keys from the source overwrite those in dest ("b" goes from 2 to 3), keys only in dest
        // stay, and a null source leaves dest unchanged.
        TapDBXDAnalyticsAPI.mergeJSONObject(new JSONObject("{\"b\":3,\"c\":4}"), dest);
        TapDBXDAnalyticsAPI.mergeJSONObject(null, dest);
        assertEquals("{\"a\":1,\"b\":3,\"c\":4}", dest.toString());

        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // The ANDROID_ID is left-padded with zeros to 16 characters: "a1b2c3d4" has 8, so eight
        // zeros go in front.
        assertEquals("00000000a1b2c3d4", DeviceUtils.getEvsaNorDeviceId(context));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "ffffffffffffffff");
        // Changing ANDROID_ID afterwards still returns the first id, so the value is kept after
        // the first read.
        assertEquals("00000000a1b2c3d4", DeviceUtils.getEvsaNorDeviceId(context));
    }
}
