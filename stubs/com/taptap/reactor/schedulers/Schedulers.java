// Stand-in for the TapSDK's reactor schedulers: hands on to RxJava 1's.
package com.taptap.reactor.schedulers;

import rx.Scheduler;

public class Schedulers {
    public static Scheduler io() {
        return rx.schedulers.Schedulers.io();
    }

    public static Scheduler newThread() {
        return rx.schedulers.Schedulers.newThread();
    }
}
