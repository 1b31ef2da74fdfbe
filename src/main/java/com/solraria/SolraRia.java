package com.solraria;

import com.solraria.client.SolraRiaClient;
import com.solraria.command.SolraRiaCommands;
import com.solraria.lang.LangHolder;
import com.solraria.lang.PlayerLocale;
import com.solraria.lang.QuestLangStore;
import com.solraria.net.SolraRiaNet;

import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.utils.Env;
import dev.architectury.utils.EnvExecutor;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.class_3222;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Shared entry point: sets up networking, sends quest text to joining players and registers
 * the {@code /solraria} commands.
 */
public class SolraRia {

    public static final String MOD_ID = "solraria";

    public static final Logger LOGGER = LogManager.getLogger("FTBQuestsLang");

    public static void init() {
        SolraRiaNet.init();

        PlayerEvent.PLAYER_JOIN.register(player -> sendTextToPlayer(player, playerLocale(player)));

        CommandRegistrationEvent.EVENT.register((dispatcher, registry, selection) ->
                SolraRiaCommands.register(dispatcher));

        EnvExecutor.runInEnv(Env.CLIENT, () -> SolraRiaClient::init);
    }

    /**
     * Sends quest translations to a player.
     * <p>
     * The bundles for {@code en_us}, the fallback language and the given locale (if it is a valid
     * locale) are sent, each only if the store has text for it.
     */
    public static void sendTextToPlayer(class_3222 player, String locale) {
        ServerQuestFile file = ServerQuestFile.INSTANCE;
        // Nothing is sent while the server quest file is missing, invalid or lacks the language
        // mixin, so a join before quests load gets no text.
        if (file == null || !file.isValid() || !(file instanceof LangHolder holder)) {
            return;
        }

        QuestLangStore store = holder.solraria$lang();
        String fallback = holder.solraria$fallback();

        // A linked set drops duplicates while keeping order, so a fallback or locale equal to
        // en_us is sent once, en_us first.
        Set<String> wanted = new LinkedHashSet<>();
        wanted.add(QuestLangStore.BUILTIN_FALLBACK);
        wanted.add(fallback);
        // An invalid reported locale is skipped, but en_us and the fallback still go out.
        if (QuestLangStore.isLocale(locale)) {
            wanted.add(locale);
        }

        for (String language : wanted) {
            // Languages with no stored text are skipped rather than sent as empty bundles.
            if (store.knows(language)) {
                // Each bundle carries the fallback language's name along.
                SolraRiaNet.sendBundle(player, language, fallback, store.bundle(language));
            }
        }

    }

    /**
     * The locale the player's client reported, or {@code en_us} if none is known.
     */
    public static String playerLocale(class_3222 player) {
        // Players without the locale mixin, or whose client sent nothing or an empty string, count
        // as en_us.
        if (player instanceof PlayerLocale localeHolder) {
            String locale = localeHolder.solraria$clientLocale();
            if (locale != null && !locale.isEmpty()) {
                return locale;
            }
        }
        return "en_us";
    }
}
