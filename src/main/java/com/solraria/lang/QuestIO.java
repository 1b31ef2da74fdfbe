package com.solraria.lang;

/** Per-thread flags telling whether quest data is currently being read or written. */
public final class QuestIO {
    /**
     * Each thread starts with false, so a thread that never set a flag reads as idle.
     */
    private static final ThreadLocal<Boolean> READING = ThreadLocal.withInitial(() -> false);
    private static final ThreadLocal<Boolean> WRITING = ThreadLocal.withInitial(() -> false);

    private QuestIO() {}

    public static boolean reading() {
        return READING.get();
    }

    public static void reading(boolean v) {
        READING.set(v);
    }

    public static boolean writing() {
        return WRITING.get();
    }

    public static void writing(boolean v) {
        WRITING.set(v);
    }
}
