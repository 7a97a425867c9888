// Stand-in for the TapSDK's Android schedulers: RxJava 1 work posted to the main Looper.
package com.taptap.reactor.rxandroid.schedulers;

import android.os.Handler;
import android.os.Looper;

import rx.Scheduler;

public class AndroidSchedulers {
    public static Scheduler mainThread() {
        Handler handler = new Handler(Looper.getMainLooper());
        return rx.schedulers.Schedulers.from(handler::post);
    }
}
