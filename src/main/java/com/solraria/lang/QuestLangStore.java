/*
 * Holds one LocaleBundle per locale in memory, loaded from and saved to files named <locale>.snbt
 * in a single folder. Text lookups try the requested locale, then the fallback locale. Editing
 * methods change one bundle and mark the object's quest file dirty, while forget, copyAcross,
 * orphans and prefill keep keys in line as objects are removed, duplicated or missing, or as a new
 * language is seeded. writeFolder saves only dirty bundles unless asked to save everything.
 */
package com.solraria.lang;

import com.solraria.SolraRia;

import dev.ftb.mods.ftblibrary.snbt.SNBT;
import dev.ftb.mods.ftblibrary.snbt.SNBTCompoundTag;
import dev.ftb.mods.ftbquests.quest.BaseQuestFile;
import dev.ftb.mods.ftbquests.quest.QuestObject;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

public class QuestLangStore {
    public static final String BUILTIN_FALLBACK = "en_us";

    /**
     * Only letters, digits and underscores match, so "en_us" passes and "../x" or "a/b" fail;
     * locale names become file names in writeFolder.
     */
    private static final Pattern LOCALE = Pattern.compile("^\\w+$");
    /**
     * Captures the name before .snbt: "en_us.snbt" gives "en_us", while "en-us.snbt" is ignored
     * because a hyphen is not a word character.
     */
    private static final Pattern LANG_FILE = Pattern.compile("^(\\w+)\\.snbt$");

    private final Map<String, LocaleBundle> bundles = new HashMap<>();

    /**
     * Set only by markConverted; readFolder does not reset it.
     */
    private boolean converted;

    public boolean converted() {
        return converted;
    }

    public void markConverted() {
        converted = true;
    }

    public static boolean isLocale(@Nullable String locale) {
        return locale != null && LOCALE.matcher(locale).matches();
    }

    public Set<String> languages() {
        return Collections.unmodifiableSet(bundles.keySet());
    }

    public boolean knows(String locale) {
        return bundles.containsKey(locale);
    }

    /**
     * Creates an empty, clean bundle for an unknown locale, which then appears in languages(); a
     * clean bundle is written only when writeFolder is called with everything set.
     */
    public LocaleBundle bundle(String locale) {
        return bundles.computeIfAbsent(locale, k -> new LocaleBundle());
    }

    /**
     * Overwrites any existing bundle, unsaved changes included.
     */
    public void replaceBundle(String locale, LocaleBundle bundle) {
        bundles.put(locale, bundle);
    }

    // I/O

    public void readFolder(Path langFolder, String fallbackLocale) {
        // Cleared first so locales whose files have gone do not linger from a previous load.
        bundles.clear();

        if (!Files.isDirectory(langFolder)) {
            try {
                Files.createDirectories(langFolder);
            } catch (IOException e) {
                SolraRia.LOGGER.error("cannot create {}: {}", langFolder, e.toString());
                // This return skips the fallback bundle below, so a folder that cannot be created
                // leaves no languages at all.
                return;
            }
        }

        try (Stream<Path> files = Files.list(langFolder)) {
            files.forEach(path -> {
                Matcher m = LANG_FILE.matcher(path.getFileName().toString());

                if (!m.matches()) {
                    return;
                }

                // A file that does not parse is logged and skipped; the other files still load.
                SNBTCompoundTag tag = SNBT.read(path);

                if (tag == null) {
                    SolraRia.LOGGER.error("cannot parse {}", path);
                    return;
                }

                // Names are lower-cased, so "EN_US.snbt" loads as "en_us"; when two files differ
                // only in case, the one listed last wins, and Files.list gives no order.
                bundles.put(m.group(1).toLowerCase(Locale.ROOT), LocaleBundle.fromTag(tag));
            });
        } catch (IOException e) {
            // A listing failure is logged and loading goes on, so the fallback bundle below is
            // still created.
            SolraRia.LOGGER.error("cannot list {}: {}", langFolder, e.toString());
        }

        // The fallback language always gets a bundle, even without a file.
        bundle(fallbackLocale);

        SolraRia.LOGGER.info("loaded quest text for {} language(s)", bundles.size());
    }

    public void writeFolder(Path langFolder, boolean everything) {
        try {
            Files.createDirectories(langFolder);
        } catch (IOException e) {
            SolraRia.LOGGER.error("cannot create {}: {}", langFolder, e.toString());
            return;
        }

        bundles.forEach((locale, bundle) -> {
            // Bundles added under a bad name through bundle or replaceBundle are never written, so
            // a file name cannot leave the folder.
            if (!isLocale(locale)) return;
            if (!everything && !bundle.isDirty()) return; // nothing was changed

            // Keys are sorted so that unchanged content writes out the same way each time; the
            // previous setting is restored in finally even if writing throws.
            boolean previous = SNBT.setShouldSortKeysOnWrite(true);

            try {
                SNBTCompoundTag tag = new SNBTCompoundTag();

                // Blank entries are skipped.
                bundle.writeTo(tag);

                Path file = langFolder.resolve(locale + ".snbt");
                // The dirty flag is cleared only on success, so a failed bundle stays dirty and is
                // tried again on the next save.
                if (SNBT.write(file, tag)) {
                    bundle.clearDirty();
                } else {
                    SolraRia.LOGGER.error("cannot write {}", file);
                }
            } finally {
                SNBT.setShouldSortKeysOnWrite(previous);
            }
        });
    }

    // Lookups

