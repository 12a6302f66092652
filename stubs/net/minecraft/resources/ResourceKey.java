package net.minecraft.resources;

import net.minecraft.core.Registry;

/**
 * Stand-in for Minecraft's resource key: the typed name of a registry.
 */
public record ResourceKey<T>(ResourceLocation location) {
    public static <T> ResourceKey<Registry<T>> createRegistryKey(final ResourceLocation location) {
        return new ResourceKey<>(location);
    }
}
