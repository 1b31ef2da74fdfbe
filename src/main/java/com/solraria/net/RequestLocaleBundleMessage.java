/*
 * Carries a locale name from client to server, and the server answers by sending that locale's
 * text to the player who asked.
 */
package com.solraria.net;

import com.solraria.SolraRia;

import dev.architectury.networking.NetworkManager;
import dev.architectury.networking.simple.BaseC2SMessage;
import dev.architectury.networking.simple.MessageType;

import net.minecraft.class_2540;
import net.minecraft.class_3222;

/**
 * Client → server: asks the server to send the text for a locale.
 */
public class RequestLocaleBundleMessage extends BaseC2SMessage {

    private final String locale;

    /**
     * The 64-character limit here must match the one used in write, or valid requests could be
     * rejected on decode.
     */
    public RequestLocaleBundleMessage(class_2540 buf) {
        this.locale = buf.method_10800(64);
    }

    public RequestLocaleBundleMessage(String locale) {
        this.locale = locale;
    }

    @Override
    public MessageType getType() {
        return SolraRiaNet.REQUEST_BUNDLE;
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10788(locale, 64);
    }

    @Override
    public void handle(NetworkManager.PacketContext context) {
        // Only acts when the context's player is a class_3222; any other sender's request is
        // dropped without a reply.
        if (context.getPlayer() instanceof class_3222 player) {
            SolraRia.sendTextToPlayer(player, locale);
        }
    }
}
