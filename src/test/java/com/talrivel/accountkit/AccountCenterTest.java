/*
 * Drives the account-center bridge through a Robolectric game activity. It checks the lifecycle
 * messages sent to UnityPlayer, the app metadata getters, the clipboard, the TapDB calls, the VIEW
 * intents and how the back key finishes the activity. A second test logs in and out through the
 * AccountCenterBase singleton on top of TestSupport.initSdk and watches TestSupport.EVENTS. A
 * third shows a FullScreenDialog around a given view and closes it with its button.
 * UnityPlayer.MESSAGES and TapDB.CALLS are static recording lists, so they are cleared before the
 * exact comparisons.
 */
package com.talrivel.accountkit;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tds.tapdb.sdk.TapDB;
import com.unity3d.player.UnityPlayer;
import com.xd.cn.common.global.GlobalUserStore;
import com.xd.ssrpgtf.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.xd.cn.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountCenterTest {

    /**
     * Runs the tasks queued on the main looper so that any posted startActivity happens, then
     * takes the next started intent from the shadow. It checks that the intent is a VIEW and
     * returns its data URI; it throws if nothing was started.
     */
    private static String nextViewUrl(GameActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void unityCallsAndHandlerMessagesAreDoneByTheGameActivity() {
        UnityPlayer.MESSAGES.clear();
        TapDB.CALLS.clear();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();
        AccountCenterBase center = AccountCenterBase.getInstance();
        controller.pause().stop();
        // setup() gives create, start and resume, which send foreground and then active; pause and
        // stop add resign-active and then background, in that order.
        assertEquals("[XCodeMsgManager.AppEnterForeground(), XCodeMsgManager.AppDidBecomeActive(), "
                + "XCodeMsgManager.AppWillResignActive(), XCodeMsgManager.AppEnterBackground()]", UnityPlayer.MESSAGES.toString());

        assertEquals("0.0.864995", center.getAppVersion());
        assertEquals("8517", center.getBuildCode());
        assertEquals("android_release", center.getBuildConfig());
        assertEquals("ads/default", AccountCenterBase.getAdpath(activity));
        center.JoinPasteboard("code-123");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The first argument selects the TapDB call: 0 sets the user, 2 the level and 3 the
        // server, as the expected CALLS list shows. The looper is idled before the check because
        // these calls run through it.
        center.SendTrackEvent(0, "u7");
        center.SendTrackEvent(2, "12");
        center.SendTrackEvent(3, "s2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[setUser u7, setLevel 12, setServer s2]", TapDB.CALLS.toString());

        center.openUrlInWeb("https://news.example/page");
        assertEquals("https://news.example/page", nextViewUrl(activity));
        // With type 1 the URL argument, not the scheme, is opened as a VIEW intent.
        center.jumpToUpdate(1, "scheme", "https://update.example/apk");
        assertEquals("https://update.example/apk", nextViewUrl(activity));
        // An empty argument still gives the market link built from the app's package id.
        center.appstoreReview("");
        assertEquals("market://details?id=com.xd.ssrpgtf", nextViewUrl(activity));
        // The finish only happens once the main looper has been idled.
        center.onKeyback("");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginAndLogoutMessagesGoThroughTheAccountModule() throws Exception {
        initSdk();
        AccountCenterBase center = AccountCenterBase.getInstance();
        center.login("Guest");
        // The login is waited on in two steps: first until the store holds a user, then until
        // RECORDER reports loginSuccess with that user's id.
        await(() -> GlobalUserStore.INSTANCE.getCurrentXDUser() != null);
        String userId = GlobalUserStore.INSTANCE.getCurrentXDUser().getId();
        awaitEvent("loginSuccess " + userId);
        // Cleared so that the next awaitEvent can only match the delayed login and not the first
        // one.
        EVENTS.clear();
        ((AccountCenter) center).delayLogin(null, 10);
        awaitEvent("loginSuccess " + userId);
        center.logout("");
        awaitEvent("logout");
        assertNull(GlobalUserStore.INSTANCE.getCurrentXDUser());
    }

    @Test
    public void fullScreenDialogShowsItsViewUntilClosed() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        TextView content = new TextView(activity);
        FullScreenDialog dialog = new FullScreenDialog(activity, content);
        dialog.show();
        assertTrue(dialog.isShowing());
        assertNotNull(content.getParent());
        View parent = (View) content.getParent();
        // The close button is expected as the second child of the content's parent, after the
        // content itself, drawn with a background and the label "X".
        Button close = (Button) ((android.view.ViewGroup) parent).getChildAt(1);
        assertNotNull(close.getBackground());
        assertEquals("X", close.getText().toString());
        close.performClick();
        assertFalse(dialog.isShowing());
    }
}
