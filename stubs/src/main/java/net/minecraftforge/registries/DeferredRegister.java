// Stand-in for Forge 47 net.minecraftforge.registries.DeferredRegister.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

/** Collects entries of one mod and registers them when the mod bus gets the RegisterEvent of their registry. */
public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean registered;

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    /**
     * Unlike the game's DeferredRegister, this throws on neither a duplicate name nor an entry
     * after the event, and such a late entry is never registered.
     */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        ResourceLocation id = new ResourceLocation(modid, name);
        RegistryObject<I> object = new RegistryObject<>(id);
        entries.put(object, supplier);
        return object;
    }

    /**
     * Several buses are accepted without error, unlike the game's, which throws.
     */
    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, this::addEntries);
    }

    @SuppressWarnings("unchecked")
    private void addEntries(RegisterEvent event) {
        if (registered || !event.getRegistryKey().equals(registry.getRegistryKey())) return;
        registered = true;
        for (Map.Entry<RegistryObject<? extends T>, Supplier<? extends T>> e : entries.entrySet()) {
            T value = e.getValue().get();
            registry.register(e.getKey().getId(), value);
            ((RegistryObject<T>) e.getKey()).bind(value);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> RegistryObject<T> cast(RegistryObject<? extends T> o) { return (RegistryObject<T>) o; }
}
