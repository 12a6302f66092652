package com.simibubi.create.content.kinetics.transmission.sequencer;

/**
 * Stand-in for Create's sequencer instruction: a type, a speed modifier and a value.
 */
public class Instruction {
    private SequencerInstructions instruction;
    private InstructionSpeedModifiers speedModifier = InstructionSpeedModifiers.FORWARD;
    private int value;

    public Instruction(final SequencerInstructions instruction) {
        this.instruction = instruction;
    }

    public Instruction(final SequencerInstructions instruction, final int value) {
        this(instruction);
        this.value = value;
    }
}
