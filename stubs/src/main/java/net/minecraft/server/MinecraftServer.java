/* Stand-in for Minecraft's server: its player list and commands. */
package net.minecraft.server;

import net.minecraft.class_2170;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final class_3324 players = new class_3324();
    private final class_2170 commands = new class_2170();

    public class_3324 method_3760() {
        return players;
    }

    public class_2170 method_3734() {
        return commands;
    }
}
