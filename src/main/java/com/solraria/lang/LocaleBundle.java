package com.solraria.lang;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2487;
import net.minecraft.class_2520;
import net.minecraft.class_2540;

import org.jetbrains.annotations.Nullable;

/** All translations of one language, keyed by {@link LangKeys}, with a flag for unsaved changes. */
public class LocaleBundle {
    private final Map<String, LangEntry> entries;
    private boolean dirty;

    public LocaleBundle() {
        this(new HashMap<>());
    }

    private LocaleBundle(Map<String, LangEntry> entries) {
        this.entries = entries;
    }

    @Nullable
    public LangEntry get(String key) {
        return entries.get(key);
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }

    public int size() {
        return entries.size();
    }

    public Set<String> keys() {
        return Collections.unmodifiableSet(entries.keySet());
    }

    public void set(String key, LangEntry entry) {
        // Writing the same thing again is not a change, or the file gets rewritten only to come out
        // identical.
        LangEntry old = entries.put(key, entry);

        if (!entry.equals(old)) {
            dirty = true;
        }
    }

    public void drop(String key) {
        // Dropping a missing key leaves the bundle clean.
        if (entries.remove(key) != null) dirty = true;
    }

    /** Whether this changed since it was last written. */
    public boolean isDirty() {
        return dirty;
    }

    public void clearDirty() {
        dirty = false;
    }

    /** Values that are not text are skipped. */
    public static LocaleBundle fromTag(class_2487 tag) {
        Map<String, LangEntry> map = new HashMap<>();

        for (String key : tag.method_10541()) {
            class_2520 value = tag.method_10580(key);

            if (value != null) {
                LangEntry entry = LangEntry.fromTag(value);
                // Values that are neither a string nor a list are left out rather than stored as
                // null.
                if (entry != null) map.put(key, entry);
            }
        }

        // A freshly read bundle starts clean.
        return new LocaleBundle(map);
    }

    /** Blank entries are not stored. */
    public void writeTo(class_2487 tag) {
        entries.forEach((key, entry) -> {
            // Leaving blank entries out means clearing a slot with an empty text removes it from
            // the file.
            if (!entry.isBlank()) tag.method_10566(key, entry.toTag());
        });
    }

    public void write(class_2540 buf) {
        // Blank entries are still sent here, unlike writeTo, so both sides keep the same keys.
        buf.method_10804(entries.size());

        entries.forEach((key, entry) -> {
            buf.method_10788(key, 32767);
            entry.write(buf);
        });
    }

    public static LocaleBundle read(class_2540 buf) {
        int n = buf.method_10816();
        // At least 16, and never more than the readable bytes, so a large claimed count cannot
        // force a huge table.
        Map<String, LangEntry> map = new HashMap<>(Math.max(16, Math.min(n, buf.readableBytes())));

        for (int i = 0; i < n; i++) {
            String key = buf.method_10800(32767);
            map.put(key, LangEntry.read(buf));
        }

        return new LocaleBundle(map);
    }
}
