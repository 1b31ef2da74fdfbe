/* Stand-in for FTB Quests' Chapter: a title, subtitle lines and its quests. */
package dev.ftb.mods.ftbquests.quest;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;

public final class Chapter extends QuestObject {
    public final BaseQuestFile file;
    public final List<Quest> quests = new ArrayList<>();
    /** The chapter file's name, without ".snbt". */
    public String filename;
    private final List<String> rawSubtitle = new ArrayList<>();

    public Chapter(long id, BaseQuestFile file) {
        super(id);
        this.file = file;
        filename = getCodeString().toLowerCase();
    }

    @Override public QuestObjectType getObjectType() { return QuestObjectType.CHAPTER; }
    @Override public BaseQuestFile getQuestFile() { return file; }
    @Override public List<Quest> getChildren() { return quests; }

    public List<String> getRawSubtitle() {
        return rawSubtitle;
    }

    /**
     * Only the title and subtitle lines pass through NBT in this stub, unlike FTB Quests' Chapter,
     * which also saves its other settings.
     */
    @Override
    public void writeData(class_2487 nbt) {
        super.writeData(nbt);
        if (!rawSubtitle.isEmpty()) nbt.method_10566("subtitle", lines(rawSubtitle));
    }

    @Override
    public void readData(class_2487 nbt) {
        super.readData(nbt);
        rawSubtitle.clear();
        class_2499 list = nbt.method_10554("subtitle", 8);
        for (int i = 0; i < list.size(); i++) rawSubtitle.add(list.method_10608(i));
    }

    static class_2499 lines(List<String> lines) {
        class_2499 list = new class_2499();
        lines.forEach(line -> list.add(class_2519.method_23256(line)));
        return list;
    }
}
