// Stand-in for the TapTap SDK's AuthorizationTokenEvent: posted on RxBus during a TapTap sign-in.
package com.taptap.sdk.tracker.event;

public class AuthorizationTokenEvent {
}
