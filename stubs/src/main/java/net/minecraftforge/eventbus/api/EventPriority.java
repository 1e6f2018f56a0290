// Stand-in for Forge 47 EventBus net.minecraftforge.eventbus.api.EventPriority.
package net.minecraftforge.eventbus.api;

/** Listeners run from HIGHEST to LOWEST; within one priority in the order they were added. */
public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
