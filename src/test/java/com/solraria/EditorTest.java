/*
 * Feeds FTB Quests editor packets (edit, create, copy) and a deletion through a game whose player
 * uses de_de, then checks where the quest text lands in the server's language store, in the
 * client's store and in the lang files. The nbt helper builds the title and description payload
 * these packets carry, and last finds the quest that a create or copy appends to chapter A1. The
 * server's objects keep the fallback's English text throughout; edited text goes under the
 * editor's language, and refused edits or stray reads leave the store unchanged.
 */
package com.solraria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.net.CopyQuestMessage;
import dev.ftb.mods.ftbquests.net.CreateObjectMessage;
import dev.ftb.mods.ftbquests.net.EditObjectMessage;
import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.Quest;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EditorTest {
    /**
     * Key of quest B1's multi-line description.
     */
    private static final String DESC = "quest.00000000000000B1.quest_desc";

    /**
     * Builds a class_2487 with a title string and a description list holding one class_2519 per
     * line; with no lines the list is empty, which the second edit below uses to clear the
     * description.
     */
    private static class_2487 nbt(String title, String... description) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("title", title);
        class_2499 lines = new class_2499();
        for (String line : description) lines.add(class_2519.method_23256(line));
        nbt.method_10566("description", lines);
        return nbt;
    }

    /**
     * The tests take the end of chapter A1's quests list as the place where created and copied
     * quests go. The chapter starts with B1 and B2, so the list is not empty here.
     */
    private static Quest last(Main game) {
        List<Quest> quests = ((Chapter) game.file.getBase(Pack.CHAPTER)).quests;
        return quests.get(quests.size() - 1);
    }

    @Test
    void editsAreStoredUnderTheEditorsLanguage(@TempDir Path dir) {
        Main game = Pack.start(dir, "de_de");

        // The edit carries the player's context, which decides the language it is stored under.
        new EditObjectMessage(Pack.QUEST, nbt("Baum", "Hau ihn.")).handle(game.context(game.player));

        assertEquals("Baum", Pack.text(game.file, "de_de", Pack.TITLE));
        assertEquals("Hau ihn.", Pack.text(game.file, "de_de", DESC));
        assertEquals("Chop a tree", Pack.text(game.file, "en_us", Pack.TITLE));
        // The server object still shows the fallback's English title after a German edit.
        assertEquals("Chop a tree", game.file.getBase(Pack.QUEST).getRawTitle());
        assertEquals("Hau ihn.", Pack.text(ClientQuestFile.INSTANCE, "de_de", DESC));
        assertEquals(List.of("Hau ihn."), ((Quest) Pack.client(Pack.QUEST)).getRawDescription());

        // An edit with an empty description removes the stored German lines instead of keeping an
        // empty entry.
        new EditObjectMessage(Pack.QUEST, nbt("Baum")).handle(game.context(game.player));
        assertNull(Pack.text(game.file, "de_de", DESC));
    }

    @Test
    void newObjectsTakeTheEditorsLanguage(@TempDir Path dir) {
        Main game = Pack.start(dir, "de_de");

        new CreateObjectMessage(Pack.CHAPTER, nbt("Grabe ein Loch")).handle(game.context(game.player));

        Quest created = last(game);
        // The key is built from the new quest's own code string, since its id is only assigned on
        // creation.
        assertEquals("Grabe ein Loch", Pack.text(game.file, "de_de", "quest." + created.getCodeString() + ".title"));
        assertEquals("Grabe ein Loch", Pack.client(created.id).getRawTitle());
    }

    @Test
    void copiesCarryEveryLanguage(@TempDir Path dir) {
        Main game = Pack.start(dir, "de_de");

        new CopyQuestMessage(Pack.QUEST, Pack.CHAPTER).handle(game.context(game.player));

        Quest copy = last(game);
        String key = "quest." + copy.getCodeString() + ".title";
        // The copy has an id of its own, so its text sits under a new key.
        assertFalse(copy.id == Pack.QUEST);
        // Both languages of the original are carried over under the new key.
        assertEquals("Chop a tree", Pack.text(game.file, "en_us", key));
        assertEquals("Fälle einen Baum", Pack.text(game.file, "de_de", key));
        assertEquals("Fälle einen Baum", Pack.client(copy.id).getRawTitle());
    }

    @Test
    void deletedObjectsLeaveEveryLanguage(@TempDir Path dir) {
        Main game = Pack.start(dir, "de_de");

        // Deleting the chapter also drops its quests' keys; the files are read after stop has
        // written them.
        game.file.deleteObject(Pack.CHAPTER);
        game.stop();

        for (String locale : List.of("en_us", "de_de")) {
            String text = Pack.read(game.file.getFolder().resolve("lang/" + locale + ".snbt"));
            assertFalse(text.contains("00000000000000A1") || text.contains("00000000000000B1"), text);
        }
    }

    @Test
    void refusedEditsAndStrayReadsLeaveTheStoreAlone(@TempDir Path dir) {
        Main game = Pack.start(dir, "en_us");

        // The edit comes from a second player, Guest; it is refused and the stored English title
        // stays.
        new EditObjectMessage(Pack.QUEST, nbt("Hacked")).handle(game.context(game.join("Guest", 0)));
        assertEquals("Chop a tree", Pack.text(game.file, "en_us", Pack.TITLE));

        // readData called directly, outside a load and outside a packet, only logs a warning as
        // far as the store is concerned.
        String log = Pack.out(() -> game.file.getBase(Pack.QUEST).readData(nbt("Stray")));
        assertTrue(log.contains("00000000000000B1 was read outside a load and outside an editor packet"));
        assertEquals("Chop a tree", Pack.text(game.file, "en_us", Pack.TITLE));
        // The object itself still takes the stray title; only the language store ignores it.
        assertEquals("Stray", game.file.getBase(Pack.QUEST).getRawTitle());
    }
}
