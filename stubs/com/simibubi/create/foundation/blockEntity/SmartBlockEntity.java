package com.simibubi.create.foundation.blockEntity;

import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Stand-in for Create's smart block entity: a block entity holding behaviours by type.
 */
public abstract class SmartBlockEntity extends BlockEntity {
    private final Map<BehaviourType<?>, Object> behaviours = new HashMap<>();

    protected SmartBlockEntity(final BlockPos pos) {
        super(pos);
    }

    protected <T> void addBehaviour(final BehaviourType<T> type, final T behaviour) {
        behaviours.put(type, behaviour);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBehaviour(final BehaviourType<T> type) {
        return (T) behaviours.get(type);
    }

    /**
     * Sends the block entity's state to the clients; there are none here.
     */
    public void sendData() {
    }
}
