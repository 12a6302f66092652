package cc.sellarix.tiscreate;

import cc.sellarix.tiscreate.example.Host;

import li.cil.tis3d.api.serial.SerialInterface;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Places block entities in a new level, and gives the serial interface that a serial port module
 * facing the first of them gets.
 */
public final class Ports {
    public static SerialInterface facing(final BlockEntity block, final BlockEntity... others) {
        final Level level = new Level();
        level.setBlockEntity(block);
        for (final BlockEntity other : others) {
            level.setBlockEntity(other);
        }
        return Host.serialInterfaceAt(level, block.m_58899_());
    }

    /**
     * Saves the port's state and loads it into a new interface facing the block, as a world
     * reload does.
     */
    public static SerialInterface reloaded(final SerialInterface port, final BlockEntity block) {
        final CompoundTag tag = new CompoundTag();
        port.save(tag);
        final SerialInterface reloaded = facing(block);
        reloaded.load(tag);
        return reloaded;
    }
}
