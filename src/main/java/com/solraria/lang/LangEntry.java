package com.solraria.lang;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2520;
import net.minecraft.class_2540;

import org.jetbrains.annotations.Nullable;

/**
 * One translation for one slot in one language: either a single text or a list of lines, so the
 * line shape of multiline slots is kept.
 */
public record LangEntry(@Nullable String text, @Nullable List<String> lines) {
    public static LangEntry of(String text) {
        return new LangEntry(text, null);
    }

    public static LangEntry of(List<String> lines) {
        // The copy keeps later changes to the caller's list out of the entry.
        return new LangEntry(null, List.copyOf(lines));
    }

    public boolean multiline() {
        return lines != null;
    }

    @Nullable
    public String asText() {
        return text;
    }

    @Nullable
    public List<String> asLines() {
        return lines;
    }

    public boolean isBlank() {
        // An empty line list counts as blank; a list of empty strings does not.
        return multiline() ? lines.isEmpty() : (text == null || text.isEmpty());
    }

    /** Lines become a list tag, a single text a string tag. */
    public class_2520 toTag() {
        if (multiline()) {
            class_2499 list = new class_2499();
            for (String line : lines) list.add(class_2519.method_23256(line));
            return list;
        }

        // A missing single text is written as an empty string, so it reads back as "" rather than
        // null.
        return class_2519.method_23256(text == null ? "" : text);
    }

    /** Anything that is not text reads as missing rather than failing. */
    @Nullable
    public static LangEntry fromTag(class_2520 tag) {
        if (tag instanceof class_2519 s) {
            return of(s.method_10714());
        }

        if (tag instanceof class_2499 list) {
            List<String> out = new ArrayList<>(list.size());

            for (int i = 0; i < list.size(); i++) {
                // Elements that are not strings come back as empty strings rather than failing the
                // read.
                out.add(list.method_10608(i));
            }

            return of(out);
        }

        return null;
    }

    /** Whether it is multiline has to travel too, or it cannot be reconstructed on the other end. */
    public void write(class_2540 buf) {
        // The flag goes first; read() checks it before anything else, so the order of these writes
        // must match read().
        buf.writeBoolean(multiline());

        if (multiline()) {
            // The line count is written first so read() knows how many strings follow.
            buf.method_10804(lines.size());

            for (String line : lines) {
                buf.method_10788(line, 32767);
            }
        } else {
            // A null text is sent as "", so the receiver sees an empty text, not null.
            buf.method_10788(text == null ? "" : text, 32767);
        }
    }

    public static LangEntry read(class_2540 buf) {
        if (buf.readBoolean()) {
            int n = buf.method_10816();
            // Every line takes at least one byte, so the readable bytes bound the capacity.
            List<String> out = new ArrayList<>(Math.min(n, buf.readableBytes()));

            // The length limit applies to each line on its own.
            for (int i = 0; i < n; i++) {
                out.add(buf.method_10800(32767));
            }

            return of(out);
        }

        return of(buf.method_10800(32767));
    }
}
