// Stand-in for Forge 47 EventBus net.minecraftforge.eventbus.api.IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** The object's @SubscribeEvent instance methods. */
    void register(Object target);

    /** The event type cannot be read from a lambda: the listener sees every event it can accept. */
    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer);

    void post(Event event);
}
