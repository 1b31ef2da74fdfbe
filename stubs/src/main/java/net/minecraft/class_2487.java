/* Stand-in for Minecraft's CompoundTag. */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 implements class_2520 {
    private final Map<String, class_2520> tags = new LinkedHashMap<>();

    @Override
    public byte method_10711() {
        return 10;
    }

    public Set<String> method_10541() {
        return tags.keySet();
    }

    public class_2520 method_10580(String key) {
        return tags.get(key);
    }

    public class_2520 method_10566(String key, class_2520 tag) {
        return tags.put(key, tag);
    }

    public void method_10582(String key, String value) {
        tags.put(key, class_2519.method_23256(value));
    }

    public void method_10551(String key) {
        tags.remove(key);
    }

    /**
     * Here type 99 matches nothing, while Minecraft's contains treats 99 as any numeric tag.
     */
    public boolean method_10573(String key, int type) {
        class_2520 tag = tags.get(key);
        return tag != null && tag.method_10711() == type;
    }

    public String method_10558(String key) {
        return tags.get(key) instanceof class_2519 s ? s.method_10714() : "";
    }

    public class_2499 method_10554(String key, int type) {
        if (tags.get(key) instanceof class_2499 list && (list.isEmpty() || list.method_10601() == type)) return list;
        return new class_2499();
    }
}
