/* Stand-in for FTB Quests' NetUtils. */
package dev.ftb.mods.ftbquests.util;

import dev.architectury.networking.NetworkManager;

import net.minecraft.class_3222;

public final class NetUtils {
    private NetUtils() {}

    /** Whether the message's sender may use the quest editor: an operator (level 2). */
    public static boolean canEdit(NetworkManager.PacketContext context) {
        return context.getPlayer() instanceof class_3222 player && player.method_5687(2);
    }
}
