package com.mrh0.createaddition.blocks.electric_motor;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Stand-in for Crafts & Additions' electric motor: its speed, from -256 to 256 RPM.
 */
public class ElectricMotorBlockEntity extends BlockEntity {
    private int rpm;

    public ElectricMotorBlockEntity(final BlockPos pos) {
        super(pos);
    }

    public int getRPM() {
        return rpm;
    }

    public void setRPM(final int rpm) {
        this.rpm = Math.max(-256, Math.min(256, rpm));
    }
}
