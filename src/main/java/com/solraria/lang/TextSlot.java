/*
 * Lists the four text slots, each with a suffix used in stored keys and a multiline flag that
 * decides whether it holds one string or a list of lines.
 */
package com.solraria.lang;

import java.util.List;
import java.util.Locale;

/**
 * A piece of quest text that can be stored in any language.<br>
 * Each slot has a {@link #suffix} that identifies it in stored keys.
 */
public enum TextSlot {
	TITLE("title"),
	QUEST_SUBTITLE("quest_subtitle"),
	QUEST_DESC("quest_desc", true),
	CHAPTER_SUBTITLE("chapter_subtitle", true);

	private final String suffix;

	/**
	 * True for slots holding a list of lines, false for single strings.
	 */
	private final boolean multiline;

	TextSlot(String suffix) {
		this(suffix, false);
	}

	TextSlot(String suffix, boolean multiline) {
		this.suffix    = suffix;
		this.multiline = multiline;
	}

	public String suffix() {
		return suffix;
	}

	public boolean multiline() {
		return multiline;
	}

	/**
	 * The empty value for this slot's shape
	 */
	public LangEntry empty() {
		return multiline ? LangEntry.of(List.of()) : LangEntry.of("");
	}

	/**
	 * Resolve a slot from its key suffix (case-insensitive), or null if unknown
	 */
	public static TextSlot bySuffix(String s) {
		// Lowercased with Locale.ROOT so the match does not depend on the default locale; e.g.
		// "Quest_Desc" becomes "quest_desc" and returns QUEST_DESC. A null argument throws.
		String lc = s.toLowerCase(Locale.ROOT);

		for (TextSlot slot : values()) {
			if (slot.suffix.equals(lc)) {
				return slot;
			}
		}

		return null;
	}
}
