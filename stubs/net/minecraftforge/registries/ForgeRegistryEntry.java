package net.minecraftforge.registries;

/**
 * Stand-in for Forge's base class of registry entries.
 */
public abstract class ForgeRegistryEntry<V> {
}
