// Stand-in for Forge 47 EventBus net.minecraftforge.eventbus.EventBus.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    /** rejected is null for listeners of a known type; for a lambda it holds the event classes it refused. */
    private record Listener(Object owner, Class<?> type, EventPriority priority, boolean receiveCanceled,
                            Consumer<Event> call, Set<Class<?>> rejected) {}

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<>());

    public EventBus() {}

    @Override
    public synchronized void register(Object target) {
        if (registered.contains(target)) return;
        boolean statics = target instanceof Class<?>;
        Class<?> start = statics ? (Class<?>) target : target.getClass();
        Set<String> seen = new HashSet<>();
        int found = 0;
        for (Class<?> c = start; c != null && c != Object.class; c = statics ? null : c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent a = m.getAnnotation(SubscribeEvent.class);
                if (a == null || m.isBridge() || !seen.add(m.getName() + Arrays.toString(m.getParameterTypes()))) continue;
                if (Modifier.isStatic(m.getModifiers()) != statics) {
                    throw new IllegalArgumentException("@SubscribeEvent method " + m + (statics
                            ? " must be static: register was called with the class " : " must not be static: register was called with an instance of ")
                            + start.getName());
                }
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take exactly one Event parameter");
                }
                m.setAccessible(true);
                Object receiver = statics ? null : target;
                add(new Listener(target, params[0], a.priority(), a.receiveCanceled(), e -> invoke(m, receiver, e), null));
                found++;
            }
        }
        if (found == 0) throw new IllegalArgumentException(start.getName() + " has no " + (statics ? "static " : "") + "@SubscribeEvent methods");
        registered.add(target);
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        Class<?> type = declaredType(consumer);
        add(new Listener(consumer, type == null ? Event.class : type, priority, false, (Consumer<Event>) consumer,
                type == null ? ConcurrentHashMap.newKeySet() : null));
    }

    @Override
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, eventType, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(new Listener(consumer, eventType, priority, receiveCanceled, e -> consumer.accept(eventType.cast(e)), null));
    }

    @Override
    public synchronized void unregister(Object target) {
        registered.remove(target);
        listeners.removeIf(l -> l.owner == target);
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (!l.type.isInstance(event) || (event.isCanceled() && !l.receiveCanceled)) continue;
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
        return event.isCanceled();
    }

    private synchronized void add(Listener listener) {
        int i = listeners.size();
        while (i > 0 && listeners.get(i - 1).priority.compareTo(listener.priority) > 0) i--;
        listeners.add(i, listener);
    }

    /** A class implementing Consumer with a typed accept method tells its type; a lambda does not. */
    private static Class<?> declaredType(Object consumer) {
        for (Method m : consumer.getClass().getMethods()) {
            if (m.getName().equals("accept") && m.getParameterCount() == 1 && !m.isBridge()
                    && Event.class.isAssignableFrom(m.getParameterTypes()[0])) return m.getParameterTypes()[0];
        }
        return null;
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
