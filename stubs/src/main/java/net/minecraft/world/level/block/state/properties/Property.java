// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.properties.Property.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    protected Property(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    public String m_61708_() { return name; }

    public Class<T> getValueClass() { return valueClass; }

    /** Parses the value's text form (as in "open=true"); empty when it is not one of the possible values. */
    public abstract Optional<T> m_6215_(String text);

    public abstract Collection<T> getPossibleValues();

    /** The text form of a value. */
    public abstract String getName(T value);

    @Override
    public String toString() { return getClass().getSimpleName() + "{name=" + name + ", values=" + getPossibleValues() + "}"; }
}
