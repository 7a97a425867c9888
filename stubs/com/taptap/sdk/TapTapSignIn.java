// Stand-in for the TapTap sign-in SDK: signs in the device's one TapTap account, posting the
// authorization steps on RxBus, and answers with that account's TapTap token.
package com.taptap.sdk;

import com.taptap.sdk.tracker.event.AuthorizationBackEvent;
import com.taptap.sdk.tracker.event.AuthorizationOpenEvent;
import com.taptap.sdk.tracker.event.AuthorizationProfileEvent;
import com.taptap.sdk.tracker.event.AuthorizationTokenEvent;
import com.tds.common.reactor.RxBus;

public class TapTapSignIn {
    /** The TapTap account of this device; a test may set another. */
    public static String openId = "taptap-player-1";

    public static String signIn() {
        RxBus.getInstance().post(new AuthorizationOpenEvent());
        RxBus.getInstance().post(new AuthorizationBackEvent());
        RxBus.getInstance().post(new AuthorizationTokenEvent());
        RxBus.getInstance().post(new AuthorizationProfileEvent());
        return "taptap:" + openId;
    }
}
