package com.welrolio.util;

/**
 * Per-thread marker for the moments this mod is itself writing a player's state.
 *
 * <p>Depth-counted so nested begin/end pairs resolve correctly. Always pair begin/end in a
 * {@code finally} block, or use {@link #run} which does it for you.
 */
public final class ScriptedGrant {

    private ScriptedGrant() {}

    /**
     * Each thread has its own counter, so a grant open on one thread is never visible from
     * another.
     */
    private static final ThreadLocal<Integer> DEPTH = ThreadLocal.withInitial(() -> 0);

    /** True while a scripted grant is being written on this thread. */
    public static boolean isActive() {
        return DEPTH.get() > 0;
    }

    /** Open a scripted-grant write. Must be balanced by {@link #end()}. */
    public static void begin() {
        // Nested begins stack. isActive stays true until every matching end has run.
        DEPTH.set(DEPTH.get() + 1);
    }

    /** Close a scripted-grant write opened by {@link #begin()}. */
    public static void end() {
        int d = DEPTH.get();
        // Clamped at zero, so an extra end() cannot drive the depth negative.
        if (d > 0) DEPTH.set(d - 1);
    }

    /** Force the depth back to zero, guarding against a begin() that never got its matching end(). */
    public static void reset() {
        DEPTH.set(0);
    }

    /** Run {@code action} inside a begin/end pair. */
    public static void run(Runnable action) {
        // begin() sits before the try, so end() only runs once begin has succeeded.
        begin();
        try {
            action.run();
        } finally {
            end();
        }
    }
}
