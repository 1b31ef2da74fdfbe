/* Stand-in for Minecraft's MutableComponent. */
package net.minecraft;

public final class class_5250 implements class_2561 {
    private final String text;
    private final String key;
    private final Object[] args;
    private class_124 style;

    class_5250(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** Sets the style; the text stays. */
    public class_5250 method_27692(class_124 formatting) {
        style = formatting;
        return this;
    }

    @Override
    public String getString() {
        if (key == null) return text;
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof class_2561 c ? c.getString() : String.valueOf(args[i]);
        // String.format throws on a malformed or unmatched pattern, where Minecraft's translatable
        // text falls back to showing the pattern itself.
        return String.format(class_2477.method_10517().method_48307(key), shown);
    }
}
