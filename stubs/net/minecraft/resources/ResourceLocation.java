package net.minecraft.resources;

/**
 * Stand-in for Minecraft's resource location: a namespaced name such as tis3d:serial_interface_provider.
 */
public record ResourceLocation(String namespace, String path) {
}
