// Stand-in for the TapSDK's RxBus: a real event bus over an RxJava 1 subject.
package com.tds.common.reactor;

import com.taptap.reactor.Observable;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    private final SerializedSubject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public Observable<Object> toObservable() {
        return new Observable<>(bus);
    }
}
