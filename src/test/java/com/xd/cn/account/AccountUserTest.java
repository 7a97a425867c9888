/*
 * Follows a guest session through getUser, the TDS session sync and logout, then checks that
 * requests with no token, or with a forged one, come back unauthorized. The server's sessions map
 * links each issued session token to a user id.
 */
package com.xd.cn.account;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.tapsdk.bootstrap.account.TDSUser;
import com.xd.cn.account.entity.LoginEntryType;
import com.xd.cn.account.unitybridge.XDLoginServiceImpl;
import com.xd.cn.common.base.XDError;
import com.xd.cn.common.bean.XDAccessToken;
import com.xd.cn.common.bean.XDUser;
import com.xd.cn.common.global.GlobalUserStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.xd.cn.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AccountUserTest {

    @Test
    public void getUserSyncSessionAndLogoutThenRequestsAreUnauthorized() throws Exception {
        initSdk();
        List<XDUser> users = new CopyOnWriteArrayList<>();
        List<XDError> errors = new CopyOnWriteArrayList<>();
        XDAccount.loginByType(LoginEntryType.GUEST, (user, error) -> users.add(user));
        await(() -> users.size() == 1);
        // getUser should return the logged-in user: the same id and the same token kid.
        XDAccount.getUser((user, error) -> users.add(user));
        await(() -> users.size() == 2);
        assertEquals(users.get(0).getId(), users.get(1).getId());
        assertEquals(users.get(0).getAccessToken().getKid(), users.get(1).getAccessToken().getKid());

        List<String> replies = new CopyOnWriteArrayList<>();
        // The bridge replies with JSON holding a sessionToken, which the server must have issued
        // for this user.
        new XDLoginServiceImpl().syncTDSAccount(replies::add);
        await(() -> replies.size() == 1);
        String sessionToken = JsonParser.parseString(replies.get(0)).getAsJsonObject().get("sessionToken").getAsString();
        assertEquals(users.get(0).getId(), server.sessions.get(sessionToken));

        // Creates a current TDS user, so that logout can be seen clearing it.
        TDSUser.createWithSessionToken(TDSUser.class, users.get(0).getId(), sessionToken);
        XDAccount.logout();
        assertEquals("logout", EVENTS.get(EVENTS.size() - 1));
        assertEquals("Logged out", ShadowToast.getTextOfLatestToast());
        assertNull(GlobalUserStore.INSTANCE.getCurrentXDUser());
        assertNull(GlobalUserStore.INSTANCE.getCurrentAccessToken());
        assertNull(TDSUser.getCurrentUser());

        // With no token stored, getUser gets the server's unauthorized error.
        XDAccount.getUser((user, error) -> errors.add(error));
        await(() -> errors.size() == 1);
        assertTrue(errors.get(0).isUnauthorizedCode());
        assertEquals("unauthorized", errors.get(0).getMessage());

        // A token whose kid the server does not know. The DEFAULT login uses the stored token, the
        // server rejects it, and the SDK logs out: "logout" is the only event, and the token is
        // cleared.
        GlobalUserStore.INSTANCE.setCurrentAccessToken(new Gson().fromJson("{kid:forged,macKey:k}", XDAccessToken.class));
        EVENTS.clear();
        XDAccount.loginByType(LoginEntryType.DEFAULT, (user, error) -> errors.add(error));
        await(() -> errors.size() == 2);
        assertEquals("[logout]", EVENTS.toString());
        assertEquals("unauthorized", errors.get(1).getMessage());
        assertNull(GlobalUserStore.INSTANCE.getCurrentAccessToken());
    }
}
