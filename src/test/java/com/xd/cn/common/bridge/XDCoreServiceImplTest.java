/*
 * Drives XDCoreServiceImpl as a host would. Every answer reaches the callback as a JSON string
 * with a numeric type and a result. Init through the agree dialog gives two replies, agreement and
 * then init success with the channel and the TapSDK client token. A message sent through XDCore
 * reaches the same callback. Tracking, version, age range, the loading dialog and the device id
 * are then checked on the same bridge.
 */
package com.xd.cn.common.bridge;

import android.app.Dialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tds.tapdb.sdk.TapDB;
import com.xd.cn.common.XDCore;
import com.xd.cn.common.utils.GUIDHelper;
import com.xd.ssrpgtf.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.xd.cn.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class XDCoreServiceImplTest {

    @Test
    public void bridgeCallsReachTheSdkAndEventsComeBackAsJson() throws Exception {
        GameActivity activity = startServerAndGame();
        XDCoreServiceImpl bridge = new XDCoreServiceImpl();
        List<String> replies = new CopyOnWriteArrayList<>();
        bridge.setCallback(replies::add);
        bridge.initSDK(activity, CLIENT_ID, 0);
        awaitFragment(activity, "DialogProtocolAskAgree").getView().findViewWithTag("agree").performClick();
        // Exactly two replies are expected here: index 0 is agreement and index 1 is init success.
        await(() -> replies.size() == 2);
        JsonObject agreed = JsonParser.parseString(replies.get(0)).getAsJsonObject();
        assertEquals(XDCallbackType.AgreeProtocol.getValue(), agreed.get("type").getAsInt());
        // The agreement reply carries result as an explicit JSON null rather than leaving the key
        // out.
        assertTrue(agreed.get("result").isJsonNull());
        JsonObject init = JsonParser.parseString(replies.get(1)).getAsJsonObject();
        assertEquals(XDCallbackType.InitSuccess.getValue(), init.get("type").getAsInt());
        assertEquals("official", init.getAsJsonObject("result").get("channel").getAsString());
        assertEquals("demo-client-token", init.getAsJsonObject("result").getAsJsonObject("tapSdkConfig").get("clientToken").getAsString());
        assertTrue(bridge.isInitialized());

        // Code 4098 arrives as the UserStateChangeCodeUnBindSuccess type, and the string is placed
        // under result.platform.
        XDCore.sendCallbackMessage(4098, "TapTap");
        JsonObject unbind = JsonParser.parseString(replies.get(2)).getAsJsonObject();
        assertEquals(XDCallbackType.UserStateChangeCodeUnBindSuccess.getValue(), unbind.get("type").getAsInt());
        assertEquals("TapTap", unbind.getAsJsonObject("result").get("platform").getAsString());

        bridge.trackUser("u9");
        bridge.trackEvent("daily");
        // CALLS holds only these two bridge calls, recorded in the same form XDSDK uses.
        assertEquals("[setUser u9, trackEvent daily {}]", TapDB.CALLS.toString());
        // The version name is formatted as name, then a space, then the code in parentheses with
        // spaces inside: "6.1.2 ( 6001002 )".
        assertEquals("6.1.2 ( 6001002 )", bridge.getSDKVersionName());
        // The age range comes back as a string, and "-1" is what the test expects after this init.
        assertEquals("-1", bridge.getAntiAddictionAgeRange());

        bridge.showLoading(activity);
        // Robolectric's ShadowDialog gives the dialog that showLoading just opened, so the test
        // can check it is showing.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        bridge.hideLoading();
        assertFalse(loading.isShowing());

        String did = bridge.getDid();
        GUIDHelper.INSTANCE.init(activity, CLIENT_ID);
        // Initializing GUIDHelper again with the same client id leaves the device id unchanged.
        assertEquals(did, bridge.getDid());
    }
}
