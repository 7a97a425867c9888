/*
 * Drives the SDK from a Robolectric test the way a Unity host would, printing each reply as "call
 * -> reply". Replies that come through callbacks are added to the shared answers list by whichever
 * thread delivers them, and awaitAnswer waits for one and removes the oldest. Each awaitAnswer
 * must therefore follow the call whose reply it prints, in the same order. The core service is
 * initialized and its protocol dialog agreed before the login and account-center calls, and both
 * stub servers are stopped at the end.
 */
package com.xd.ssrpgtf;

import android.widget.TextView;

import com.evsanor.xd.analytics.TapDBXDAnalyticsAPI;
import com.talrivel.accountkit.AccountCenterBase;
import com.talrivel.accountkit.FullScreenDialog;
import com.xd.cn.TestSupport;
import com.xd.cn.account.unitybridge.XDLoginServiceImpl;
import com.xd.cn.common.bridge.XDCoreServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.CollectorStub;

/**
 * Plays Unity's part: the game starts (stand-in servers on loopback, the game activity), then
 * Unity makes its calls and each answer is printed. Run: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * Copy-on-write list, because callbacks can add to it from other threads while the test thread
     * checks and removes entries.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();

    private void answer(String call, Object reply) {
        System.out.println(call + " -> " + reply);
    }

    /**
     * Replies are taken strictly first in, first out, and the call name is only a label. If
     * replies arrive in a different order they are printed against the wrong calls.
     */
    private void awaitAnswer(String call) throws InterruptedException {
        TestSupport.await(() -> !answers.isEmpty());
        answer(call, answers.remove(0));
    }

    @Test
    public void unityCalls() throws Exception {
        CollectorStub collector = new CollectorStub();
        GameActivity activity = TestSupport.startServerAndGame();

        XDCoreServiceImpl core = new XDCoreServiceImpl();
        core.setCallback(answers::add);
        core.initSDK(activity, TestSupport.CLIENT_ID, 0);
        // Waits for the protocol dialog fragment and clicks its child tagged "agree". The two
        // replies awaited next come through the callback set on the core service, which is why
        // both are labelled setCallback.
        TestSupport.awaitFragment(activity, "DialogProtocolAskAgree").getView().findViewWithTag("agree").performClick();
        awaitAnswer("XDCoreService.setCallback");
        awaitAnswer("XDCoreService.setCallback");
        answer("XDCoreService.isInitialized", core.isInitialized());
        core.report("s1", "r1", "Hero");
        core.trackUser("u1");
        core.trackRole("s1", "r1", "Hero", 7);
        core.trackEvent("daily");
        core.eventCreateRole();
        core.eventCompletedTutorial();
        core.trackAchievement();
        answer("XDCoreService.getDid", core.getDid());
        answer("XDCoreService.getSDKVersionName", core.getSDKVersionName());

        XDLoginServiceImpl login = new XDLoginServiceImpl();
        login.loginByType("Guest", answers::add);
        awaitAnswer("XDLoginService.loginByType(Guest)");
        login.getUser(answers::add);
        awaitAnswer("XDLoginService.getUser");
        login.syncTDSAccount(answers::add);
        awaitAnswer("XDLoginService.syncTDSAccount");
        login.logout();
        awaitAnswer("XDLoginService.logout");

        AccountCenterBase center = AccountCenterBase.getInstance();
        answer("AccountCenter.getDevice", center.getDevice());
        answer("AccountCenter.getAppVersion", center.getAppVersion());
        answer("AccountCenter.getBuildCode", center.getBuildCode());
        answer("AccountCenter.getBuildConfig", center.getBuildConfig());
        answer("AccountCenter.getDeviceNetworkStatus", center.getDeviceNetworkStatus(""));
        center.JoinPasteboard("invite-code");
        center.SendTrackEvent(1, "Hero");
        center.login("Guest");
        awaitAnswer("AccountCenter.login(Guest)");

        TapDBXDAnalyticsAPI.configAndInitForUnity(activity, collector.url(), "{\"channel\":\"official\"}");
        TapDBXDAnalyticsAPI.trackForUnity(activity, "game", "level_up", "{\"level\":2}");
        // Waits until the collector stub's event list holds two entries, one per analytics call
        // above, before printing them.
        TestSupport.await(() -> collector.events.size() == 2);
        answer("TapDBXDAnalyticsAPI collector", collector.events);

        FullScreenDialog dialog = new FullScreenDialog(activity, new TextView(activity));
        dialog.show();
        answer("FullScreenDialog.isShowing", dialog.isShowing());
        // Stops the collector and the shared stub server so that they do not outlive the test.
        collector.stop();
        TestSupport.server.stop();
    }
}
