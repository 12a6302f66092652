package com.simibubi.create.content.kinetics.transmission.sequencer;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import java.util.Vector;

import net.minecraft.core.BlockPos;

/**
 * Stand-in for Create's sequenced gearshift: a table of up to five instructions, starting as a
 * turn of 90 degrees then the end.
 */
public class SequencedGearshiftBlockEntity extends SmartBlockEntity {
    private Vector<Instruction> instructions = new Vector<>(5);

    public SequencedGearshiftBlockEntity(final BlockPos pos) {
        super(pos);
        instructions.add(new Instruction(SequencerInstructions.TURN_ANGLE, 90));
        instructions.add(new Instruction(SequencerInstructions.END));
    }

    /**
     * The instruction in the row, or null past the end of the table.
     */
    public Instruction getInstruction(final int row) {
        return row < instructions.size() ? instructions.get(row) : null;
    }
}
