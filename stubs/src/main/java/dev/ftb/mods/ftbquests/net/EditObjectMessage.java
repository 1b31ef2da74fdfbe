/* Stand-in for FTB Quests' editor message that changes an object. */
package dev.ftb.mods.ftbquests.net;

import dev.architectury.networking.NetworkManager;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;
import dev.ftb.mods.ftbquests.util.NetUtils;

import net.minecraft.class_2487;

public class EditObjectMessage {
    private final long id;
    private final class_2487 nbt;

    public EditObjectMessage(long id, class_2487 nbt) {
        this.id = id;
        this.nbt = nbt;
    }

    public void handle(NetworkManager.PacketContext context) {
        QuestObjectBase object = ServerQuestFile.INSTANCE.getBase(id);
        if (object != null && NetUtils.canEdit(context)) {
            // Only the server's object changes here, whereas FTB Quests also sends the edit on to
            // every client.
            object.readData(nbt);
            ServerQuestFile.INSTANCE.markDirty();
        }
    }
}
