package com.solraria.lang;

/** Gives a quest file access to its translations. */
public interface LangHolder {
    QuestLangStore solraria$lang();

    String solraria$locale();

    /** The locale used when the requested one has no entry. */
    String solraria$fallback();

    void solraria$setFallback(String fallback);
}
