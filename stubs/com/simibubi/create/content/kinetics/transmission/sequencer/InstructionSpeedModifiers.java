package com.simibubi.create.content.kinetics.transmission.sequencer;

/**
 * Stand-in for Create's sequencer speed modifiers.
 */
public enum InstructionSpeedModifiers {
    FORWARD, BACK, FORWARD_FAST, BACK_FAST
}
