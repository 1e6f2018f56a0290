// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.StateHolder.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import net.minecraft.world.level.block.state.properties.Property;

/** An immutable owner + (property -> value) map, properties sorted by name; setValue returns the state with that value. */
public abstract class StateHolder<O, S> {
    protected final O owner;
    private final Map<Property<?>, Comparable<?>> values;

    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        List<Property<?>> keys = new ArrayList<>(values.keySet());
        keys.sort(Comparator.comparing(Property::m_61708_));
        Map<Property<?>, Comparable<?>> sorted = new LinkedHashMap<>();
        for (Property<?> p : keys) sorted.put(p, values.get(p));
        this.values = Collections.unmodifiableMap(sorted);
    }

    public Collection<Property<?>> m_61147_() { return values.keySet(); }

    public Map<Property<?>, Comparable<?>> getValues() { return values; }

    public <T extends Comparable<T>> boolean m_61138_(Property<T> property) { return values.containsKey(property); }

    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property.m_61708_() + " as it does not exist in " + owner);
        return property.getValueClass().cast(v);
    }

    /**
     * Minecraft reads a precomputed neighbour table; here the changed map goes through withValues,
     * so states are made on first request.
     */
    public <T extends Comparable<T>, V extends T> S m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property.m_61708_() + " as it does not exist in " + owner);
        if (!property.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + property.m_61708_() + " to " + value + " on " + owner + ", it is not an allowed value");
        if (value.equals(values.get(property))) return self();
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return withValues(changed);
    }

    protected abstract S withValues(Map<Property<?>, Comparable<?>> values);

    protected abstract S self();

    /** "[facing=north,half=lower,open=false]", or "" without properties. */
    protected String valuesText() {
        if (values.isEmpty()) return "";
        StringJoiner j = new StringJoiner(",", "[", "]");
        values.forEach((p, v) -> j.add(p.m_61708_() + "=" + valueName(p, v)));
        return j.toString();
    }

    private static <T extends Comparable<T>> String valueName(Property<T> property, Comparable<?> value) {
        return property.getName(property.getValueClass().cast(value));
    }
}
