/* Stand-in for Minecraft's CommandBuildContext; the mod does not use it. */
package net.minecraft;

public interface class_7157 {
}
