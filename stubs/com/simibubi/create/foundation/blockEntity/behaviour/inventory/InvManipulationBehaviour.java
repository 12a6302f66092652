package com.simibubi.create.foundation.blockEntity.behaviour.inventory;

import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;

import net.minecraftforge.items.IItemHandler;

/**
 * Stand-in for Create's inventory manipulation behaviour: the item inventory that the block
 * faces, set by the host's part when it places one there, or null.
 */
public class InvManipulationBehaviour {
    public static final BehaviourType<InvManipulationBehaviour> TYPE = new BehaviourType<>();
    private IItemHandler inventory;

    public void setInventory(final IItemHandler inventory) {
        this.inventory = inventory;
    }

    public IItemHandler getInventory() {
        return inventory;
    }
}
