/* Stand-in for FTB Quests' ServerQuestFile: the server's quest file on its folder. */
package dev.ftb.mods.ftbquests.quest;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class ServerQuestFile extends BaseQuestFile {
    public static ServerQuestFile INSTANCE;

    private final Path folder;

    public ServerQuestFile(Path folder) {
        this.folder = folder;
    }

    @Override
    public boolean isServerSide() {
        return true;
    }

    public Path getFolder() {
        return folder;
    }

    public void load() {
        readDataFull(folder);
        valid = true;
    }

    /** Writes the folder when something changed. */
    public void saveNow() {
        if (dirty) {
            dirty = false;
            writeDataFull(folder);
        }
    }

    /** Removes an object and its children; a chapter's file goes with it. */
    public void deleteObject(long id) {
        QuestObjectBase object = getBase(id);
        if (object == null || object == this) return;
        remove(object);
        if (object instanceof Chapter chapter) {
            try {
                Files.deleteIfExists(folder.resolve("chapters").resolve(chapter.filename + ".snbt"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        markDirty();
    }
}
