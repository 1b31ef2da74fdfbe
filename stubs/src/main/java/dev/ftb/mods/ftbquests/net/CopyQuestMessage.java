/* Stand-in for FTB Quests' editor message that copies a quest into a chapter. */
package dev.ftb.mods.ftbquests.net;

import dev.architectury.networking.NetworkManager;
import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;
import dev.ftb.mods.ftbquests.util.NetUtils;

public class CopyQuestMessage {
    private final long quest;
    private final long chapter;

    public CopyQuestMessage(long quest, long chapter) {
        this.quest = quest;
        this.chapter = chapter;
    }

    public void handle(NetworkManager.PacketContext context) {
        ServerQuestFile file = ServerQuestFile.INSTANCE;
        if (NetUtils.canEdit(context) && file.getBase(quest) instanceof Quest original
                && file.getBase(chapter) instanceof Chapter target) {
            Quest copy = QuestObjectBase.copy(original, () -> new Quest(file.newID(), target));
            file.add(copy);
            file.markDirty();
            // Updates the client copy directly in this JVM, whereas FTB Quests sends the new quest
            // to clients in a network message.
            if (ClientQuestFile.INSTANCE != null) ClientQuestFile.INSTANCE.mirror(copy);
        }
    }
}
