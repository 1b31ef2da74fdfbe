/*
 * Drives each /solraria subcommand on a fresh game built over a temporary folder and checks the
 * reply lines that game.command returns. Most tests start from Pack.start, so the folder holds the
 * inline English text and the small German lang file that Pack.make writes; the cleanup test adds
 * a French file and loads the folder twice. Some checks look past the reply, at the stored text,
 * the client's quest copy or the files on disk after a stop.
 */
package com.solraria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ftb.mods.ftbquests.quest.ServerQuestFile;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {
    @Test
    void info(@TempDir Path dir) {
        // 8 matches the eight texts Pack.make writes inline (file title, chapter title and
        // subtitle, B1's title, subtitle and description, B2's title and description), all moved
        // into en_us; de_de's 3 are the keys of its lang file, the empty B2 title included.
        assertEquals(List.of("Fallback language: en_us", "en_us: 8 entries", "de_de: 3 entries"),
                Pack.start(dir, "en_us").command("/solraria info"));
    }

    @Test
    void reloadRereadsTheLangFolderAndResendsIt(@TempDir Path dir) {
        Main game = Pack.start(dir, "de_de");
        // Saving first puts en_us.snbt into the lang folder beside de_de.snbt, so the reread below
        // finds both languages.
        game.command("/solraria save");
        Pack.write(game.file.getFolder().resolve("lang/de_de.snbt"), "{ quest.00000000000000B1.title: \"Baum fällen\" }");

        // The regex accepts either order, since this test does not fix the order in which the
        // reply lists the languages.
        assertTrue(game.command("/solraria reload").get(0).matches("Reloaded quest text: (en_us, de_de|de_de, en_us)"));
        assertEquals("Baum fällen", Pack.client(Pack.QUEST).getRawTitle());
        // The server object keeps the fallback's English title; only the German client view
        // changes.
        assertEquals("Chop a tree", game.file.getBase(Pack.QUEST).getRawTitle());
    }

    @Test
    void cleanupListsThenRemovesKeysOfMissingObjects(@TempDir Path dir) {
        Path pack = Pack.make(dir);
        // Only the FF key names no object of the pack, whose ids are A1, B1 and B2; the file key
        // and the plain note key are not counted as strays.
        Pack.write(pack.resolve("lang/fr_fr.snbt"), "{ quest.00000000000000FF.title: \"x\", file.0000000000000001.title: \"y\", note: \"z\" }");
        // One full start and stop runs first, so the commands below act on a second load of the
        // folder.
        Main.start(pack, "en_us").stop();
        Main game = Main.start(pack, "en_us");

        assertEquals(List.of("- quest.00000000000000FF.title", "1 entries belong to no quest object; run cleanup true to remove them"),
                game.command("/solraria cleanup"));
        assertEquals(List.of("Removed 1 entries that belonged to no quest object"), game.command("/solraria cleanup true"));
        game.stop();
        // The file is read only after game.stop(), whose save is what puts the removal on disk.
        String french = Pack.read(pack.resolve("lang/fr_fr.snbt"));
        assertFalse(french.contains("00FF"));
        assertTrue(french.contains("note"));
    }

    @Test
    void prefillCopiesOnlyMissingEntries(@TempDir Path dir) {
        Main game = Pack.start(dir, "en_us");

        // 5 is en_us's 8 entries less the 3 keys de_de already holds, so the empty B2 title counts
        // as present and is left as it is.
        assertEquals("Copied 5 entries from en_us to de_de", game.command("/solraria prefill de_de").get(0));
        // The German title that was already there survives the prefill.
        assertEquals("Fälle einen Baum", Pack.text(game.file, "de_de", Pack.TITLE));
        // The English subtitle, which de_de lacked, was copied.
        assertEquals("Wood!", Pack.text(game.file, "de_de", "quest.00000000000000B1.quest_subtitle"));
    }

    @Test
    void fallbackIsKeptAfterSaveAndRestart(@TempDir Path dir) {
        Main game = Pack.start(dir, "en_us");

        assertEquals("Fallback language set to de_de", game.command("/solraria fallback de_de").get(0));
        game.stop();
        // The restart's game language, en_us, does not replace the fallback that the stop saved.
        assertEquals("Fallback language: de_de", Main.start(game.file.getFolder(), "en_us").command("/solraria info").get(0));
    }

    @Test
    void editlocaleShowsAnotherLanguageUntilReset(@TempDir Path dir) {
        Main game = Pack.start(dir, "en_us");

        assertEquals("Editing and showing quests in de_de", game.command("/solraria editlocale de_de").get(0));
        assertEquals("Fälle einen Baum", Pack.client(Pack.QUEST).getRawTitle());
        assertEquals("Editing and showing quests in your game language again", game.command("/solraria editlocale reset").get(0));
        assertEquals("Chop a tree", Pack.client(Pack.QUEST).getRawTitle());
    }

    @Test
    void mistakesAreAnswered(@TempDir Path dir) {
        Main game = Pack.start(dir, "en_us");
        // Both commands check the shape of the code and answer with the same message.
        assertEquals("'de-de' is not a language code such as en_us", game.command("/solraria prefill de-de").get(0));
        assertEquals("'de-de' is not a language code such as en_us", game.command("/solraria fallback de-de").get(0));

        List<String> console = new ArrayList<>();
        // A source without a player, whose replies are gathered into console.
        class_2168 source = new class_2168(message -> console.add(message.getString()), 4, game.server, null);
        game.command(source, "/solraria editlocale de_de");
        assertEquals(List.of("A player is required to run this command here"), console);

        // The commands read the static ServerQuestFile.INSTANCE when they run, so clearing it
        // makes info answer that no file is loaded.
        ServerQuestFile.INSTANCE = null;
        assertEquals("No quest file is loaded", game.command("/solraria info").get(0));
    }
}
