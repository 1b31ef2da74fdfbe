/* Stand-in for Minecraft's client Options. */
package net.minecraft;

public class class_315 {
    /** The game language. */
    public String field_1883;

    public class_315(String language) {
        field_1883 = language;
    }
}
