/* Stand-in for FTB Quests' ClientQuestFile: the client's copy of the server's quests. */
package dev.ftb.mods.ftbquests.client;

import dev.ftb.mods.ftbquests.quest.BaseQuestFile;
import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;

import net.minecraft.class_2487;

public class ClientQuestFile extends BaseQuestFile {
    public static ClientQuestFile INSTANCE;

    public ClientQuestFile() {
        valid = true;
    }

    @Override
    public boolean isServerSide() {
        return false;
    }

    /** Adds the client's copy of a server object, as the game's sync and create answers do. */
    public void mirror(QuestObjectBase from) {
        class_2487 nbt = new class_2487();
        from.writeData(nbt);
        QuestObjectBase to = from instanceof Quest q
                ? new Quest(q.id, (Chapter) getBase(q.chapter.id))
                : new Chapter(from.id, this);
        add(to);
        to.readData(nbt);
    }
}
