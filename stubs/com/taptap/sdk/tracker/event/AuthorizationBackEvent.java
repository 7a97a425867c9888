// Stand-in for the TapTap SDK's AuthorizationBackEvent: posted on RxBus during a TapTap sign-in.
package com.taptap.sdk.tracker.event;

public class AuthorizationBackEvent {
}
