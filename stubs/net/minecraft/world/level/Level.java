package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Stand-in for Minecraft's level: the block entities placed in it, by position.
 */
public class Level {
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    /**
     * The block entity at the position, or null.
     */
    public BlockEntity m_7702_(final BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(final BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.m_58899_(), blockEntity);
    }
}
