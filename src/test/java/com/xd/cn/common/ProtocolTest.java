/*
 * Exercises the consent dialogs that XDSDK.initSDK shows before it finishes. Disagreeing opens a
 * tips dialog that names each protocol and its version. Checking again returns to the ask dialog,
 * and agreeing records protocolAgreed and then initSuccess and stores the versions, so a later
 * checkProtocolState asks for nothing. The tests also check that dialogs restored by a recreated
 * activity close, so init can run again, and that only protocols whose stored version differs are
 * asked again. State is shared through the static RECORDER and EVENTS, GlobalConfigStore.INSTANCE
 * and SP storage.
 */
package com.xd.cn.common;

import android.app.Fragment;
import android.widget.TextView;

import com.google.gson.Gson;
import com.xd.cn.common.config.XDConfig;
import com.xd.cn.common.entities.ProtocolBean;
import com.xd.cn.common.global.GlobalConfigStore;
import com.xd.cn.common.utils.ProtocolUtils;
import com.xd.ssrpgtf.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.xd.cn.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    @Test
    public void disagreeShowsTipsThenCheckingAgainAndAgreeingKeepsTheVersions() throws Exception {
        GameActivity activity = startServerAndGame();
        XDSDK.setCallback(RECORDER);
        XDSDK.initSDK(activity, new XDConfig.Builder().setClientId(CLIENT_ID).build());
        // Dialogs are found by fragment tag and buttons by view tag, so these tests depend on
        // "DialogProtocolAskAgree", "agree" and "disagree" staying as they are.
        awaitFragment(activity, "DialogProtocolAskAgree").getView().findViewWithTag("disagree").performClick();

        Fragment tips = awaitFragment(activity, "DialogProtocolDisagreeTips");
        String text = ((TextView) tips.getView().findViewById(R.id.tv_tips)).getText().toString();
        // The versions in the tips text come from the server config: user at version 2 and privacy
        // at version 3.
        assertEquals("The game cannot start without your agreement to: user (version 2), privacy (version 3)", text);
        // Disagreeing on its own sends no callback event.
        assertTrue(EVENTS.isEmpty());

        tips.getView().findViewById(R.id.btn_check_protocol).performClick();
        // Checking again closes the tips dialog, and the test waits for that before it looks up
        // the ask dialog.
        await(() -> activity.getFragmentManager().findFragmentByTag("DialogProtocolDisagreeTips") == null);
        awaitFragment(activity, "DialogProtocolAskAgree").getView().findViewWithTag("agree").performClick();
        awaitEvent("initSuccess");
        // The order is fixed: protocolAgreed comes before initSuccess, and nothing else is
        // recorded.
        assertEquals("[protocolAgreed, initSuccess]", EVENTS.toString());

        Map<String, String> asked = new HashMap<>();
        // An empty asked map shows that every server protocol now matches a stored version.
        ProtocolUtils.checkProtocolState(GlobalConfigStore.INSTANCE.getServerConfig().protocolList, new ArrayList<>(), asked);
        assertTrue(asked.isEmpty());
    }

    @Test
    public void protocolDialogsRestoredByARecreatedActivityCloseAndInitCanRunAgain() throws Exception {
        startServerAndGame();
        // This test builds its own controller so it can call recreate, and it ignores the activity
        // returned by startServerAndGame.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        XDSDK.setCallback(RECORDER);
        XDConfig config = new XDConfig.Builder().setClientId(CLIENT_ID).build();
        XDSDK.initSDK(game.get(), config);
        awaitFragment(game.get(), "DialogProtocolAskAgree");
        game.recreate();
        // After recreate, game.get() returns the new activity, so the wait checks the restored
        // fragment manager for the dialog.
        await(() -> game.get().getFragmentManager().findFragmentByTag("DialogProtocolAskAgree") == null);

        // A second initSDK on the recreated activity must show the ask dialog again, so the
        // interrupted first init blocks nothing.
        XDSDK.initSDK(game.get(), config);
        awaitFragment(game.get(), "DialogProtocolAskAgree").getView().findViewWithTag("disagree").performClick();
        awaitFragment(game.get(), "DialogProtocolDisagreeTips");
        game.recreate();
        await(() -> game.get().getFragmentManager().findFragmentByTag("DialogProtocolDisagreeTips") == null);
    }

    @Test
    public void onlyProtocolsWithAnotherVersionAreAskedAgain() {
        // No game activity is started here, so SP is initialized with the application before
        // saveAgreed.
        com.xd.cn.common.utils.SP.initialize(org.robolectric.RuntimeEnvironment.getApplication());
        Gson gson = new Gson();
        // Gson's lenient reading accepts the unquoted keys and values.
        List<ProtocolBean> agreed = Arrays.asList(gson.fromJson("[{type:user,version:'1'},{type:privacy,version:'1'}]", ProtocolBean[].class));
        ProtocolUtils.saveAgreed(agreed);
        List<ProtocolBean> current = Arrays.asList(gson.fromJson("[{type:user,version:'2'},{type:privacy,version:'1'}]", ProtocolBean[].class));
        List<ProtocolBean> ask = new ArrayList<>();
        Map<String, String> asked = new HashMap<>();
        ProtocolUtils.checkProtocolState(current, ask, asked);
        // Stored user version 1 and current version 2 differ, so the map gets user=2. Privacy is 1
        // on both sides, so it is skipped.
        assertEquals("{user=2}", asked.toString());
        // The ask list holds the same ProtocolBean instance as current, not a copy.
        assertSame(current.get(0), ask.get(0));
    }
}
