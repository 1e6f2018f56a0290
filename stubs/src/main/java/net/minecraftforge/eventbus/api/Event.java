// Stand-in for Forge 47 EventBus net.minecraftforge.eventbus.api.Event.
package net.minecraftforge.eventbus.api;

public class Event {
    public Event() {}
}
