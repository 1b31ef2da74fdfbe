package com.solraria.lang;

import java.util.List;

/**
 * Setters for the text fields of a quest object, implemented through mixins on
 * {@code QuestObjectBase}, {@code Quest} and {@code Chapter}. FTB Quests keeps the text in private "raw"
 * fields, so {@link com.solraria.lang.TextBinder} writes the resolved text through here.<br>
 *
 * {@link #solraria$setTitle} applies to every object; the other setters do nothing unless overridden.
 */
public interface TextTarget {

	/** Bind the raw title field. */
	void solraria$setTitle(String title);

	/** Quest-only: bind the quest subtitle raw field. No-op for other objects. */
	default void solraria$setQuestSubtitle(String subtitle) {

	}

	/** Quest-only: bind the quest description lines. No-op for other objects. */
	default void solraria$setQuestDescription(List<String> description) {

	}

	/** Chapter-only: bind the chapter subtitle lines. No-op for other objects. */
	default void solraria$setChapterSubtitle(List<String> subtitle) {

	}
}
