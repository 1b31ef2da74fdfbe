/* Stand-in for Minecraft's ChatFormatting. */
package net.minecraft;

public enum class_124 {
    /** GRAY */
    field_1080
}
