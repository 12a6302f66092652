package com.simibubi.create.content.kinetics.speedController;

import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Stand-in for Create's rotation speed controller: its target speed, from -256 to 256 RPM.
 */
public class SpeedControllerBlockEntity extends BlockEntity {
    public ScrollValueBehaviour targetSpeed = new ScrollValueBehaviour(-256, 256);

    public SpeedControllerBlockEntity(final BlockPos pos) {
        super(pos);
    }
}
