/*
 * Checks which language bundles reach a player's client, and when: on join, before the client
 * quest file exists, after a change of game language, and for invalid or empty languages. The last
 * test sends the sync messages through their buffer path and checks multi-line text and a dropped
 * key on the client side. Pack.client and Pack.store(ClientQuestFile.INSTANCE) read what the
 * client ended up with.
 */
package com.solraria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.solraria.lang.LangEntry;
import com.solraria.lang.LocaleBundle;
import com.solraria.lang.PlayerLocale;
import com.solraria.net.SyncLocaleBundleMessage;
import com.solraria.net.SyncObjectTextMessage;

import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.net.SyncQuestsMessage;
import dev.ftb.mods.ftbquests.quest.Quest;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_2803;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayersTest {
    @Test
    void joiningPlayersSeeTheirLanguageOrTheFallback(@TempDir Path dir) {
        Main game = Pack.start(dir, "de_de");
        assertEquals("Fälle einen Baum", Pack.client(Pack.QUEST).getRawTitle());
        // de_de has no subtitle for B1, so the English one shows: the fallback fills in key by
        // key.
        assertEquals("Wood!", ((Quest) Pack.client(Pack.QUEST)).getRawSubtitle());

        // A second game on the same folder in fr_fr, for which the pack has no lang file, shows
        // the fallback's English title.
        Main.start(game.file.getFolder(), "fr_fr");
        assertEquals("Chop a tree", Pack.client(Pack.QUEST).getRawTitle());
    }

    @Test
    void bundlesThatArriveBeforeTheQuestFileAreHeld(@TempDir Path dir) {
        Main game = Pack.start(dir, "en_us");
        // With the client quest file cleared and field_1883 set to de_de, the German bundle sent
        // next arrives before there is a client file to apply it to.
        ClientQuestFile.INSTANCE = null;
        game.client.connect(null);
        game.client.field_1690.field_1883 = "de_de";

        game.player.updateOptions(new class_2803("de_de"));
        // Only once the quest sync builds the client file does the held German bundle take effect.
        new SyncQuestsMessage(game.file).handle(game.context(null));

        assertEquals("Fälle einen Baum", Pack.client(Pack.QUEST).getRawTitle());
    }

    @Test
    void aChangedGameLanguageIsAskedForOnTheNextTick(@TempDir Path dir) {
        Main game = Pack.start(dir, "en_us");
        assertEquals("en_us", ((PlayerLocale) game.player).solraria$clientLocale());

        // Only the client-side field changes here; the tick is what reports it to the server and
        // brings the German text.
        game.client.field_1690.field_1883 = "de_de";
        game.client.tick();

        assertEquals("Fälle einen Baum", Pack.client(Pack.QUEST).getRawTitle());
    }

    @Test
    void onlyValidLanguagesWithTextAreSent(@TempDir Path dir) {
        Main game = Pack.start(dir, "en_us");
        // Copies the German bundle under de-DE, a name that is not a valid code, so the store does
        // have text for it.
        Pack.store(game.file).replaceBundle("de-DE", Pack.store(game.file).bundle("de_de"));

        game.player.updateOptions(new class_2803("de-DE"));
        game.player.updateOptions(new class_2803("fr_fr"));

        // The recorded locale is the last one reported, fr_fr, although the pack has no French
        // text.
        assertEquals("fr_fr", ((PlayerLocale) game.player).solraria$clientLocale());
        // de-DE is rejected as a code and fr_fr has no text, so the client learns neither.
        assertFalse(Pack.store(ClientQuestFile.INSTANCE).knows("de-DE"));
        assertFalse(Pack.store(ClientQuestFile.INSTANCE).knows("fr_fr"));
    }

    @Test
    void textSurvivesTheTripThroughTheBuffer(@TempDir Path dir) {
        Main game = Pack.start(dir, "en_us");
        LocaleBundle bundle = new LocaleBundle();
        bundle.set(Pack.TITLE, LangEntry.of("Abattre un arbre"));
        // The empty middle line checks that blank lines survive the trip.
        bundle.set("quest.00000000000000B1.quest_desc", LangEntry.of(List.of("Un", "", "Deux")));

        // The player's own language stays en_us, so the quest's displayed title below stays
        // English.
        new SyncLocaleBundleMessage("fr_fr", "en_us", bundle).sendTo(game.player);
        // Pack.text joins lines with |, so the empty line shows as ||.
        assertEquals("Un||Deux", Pack.text(ClientQuestFile.INSTANCE, "fr_fr", "quest.00000000000000B1.quest_desc"));
        assertEquals("Abattre un arbre", Pack.text(ClientQuestFile.INSTANCE, "fr_fr", Pack.TITLE));
        assertEquals("Chop a tree", Pack.client(Pack.QUEST).getRawTitle());

        Pack.store(game.file).bundle("de_de").drop(Pack.TITLE);
        // After the server drops its de_de title, syncing that one object in de_de leaves the
        // client with no de_de title either.
        new SyncObjectTextMessage(game.file.getBase(Pack.QUEST), "de_de").sendToAll(game.server);
        assertNull(Pack.text(ClientQuestFile.INSTANCE, "de_de", Pack.TITLE));
    }
}
