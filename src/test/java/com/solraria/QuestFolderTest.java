/*
 * Checks what loading and saving do to a quest folder on disk: on load inline text moves into the
 * fallback language and one backup is made, save writes sorted lang files and strips the inline
 * fields, and a fallback named in data.snbt is used. It also covers which files in the lang folder
 * count and the dump of each side's text logged at start. Each test builds its folder with
 * Pack.make or Pack.start in a temporary directory.
 */
package com.solraria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solraria.lang.LangHolder;

import dev.ftb.mods.ftbquests.quest.ServerQuestFile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QuestFolderTest {
    @Test
    void loadMovesInlineTextIntoTheFallbackAndBacksUpOnce(@TempDir Path dir) throws IOException {
        Main game = Pack.start(dir, "en_us");

        // The inline English moved into the en_us store; the description's two lines show joined
        // with |.
        assertEquals("Chop a tree", Pack.text(game.file, "en_us", Pack.TITLE));
        assertEquals("Find a tree.|Punch it.", Pack.text(game.file, "en_us", "quest.00000000000000B1.quest_desc"));
        assertEquals("Fälle einen Baum", Pack.text(game.file, "de_de", Pack.TITLE));
        // The server object still shows the fallback text itself.
        assertEquals("Chop a tree", game.file.getBase(Pack.QUEST).getRawTitle());
        game.stop();
        // A second load of the same folder must not add a second backup.
        Main.start(dir.resolve("pack"), "en_us");

        try (Stream<Path> files = Files.list(dir)) {
            // QuestBackup.snapshot names a backup <folder>-backup-<time> beside the folder, so
            // backups sit in dir next to pack.
            List<Path> backups = files.filter(p -> p.getFileName().toString().startsWith("pack-backup-")).toList();
            assertEquals(1, backups.size());
            // The backup holds the chapter file as it was before the text moved out.
            assertTrue(Pack.read(backups.get(0).resolve("chapters/start.snbt")).contains("Chop a tree"));
        }
    }

    @Test
    void saveWritesSortedLangFilesAndDropsStoredText(@TempDir Path dir) {
        Main game = Pack.start(dir, "en_us");
        Path pack = game.file.getFolder();

        assertEquals("Saved quest text to " + pack.resolve("lang"), game.command("/solraria save").get(0));

        String english = Pack.read(pack.resolve("lang/en_us.snbt"));
        // Keys are written in sorted order, so chapter keys come before quest keys.
        assertTrue(english.indexOf("chapter.00000000000000A1.chapter_subtitle") < english.indexOf("quest.00000000000000B1.title"));
        assertTrue(english.contains("\"Punch it.\""));
        // de_de's only B2 key was the empty title, and it is not written.
        assertFalse(Pack.read(pack.resolve("lang/de_de.snbt")).contains("00000000000000B2"));
        String chapter = Pack.read(pack.resolve("chapters/start.snbt"));
        // After the save the chapter file keeps none of its inline text fields.
        assertFalse(chapter.contains("title") || chapter.contains("subtitle") || chapter.contains("description"));
        // The fallback is written into data.snbt, where a later load reads it back.
        assertTrue(Pack.read(pack.resolve("data.snbt")).contains("fallback_locale: \"en_us\""));
    }

    @Test
    void debugDumpShowsEachSidesText(@TempDir Path dir) {
        // With the game in de_de, the client dump shows the German chapter title while the server
        // dump keeps the English text.
        String log = Pack.out(() -> Pack.start(dir, "de_de"));

        assertTrue(log.contains("[dump/server] quest 00000000000000B1 title=Chop a tree subtitle=Wood! desc=[Find a tree., Punch it.]"));
        assertTrue(log.contains("[dump/client] chapter 00000000000000A1 title=Erste Schritte"));
    }

    @Test
    void langFolderRules(@TempDir Path dir) {
        Path pack = Pack.make(dir);
        // The upper-case file name is loaded as fr_fr.
        Pack.write(pack.resolve("lang/FR_FR.snbt"), "{ quest.00000000000000B1.title: \"Abattre un arbre\" }");
        // notes.txt is skipped because only .snbt files count; broken.snbt fails to parse, is
        // logged and left out.
        Pack.write(pack.resolve("lang/notes.txt"), "{ quest.00000000000000B1.title: \"no\" }");
        Pack.write(pack.resolve("lang/broken.snbt"), "{ quest.00000000000000B1.title: ");

        String log = Pack.out(() -> Main.start(pack, "en_us"));

        assertTrue(log.contains("cannot parse " + pack.resolve("lang/broken.snbt")));
        // Exactly three languages load: the two the pack writes, plus fr_fr.
        assertEquals(Set.of("en_us", "de_de", "fr_fr"), Pack.store(ServerQuestFile.INSTANCE).languages());
    }

    @Test
    void fallbackFromDataFileTakesInlineTextAndUnstoredSlotsStayInline(@TempDir Path dir) {
        Path pack = Pack.make(dir);
        // Replaces data.snbt, so the title line is gone and de_de is named as the fallback.
        Pack.write(pack.resolve("data.snbt"), "{ fallback_locale: \"de_de\" }");
        Main game = Main.start(pack, "en_us");

        assertEquals("de_de", ((LangHolder) game.file).solraria$fallback());
        // de_de held an empty B2 title, yet after the load it holds the inline English text.
        assertEquals("Build a house", Pack.text(game.file, "de_de", "quest.00000000000000B2.title"));
        // en_us has no B1 title, because the inline text went to de_de and the pack has no en_us
        // file.
        assertEquals(null, Pack.text(game.file, "en_us", Pack.TITLE));

        // With no stored value for B2's title, save keeps that title inline in the chapter file.
        Pack.store(game.file).bundle("de_de").drop("quest.00000000000000B2.title");
        game.command("/solraria save");
        assertTrue(Pack.read(pack.resolve("chapters/start.snbt")).contains("title: \"Build a house\""));
    }
}
