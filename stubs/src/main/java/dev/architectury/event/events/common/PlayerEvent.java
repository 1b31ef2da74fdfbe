/* Stand-in for Architectury's PlayerEvent. */
package dev.architectury.event.events.common;

import dev.architectury.event.Event;

import net.minecraft.class_3222;

public interface PlayerEvent {
    /**
     * Architectury's PlayerEvent holds many more events, such as PLAYER_QUIT; only the join exists
     * here.
     */
    Event<PlayerJoin> PLAYER_JOIN = new Event<>();

    interface PlayerJoin {
        void join(class_3222 player);
    }
}