    /** Looks in the requested locale first, then in the fallback locale. */
    @Nullable
    private LangEntry lookup(String key, String locale, String fallbackLocale) {
        LocaleBundle preferred = bundles.get(locale);

        if (preferred != null) {
            LangEntry hit = preferred.get(key);

            // Any stored entry wins, even a blank or multiline one, so it hides the fallback's
            // entry.
            if (hit != null) {
                return hit;
            }
        }

        LocaleBundle fallback = bundles.get(fallbackLocale);
        return fallback == null ? null : fallback.get(key);
    }

    public Optional<String> text(QuestObjectBase object, TextSlot slot, String locale, String fallbackLocale) {
        LangEntry entry = lookup(LangKeys.of(object, slot), locale, fallbackLocale);
        // A multiline entry has no text, so it gives empty here without consulting the fallback.
        return entry == null ? Optional.empty() : Optional.ofNullable(entry.asText());
    }

    public Optional<List<String>> lines(QuestObjectBase object, TextSlot slot, String locale, String fallbackLocale) {
        LangEntry entry = lookup(LangKeys.of(object, slot), locale, fallbackLocale);
        // Likewise a single-text entry gives empty lines.
        return entry == null ? Optional.empty() : Optional.ofNullable(entry.asLines());
    }

    /** Whether any loaded language has the slot. */
    public boolean anyLanguageHas(QuestObjectBase object, TextSlot slot) {
        String key = LangKeys.of(object, slot);

        for (LocaleBundle bundle : bundles.values()) {
            if (bundle.has(key)) return true;
        }

        return false;
    }

    // Editing

    public void put(QuestObjectBase object, String locale, TextSlot slot, LangEntry entry) {
        // Reaching for a subdirectory etc is blocked at the entry.
        if (!isLocale(locale)) return;

        // The bundle is created on demand and turns dirty only if the entry differs, but the quest
        // file is marked dirty either way.
        bundle(locale).set(LangKeys.of(object, slot), entry);
        object.getQuestFile().markDirty();
    }

    public void clear(QuestObjectBase object, String locale, TextSlot slot) {
        // Reaching for a subdirectory etc is blocked at the entry.
        if (!isLocale(locale)) return;

        // Dropping a missing key leaves the bundle clean, yet the quest file is still marked
        // dirty.
        bundle(locale).drop(LangKeys.of(object, slot));
        object.getQuestFile().markDirty();
    }

    /** Removes the object's translations, and those of its children, from every language. */
    public void forget(QuestObjectBase object) {
        if (object instanceof QuestObject parent) {
            // Children are forgotten first, recursively, so a chapter's quests and their own
            // children lose their text too.
            parent.getChildren().forEach(this::forget);
        }

        for (LocaleBundle bundle : bundles.values()) {
            for (TextSlot slot : TextSlot.values()) {
                bundle.drop(LangKeys.of(object, slot));
            }
        }

        // Runs once per object in the recursion, including each child.
        object.getQuestFile().markDirty();
    }

    /** Copies every translation of one object to another, in every language. */
    public void copyAcross(QuestObjectBase from, QuestObjectBase to) {
        // Slots the source lacks keep the target's existing text; this method does not mark the
        // quest file dirty.
        for (LocaleBundle bundle : bundles.values()) {
            for (TextSlot slot : TextSlot.values()) {
                LangEntry entry = bundle.get(LangKeys.of(from, slot));
                if (entry != null) bundle.set(LangKeys.of(to, slot), entry);
            }
        }
    }

    /**
     * Keys of the locale whose id names no object in the file. Keys without an id and keys for
     * {@link LangKeys#FILE_ID} are never orphans.
     */
    public List<String> orphans(String locale, BaseQuestFile file) {
        List<String> found = new ArrayList<>();
        // An unknown locale gives an empty list without creating a bundle.
        LocaleBundle bundle = bundles.get(locale);

        if (bundle != null) {
            for (String key : bundle.keys()) {
                long id = LangKeys.objectId(key);
                // Keys that do not fit the pattern, such as "Chapter.x.title" with its capital
                // letter, parse to 0 and are never reported.
                if (id != 0L && id != LangKeys.FILE_ID && file.getBase(id) == null) {
                    found.add(key);
                }
            }
        }

        return found;
    }

    public void dropAll(String locale, List<String> keys) {
        // An unknown locale does nothing; each drop dirties the bundle only when a key was really
        // removed.
        LocaleBundle bundle = bundles.get(locale);

        if (bundle != null) {
            keys.forEach(bundle::drop);
        }
    }

    /**
     * Seed toLocale with whatever fromLocale already knows. Only keys the target does not already
     * have are written, and nothing is removed, so an existing translation survives. Returns how
     * many entries were copied.
     */
    public int prefill(String fromLocale, String toLocale) {
        LocaleBundle source = bundles.get(fromLocale);

        if (source == null) {
            // A missing source returns 0 without creating the target bundle.
            return 0;
        }

        LocaleBundle target = bundle(toLocale);
        int copied = 0;

        // A snapshot of the source keys; when both locales are the same, source and target are one
        // bundle, every key is already present, and 0 is returned.
        for (String key : Set.copyOf(source.keys())) {
            if (!target.has(key)) {
                LangEntry entry = source.get(key);

                if (entry != null) {
                    // Example: source holds keys a and b, target holds b, so only a is copied and
                    // 1 is returned.
                    target.set(key, entry);
                    copied++;
                }
            }
        }

        return copied;
    }
}
