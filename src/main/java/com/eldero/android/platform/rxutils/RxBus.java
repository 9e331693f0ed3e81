/*
 * Keeps one process-wide PublishSubject wrapped in a SerializedSubject, so posts from several
 * threads are delivered one at a time. Each toObservable(tag) stream filters the shared stream by
 * exact tag equality and unwraps the payload. Events posted before a subscription starts are not
 * replayed.
 */
package com.eldero.android.platform.rxutils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 进程内事件总线：post(tag, 内容) 发给此刻已订阅 toObservable(tag) 的订阅者，在发送线程上同步送达。
 * 订阅者收到的是 post 的内容（可以为 null）。
 */
public class RxBus {

    /**
     * volatile makes the double-checked creation in getInstace publish a fully built bus to other
     * threads.
     */
    private static volatile RxBus instance;

    private final Subject<RxEventMsg, RxEventMsg> bus = new SerializedSubject<>(PublishSubject.<RxEventMsg>create());

    public static RxBus getInstace() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(String tag, Object event) {
        bus.onNext(new RxEventMsg(tag, event));
    }

    public Observable<Object> toObservable(String tag) {
        return bus.filter(msg -> msg.tag.equals(tag)).map(msg -> msg.event);
    }

    private static class RxEventMsg {
        final String tag;
        final Object event;

        RxEventMsg(String tag, Object event) {
            this.tag = tag;
            this.event = event;
        }
    }
}
