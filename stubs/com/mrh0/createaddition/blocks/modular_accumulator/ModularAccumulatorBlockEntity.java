package com.mrh0.createaddition.blocks.modular_accumulator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.energy.EnergyStorage;

/**
 * Stand-in for Crafts & Additions' modular accumulator: one block of a multiblock whose
 * controller holds the energy.
 */
public class ModularAccumulatorBlockEntity extends BlockEntity {
    private final EnergyStorage energy = new EnergyStorage(Integer.MAX_VALUE);
    private BlockPos controller;

    public ModularAccumulatorBlockEntity(final BlockPos pos) {
        super(pos);
    }

    public void setController(final BlockPos controller) {
        this.controller = controller;
    }

    /**
     * The multiblock's controller, this block itself when it stands alone.
     */
    public ModularAccumulatorBlockEntity getControllerBE() {
        return controller == null ? this : (ModularAccumulatorBlockEntity) m_58904_().m_7702_(controller);
    }

    public EnergyStorage getEnergy() {
        return energy;
    }
}
