/* Stand-in for FTB Quests' Quest: a title, a subtitle and description lines. */
package dev.ftb.mods.ftbquests.quest;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2487;
import net.minecraft.class_2499;

public final class Quest extends QuestObject {
    public final Chapter chapter;
    private String rawSubtitle = "";
    private final List<String> rawDescription = new ArrayList<>();

    public Quest(long id, Chapter chapter) {
        super(id);
        this.chapter = chapter;
    }

    @Override public QuestObjectType getObjectType() { return QuestObjectType.QUEST; }
    @Override public BaseQuestFile getQuestFile() { return chapter.file; }

    /** Tasks and rewards are not part of the stand-in. */
    @Override public List<QuestObject> getChildren() { return List.of(); }

    public String getRawSubtitle() {
        return rawSubtitle;
    }

    public List<String> getRawDescription() {
        return rawDescription;
    }

    /**
     * Only the title, subtitle and description lines pass through NBT in this stub, unlike FTB
     * Quests' Quest, which also saves its position and other settings.
     */
    @Override
    public void writeData(class_2487 nbt) {
        super.writeData(nbt);
        if (!rawSubtitle.isEmpty()) nbt.method_10582("subtitle", rawSubtitle);
        if (!rawDescription.isEmpty()) nbt.method_10566("description", Chapter.lines(rawDescription));
    }

    @Override
    public void readData(class_2487 nbt) {
        super.readData(nbt);
        rawSubtitle = nbt.method_10558("subtitle");
        rawDescription.clear();
        class_2499 list = nbt.method_10554("description", 8);
        for (int i = 0; i < list.size(); i++) rawDescription.add(list.method_10608(i));
    }
}
