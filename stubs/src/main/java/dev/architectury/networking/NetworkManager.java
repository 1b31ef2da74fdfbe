/* Stand-in for Architectury's NetworkManager. */
package dev.architectury.networking;

import net.minecraft.class_1657;

public final class NetworkManager {
    private NetworkManager() {}

    /** Who a message came from: the server player on the server side, null on the client. */
    public interface PacketContext {
        class_1657 getPlayer();
    }
}
