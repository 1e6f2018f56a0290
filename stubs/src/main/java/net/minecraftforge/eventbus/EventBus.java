// Stand-in for Forge 47 EventBus net.minecraftforge.eventbus.EventBus.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    /** rejected is null for listeners of a known type; for a lambda it holds the event classes it refused. */
    private record Listener(Object owner, Class<?> type, Consumer<Event> call, Set<Class<?>> rejected) {}

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public EventBus() {}

    @Override
    public void register(Object target) {
        // Declared methods only, statics included, with no Class targets and no one-parameter
        // check, unlike the game's bus, which takes an object's public instance methods or a
        // class's statics.
        for (Method m : target.getClass().getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class)) continue;
            m.setAccessible(true);
            listeners.add(new Listener(target, m.getParameterTypes()[0], e -> invoke(m, target, e), null));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // The game's bus reads the event type from the lambda; here the lambda sees every event,
        // and a class is dropped once its cast fails.
        listeners.add(new Listener(consumer, Event.class, (Consumer<Event>) consumer, ConcurrentHashMap.newKeySet()));
    }

    @Override
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer) {
        listeners.add(new Listener(consumer, eventType, e -> consumer.accept(eventType.cast(e)), null));
    }

    @Override
    public void post(Event event) {
        for (Listener l : listeners) {
            if (!l.type.isInstance(event)) continue;
            if (l.rejected == null) {
                l.call.accept(event);
            } else if (!l.rejected.contains(event.getClass())) {
                try {
                    deliver(l.call, event);
                } catch (ClassCastException ex) {
                    if (!castFailedInBridge(ex, l.owner)) throw ex;
                    l.rejected.add(event.getClass());
                }
            }
        }
    }

    /** Only calls the listener, so a cast failing in the lambda's (hidden) bridge frame shows this method on top. */
    private static void deliver(Consumer<Event> call, Event event) {
        call.accept(event);
    }

    private static boolean castFailedInBridge(ClassCastException ex, Object consumer) {
        StackTraceElement[] trace = ex.getStackTrace();
        if (trace.length == 0) return true; // a JIT fast-throw without a trace: only the bridge cast throws so often
        String top = trace[0].getClassName();
        return top.equals(consumer.getClass().getName())
                || (top.equals(EventBus.class.getName()) && trace[0].getMethodName().equals("deliver"));
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof RuntimeException r) throw r;
            if (cause instanceof Error e) throw e;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
