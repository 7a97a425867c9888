/*
 * Opens the user center for a guest and presses its text-labelled buttons: bind TapTap, unbind it,
 * then delete the account. Bind changes show up as userStatus events 4097 and 4098 and in the
 * label text. Deleting logs the user out, and the next guest login gets a new id.
 */
package com.xd.cn.account;

import android.app.Fragment;
import android.view.View;

import com.xd.cn.account.entity.LoginEntryType;
import com.xd.cn.account.ui.AccountSafeFragment;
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
public class UserCenterTest {

    @Test
    public void bindUnbindAndDeleteAGuest() throws Exception {
        GameActivity activity = initSdk();
        List<XDUser> users = new CopyOnWriteArrayList<>();
        XDAccount.loginByType(LoginEntryType.GUEST, (user, error) -> users.add(user));
        await(() -> users.size() == 1);

        XDAccount.openUserCenter();
        Fragment center = awaitFragment(activity, AccountSafeFragment.TAG);
        View root = center.getView();
        // The header label reads "Account: <id> <name> (Guest)".
        assertNotNull(findByText(root, "Account: " + users.get(0).getId() + " " + users.get(0).getName() + " (Guest)"));
        assertNotNull(findByText(root, "TapTap: not bound"));
        findByText(root, "Bind").performClick();
        awaitEvent("userStatus 4097 TapTap");
        // The same root is searched again, so the panel is expected to update its labels in place.
        assertNotNull(findByText(root, "TapTap: bound"));
        assertTrue(GlobalUserStore.INSTANCE.getCurrentXDUser().getBoundAccounts().contains("TapTap"));

        findByText(root, "Unbind").performClick();
        awaitEvent("userStatus 4098 TapTap");
        assertNotNull(findByText(root, "TapTap: not bound"));

        findByText(root, "Delete account").performClick();
        awaitEvent("logout");
        assertNull(GlobalUserStore.INSTANCE.getCurrentXDUser());
        XDAccount.loginByType(LoginEntryType.GUEST, (user, error) -> users.add(user));
        await(() -> users.size() == 2);
        // After deletion a new guest login gets a different id.
        assertNotEquals(users.get(0).getId(), users.get(1).getId());
    }
}
