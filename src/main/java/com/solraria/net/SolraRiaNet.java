/*
 * Creates the mod's network channel and registers two server-to-client and one client-to-server
 * message types as interface constants, set up when the interface initializes. The static helpers
 * build and send messages: sendBundle goes to one player and broadcastObject goes to every player.
 */
package com.solraria.net;

import com.solraria.lang.LocaleBundle;

import dev.architectury.networking.simple.MessageType;
import dev.architectury.networking.simple.SimpleNetworkManager;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public interface SolraRiaNet {
    SimpleNetworkManager NET = SimpleNetworkManager.create("solraria");

    MessageType SYNC_BUNDLE = NET.registerS2C("sync_locale_bundle", SyncLocaleBundleMessage::new);
    MessageType SYNC_OBJECT = NET.registerS2C("sync_object_text", SyncObjectTextMessage::new);
    MessageType REQUEST_BUNDLE = NET.registerC2S("request_locale_bundle", RequestLocaleBundleMessage::new);

    /**
     * Has no body, but calling a static interface method still initializes the interface, which
     * runs the registrations above, so call this before any message is sent or received.
     */
    static void init() {
    }

    static void sendBundle(class_3222 player, String locale, String fallback, LocaleBundle bundle) {
        new SyncLocaleBundleMessage(locale, fallback, bundle).sendTo(player);
    }

    static void broadcastObject(MinecraftServer server, QuestObjectBase object, String locale) {
        new SyncObjectTextMessage(object, locale).sendToAll(server);
    }
}
