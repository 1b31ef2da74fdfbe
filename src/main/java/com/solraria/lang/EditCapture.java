package com.solraria.lang;

import com.solraria.SolraRia;
import com.solraria.net.SolraRiaNet;

import dev.architectury.networking.NetworkManager;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;
import dev.ftb.mods.ftbquests.util.NetUtils;

import java.util.List;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Wraps the handling of an editor packet: opens an edit session in the editing player's locale,
 * then records the text of every object the packet touched and sends it out.
 */
public final class EditCapture {
    private EditCapture() {}

    public static void begin(NetworkManager.PacketContext context) {
        try {
            // Players who may not edit, or a non-server player, get no session, so end() later
            // finds a null locale and does nothing.
            if (!NetUtils.canEdit(context)
                    || !(context.getPlayer() instanceof class_3222 player)) {
                return;
            }

            String locale = SolraRia.playerLocale(player);
            EditSession.open(locale);

            SolraRia.LOGGER.debug("editor packet from {} in {}", player.method_7334().getName(), locale);
        } catch (Throwable t) {
            SolraRia.LOGGER.error("could not inspect an editor packet", t);
        }
    }

    public static void end(NetworkManager.PacketContext context) {
        try {
            String locale = EditSession.locale();
            List<QuestObjectBase> touched = EditSession.drain();

            // A packet that changed nothing, or a file without translations, sends nothing.
            if (locale == null || touched.isEmpty()
                    || !(ServerQuestFile.INSTANCE instanceof LangHolder h)) {
                return;
            }

            QuestLangStore lang = h.solraria$lang();
            String fallback = h.solraria$fallback();
            MinecraftServer server =
                    context.getPlayer() == null ? null : context.getPlayer().method_5682();

            // Send only the objects this packet is known to have changed.
            for (QuestObjectBase o : touched) {
                // The editor's text is already stored under its locale (absorbEdit, as the packet
                // was read); the server's objects keep the fallback text, so the fallback is passed
                // as both locales.
                TextBinder.bind(lang, o, fallback, fallback);
                // Without a server, text is still bound locally but not broadcast.
                if (server != null) SolraRiaNet.broadcastObject(server, o, locale);
            }
        } catch (Throwable t) {
            SolraRia.LOGGER.error("could not record quest text from the editor", t);
        } finally {
            // Always closed, even on early return or failure, so the thread's state never leaks
            // into the next packet on it.
            EditSession.close();
        }
    }
}
