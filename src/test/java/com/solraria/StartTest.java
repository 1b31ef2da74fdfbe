/*
 * Checks that the mod is in place once the game has loaded the pack: the server quest file is a
 * LangHolder, each of its 3 objects (the chapter and two quests make writes) is a TextTarget, and
 * /solraria answers the operator but not a guest.
 */
package com.solraria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solraria.lang.LangHolder;
import com.solraria.lang.TextTarget;

import java.nio.file.Path;

import net.minecraft.class_3222;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @Test
    void theModStartsAsTheGameLoadsIt(@TempDir Path dir) {
        Main game = Pack.start(dir, "en_us");

        assertInstanceOf(LangHolder.class, game.file);
        assertEquals(3, game.file.getAllObjects().size());
        game.file.getAllObjects().forEach(object -> assertInstanceOf(TextTarget.class, object));
        assertEquals("Fallback language: en_us", game.command("/solraria info").get(0));

        class_3222 guest = game.join("Guest", 0);
        // For the guest's source the command counts as unknown, as the dispatcher skips nodes
        // whose requirement that source fails.
        assertTrue(game.command(guest.method_5671(), "/solraria info").get(0).startsWith("Unknown or incomplete command"));
    }
}
