// Stand-in for the TapSDK's reactor Action1; it is the reactor Action1 that Observable takes.
package com.tds.common.reactor.functions;

public interface Action1<T> extends com.taptap.reactor.functions.Action1<T> {
}
