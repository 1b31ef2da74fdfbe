/*
 * Moves quest text between a QuestLangStore and the live objects, with every path sharing one slot
 * list per object type. On load, absorbInline pulls non-blank inline text into the store, and
 * bindAll then writes the resolved text for one locale back through the TextTarget setters. Editor
 * packets go through absorbEdit, which sets or clears each slot. Saves call dropIfStored to strip
 * keys the store already holds.
 */
package com.solraria.lang;

import dev.ftb.mods.ftbquests.quest.BaseQuestFile;
import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2487;
import net.minecraft.class_2499;

/**
 * Moves text between <em>{@link QuestLangStore}</em> and the <em>live quest objects</em>.<br>
 *
 * <ul>
 *   <li><b>bind</b> — {@link #bindAll} writes the text of one language from the store into the objects' raw fields.</li>
 *   <li><b>load</b> — {@link #absorbInline(QuestLangStore, QuestObjectBase, class_2487, String)} moves text still kept inline in the loaded NBT into the store.</li>
 *   <li><b>edit</b> — {@link #absorbEdit(QuestLangStore, QuestObjectBase, class_2487, String)} takes whatever the editor sent.</li>
 *   <li><b>save</b> — {@link #dropIfStored} removes text from written NBT when the store holds it.</li>
 * </ul>
 *
 * The slot list per object is defined once in {@link #slotsOf}.
 */
public final class TextBinder {

	private TextBinder() {

	}

	// ---------- slot enumeration ----------

	/**
	 * The text slots a given object carries, by type: quests and chapters each have
	 * their own subtitle slots, everything else only has a title.
	 */
	private static List<TextSlot> slotsOf(QuestObjectBase object) {
		// Quest is tested before Chapter and the first match returns; e.g. a quest yields three
		// slots, a chapter two, and any other object only TITLE.
		if (object instanceof Quest)   {
			return List.of(TextSlot.TITLE, TextSlot.QUEST_SUBTITLE, TextSlot.QUEST_DESC);
		}

		if (object instanceof Chapter) {
			return List.of(TextSlot.TITLE, TextSlot.CHAPTER_SUBTITLE);
		}

		return List.of(TextSlot.TITLE);
	}

	/** The NBT key this slot lives under in the FTB Quests layout */
	private static String nbtKey(TextSlot slot) {
		// As a switch expression this must cover every constant, so a new TextSlot fails to
		// compile until it is given a key. Both subtitle slots share "subtitle": a quest reads it
		// as one string and a chapter as a list, chosen by the multiline flag in readSlot.
		return switch (slot) {
			case TITLE                      -> "title";
			case QUEST_SUBTITLE, CHAPTER_SUBTITLE -> "subtitle";
			case QUEST_DESC                 -> "description";
		};
	}

	// ---------- read: store -> live objects ----------

	/**
	 * Sets the text of the file and of every object from the store, resolved for
	 * {@code locale} with the file's fallback language. Does nothing when the store
	 * holds no languages.
	 *
	 * Clears the cached data afterwards so it is rebuilt from the bound text.
	 */
	public static void bindAll(BaseQuestFile file, String locale) {
		if (!(file instanceof LangHolder holder)) {
			return;
		}

		QuestLangStore store = holder.solraria$lang();

		if (store.languages().isEmpty()) {
			// no language files: leave the text as it was loaded
			return;
		}

		String fallback = holder.solraria$fallback();

		bind(store, file, locale, fallback);

		// iterate over a snapshot of the object list
		for (QuestObjectBase object : List.copyOf(file.getAllObjects())) {
			bind(store, object, locale, fallback);
		}

		// Cleared once after all objects are bound, in addition to the per-object clears done in
		// bind.
		file.clearCachedData();
	}

