/* Stand-in for FTB Quests' QuestObjectBase: an object's id, its title and its NBT. */
package dev.ftb.mods.ftbquests.quest;

import java.util.function.Supplier;

import net.minecraft.class_2487;

public abstract class QuestObjectBase {
    public long id;
    protected String rawTitle = "";

    protected QuestObjectBase(long id) {
        this.id = id;
    }

    public abstract QuestObjectType getObjectType();

    public abstract BaseQuestFile getQuestFile();

    public String getRawTitle() {
        return rawTitle;
    }

    public final String getCodeString() {
        return String.format("%016X", id);
    }

    public static String getCodeString(QuestObjectBase object) {
        return object.getCodeString();
    }

    /** The id written in a code string, 0 when it is none. */
    public static long parseCodeString(String code) {
        try {
            return Long.parseUnsignedLong(code, 16);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public void writeData(class_2487 nbt) {
        if (!rawTitle.isEmpty()) nbt.method_10582("title", rawTitle);
    }

    public void readData(class_2487 nbt) {
        rawTitle = nbt.method_10558("title");
    }

    /** The stand-in keeps no text derived from the raw fields, so there is nothing to clear. */
    public void clearCachedData() {
    }

    /** A new object made by {@code factory}, holding what {@code original} writes. */
    public static <T extends QuestObjectBase> T copy(T original, Supplier<T> factory) {
        T copy = factory.get();
        class_2487 nbt = new class_2487();
        original.writeData(nbt);
        copy.readData(nbt);
        return copy;
    }
}
