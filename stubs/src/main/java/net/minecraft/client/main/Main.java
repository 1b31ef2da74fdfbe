/*
 * Stand-in for the game: a single-player game (client and integrated server in one JVM) on a quest
 * folder, whose local player types commands on standard input.
 * Usage: Main <quest folder> [client language]
 */
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;

import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.networking.NetworkManager;
import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.net.SyncQuestsMessage;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2803;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_634;
import net.minecraft.server.MinecraftServer;

public final class Main {
    public final MinecraftServer server = new MinecraftServer();
    public final ServerQuestFile file;
    public final class_310 client;
    public final class_3222 player;

    private Main(Path folder, String language) {
        FabricLoader.start();
        ClientQuestFile.INSTANCE = null;
        file = new ServerQuestFile(folder);
        ServerQuestFile.INSTANCE = file;
        file.load();
        CommandRegistrationEvent.EVENT.invoke(listener ->
                listener.register(server.method_3734().method_9235(), null, class_2170.class_5364.field_25421));

        client = new class_310(language);
        player = join("Player", 4);
        client.connect(new class_634(player));
        player.updateOptions(new class_2803(language));
        client.tick();
    }

    /** Starts the game on a quest folder; its local player, an operator, has joined. */
    public static Main start(Path folder, String language) {
        return new Main(folder, language);
    }

    /** A player joins from the local client: the join event, then FTB's quest sync. */
    public class_3222 join(String name, int permissionLevel) {
        class_3222 joined = new class_3222(server, new GameProfile(name), permissionLevel);
        joined.field_13987 = new class_3244(client);
        server.method_3760().method_14571().add(joined);
        PlayerEvent.PLAYER_JOIN.invoke(listener -> listener.join(joined));
        new SyncQuestsMessage(file).handle(context(null));
        return joined;
    }

    /** The context of a message from {@code sender}'s client. */
    public NetworkManager.PacketContext context(class_3222 sender) {
        return () -> sender;
    }

    /** Runs a typed command line as the source; returns the chat lines it printed. */
    public List<String> command(class_2168 source, String line) {
        int before = client.chat.size();
        server.method_3734().method_44252(source, line);
        return List.copyOf(client.chat.subList(before, client.chat.size()));
    }

    public List<String> command(String line) {
        return command(player.method_5671(), line);
    }

    /** The server stops: the quest file is saved when it changed. */
    public void stop() {
        file.saveNow();
    }

    public static void main(String[] args) throws Exception {
        Main game = start(Path.of(args[0]), args.length > 1 ? args[1] : "en_us");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) game.command(line);
        }
        game.stop();
    }
}
