/* Stand-in for Minecraft's client information packet: the client's language. */
package net.minecraft;

public record class_2803(String comp_266) {
}
