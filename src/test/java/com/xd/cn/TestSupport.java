/*
 * Shared setup for the SDK tests. It starts a local API server and points the SDK at it before the
 * game activity is built. It runs a first init through the protocol dialog, and it polls the main
 * looper until a condition holds. RECORDER turns each callback into a short string in EVENTS,
 * which tests match with awaitEvent or compare as a whole. EVENTS and server are static and are
 * never reset here, so tests clear EVENTS themselves when they need its exact contents.
 */
package com.xd.cn;

import android.app.Fragment;
import android.os.Looper;

import com.xd.cn.common.XDSDK;
import com.xd.cn.common.base.XDCallback;
import com.xd.cn.common.bean.XDUser;
import com.xd.cn.common.config.XDConfig;
import com.xd.cn.common.utils.EnvHelper;
import com.xd.ssrpgtf.GameActivity;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.ApiServerStub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server, the game activity and a callback that records every SDK event.
 */
public class TestSupport {
    public static final String CLIENT_ID = "demo-client-id";
    /**
     * Copy-on-write, so that the test can read it while callbacks append.
     */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();
    /**
     * Replaced on each startServerAndGame call; tests read its sessions map to match session
     * tokens to user ids.
     */
    public static ApiServerStub server;

    public static final XDCallback RECORDER = new XDCallback() {
        public void onInitSuccess() { EVENTS.add("initSuccess"); }
        public void onInitFailed(String msg) { EVENTS.add("initFailed " + msg); }
        // A null user is recorded as "loginSuccess null" rather than throwing.
        public void onLoginSuccess(XDUser user) { EVENTS.add("loginSuccess " + (user == null ? null : user.getId())); }
        public void onLoginFailed(String msg) { EVENTS.add("loginFailed " + msg); }
        public void onLoginCanceled() { EVENTS.add("loginCanceled"); }
        public void onLogoutSucceed() { EVENTS.add("logout"); }
        public void onProtocolAgreed() { EVENTS.add("protocolAgreed"); }
        public void onSwitchAccount() { EVENTS.add("switchAccount"); }
        public void onInterruptRealName() { EVENTS.add("interruptRealName"); }
        // The code and the message are joined by spaces, so code 4097 with "TapTap" gives
        // "userStatus 4097 TapTap".
        public void onUserStatusChanged(int code, String msg) { EVENTS.add("userStatus " + code + " " + msg); }
    };

    /**
     * The API base URL is set before the activity and the SDK start, so that requests go to the
     * new server.
     */
    public static GameActivity startServerAndGame() throws Exception {
        server = new ApiServerStub();
        EnvHelper.setCustomizeApiEvn(server.baseUrl());
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the work queued on the main looper, such as callbacks and fragment
            // transactions; the sleep gives other threads time between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public static void awaitEvent(String event) throws InterruptedException {
        await(() -> EVENTS.contains(event));
    }

    public static <T extends Fragment> T awaitFragment(GameActivity activity, String tag) throws InterruptedException {
        // Waits for the view as well, because a fragment can be found by tag before its view
        // exists; the return value is an unchecked cast to the type the caller expects.
        await(() -> activity.getFragmentManager().findFragmentByTag(tag) != null
                && activity.getFragmentManager().findFragmentByTag(tag).getView() != null);
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** A first init whose protocols the player agrees to. */
    public static GameActivity initSdk() throws Exception {
        GameActivity activity = startServerAndGame();
        XDSDK.setCallback(RECORDER);
        XDSDK.initSDK(activity, new XDConfig.Builder().setClientId(CLIENT_ID).build());
        // The first init shows the protocol dialog, and clicking the view tagged "agree" accepts
        // it before initSuccess is awaited.
        Fragment ask = awaitFragment(activity, "DialogProtocolAskAgree");
        ask.getView().findViewWithTag("agree").performClick();
        awaitEvent("initSuccess");
        return activity;
    }

    /** The first view under root that shows this text. */
    public static android.view.View findByText(android.view.View root, String text) {
        // Searches depth first: a matching TextView, including a Button since it extends TextView,
        // is returned before its children are looked at. Children are searched in index order, and
        // null comes back when nothing matches.
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
