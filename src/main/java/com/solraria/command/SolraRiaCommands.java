/*
 * Builds the /solraria command tree on a Brigadier dispatcher and carries out each subcommand
 * against the server quest file's LangHolder. Each handler first calls holder(), which sends an
 * error and yields null when there is no usable quest file; handlers return 0 on that or a bad
 * locale and 1 otherwise. Commands that change translations call markDirty so the quest file saves
 * them. reload and editlocale push text to clients through SolraRia.sendTextToPlayer or
 * SyncLocaleBundleMessage.
 */
package com.solraria.command;

import com.solraria.SolraRia;
import com.solraria.lang.LangHolder;
import com.solraria.lang.QuestLangStore;
import com.solraria.lang.TextBinder;
import com.solraria.net.SyncLocaleBundleMessage;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.ftb.mods.ftbquests.quest.ServerQuestFile;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/**
 * The {@code /solraria} commands for managing quest translations.
 */
public class SolraRiaCommands {

    /**
     * Prefix for every feedback translation key, so KEY + "saved" becomes
     * "commands.solraria.saved".
     */
    private static final String KEY = "commands.solraria.";

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Permission level 2 guards every subcommand.
        var root = class_2170.method_9247("solraria")
                .requires(source -> source.method_9259(2));

        root.then(class_2170.method_9247("info").executes(ctx -> info(ctx.getSource())));
        root.then(class_2170.method_9247("reload").executes(ctx -> reload(ctx.getSource())));
        root.then(class_2170.method_9247("save").executes(ctx -> save(ctx.getSource())));
        // Without an argument cleanup only lists orphans; the optional bool inverts into dryRun,
        // so "cleanup true" removes them and "cleanup false" also just lists.
        root.then(class_2170.method_9247("cleanup")
                .executes(ctx -> cleanup(ctx.getSource(), true))
                .then(class_2170.method_9244("apply", BoolArgumentType.bool())
                        .executes(ctx -> cleanup(ctx.getSource(), !BoolArgumentType.getBool(ctx, "apply")))));

        root.then(class_2170.method_9247("prefill")
                .then(class_2170.method_9244("locale", StringArgumentType.word())
                        .executes(ctx -> prefill(ctx.getSource(), StringArgumentType.getString(ctx, "locale")))));
        root.then(class_2170.method_9247("fallback")
                .then(class_2170.method_9244("locale", StringArgumentType.word())
                        .executes(ctx -> fallback(ctx.getSource(), StringArgumentType.getString(ctx, "locale")))));
        root.then(class_2170.method_9247("editlocale")
                .then(class_2170.method_9244("locale", StringArgumentType.word())
                        .executes(ctx -> editLocale(ctx.getSource(), StringArgumentType.getString(ctx, "locale")))));

