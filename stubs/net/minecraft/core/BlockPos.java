package net.minecraft.core;

/**
 * Stand-in for Minecraft's block position: a block's coordinates in a level.
 */
public record BlockPos(int x, int y, int z) {
    /**
     * The position directly above this one.
     */
    public BlockPos m_7494_() {
        return new BlockPos(x, y + 1, z);
    }
}
