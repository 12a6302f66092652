package com.simibubi.create.content.logistics.tunnel;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Stand-in for Create's belt tunnel.
 */
public class BeltTunnelBlockEntity extends BlockEntity {
    /**
     * Unlike Create's, this constructor takes only a position.
     */
    public BeltTunnelBlockEntity(final BlockPos pos) {
        super(pos);
    }
}