        dispatcher.register(root);
    }

    // ---- helpers -----------------------------------------------------------------------------------------

    @Nullable
    private static LangHolder holder(class_2168 source) {
        // The pattern test also fails when INSTANCE is null, so both a missing quest file and one
        // without translation support fall through to the error below.
        if (ServerQuestFile.INSTANCE instanceof LangHolder holder) {
            return holder;
        }
        source.method_9213(class_2561.method_43471(KEY + "no_quest_file"));
        return null;
    }

    private static boolean badLocale(class_2168 source, String locale) {
        // Only strings accepted by QuestLangStore.isLocale pass; on failure the offending value is
        // echoed in the error.
        if (QuestLangStore.isLocale(locale)) {
            return false;
        }
        source.method_9213(class_2561.method_43469(KEY + "bad_locale", locale));
        return true;
    }

    // ---- the commands proper -----------------------------------------------------------------------------

    private static int info(class_2168 source) {
        LangHolder h = holder(source);
        if (h == null) {
            return 0;
        }
        QuestLangStore store = h.solraria$lang();

        source.method_45068(class_2561.method_43469(KEY + "fallback_is", h.solraria$fallback()));
        // Prints one grey line per known language with its bundle's entry count, after the
        // fallback line.
        for (String locale : store.languages()) {
            source.method_45068(
                    class_2561.method_43469(KEY + "entry_count", locale, store.bundle(locale).size())
                            .method_27692(class_124.field_1080));
        }
        return 1;
    }

    private static int reload(class_2168 source) {
        LangHolder h = holder(source);
        if (h == null) {
            return 0;
        }
        ServerQuestFile file = ServerQuestFile.INSTANCE;

        // Rereads the "lang" folder inside the quest folder, then rebinds all server-side text to
        // the fallback locale, then resends bundles to every online player in that player's own
        // locale.
        h.solraria$lang().readFolder(file.getFolder().resolve("lang"), h.solraria$fallback());
        TextBinder.bindAll(file, h.solraria$fallback());
        for (class_3222 player : source.method_9211().method_3760().method_14571()) {
            SolraRia.sendTextToPlayer(player, SolraRia.playerLocale(player));
        }

        source.method_9226(() -> class_2561.method_43469(KEY + "reloaded",
                String.join(", ", h.solraria$lang().languages())), true);
        return 1;
    }

    private static int save(class_2168 source) {
        if (holder(source) == null) {
            return 0;
        }
        ServerQuestFile file = ServerQuestFile.INSTANCE;

        // Write pending changes out now.
        file.markDirty();
        // markDirty comes first so saveNow has something to write even when nothing else was
        // changed.
        file.saveNow();

        source.method_9226(() -> class_2561.method_43469(KEY + "saved",
                file.getFolder().resolve("lang").toString()), true);
        return 1;
    }

    private static int cleanup(class_2168 source, boolean dryRun) {
        LangHolder h = holder(source);
        if (h == null) {
            return 0;
        }
        ServerQuestFile file = ServerQuestFile.INSTANCE;
        QuestLangStore store = h.solraria$lang();

        int total = 0;
        // Iterates a copy of the language set so that dropAll changing the store cannot disturb
        // the loop.
        for (String locale : List.copyOf(store.languages())) {
            List<String> orphans = store.orphans(locale, file);
            total += orphans.size();
            if (dryRun) {
                orphans.forEach(key -> source.method_45068(class_2561.method_43470("- " + key)
                        .method_27692(class_124.field_1080)));
            } else {
                store.dropAll(locale, orphans);
            }
        }

        // The lambda below needs an effectively final copy of the running total.
        int found = total;
        source.method_9226(() -> class_2561.method_43469(dryRun ? KEY + "orphans_found" : KEY + "orphans_removed", found), true);

        // The file is only flagged for saving when keys were actually dropped; a dry run leaves it
        // untouched.
        if (!dryRun) {
            file.markDirty();
        }
        return 1;
    }

    private static int prefill(class_2168 source, String locale) {
        LangHolder h = holder(source);
        if (h == null || badLocale(source, locale)) {
            return 0;
        }

        // Copies from the current fallback bundle into the target locale; the returned count is
        // what the feedback reports.
        int copied = h.solraria$lang().prefill(h.solraria$fallback(), locale);
        ServerQuestFile.INSTANCE.markDirty();
        source.method_9226(() -> class_2561.method_43469(KEY + "prefilled",
                copied, h.solraria$fallback(), locale), true);
        return 1;
    }

    private static int fallback(class_2168 source, String locale) {
        LangHolder h = holder(source);
        if (h == null || badLocale(source, locale)) {
            return 0;
        }

        // Only the stored fallback changes here; markDirty then flags the quest file so the choice
        // gets saved.
        h.solraria$setFallback(locale);
        ServerQuestFile.INSTANCE.markDirty();
        source.method_9226(() -> class_2561.method_43469(KEY + "fallback_set", locale), true);
        return 1;
    }

    private static int editLocale(class_2168 source, String locale) throws CommandSyntaxException {
        LangHolder h = holder(source);
        if (h == null) {
            return 0;
        }
        class_3222 player = source.method_9207();

        // "-" and "reset" are accepted as reset words and skip the locale check, since they are
        // not locales.
        boolean reset = locale.equals("-") || locale.equals("reset");
        if (!reset && badLocale(source, locale)) {
            return 0;
        }

        String fallback = h.solraria$fallback();
        // For a reset the fallback's bundle is sent with an empty edit locale, which makes the
        // client go back to its game language. Otherwise, for example "editlocale de_de", the
        // de_de bundle is sent and de_de becomes the edit locale.
        String wanted = reset ? fallback : locale;
        new SyncLocaleBundleMessage(wanted, fallback, h.solraria$lang().bundle(wanted), reset ? "" : locale)
                .sendTo(player);

        source.method_9226(() -> reset
                ? class_2561.method_43471(KEY + "edit_locale_reset")
                : class_2561.method_43469(KEY + "edit_locale_set", locale), false);
        return 1;
    }
}
