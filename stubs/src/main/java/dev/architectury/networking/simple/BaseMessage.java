/*
 * Stand-in for Architectury's message base. Delivery stays in this JVM, as in a single-player game:
 * the message is written into a buffer, read back by its type's decoder and handled on the other side.
 */
package dev.architectury.networking.simple;

import dev.architectury.networking.NetworkManager;

import io.netty.buffer.Unpooled;

import net.minecraft.class_1657;
import net.minecraft.class_2540;

public abstract class BaseMessage {
    public abstract MessageType getType();

    public abstract void write(class_2540 buf);

    public abstract void handle(NetworkManager.PacketContext context);

    /** Sends this message across, handled with {@code player} as the context's player. */
    protected void deliver(class_1657 player) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        write(buf);
        getType().decoder().decode(buf).handle(() -> player);
    }
}
