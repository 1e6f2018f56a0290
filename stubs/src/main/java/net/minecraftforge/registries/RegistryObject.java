// Stand-in for Forge 47 net.minecraftforge.registries.RegistryObject.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/**
 * Unlike Forge's RegistryObject, this stub has no isPresent, ifPresent or getKey.
 */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    /** The registered entry; NullPointerException before its RegisterEvent, as in Forge. */
    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }

    public ResourceLocation getId() { return id; }

    void bind(T value) { this.value = value; }

    @Override
    public String toString() { return "RegistryObject[" + id + "]"; }
}
