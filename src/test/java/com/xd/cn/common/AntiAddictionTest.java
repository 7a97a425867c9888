/*
 * Checks how the anti-addiction kit connects to the SDK. The age range is -1 before login and 18
 * after a guest login with policy, and leaveGame clears inGame. Kit codes become SDK events: 1030
 * gives loginFailed "time limit" and 1000 gives interruptRealName. 9002 opens a confirm dialog
 * whose negative button leads back to loginSuccess and whose positive button to interruptRealName.
 * 1001 gives switchAccount and clears the user. The test reads the kit's static inGame and
 * callback fields and calls the callback directly.
 */
package com.xd.cn.common;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;

import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.xd.cn.account.XDAccount;
import com.xd.cn.account.entity.LoginEntryType;
import com.xd.cn.common.global.GlobalUserStore;
import com.xd.ssrpgtf.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.xd.cn.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {

    @Test
    public void kitCodesBecomeSdkEvents() throws Exception {
        GameActivity activity = initSdk();
        assertEquals(-1, XDSDK.getAntiAddictionAgeRange());
        XDAccount.loginWithPolicyByType(LoginEntryType.GUEST);
        String userId = GlobalUserStoreId();
        awaitEvent("loginSuccess " + userId);
        assertTrue(AntiAddictionUIKit.inGame);
        assertEquals(18, XDSDK.getAntiAddictionAgeRange());
        XDSDK.leaveGame();
        assertFalse(AntiAddictionUIKit.inGame);

        EVENTS.clear();
        AntiAddictionUIKit.callback.onCallback(1030, null);
        AntiAddictionUIKit.callback.onCallback(1000, null);
        // The events are checked with no wait, so the kit callback posts these synchronously.
        assertEquals("[loginFailed time limit, interruptRealName]", EVENTS.toString());

        EVENTS.clear();
        AntiAddictionUIKit.callback.onCallback(9002, null);
        // The negative button leads to loginSuccess again for the same user; the positive button
        // below leads to interruptRealName.
        exitRealNameDialog(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        awaitEvent("loginSuccess " + userId);
        AntiAddictionUIKit.callback.onCallback(9002, null);
        exitRealNameDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitEvent("interruptRealName");

        AntiAddictionUIKit.callback.onCallback(1001, null);
        assertEquals("switchAccount", EVENTS.get(EVENTS.size() - 1));
        assertNull(GlobalUserStore.INSTANCE.getCurrentXDUser());
    }

    /**
     * Waits until the store holds a user and returns that user's id.
     */
    private static String GlobalUserStoreId() throws InterruptedException {
        await(() -> GlobalUserStore.INSTANCE.getCurrentXDUser() != null);
        return GlobalUserStore.INSTANCE.getCurrentXDUser().getId();
    }

    /**
     * Waits until the DialogFragment tagged "Exit Real Name Confirm" exists and has built its
     * dialog, then returns the dialog as an AlertDialog so its buttons can be fetched.
     */
    private static AlertDialog exitRealNameDialog(GameActivity activity) throws InterruptedException {
        await(() -> activity.getFragmentManager().findFragmentByTag("Exit Real Name Confirm") != null
                && ((DialogFragment) activity.getFragmentManager().findFragmentByTag("Exit Real Name Confirm")).getDialog() != null);
        return (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("Exit Real Name Confirm")).getDialog();
    }
}
