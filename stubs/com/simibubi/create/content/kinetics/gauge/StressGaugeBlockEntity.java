package com.simibubi.create.content.kinetics.gauge;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Stand-in for Create's stressometer: the stress and the capacity of the network it sits in.
 */
public class StressGaugeBlockEntity extends BlockEntity {
    private float stress;
    private float capacity;

    public StressGaugeBlockEntity(final BlockPos pos) {
        super(pos);
    }

    public void updateFromNetwork(final float stress, final float capacity) {
        this.stress = stress;
        this.capacity = capacity;
    }

    public float getNetworkStress() {
        return stress;
    }

    public float getNetworkCapacity() {
        return capacity;
    }
}
