/* Stand-in for Minecraft's client side of the connection: in single-player, the local server player. */
package net.minecraft;

public record class_634(class_3222 player) {
}
