package com.simibubi.create.content.kinetics.transmission.sequencer;

/**
 * Stand-in for Create's sequencer instruction types.
 */
public enum SequencerInstructions {
    TURN_ANGLE, TURN_DISTANCE, DELAY, AWAIT, END
}
