package com.solraria.lang;

import dev.ftb.mods.ftbquests.quest.QuestObjectBase;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Per-thread state of an editor packet being handled: the editor's locale and the objects whose
 * setters ran while it was open.
 */
public final class EditSession {
    private static final ThreadLocal<String> LOCALE = new ThreadLocal<>();
    private static final ThreadLocal<List<QuestObjectBase>> TOUCHED = new ThreadLocal<>();

    private EditSession() {}

    public static void open(String locale) {
        LOCALE.set(locale);
        TOUCHED.set(new ArrayList<>());
    }

    @Nullable
    public static String locale() {
        return LOCALE.get();
    }

    /** A setter just ran; remember which object. */
    public static void touched(QuestObjectBase object) {
        List<QuestObjectBase> list = TOUCHED.get();
        // Each object is kept once, in the order of its first setter call; outside an open session
        // nothing is recorded.
        if (list != null && !list.contains(object)) list.add(object);
    }

    /** A copy of the objects changed so far. */
    public static List<QuestObjectBase> drain() {
        List<QuestObjectBase> list = TOUCHED.get();
        // The copy stays valid after close() removes the thread's list.
        return list == null ? List.of() : List.copyOf(list);
    }

    public static void close() {
        LOCALE.remove();
        TOUCHED.remove();
    }
}
