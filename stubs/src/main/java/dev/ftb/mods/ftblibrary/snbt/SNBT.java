/*
 * Stand-in for FTB Library's SNBT: reads and writes the text form of compounds, lists and strings
 * (one entry a line, tab indents, commas optional; other bare values read as strings).
 */
package dev.ftb.mods.ftblibrary.snbt;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2520;

public final class SNBT {
    private static boolean sortKeys;

    private final String text;
    private int at;

    private SNBT(String text) {
        this.text = text;
    }

    /** The compound in the file, or null when it is missing or cannot be parsed. */
    public static SNBTCompoundTag read(Path path) {
        try {
            SNBT reader = new SNBT(Files.readString(path));
            if (reader.next() != '{') return null;
            SNBTCompoundTag tag = new SNBTCompoundTag();
            reader.compound(tag);
            return reader.next() == 0 ? tag : null;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    public static boolean write(Path path, class_2487 tag) {
        StringBuilder out = new StringBuilder();
        append(out, tag, "");
        try {
            Files.createDirectories(path.toAbsolutePath().getParent());
            Files.writeString(path, out.append('\n'));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Sets whether keys are written sorted; returns the earlier setting. */
    public static boolean setShouldSortKeysOnWrite(boolean sort) {
        boolean previous = sortKeys;
        sortKeys = sort;
        return previous;
    }

    private static void append(StringBuilder out, class_2520 tag, String indent) {
        String inner = indent + "\t";
        if (tag instanceof class_2487 compound) {
            List<String> keys = new ArrayList<>(compound.method_10541());
            if (sortKeys) keys.sort(null);
            out.append("{\n");
            for (String key : keys) {
                out.append(inner).append(!key.isEmpty() && key.chars().allMatch(c -> bare((char) c)) ? key : quote(key)).append(": ");
                append(out, compound.method_10580(key), inner);
                out.append('\n');
            }
            out.append(indent).append('}');
        } else if (tag instanceof class_2499 list) {
            out.append("[\n");
            for (class_2520 item : list) {
                out.append(inner);
                append(out, item, inner);
                out.append('\n');
            }
            out.append(indent).append(']');
        } else {
            // Any tag that is not a compound or list is cast to a string tag, so numbers and other
            // tag types fail here, unlike FTB Library's SNBT, which writes them in their own form.
            out.append(quote(((class_2519) tag).method_10714()));
        }
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
    }

    /** The next character that is not blank or a comma, taken; 0 at the end. */
    private char next() {
        while (at < text.length() && (Character.isWhitespace(text.charAt(at)) || text.charAt(at) == ',')) at++;
        return at < text.length() ? text.charAt(at++) : 0;
    }

    private void compound(class_2487 tag) {
        for (char c = next(); c != '}'; c = next()) {
            String key = string(c);
            if (next() != ':') throw new IllegalArgumentException("':' expected at " + at);
            tag.method_10566(key, value(next()));
        }
    }

    private class_2520 value(char c) {
        if (c == '{') {
            class_2487 tag = new class_2487();
            compound(tag);
            return tag;
        }
        if (c == '[') {
            class_2499 list = new class_2499();
            for (char d = next(); d != ']'; d = next()) list.add(value(d));
            return list;
        }
        return class_2519.method_23256(string(c));
    }

    private String string(char first) {
        if (first != '"') {
            int start = at - 1;
            while (at < text.length() && bare(text.charAt(at))) at++;
            if (!bare(first)) throw new IllegalArgumentException("unexpected '" + first + "' at " + at);
            return text.substring(start, at);
        }
        StringBuilder out = new StringBuilder();
        for (char c = take(); c != '"'; c = take()) {
            if (c == '\\') c = take() == 'n' ? '\n' : text.charAt(at - 1);
            out.append(c);
        }
        return out.toString();
    }

    private static boolean bare(char c) {
        return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || "_.+-".indexOf(c) >= 0;
    }

    private char take() {
        if (at >= text.length()) throw new IllegalArgumentException("unclosed string");
        return text.charAt(at++);
    }
}
