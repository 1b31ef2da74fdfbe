/* Stand-in for FTB Quests' editor message that creates a chapter in the file or a quest in a chapter. */
package dev.ftb.mods.ftbquests.net;

import dev.architectury.networking.NetworkManager;
import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;
import dev.ftb.mods.ftbquests.util.NetUtils;

import net.minecraft.class_2487;

public class CreateObjectMessage {
    private final long parent;
    private final class_2487 nbt;

    /** A chapter when {@code parent} is the file, else a quest in that chapter. */
    public CreateObjectMessage(long parent, class_2487 nbt) {
        this.parent = parent;
        this.nbt = nbt;
    }

    public void handle(NetworkManager.PacketContext context) {
        ServerQuestFile file = ServerQuestFile.INSTANCE;
        if (!NetUtils.canEdit(context)) return;
        QuestObjectBase object = file.getBase(parent) instanceof Chapter chapter
                ? new Quest(file.newID(), chapter) : new Chapter(file.newID(), file);
        object.readData(nbt);
        file.add(object);
        file.markDirty();
        if (ClientQuestFile.INSTANCE != null) ClientQuestFile.INSTANCE.mirror(object);
    }
}
