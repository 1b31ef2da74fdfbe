/* Stand-in for Architectury's Event: registered listeners, called in order. */
package dev.architectury.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** Fires the event: calls every listener. */
    public void invoke(Consumer<T> call) {
        List.copyOf(listeners).forEach(call);
    }
}
