/*
 * Walks XDAccount.login along each path it can take. Before init it fails at once; after init it
 * shows the sign-in panel, then reuses the cached user, then logs in by type with TapTap and with
 * DEFAULT. It also checks login with policy and the rejection of a forged token. record sorts each
 * result into users or errors, so the counts show which path answered.
 */
package com.xd.cn.account;

import com.google.gson.Gson;
import com.tapsdk.bootstrap.account.TDSUser;
import com.xd.cn.account.entity.LoginEntryType;
import com.xd.cn.account.ui.AccountSignInFragment;
import com.xd.cn.common.base.XDError;
import com.xd.cn.common.bean.XDAccessToken;
import com.xd.cn.common.bean.XDUser;
import com.xd.cn.common.global.GlobalUserStore;
import com.xd.ssrpgtf.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.xd.cn.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final List<XDUser> users = new CopyOnWriteArrayList<>();
    private final List<XDError> errors = new CopyOnWriteArrayList<>();

    /**
     * A callback with an error goes only to errors, otherwise the user goes to users; each call
     * adds exactly one entry.
     */
    private void record(XDUser user, XDError error) {
        if (error != null) {
            errors.add(error);
        } else {
            users.add(user);
        }
    }

    @Test
    public void panelLoginThenCachedUserThenLoginByType() throws Exception {
        XDAccount.login(this::record);
        // The error is already there without waiting, so login before init fails synchronously.
        assertEquals("not initialized", errors.get(0).getMessage());

        GameActivity activity = initSdk();
        XDAccount.login(this::record);
        AccountSignInFragment panel = awaitFragment(activity, AccountSignInFragment.TAG);
        assertNotNull(panel.getView().findViewWithTag("TapTap"));
        panel.getView().findViewWithTag("Guest").performClick();
        // Waits both for the user and for the panel to be removed, so later lookups don't find a
        // stale panel.
        await(() -> users.size() == 1 && activity.getFragmentManager().findFragmentByTag(AccountSignInFragment.TAG) == null);
        XDUser guest = users.get(0);
        assertEquals("Guest", guest.getLoginTypeName());
        assertEquals(guest.getId(), GlobalUserStore.INSTANCE.getCurrentXDUser().getId());
        assertEquals(guest.getAccessToken().getKid(), GlobalUserStore.INSTANCE.getCurrentAccessToken().getKid());

        // The second login shows no panel and reuses the cached guest; it also sets the TDS
        // current user with a session token the server issued.
        XDAccount.login(this::record);
        await(() -> users.size() == 2);
        assertEquals(guest.getId(), users.get(1).getId());
        assertEquals(guest.getId(), TDSUser.getCurrentUser().getObjectId());
        assertEquals(guest.getId(), server.sessions.get(TDSUser.getCurrentUser().getSessionToken()));

        XDAccount.loginByType(LoginEntryType.TAP_TAP, this::record);
        await(() -> users.size() == 3);
        assertEquals("TapTap", users.get(2).getLoginTypeName());
        // DEFAULT logs in again as the most recent user, the TapTap one, so the ids match.
        XDAccount.loginByType(LoginEntryType.DEFAULT, this::record);
        await(() -> users.size() == 4);
        assertEquals(users.get(2).getId(), users.get(3).getId());

        // Login with policy reports through RECORDER rather than record, so errors stays at the
        // single error from before init.
        XDAccount.loginWithPolicy();
        awaitEvent("loginSuccess " + users.get(2).getId());
        assertEquals(1, errors.size());

        TDSUser.logOut();
        // With TDS logged out and a kid the server does not know, login fails with unauthorized
        // instead of reusing the cache.
        GlobalUserStore.INSTANCE.setCurrentAccessToken(new Gson().fromJson("{kid:forged,macKey:k}", XDAccessToken.class));
        XDAccount.login(this::record);
        await(() -> errors.size() == 2);
        assertEquals("unauthorized", errors.get(1).getMessage());
    }
}
