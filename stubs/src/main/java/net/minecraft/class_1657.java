/* Stand-in for Minecraft's Player. */
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

public abstract class class_1657 {
    private final MinecraftServer server;
    private final GameProfile profile;

    /**
     * Minecraft's Player is built from a level, position and profile, not a server.
     */
    protected class_1657(MinecraftServer server, GameProfile profile) {
        this.server = server;
        this.profile = profile;
    }

    public MinecraftServer method_5682() {
        return server;
    }

    public GameProfile method_7334() {
        return profile;
    }
}
