package com.solraria.lang;

import org.jetbrains.annotations.Nullable;

/** Gives a player access to the language of their client. */
public interface PlayerLocale {
    /** The client's language, or null when not known. */
    @Nullable
    String solraria$clientLocale();
}
