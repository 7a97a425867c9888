// Stand-in for the TapSDK's reactor Observable: hands on to RxJava 1.
package com.taptap.reactor;

import com.taptap.reactor.functions.Action1;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Func1;

public class Observable<T> {
    private final rx.Observable<T> source;

    public Observable(rx.Observable<T> source) {
        this.source = source;
    }

    public static <T> Observable<T> just(T value) {
        return new Observable<>(rx.Observable.just(value));
    }

    public Observable<T> subscribeOn(Scheduler scheduler) {
        return new Observable<>(source.subscribeOn(scheduler));
    }

    public Observable<T> observeOn(Scheduler scheduler) {
        return new Observable<>(source.observeOn(scheduler));
    }

    public <R> Observable<R> map(Func1<? super T, ? extends R> mapper) {
        return new Observable<>(source.map(mapper));
    }

    public Subscription subscribe(Subscriber<? super T> subscriber) {
        return source.subscribe(subscriber);
    }

    public Subscription subscribe(Action1<? super T> onNext, Action1<Throwable> onError) {
        return source.subscribe(onNext, onError);
    }
}
