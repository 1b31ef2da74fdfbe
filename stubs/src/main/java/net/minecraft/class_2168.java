/* Stand-in for Minecraft's CommandSourceStack: who runs a command, and where its feedback goes. */
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final class_2165 output;
    private final int permissionLevel;
    private final MinecraftServer server;
    private final class_3222 player;

    public class_2168(class_2165 output, int permissionLevel, MinecraftServer server, class_3222 player) {
        this.output = output;
        this.permissionLevel = permissionLevel;
        this.server = server;
        this.player = player;
    }

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    /**
     * Passes the message on as it is, while Minecraft's sendFailure also colours it red.
     */
    public void method_9213(class_2561 message) {
        output.method_43496(message);
    }

    public void method_45068(class_2561 message) {
        output.method_43496(message);
    }

    /** A success; with the flag, the other operators online are told too. */
    public void method_9226(Supplier<class_2561> message, boolean tellOperators) {
        // Unlike Minecraft, no game rule is checked, and the operators get plain literal text
        // rather than the gray italic admin message.
        class_2561 text = message.get();
        output.method_43496(text);
        if (!tellOperators) return;
        for (class_3222 other : server.method_3760().method_14571()) {
            if (other != player && other.method_5687(2)) {
                other.method_43496(class_2561.method_43470("[" + (player == null ? "Server" : player.method_7334().getName()) + ": " + text.getString() + "]"));
            }
        }
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public MinecraftServer method_9211() {
        return server;
    }
}
