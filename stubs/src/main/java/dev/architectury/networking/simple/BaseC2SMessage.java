/* Stand-in for Architectury's client-to-server message. */
package dev.architectury.networking.simple;

import net.minecraft.class_310;
import net.minecraft.class_634;

public abstract class BaseC2SMessage extends BaseMessage {
    public void sendToServer() {
        class_634 connection = class_310.method_1551().method_1562();
        // With no connection the message is silently dropped; Architectury throws
        // IllegalStateException when not in game.
        if (connection != null) deliver(connection.player());
    }
}
