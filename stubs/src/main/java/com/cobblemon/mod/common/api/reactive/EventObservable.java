// Stand-in for Cobblemon's EventObservable: subscribers in priority order (in each priority, in subscription order); post calls them.
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EventObservable<T> {
    private record Subscriber<T>(Priority priority, Consumer<? super T> handler) {}

    private final List<Subscriber<T>> subscribers = new ArrayList<>();

    // Kotlin's (T) -> Unit is Function1<? super T, Unit> in Java
    public synchronized void subscribe(Priority priority, Function1<? super T, Unit> handler) { add(priority, handler::invoke); }
    public void subscribe(Function1<? super T, Unit> handler) { subscribe(Priority.NORMAL, handler); }
    public synchronized void subscribe(Priority priority, Consumer<? super T> handler) { add(priority, handler); }
    public void subscribe(Consumer<? super T> handler) { subscribe(Priority.NORMAL, handler); }

    private void add(Priority priority, Consumer<? super T> handler) {
        subscribers.add(new Subscriber<>(priority, handler));
        subscribers.sort(Comparator.comparing(Subscriber::priority)); // stable: same priority keeps its order
    }

    /** Calls every subscriber with the event, in priority order (a cancelled event still reaches the rest, as in Cobblemon). */
    @SafeVarargs
    public final void post(T... events) {
        List<Subscriber<T>> copy;
        synchronized (this) { copy = new ArrayList<>(subscribers); }
        for (T event : events) {
            for (Subscriber<T> s : copy) s.handler().accept(event);
        }
    }
}
