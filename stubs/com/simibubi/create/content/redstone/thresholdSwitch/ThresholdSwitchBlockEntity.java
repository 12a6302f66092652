package com.simibubi.create.content.redstone.thresholdSwitch;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Stand-in for Create's threshold switch: the fill level it sees, from 0 to 1.
 */
public class ThresholdSwitchBlockEntity extends BlockEntity {
    public float currentLevel;

    public ThresholdSwitchBlockEntity(final BlockPos pos) {
        super(pos);
    }
}
