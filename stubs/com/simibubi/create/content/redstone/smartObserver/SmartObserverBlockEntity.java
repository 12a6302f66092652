package com.simibubi.create.content.redstone.smartObserver;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.filtering.FilteringBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.inventory.InvManipulationBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.inventory.TankManipulationBehaviour;

import net.minecraft.core.BlockPos;

/**
 * Stand-in for Create's smart observer: a filter, and the inventory or tanks it faces.
 */
public class SmartObserverBlockEntity extends SmartBlockEntity {
    public SmartObserverBlockEntity(final BlockPos pos) {
        super(pos);
        addBehaviour(FilteringBehaviour.TYPE, new FilteringBehaviour());
        addBehaviour(InvManipulationBehaviour.TYPE, new InvManipulationBehaviour());
        // Here the faced inventory and tanks stay null until set directly; Create looks them up.
        addBehaviour(TankManipulationBehaviour.OBSERVE, new TankManipulationBehaviour());
    }
}
