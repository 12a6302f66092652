package com.simibubi.create.foundation.blockEntity.behaviour.inventory;

import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;

import net.minecraftforge.fluids.capability.IFluidHandler;

/**
 * Stand-in for Create's tank manipulation behaviour: the tanks that the block faces, set by the
 * host's part when it places them there, or null.
 */
public class TankManipulationBehaviour {
    public static final BehaviourType<TankManipulationBehaviour> OBSERVE = new BehaviourType<>();
    private IFluidHandler inventory;

    public void setInventory(final IFluidHandler inventory) {
        this.inventory = inventory;
    }

    public IFluidHandler getInventory() {
        return inventory;
    }
}
