// Stand-in for the TapSDK's reactor Action1: hands on to RxJava 1's Action1.
package com.taptap.reactor.functions;

public interface Action1<T> extends rx.functions.Action1<T> {
}
