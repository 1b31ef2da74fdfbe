/* Stand-in for FTB Quests' QuestObjectType. */
package dev.ftb.mods.ftbquests.quest;

public enum QuestObjectType {
    /**
     * FTB Quests has more types than these three, among them tasks and rewards.
     */
    FILE("file"), CHAPTER("chapter"), QUEST("quest");

    private final String id;

    QuestObjectType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
