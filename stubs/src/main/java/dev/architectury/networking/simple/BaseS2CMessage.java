/* Stand-in for Architectury's server-to-client message. */
package dev.architectury.networking.simple;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public abstract class BaseS2CMessage extends BaseMessage {
    public void sendTo(class_3222 player) {
        // The message is handled in this JVM with a null context player, whereas Architectury
        // sends a packet to that player's client.
        if (player.field_13987 != null) deliver(null);
    }

    public void sendToAll(MinecraftServer server) {
        server.method_3760().method_14571().forEach(this::sendTo);
    }
}
