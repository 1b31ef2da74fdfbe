/*
 * Stand-in for FTB Quests' BaseQuestFile: the file object (id 1) with its chapters and quests, read
 * from and written to a quest folder (data.snbt and chapters/*.snbt).
 */
package dev.ftb.mods.ftbquests.quest;

import dev.ftb.mods.ftblibrary.snbt.SNBT;
import dev.ftb.mods.ftblibrary.snbt.SNBTCompoundTag;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Stream;

import net.minecraft.class_2487;
import net.minecraft.class_2499;

public abstract class BaseQuestFile extends QuestObject {
    public final List<Chapter> chapters = new ArrayList<>();
    private final Map<Long, QuestObjectBase> objects = new LinkedHashMap<>();
    private final Random random = new Random();
    protected boolean valid;
    protected boolean dirty;

    protected BaseQuestFile() {
        super(1L);
    }

    @Override public QuestObjectType getObjectType() { return QuestObjectType.FILE; }
    @Override public BaseQuestFile getQuestFile() { return this; }
    @Override public List<Chapter> getChildren() { return chapters; }

    public abstract boolean isServerSide();

    public boolean isValid() {
        return valid;
    }

    public void markDirty() {
        dirty = true;
    }

    public Collection<QuestObjectBase> getAllObjects() {
        return objects.values();
    }

    public QuestObjectBase getBase(long id) {
        return id == this.id ? this : objects.get(id);
    }

    /** A random id that no object holds yet. */
    public long newID() {
        long id;
        do id = random.nextLong() & Long.MAX_VALUE; while (id <= 1L || objects.containsKey(id));
        return id;
    }

    /** Puts a new chapter, or a quest into its chapter. */
    public void add(QuestObjectBase object) {
        if (object instanceof Chapter c) chapters.add(c);
        if (object instanceof Quest q) q.chapter.quests.add(q);
        objects.put(object.id, object);
    }

    /** Takes an object and its children out. */
    protected void remove(QuestObjectBase object) {
        if (object instanceof QuestObject parent) List.copyOf(parent.getChildren()).forEach(this::remove);
        if (object instanceof Chapter c) chapters.remove(c);
        if (object instanceof Quest q) q.chapter.quests.remove(q);
        objects.remove(object.id);
    }

    /** Declared here, as in FTB Quests, so that hooks on the file's own data find it. */
    @Override
    public void readData(class_2487 nbt) {
        super.readData(nbt);
    }

    @Override
    public void writeData(class_2487 nbt) {
        super.writeData(nbt);
    }

    public void readDataFull(Path folder) {
        SNBTCompoundTag data = SNBT.read(folder.resolve("data.snbt"));
        readData(data == null ? new class_2487() : data);
        try (Stream<Path> files = Files.list(folder.resolve("chapters"))) {
            // Chapters take the order of their file paths here, whereas FTB Quests sorts them by
            // each chapter's order_index.
            for (Path path : files.filter(p -> p.toString().endsWith(".snbt")).sorted().toList()) {
                SNBTCompoundTag nbt = SNBT.read(path);
                if (nbt == null) continue;
                Chapter chapter = new Chapter(parseCodeString(nbt.method_10558("id")), this);
                chapter.filename = path.getFileName().toString().replaceFirst("\\.snbt$", "");
                add(chapter);
                chapter.readData(nbt);
                class_2499 quests = nbt.method_10554("quests", 10);
                for (int i = 0; i < quests.size(); i++) {
                    Quest quest = new Quest(parseCodeString(quests.method_10602(i).method_10558("id")), chapter);
                    add(quest);
                    quest.readData(quests.method_10602(i));
                }
            }
        } catch (IOException e) {
            // a folder without chapters holds no chapters
        }
    }

    public void writeDataFull(Path folder) {
        class_2487 data = new class_2487();
        writeData(data);
        SNBT.write(folder.resolve("data.snbt"), data);
        for (Chapter chapter : chapters) {
            class_2487 nbt = new class_2487();
            nbt.method_10582("id", chapter.getCodeString());
            chapter.writeData(nbt);
            class_2499 quests = new class_2499();
            for (Quest quest : chapter.quests) {
                class_2487 q = new class_2487();
                q.method_10582("id", quest.getCodeString());
                quest.writeData(q);
                quests.add(q);
            }
            nbt.method_10566("quests", quests);
            SNBT.write(folder.resolve("chapters").resolve(chapter.filename + ".snbt"), nbt);
        }
    }
}
