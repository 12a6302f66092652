package com.simibubi.create.foundation.blockEntity.behaviour;

/**
 * Stand-in for Create's behaviour type: the key a smart block entity holds a behaviour under.
 */
public class BehaviourType<T> {
}
