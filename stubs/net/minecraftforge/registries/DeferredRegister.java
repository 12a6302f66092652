package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Stand-in for Forge's deferred register: holds a mod's entries by name and puts them in their
 * registry, each from its supplier, in the registration phase posted on the mod's event bus.
 */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modId;
    private final Map<String, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(final ResourceKey<? extends Registry<T>> registryKey, final String modId) {
        this.registryKey = registryKey;
        this.modId = modId;
    }

    public static <T> DeferredRegister<T> create(final ResourceKey<? extends Registry<T>> registryKey, final String modId) {
        return new DeferredRegister<>(registryKey, modId);
    }

    public void register(final String name, final Supplier<? extends T> supplier) {
        // A repeated name replaces the earlier entry here; Forge's DeferredRegister throws on
        // duplicates.
        entries.put(name, supplier);
    }

    public void register(final IEventBus bus) {
        bus.addListener(() -> entries.forEach((name, supplier) ->
            ForgeRegistry.get(registryKey).register(new ResourceLocation(modId, name), supplier.get())));
    }
}
