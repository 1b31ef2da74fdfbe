/* Stand-in for Minecraft's client: options, connection, ticks and the chat it prints. */
package net.minecraft;

import dev.architectury.event.events.client.ClientTickEvent;

import java.util.ArrayList;
import java.util.List;

public class class_310 {
    private static class_310 instance;

    public final class_315 field_1690;
    public final List<String> chat = new ArrayList<>();
    private class_634 connection;

    public class_310(String language) {
        field_1690 = new class_315(language);
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_634 method_1562() {
        return connection;
    }

    public void connect(class_634 connection) {
        this.connection = connection;
    }

    public void tick() {
        ClientTickEvent.CLIENT_POST.invoke(listener -> listener.tick(this));
    }

    /**
     * Stands in for the chat HUD, unlike the game's client: each line is only added to chat and
     * printed to standard output.
     */
    public void addMessage(String line) {
        chat.add(line);
        System.out.println(line);
    }
}
