package net.minecraft.core;

/**
 * Stand-in for Minecraft's direction: the side of a block that a serial port module faces.
 */
public enum Direction {
    NORTH
}
