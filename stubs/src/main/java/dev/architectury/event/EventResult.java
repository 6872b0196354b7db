// Stand-in for Architectury: EventResult, only what WelroLio calls.
package dev.architectury.event;

import org.jetbrains.annotations.Nullable;

/** A listener's answer: pass on to the next listener, or interrupt with a value. */
public final class EventResult {
    private static final EventResult PASS = new EventResult(false, null);
    private static final EventResult INTERRUPT_FALSE = new EventResult(true, false);

    private final boolean interrupt;
    @Nullable private final Boolean value;

    private EventResult(boolean interrupt, @Nullable Boolean value) {
        this.interrupt = interrupt;
        this.value = value;
    }

    public static EventResult pass() { return PASS; }

    public static EventResult interruptFalse() { return INTERRUPT_FALSE; }

    public boolean interruptsFurtherEvaluation() { return interrupt; }
}
