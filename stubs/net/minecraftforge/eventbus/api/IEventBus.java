package net.minecraftforge.eventbus.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Forge's mod event bus, a class here as nothing else implements it: the listeners
 * added to it run once when the host's part posts the registration phase.
 */
public class IEventBus {
    private final List<Runnable> listeners = new ArrayList<>();

    public void addListener(final Runnable listener) {
        listeners.add(listener);
    }

    public void post() {
        listeners.forEach(Runnable::run);
        listeners.clear();
    }
}
