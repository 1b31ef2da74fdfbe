/* Stand-in for Minecraft's server side of a player's connection: in single-player, the local client. */
package net.minecraft;

public record class_3244(class_310 client) {
}
