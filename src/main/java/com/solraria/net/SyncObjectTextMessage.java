/*
 * Collects the text entries one quest object has in one locale on the server and sends them to
 * clients, keyed by the object's id. The building constructor looks up each TextSlot's key in the
 * server bundle. Write sends a count, then each slot's ordinal and entry, and the buffer
 * constructor rebuilds the map for the client handler.
 */
package com.solraria.net;

import com.solraria.client.SolraRiaClient;
import com.solraria.lang.LangEntry;
import com.solraria.lang.LangHolder;
import com.solraria.lang.LangKeys;
import com.solraria.lang.LocaleBundle;
import com.solraria.lang.TextSlot;

import dev.architectury.networking.NetworkManager;
import dev.architectury.networking.simple.BaseS2CMessage;
import dev.architectury.networking.simple.MessageType;
import dev.architectury.utils.Env;
import dev.architectury.utils.EnvExecutor;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_2540;

/**
 * Server → client: one object's text entries for one locale.
 */
public class SyncObjectTextMessage extends BaseS2CMessage {

    private final long id;
    private final String locale;
    private final Map<TextSlot, LangEntry> slots;

    public SyncObjectTextMessage(class_2540 buf) {
        this.id = buf.readLong();
        this.locale = buf.method_10800(64);
        this.slots = new EnumMap<>(TextSlot.class);
        int count = buf.method_10816();
        for (int i = 0; i < count; i++) {
            // Slots are matched by ordinal, so both sides need TextSlot's constants in the same
            // order; an index past the end throws ArrayIndexOutOfBoundsException.
            TextSlot slot = TextSlot.values()[buf.method_10816()];
            slots.put(slot, LangEntry.read(buf));
        }
    }

    public SyncObjectTextMessage(QuestObjectBase object, String locale) {
        this.id = object.id;
        this.locale = locale;
        this.slots = new EnumMap<>(TextSlot.class);
        // If the server quest file is not a LangHolder, no slots are filled and the message still
        // carries the id and locale with zero entries.
        if (ServerQuestFile.INSTANCE instanceof LangHolder holder) {
            LocaleBundle bundle = holder.solraria$lang().bundle(locale);
            for (TextSlot slot : TextSlot.values()) {
                LangEntry entry = bundle.get(LangKeys.of(object, slot));
                // Slots with no entry are left out; for example, an object with text in only two
                // slots sends a count of 2, then two ordinal and entry pairs.
                if (entry != null) {
                    slots.put(slot, entry);
                }
            }
        }
    }

    @Override
    public MessageType getType() {
        return SolraRiaNet.SYNC_OBJECT;
    }

    @Override
    public void write(class_2540 buf) {
        buf.writeLong(id);
        buf.method_10788(locale, 64);
        buf.method_10804(slots.size());
        slots.forEach((slot, entry) -> {
            buf.method_10804(slot.ordinal());
            entry.write(buf);
        });
    }

    @Override
    public void handle(NetworkManager.PacketContext context) {
        EnvExecutor.runInEnv(Env.CLIENT, () -> () -> SolraRiaClient.onObjectText(id, locale, slots));
    }
}
