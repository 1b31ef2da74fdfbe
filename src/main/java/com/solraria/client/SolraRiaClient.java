package com.solraria.client;

import com.solraria.SolraRia;
import com.solraria.lang.LangDebug;
import com.solraria.lang.LangEntry;
import com.solraria.lang.LangHolder;
import com.solraria.lang.LangKeys;
import com.solraria.lang.LocaleBundle;
import com.solraria.lang.QuestLangStore;
import com.solraria.lang.TextBinder;
import com.solraria.lang.TextSlot;
import com.solraria.net.SolraRiaNet;
import com.solraria.net.RequestLocaleBundleMessage;

import dev.architectury.event.events.client.ClientTickEvent;
import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_310;

import org.jetbrains.annotations.Nullable;

/**
 * Client side of the mod: it applies what the server sends, and shows the edit locale's
 * translations while {@code /solraria editlocale} is in use.
 */
public class SolraRiaClient {

    /** The locale runtime edits are applied to; empty picks the game's own. */
    private static String editLocale = "";

    /** The game language as of the last tick - compared to react to a change. */
    private static String lastLanguage = "";

    /** Bundles received before the quest file exists - applied once it arrives. */
    private static final Map<String, LocaleBundle> EARLY = new HashMap<>();
    /**
     * Only the last held fallback is kept; every early bundle overwrites it.
     */
    @Nullable
    private static String earlyFallback;

    static {
        // The static block makes sure packet handling is registered even if this class loads
        // before the common init runs.
        SolraRiaNet.init();
    }

    public static void init() {
        // When the game language changes, ask the server for that language's quest text.
        ClientTickEvent.CLIENT_POST.register(client -> {
            String current = gameLanguage();
            // The first tick always differs from the empty starting value unless onQuestsSynced
            // set it already.
            if (!current.equals(lastLanguage)) {
                lastLanguage = current;

                ClientQuestFile file = ClientQuestFile.INSTANCE;
                // Requests are only sent with a quest file and a live connection; a change seen
                // without them is still recorded and will not be retried.
                if (file != null && class_310.method_1551().method_1562() != null) {
                    new RequestLocaleBundleMessage(current).sendToServer();
                }
            }
        });
    }

    /** The language the client's game currently uses. */
    public static String gameLanguage() {
        class_310 mc = class_310.method_1551();
        // Falls back to en_us while options or their language are not yet loaded.
        return mc.field_1690 != null && mc.field_1690.field_1883 != null
                ? mc.field_1690.field_1883 : "en_us";
    }

    public static String activeLocale() {
        return editLocale.isEmpty() ? gameLanguage() : editLocale;
    }

    // ---- server packets --------------------------------------------------------------------------

    public static void onBundle(String locale, String fallback, LocaleBundle bundle, @Nullable String newEditLocale) {
        // A null edit locale leaves the current one alone; an empty string clears it back to the
        // game language.
        if (newEditLocale != null) {
            editLocale = newEditLocale;
        }

        ClientQuestFile file = ClientQuestFile.INSTANCE;
        if (file instanceof LangHolder holder) {
            holder.solraria$setFallback(fallback);
            // The whole bundle for that locale is replaced, so keys absent from it are lost.
            holder.solraria$lang().replaceBundle(locale, bundle);
            rebind();
            return;
        }

        // No quest file yet - hold on to the bundle until it arrives.
        EARLY.put(locale, bundle);
        earlyFallback = fallback;
        SolraRia.LOGGER.debug("holding {} entries for {} until the quest file arrives", bundle.size(), locale);
    }

    /**
     * Each slot missing from the map is removed from the bundle, so the map describes the object's
     * full text for that locale.
     */
    public static void onObjectText(long id, String locale, Map<TextSlot, LangEntry> slots) {
        ClientQuestFile file = ClientQuestFile.INSTANCE;
        if (!(file instanceof LangHolder holder)) {
            return;
        }

        QuestObjectBase object = file.getBase(id);
        // Text for an id the client does not know is ignored.
        if (object == null) {
            return;
        }

        QuestLangStore store = holder.solraria$lang();
        LocaleBundle bundle = store.bundle(locale);
        for (TextSlot slot : TextSlot.values()) {
            String key = LangKeys.of(object, slot);
            LangEntry entry = slots.get(slot);
            if (entry == null) {
                bundle.drop(key);
            } else {
                bundle.set(key, entry);
            }
        }

        // Only this one object is rebound, not the whole file.
        TextBinder.bind(store, object, activeLocale(), holder.solraria$fallback());
    }

    /**
     * Called once the client has the quest file: applies bundles held until then and asks the
     * server for the active locale if no text for it is known.
     */
    public static void onQuestsSynced() {
        // Take the current language as already seen so the tick handler does not request it again.
        lastLanguage = gameLanguage();

        String locale = activeLocale();
        ClientQuestFile file = ClientQuestFile.INSTANCE;
        if (file instanceof LangHolder holder) {
            QuestLangStore store = holder.solraria$lang();

            // Apply what arrived early.
            if (!EARLY.isEmpty()) {
                // Early bundles replace any stored ones for the same locale.
                EARLY.forEach(store::replaceBundle);
                EARLY.clear();
            }
            // The held fallback is applied after the bundles so it wins over any set earlier.
            if (earlyFallback != null) {
                holder.solraria$setFallback(earlyFallback);
                earlyFallback = null;
            }

            // No text for the active locale yet - ask the server for it.
            if (!store.knows(locale)) {
                SolraRia.LOGGER.debug("no quest text for {} yet, asking the server", locale);
                new RequestLocaleBundleMessage(locale).sendToServer();
            }
        }
        rebind();
    }

    public static void rebind() {
        ClientQuestFile file = ClientQuestFile.INSTANCE;
        if (file == null) {
            return;
        }
        // A failure while binding is logged instead of thrown, so packet and tick handlers keep
        // running.
        try {
            TextBinder.bindAll(file, activeLocale());
            LangDebug.dump("client", file, activeLocale());
        } catch (Exception e) {
            SolraRia.LOGGER.error("could not apply quest text", e);
        }
    }
}
