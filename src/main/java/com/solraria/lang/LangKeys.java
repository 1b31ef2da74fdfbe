package com.solraria.lang;

import dev.ftb.mods.ftbquests.quest.QuestObjectBase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keys have the form
 * {@code <type>.<16-char hex id>.<slot>}, for example {@code chapter.0000000000000ABC.title}.
 */
public final class LangKeys {
    /**
     * Ids must be exactly 16 upper-case hex digits; lower-case ids or extra dots do not match.
     */
    private static final Pattern KEY = Pattern.compile("^([a-z_]+)\\.([0-9A-F]{16})\\.([a-z_]+)$");

    /** The id of the file itself; never counts as an orphan. */
    public static final long FILE_ID = 1L;

    private LangKeys() {}

    public static String of(QuestObjectBase object, TextSlot slot) {
        return object.getObjectType().getId() + "." + QuestObjectBase.getCodeString(object) + "." + slot.suffix();
    }

    /** The object id a key points at, or 0 when it does not. */
    public static long objectId(String key) {
        Matcher m = KEY.matcher(key);
        // A key that does not match yields 0, which callers treat as having no id.
        return m.matches() ? QuestObjectBase.parseCodeString(m.group(2)) : 0L;
    }

    public static boolean isWellFormed(String key) {
        return KEY.matcher(key).matches();
    }
}
