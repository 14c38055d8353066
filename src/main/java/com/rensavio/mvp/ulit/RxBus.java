/*
 * One shared bus hands out a new PublishSubject for each register call and files it under its tag.
 * post sends an event to every subject under that tag. unregister drops one subject, and drops the
 * tag once none remain.
 */
package com.rensavio.mvp.ulit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * 按tag分发事件的总线，每次register生成一个Subject，post发给该tag下所有注册者
 */
public class RxBus {
    private static RxBus instance;
    private final ConcurrentHashMap<Object, List<Subject>> subjects = new ConcurrentHashMap<>();

    /**
     * synchronized keeps two threads from each creating an instance on first use.
     */
    public static synchronized RxBus get() {
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    /**
     * Every call adds a fresh subject, even for the same tag and class. The class only types the
     * result; post does not filter events by type.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> register(Object tag, Class<T> clazz) {
        List<Subject> list = subjects.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            subjects.put(tag, list);
        }
        Subject<T, T> subject = PublishSubject.create();
        list.add(subject);
        return subject;
    }

    public synchronized void unregister(Object tag, Observable<?> observable) {
        List<Subject> list = subjects.get(tag);
        if (list != null) {
            // Matches the exact subject register returned; an observable never handed out here is
            // ignored.
            list.remove(observable);
            if (list.isEmpty()) {
                subjects.remove(tag);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void post(Object tag, Object event) {
        List<Subject> list;
        synchronized (this) {
            list = subjects.get(tag);
            // 复制一份：注册者可能在回调里注销自己
            list = list == null ? null : new ArrayList<>(list);
        }
        if (list != null) {
            for (Subject subject : list) {
                // Sent outside the lock, so a subscriber that registers or unregisters in its
                // callback is not blocked; a PublishSubject reaches only those subscribed at this
                // moment.
                subject.onNext(event);
            }
        }
    }
}
