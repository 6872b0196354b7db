// Stand-in for Architectury: Event, only what WelroLio calls.
package dev.architectury.event;

public interface Event<T> {
    /** Calls the listeners in order; see {@link EventFactory#createEventResult}. */
    T invoker();

    void register(T listener);
}
