/*
 * Logs one header line with the side label, locale and language count, then, in the order
 * getAllObjects returns them, the raw title and subtitle of each chapter and the raw title,
 * subtitle and description of up to twelve quests. Nothing is logged when the flag is off or the
 * file is null.
 */
package com.solraria.lang;

import com.solraria.SolraRia;

import dev.ftb.mods.ftbquests.quest.BaseQuestFile;
import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;

/**
 * Debug dump of the raw text stored in a quest file: every chapter and the first few quests.
 * Off unless -Dsolraria.debug=true.
 */
public final class LangDebug {
    /**
     * Boolean.getBoolean reads the system property once, when the class loads, so setting it later
     * has no effect.
     */
    public static final boolean ENABLED = Boolean.getBoolean("solraria.debug");

    private static final int MAX_QUESTS = 12;

    private LangDebug() {}

    public static void dump(String side, BaseQuestFile file, String locale) {
        if (!ENABLED) return;
        if (file == null) return;

        // A file that is not a LangHolder reports zero languages instead of failing.
        int langs = file instanceof LangHolder h ? h.solraria$lang().languages().size() : 0;
        SolraRia.LOGGER.info("[dump/{}] locale={} languages={}", side, locale, langs);

        int quests = 0;
        for (QuestObjectBase o : file.getAllObjects()) {
            if (o instanceof Chapter c) {
                SolraRia.LOGGER.info("[dump/{}] chapter {} title={} subtitle={}",
                        side, c.getCodeString(), c.getRawTitle(), c.getRawSubtitle());
            } else if (o instanceof Quest q && quests++ < MAX_QUESTS) {
                SolraRia.LOGGER.info("[dump/{}] quest {} title={} subtitle={} desc={}",
                        side, q.getCodeString(), q.getRawTitle(), q.getRawSubtitle(), q.getRawDescription());
            }
        }
    }
}