	/**
	 * Resolves each slot an object carries against the store for {@code locale} and
	 * {@code fallback} (empty when neither has it) and writes it into the matching
	 * {@link TextTarget} setter. No-op for objects that are not text targets.
	 * */
	public static void bind(QuestLangStore store, QuestObjectBase object, String locale, String fallback) {
		// Objects without TextTarget keep their loaded text, and their cache is not cleared
		// either.
		if (!(object instanceof TextTarget target)) {
			return;
		}

		// Because a miss resolves to an empty value, rebinding for another locale always
		// overwrites the previous text instead of leaving it in place. This switch statement is
		// not forced to be exhaustive, so a slot added to slotsOf but not handled here is skipped
		// silently.
		for (TextSlot slot : slotsOf(object)) {
			switch (slot) {
				case TITLE ->
						target.solraria$setTitle(store.text(object, slot, locale, fallback).orElse(""));
				case QUEST_SUBTITLE ->
						target.solraria$setQuestSubtitle(store.text(object, slot, locale, fallback).orElse(""));
				case CHAPTER_SUBTITLE ->
						target.solraria$setChapterSubtitle(store.lines(object, slot, locale, fallback).orElse(List.of()));
				case QUEST_DESC ->
						target.solraria$setQuestDescription(store.lines(object, slot, locale, fallback).orElse(List.of()));
			}
		}

		// rebuild this object's cached data from the bound text
		object.clearCachedData();
	}

	// ---------- read: inline NBT -> store ----------

	/**
	 * Moves the non-blank text an inline NBT carries into {@code locale}'s slots and marks
	 * the store as converted. Returns whether anything was moved.
	 */
	public static boolean absorbInline(QuestLangStore store, QuestObjectBase object, class_2487 nbt, String locale) {
		// Slots are handled independently; e.g. a quest NBT with a non-blank title and a blank
		// description moves only the title and still returns true.
		boolean moved = false;

		for (TextSlot slot : slotsOf(object)) {
			LangEntry entry = readSlot(nbt, slot);

			if (entry != null && !entry.isBlank()) {
				store.put(object, locale, slot, entry);
				store.markConverted();
				moved = true;
			}
		}

		return moved;
	}

	// ---------- edit: NBT -> store ----------

	/**
	 * Registers an editor packet's text. A slot the packet carries with non-blank text is set;
	 * a slot that is missing or blank is {@link QuestLangStore#clear(QuestObjectBase, String, TextSlot) cleared}
	 * for {@code locale}.
	 */
	public static void absorbEdit(QuestLangStore store, QuestObjectBase object, class_2487 nbt, String locale) {
		// Unlike absorbInline, every slot is written; e.g. a quest packet with a title but no
		// description key sets the title and clears the description, for this locale only.
		for (TextSlot slot : slotsOf(object)) {
			LangEntry entry = readSlot(nbt, slot);

			if (entry != null && !entry.isBlank()) {
				store.put(object, locale, slot, entry);
			} else {
				store.clear(object, locale, slot);
			}
		}
	}

	/**
	 * Reads a slot from NBT: a string tag for a single-line slot, a list of strings for a
	 * multiline one. Returns null when the slot is absent.
	 */
	private static LangEntry readSlot(class_2487 nbt, TextSlot slot) {
		// A key of the wrong shape, such as a string under a chapter's "subtitle", reads as absent
		// and yields null.
		String key = nbtKey(slot);

		if (slot.multiline()) {
			if (nbt.method_10573(key, 9)) {
				return LangEntry.of(linesOf(nbt.method_10554(key, 8)));
			}
		} else {
			if (nbt.method_10573(key, 8)) {
				return LangEntry.of(nbt.method_10558(key));
			}
		}

		return null;
	}

	// ---------- save: drop inline text owned by the store ----------

	/**
	 * Removes the slot's key from {@code nbt} when the store holds that slot in any language.
	 * A slot no language has is left inline.
	 */
	public static void dropIfStored(QuestObjectBase object, class_2487 nbt, TextSlot slot) {
		if (!(object.getQuestFile() instanceof LangHolder holder)) {
			return;
		}

		// Any language counts, not just the fallback; e.g. a title held only for one non-fallback
		// locale is still removed from the written NBT.
		if (holder.solraria$lang().anyLanguageHas(object, slot)) {
			nbt.method_10551(nbtKey(slot));
		}
	}

	// ---------- shared NBT helpers ----------

	/** Convert an NBT list of strings into a plain list. */
	public static List<String> linesOf(class_2499 list) {
		// Filled by index in list order; an empty list yields an empty result.
		List<String> out = new ArrayList<>(list.size());

		for (int i = 0; i < list.size(); i++) {
			out.add(list.method_10608(i));
		}

		return out;
	}
}
