package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's block entity: a block's state at a position in a level.
 */
public abstract class BlockEntity {
    private final BlockPos pos;
    private Level level;

    protected BlockEntity(final BlockPos pos) {
        this.pos = pos;
    }

    /**
     * Its position.
     */
    public BlockPos m_58899_() {
        return pos;
    }

    /**
     * Its level, or null before it is placed.
     */
    public Level m_58904_() {
        return level;
    }

    public void setLevel(final Level level) {
        this.level = level;
    }
}
