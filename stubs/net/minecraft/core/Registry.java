package net.minecraft.core;

/**
 * Stand-in for Minecraft's registry type; here it only names the kind of a registry key.
 */
public abstract class Registry<T> {
}
