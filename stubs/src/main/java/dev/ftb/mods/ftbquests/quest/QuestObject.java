/* Stand-in for FTB Quests' QuestObject: an object with children. */
package dev.ftb.mods.ftbquests.quest;

import java.util.Collection;

public abstract class QuestObject extends QuestObjectBase {
    protected QuestObject(long id) {
        super(id);
    }

    public abstract Collection<? extends QuestObject> getChildren();
}
