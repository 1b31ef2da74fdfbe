/* Stand-in for Minecraft's ServerPlayer. */
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 implements class_2165 {
    /** The connection to the player's client; null until the player joins. */
    public class_3244 field_13987;
    private final int permissionLevel;

    public class_3222(MinecraftServer server, GameProfile profile, int permissionLevel) {
        super(server, profile);
        this.permissionLevel = permissionLevel;
    }

    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }

    /** The client's settings arrived; the game's own use of them is not part of the stand-in. */
    public void updateOptions(class_2803 information) {
    }

    /** A chat message to this player, shown by the client it is connected to. */
    @Override
    public void method_43496(class_2561 message) {
        if (field_13987 != null) field_13987.client().addMessage(message.getString());
    }

    public class_2168 method_5671() {
        return new class_2168(this, permissionLevel, method_5682(), this);
    }
}
