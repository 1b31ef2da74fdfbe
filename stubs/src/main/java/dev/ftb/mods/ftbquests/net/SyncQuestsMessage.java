/* Stand-in for FTB Quests' message that gives a joining client its copy of the server's quests. */
package dev.ftb.mods.ftbquests.net;

import dev.architectury.networking.NetworkManager;
import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.quest.BaseQuestFile;
import dev.ftb.mods.ftbquests.quest.Chapter;

import net.minecraft.class_2487;

public class SyncQuestsMessage {
    private final BaseQuestFile file;

    public SyncQuestsMessage(BaseQuestFile file) {
        this.file = file;
    }

    public void handle(NetworkManager.PacketContext context) {
        // Builds the client copy straight from the server's objects in this JVM, whereas FTB
        // Quests reads it from the message's network data.
        ClientQuestFile client = new ClientQuestFile();
        class_2487 data = new class_2487();
        file.writeData(data);
        client.readData(data);
        for (Chapter chapter : file.chapters) {
            client.mirror(chapter);
            chapter.quests.forEach(client::mirror);
        }
        ClientQuestFile.INSTANCE = client;
    }
}
