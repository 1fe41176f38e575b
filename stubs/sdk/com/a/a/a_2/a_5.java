// Stand-in for an unidentified RxJava event-bus library that the code names only by its obfuscated
// name com.a.a.a_2.a_5 (a singleton: a(Class) the events of a type, b(Class) the same with the last
// one kept for late subscribers, c(Class) forgets that kept event). Events go through RxJava 2
// subjects; nothing in the app posts one.
package com.a.a.a_2;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;
import java.util.Map;

public class a_5 {
    private static final a_5 instance = new a_5();
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Class<?>, Object> sticky = new HashMap<>();

    public static a_5 a() { return instance; }

    public <T> Observable<T> a(Class<T> type) {
        return bus.ofType(type);
    }

    public synchronized <T> Observable<T> b(Class<T> type) {
        Object last = sticky.get(type);
        return last == null ? bus.ofType(type) : bus.ofType(type).startWith(type.cast(last));
    }

    public synchronized void c(Class<?> type) {
        sticky.remove(type);
    }
}
