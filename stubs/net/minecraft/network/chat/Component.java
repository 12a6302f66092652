package net.minecraft.network.chat;

/**
 * Stand-in for Minecraft's chat component: a text shown to the player.
 */
public interface Component {
}
