/*
 * Calls the Unity bridge, which answers each request with a JSON string. The test covers an empty
 * login type, the shape of the user returned by a guest login, login and getUser, the start of
 * anti-addiction, the user center and logout.
 */
package com.xd.cn.account;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xd.cn.account.ui.AccountSafeFragment;
import com.xd.cn.account.unitybridge.XDLoginService;
import com.xd.cn.account.unitybridge.XDLoginServiceImpl;
import com.xd.ssrpgtf.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.xd.cn.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class XDLoginServiceImplTest {

    /**
     * Parses one bridge reply into a JsonObject.
     */
    private static JsonObject json(String reply) {
        return JsonParser.parseString(reply).getAsJsonObject();
    }

    @Test
    public void bridgeLogsInGetsTheUserAndLogsOut() throws Exception {
        GameActivity activity = initSdk();
        XDLoginService bridge = new XDLoginServiceImpl();
        List<String> replies = new CopyOnWriteArrayList<>();
        bridge.loginByType("", replies::add);
        // The empty type is answered synchronously, with error code -1, before any wait.
        assertEquals(-1, json(replies.get(0)).getAsJsonObject("error").get("code").getAsInt());

        bridge.loginByType("Guest", replies::add);
        await(() -> replies.size() == 2);
        JsonObject user = json(replies.get(1)).getAsJsonObject("user");
        assertEquals("Guest", user.get("loginType").getAsString());
        // A fresh guest has only "Guest" among its bound accounts, and its token type is "mac".
        assertEquals("[\"Guest\"]", user.get("boundAccounts").toString());
        assertEquals("mac", user.getAsJsonObject("token").get("tokenType").getAsString());

        bridge.login(replies::add);
        bridge.getUser(replies::add);
        // Both replies carry the same userId, so the test doesn't depend on which of the two
        // answers first.
        await(() -> replies.size() == 4);
        assertEquals(user.get("userId"), json(replies.get(2)).getAsJsonObject("user").get("userId"));
        assertEquals(user.get("userId"), json(replies.get(3)).getAsJsonObject("user").get("userId"));

        bridge.startUpAntiAddiction(activity);
        // Starting anti-addiction reports loginSuccess for the current user through RECORDER.
        awaitEvent("loginSuccess " + user.get("userId").getAsString());
        bridge.showUserCenter();
        awaitFragment(activity, AccountSafeFragment.TAG);
        bridge.logout();
        // Logout is synchronous: "logout" is the last event right after the call.
        assertEquals("logout", EVENTS.get(EVENTS.size() - 1));
    }
}
