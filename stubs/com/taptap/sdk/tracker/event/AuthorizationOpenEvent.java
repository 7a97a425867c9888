// Stand-in for the TapTap SDK's AuthorizationOpenEvent: posted on RxBus during a TapTap sign-in.
package com.taptap.sdk.tracker.event;

public class AuthorizationOpenEvent {
}
