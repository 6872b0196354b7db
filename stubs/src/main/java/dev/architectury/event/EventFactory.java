// Stand-in for Architectury: EventFactory, only what WelroLio calls.
package dev.architectury.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventFactory {
    private EventFactory() {}

    /** An event whose listeners return {@link EventResult}: they run in order until one interrupts. */
    public static <T> Event<T> createEventResult(Class<T> type) {
        List<T> listeners = new CopyOnWriteArrayList<>();
        T invoker = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(listeners, args);
            for (T listener : listeners) {
                EventResult result;
                try {
                    result = (EventResult) method.invoke(listener, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (result.interruptsFurtherEvaluation()) return result;
            }
            return EventResult.pass();
        }));
        return new Event<>() {
            @Override
            public T invoker() { return invoker; }

            @Override
            public void register(T listener) { listeners.add(listener); }
        };
    }
}
