/* Stand-in for Minecraft's Language: the en_us text of the loaded mod's lang file. */
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.FabricLoader;

public final class class_2477 {
    private static class_2477 instance;
    private final Map<String, String> text = new HashMap<>();

    public static synchronized class_2477 method_10517() {
        if (instance == null) {
            instance = new class_2477();
            // Holds only this mod's en_us keys, with none of the game's own keys and nothing from
            // another selected language.
            String path = "assets/" + FabricLoader.modJson().get("id").getAsString() + "/lang/en_us.json";
            try (var in = new InputStreamReader(ClassLoader.getSystemResourceAsStream(path), StandardCharsets.UTF_8)) {
                JsonParser.parseReader(in).getAsJsonObject().entrySet().forEach(e -> instance.text.put(e.getKey(), e.getValue().getAsString()));
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + path, e);
            }
        }
        return instance;
    }

    /** The translation, or the key itself when there is none. */
    public String method_48307(String key) {
        return text.getOrDefault(key, key);
    }
}
