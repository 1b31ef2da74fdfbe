/* Stand-in for Minecraft's ListTag. */
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> items = new ArrayList<>();

    @Override public class_2520 get(int i) { return items.get(i); }
    @Override public int size() { return items.size(); }
    /**
     * Any tag type is accepted here, while Minecraft's ListTag throws when it differs from the
     * element type.
     */
    @Override public class_2520 set(int i, class_2520 tag) { return items.set(i, tag); }
    @Override public void add(int i, class_2520 tag) { items.add(i, tag); }
    @Override public class_2520 remove(int i) { return items.remove(i); }

    @Override
    public byte method_10711() {
        return 9;
    }

    /** The element type, 0 when empty. */
    public int method_10601() {
        return items.isEmpty() ? 0 : items.get(0).method_10711();
    }

    /**
     * A negative index throws here, unlike Minecraft, which returns the empty value.
     */
    public String method_10608(int i) {
        return i < items.size() && items.get(i) instanceof class_2519 s ? s.method_10714() : "";
    }

    public class_2487 method_10602(int i) {
        return i < items.size() && items.get(i) instanceof class_2487 c ? c : new class_2487();
    }
}
