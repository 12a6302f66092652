package com.simibubi.create.content.kinetics.gauge;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Stand-in for Create's speedometer: the speed of the network it sits in, in RPM.
 */
public class SpeedGaugeBlockEntity extends BlockEntity {
    private float speed;

    public SpeedGaugeBlockEntity(final BlockPos pos) {
        super(pos);
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(final float speed) {
        this.speed = speed;
    }
}
