/* Stand-in for Minecraft's Component: literal and translatable text. */
package net.minecraft;

public interface class_2561 {
    /** The text, translated with the game's language. */
    String getString();

    static class_5250 method_43470(String text) {
        return new class_5250(text, null, new Object[0]);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(null, key, new Object[0]);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }
}
