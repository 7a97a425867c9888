// Stand-in for the TapSDK's reactor Subscriber: an RxJava 1 subscriber.
package com.taptap.reactor;

public abstract class Subscriber<T> extends rx.Subscriber<T> {
}
