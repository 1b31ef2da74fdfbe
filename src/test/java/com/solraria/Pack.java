/*
 * Builds the sample pack that every test uses and wraps the steps the tests share: writing and
 * reading files, reaching a quest file's language store, looking up one stored text, finding a
 * client object and capturing standard output.
 */
package com.solraria;

import com.solraria.lang.LangEntry;
import com.solraria.lang.LangHolder;
import com.solraria.lang.QuestLangStore;

import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

/** A small quest folder (a chapter with two quests, text still inline, some German) and the game on it. */
final class Pack {
    /**
     * These are the ids make writes into the chapter file, as hex: A1 is the chapter, B1 and B2
     * are its quests.
     */
    static final long CHAPTER = 0xA1, QUEST = 0xB1;
    static final String TITLE = "quest.00000000000000B1.title";

    private Pack() {}

    /**
     * Writes over any earlier files with the same names, so calling it again on a folder restores
     * the inline state; B2 has no subtitle and an empty German title.
     */
    static Path make(Path dir) {
        Path pack = dir.resolve("pack");
        write(pack.resolve("data.snbt"), "{\n\ttitle: \"My Pack\"\n}\n");
        write(pack.resolve("chapters/start.snbt"), """
                {
                	id: "00000000000000A1"
                	title: "Getting Started"
                	subtitle: ["First steps", "in the world"]
                	quests: [
                		{ id: "00000000000000B1", title: "Chop a tree", subtitle: "Wood!", description: ["Find a tree.", "Punch it."] }
                		{ id: "00000000000000B2", title: "Build a house", description: ["Shelter matters."] }
                	]
                }
                """);
        write(pack.resolve("lang/de_de.snbt"), """
                { quest.00000000000000B1.title: "Fälle einen Baum", chapter.00000000000000A1.title: "Erste Schritte"
                  quest.00000000000000B2.title: "" }
                """);
        return pack;
    }

    static Main start(Path dir, String language) {
        return Main.start(make(dir), language);
    }

    /**
     * Creates missing parent folders first; Files.writeString writes UTF-8, which the German text
     * needs. IOException becomes UncheckedIOException, so callers and lambdas need no throws
     * clause.
     */
    static void write(Path file, String text) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The quest file must carry LangHolder (server or client file), otherwise the cast throws
     * ClassCastException.
     */
    static QuestLangStore store(Object file) {
        return ((LangHolder) file).solraria$lang();
    }

    /**
     * Returns null when the key is absent; multi-line entries come back joined with |, so ["Find a
     * tree.", "Punch it."] reads as Find a tree.|Punch it. and an empty line shows as ||.
     */
    static String text(Object file, String locale, String key) {
        LangEntry entry = store(file).bundle(locale).get(key);
        return entry == null ? null : entry.multiline() ? String.join("|", entry.asLines()) : entry.asText();
    }

    /**
     * Reads the static ClientQuestFile.INSTANCE, so the client file must already be set.
     */
    static QuestObjectBase client(long id) {
        return ClientQuestFile.INSTANCE.getBase(id);
    }

    /** What is printed to standard output (chat and log) while {@code action} runs. */
    static String out(Runnable action) {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush and UTF-8, so every print reaches bytes and decodes the same way below.
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(old);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }
}
