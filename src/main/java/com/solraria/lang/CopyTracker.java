package com.solraria.lang;

import dev.ftb.mods.ftbquests.quest.QuestObjectBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies translations from a duplicated object to its copy and, while tracking is open on this
 * thread, remembers every copy that was made.
 */
public final class CopyTracker {
    private static final ThreadLocal<List<QuestObjectBase>> MADE = new ThreadLocal<>();

    private CopyTracker() {}

    /** Start remembering copies on this thread. */
    public static void open() {
        MADE.set(new ArrayList<>());
    }

    public static boolean active() {
        return MADE.get() != null;
    }

    /** Stop remembering and hand back what got copied. */
    public static List<QuestObjectBase> drain() {
        List<QuestObjectBase> copies = MADE.get();
        // Removing rather than clearing leaves active() false afterwards, so later copies on this
        // thread are not recorded.
        MADE.remove();
        return copies == null ? List.of() : copies;
    }

    /** An object was duplicated: carry its translations over and record the copy. */
    public static void duplicated(QuestObjectBase from, QuestObjectBase to) {
        // Translations are copied even when tracking is closed; only the recording of the copy
        // depends on open().
        if (to.getQuestFile() instanceof LangHolder h) {
            h.solraria$lang().copyAcross(from, to);
        }
        List<QuestObjectBase> copies = MADE.get();
        // Outside an open() on this thread the copy is not remembered.
        if (copies != null) copies.add(to);
    }
}
