/*
 * Exposes a Create sequenced gearshift's instruction table to a TIS-3D serial port, so a program
 * can read and edit rows one cell at a time. The provider accepts a position when the block entity
 * there is a SequencedGearshiftBlockEntity. It builds one interface per connection, and that
 * interface stays valid only while the same block entity object remains at the position. Each
 * interface runs a two-step write protocol: one value selects a row and column, and the next value
 * replaces that cell; reads return the selected cell. Instruction fields and the gearshift's
 * instruction vector are reached by reflection by field name, so those names must match the fields
 * declared in Create's classes.
 */
package cc.sellarix.tiscreate.create;

import com.simibubi.create.content.kinetics.transmission.sequencer.Instruction;
import com.simibubi.create.content.kinetics.transmission.sequencer.InstructionSpeedModifiers;
import com.simibubi.create.content.kinetics.transmission.sequencer.SequencedGearshiftBlockEntity;
import com.simibubi.create.content.kinetics.transmission.sequencer.SequencerInstructions;

import java.lang.reflect.Field;
import java.util.Objects;
import java.util.Optional;
import java.util.Vector;

import li.cil.tis3d.api.machine.HaltAndCatchFireException;
import li.cil.tis3d.api.serial.SerialInterface;
import li.cil.tis3d.api.serial.SerialInterfaceProvider;
import li.cil.tis3d.api.serial.SerialProtocolDocumentationReference;
import li.cil.tis3d.util.EnumUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class SequencedGearshiftSerialInterfaceProvider extends ForgeRegistryEntry<SerialInterfaceProvider> implements SerialInterfaceProvider {
	private static final TranslatableComponent DOCUMENTATION_TITLE = new TranslatableComponent("block.create.sequenced_gearshift");
	private static final String DOCUMENTATION_LINK = "sequenced_gearshift.md";
	/**
	 * Shared by every interface this provider creates; it points the TIS-3D manual at
	 * sequenced_gearshift.md under the block's translated name.
	 */
	private static final SerialProtocolDocumentationReference DOCUMENTATION_REFERENCE = new SerialProtocolDocumentationReference(DOCUMENTATION_TITLE, DOCUMENTATION_LINK);

	@Override
	public Optional<SerialProtocolDocumentationReference> getDocumentationReference() {
		return Optional.of(DOCUMENTATION_REFERENCE);
	}
	
	@Override
	public Optional<SerialInterface> getInterface(final Level level, final BlockPos pos, final Direction side) {
		// Assumes matches has already accepted this position; otherwise the cast throws
		// ClassCastException, or requireNonNull throws NullPointerException when nothing is there.
		final SequencedGearshiftBlockEntity gearshift = Objects.requireNonNull((SequencedGearshiftBlockEntity)level.m_7702_(pos));
		return Optional.of(new SequencedGearshiftSerialInterface(gearshift));
	}

	@Override
	public boolean matches(final Level level, final BlockPos pos, final Direction side) {
		return level.m_7702_(pos) instanceof SequencedGearshiftBlockEntity;
	}

	@Override
	public boolean stillValid(final Level level, final BlockPos pos, final Direction side, final SerialInterface serialInterface) {
		// Compares by identity, so if the gearshift is broken and replaced, the new block entity
		// is a different object and the old interface is reported invalid even though the type
		// still matches.
		return serialInterface instanceof SequencedGearshiftSerialInterface gearshiftInterface && gearshiftInterface.gearshift == level.m_7702_(pos);
	}
	
	/**
	 * Holds the selected cell between the position write and the value write, and peek reads from
	 * that same selection.
	 */
	private class SequencedGearshiftSerialInterface implements SerialInterface {
		private SequencedGearshiftBlockEntity gearshift;
		private enum STATE {
			AWAITING_POSITION, // first value written is the command position
			POSITION_KNOWN // any additional values are the command value
		}
		private STATE state;
		/**
		 * commandRow comes from bits 2 to 4 of a position word, so it ranges from 0 to 7.
		 * commandCol comes from the low 2 bits, so it ranges from 0 to 3, though only columns 0 to
		 * 2 name a cell.
		 */
		private int commandRow;
		private int commandCol;
		
		public SequencedGearshiftSerialInterface(SequencedGearshiftBlockEntity gs) {
			this.gearshift = gs;
			this.state = STATE.AWAITING_POSITION;
			this.commandRow = 0;
			this.commandCol = 0;
		}

		@Override
		public boolean canRead() {
			return true; // always read the current command type/value
		}

		@Override
		public boolean canWrite() {
			return true; // at position, set the movement type; after, set the movement value
		}

		@Override
		public short peek() {
			// Reading leaves the state unchanged, so repeated reads return the same cell until a
			// new position is written. The read halts when getInstruction gives null for the
			// selected row.
			Instruction command = gearshift.getInstruction(commandRow);
			if (command == null)
				throw new HaltAndCatchFireException();
			// The type ids run from 0 (turn angle) to 4 (end). Column 1 exists only for ids below
			// 3, and column 2 only for the two turn types, so reading column 2 of a delay row, for
			// example, halts.
			int commandId = serializeCommandType(command);
			if (commandCol == 0) { // command type
				return (short)commandId;
			} else if (commandCol == 1 && commandId < 3) { // command value (edit in TIS)
				// The reflective getter is generic, so the value is cast through Integer and then
				// narrowed to a short.
				return (short) ((Integer) getInstructionField(command, "value")).intValue();
			} else if (commandCol == 2 && commandId < 2) { // command speed
				return serializeSpeedModifier(command);
			} else { // nothing to peek
				throw new HaltAndCatchFireException();
			}
		}

		@Override
		public void reset() {
			// Puts the interface back to waiting for a position, with the cursor at row 0, column
			// 0, so the next write is decoded as a position.
			state = STATE.AWAITING_POSITION;
			commandRow = 0;
			commandCol = 0;
		}

		@Override
		public void skip() {
			
		}

		public void write(short val) {
			// Negative words are rejected in both states, so a position word is at most 0x7FFF,
			// and only its bits 0 to 4 are used.
			if (val < 0)
				throw new HaltAndCatchFireException();
			if (state == STATE.AWAITING_POSITION) {
				// buffer next value to write
				commandCol = val & 0x3;              // low 2 bits - column
				commandRow = (val >> 2) & 0x7;       // next 3 bits - row
				state = STATE.POSITION_KNOWN;
			} else {
				// write to position
				Instruction command = gearshift.getInstruction(commandRow);
				if (command == null)
					throw new HaltAndCatchFireException();
				// automatically add an 'end' command after the end row is set to another type, while the table has room
				if (serializeCommandType(command) == 4 && commandCol == 0 && val < 4 && commandRow + 1 < getInstructions().capacity()) {
					getInstructions().add(new Instruction(SequencerInstructions.END));
				}
				// position of command in row that we're writing to
				if (commandCol == 0) { // command type
					setInstructionField(command, "instruction", deserializeCommandType(val));
					// automatically remove all the instructions below this one if 'end' is selected
					Vector<Instruction> instructions = getInstructions();
					if (val == 4) {
						// Removal runs from the last index down to commandRow + 1, so the indices
						// still to be visited stay valid. With five rows and end written to row 1,
						// rows 4, 3 and 2 are dropped.
						for(int i = instructions.size() - 1; i > commandRow; i--)
							instructions.remove(i);
					}
				}
				else if (commandCol == 1) { // command value (edit in TIS)
					// Written values are capped per type at 360, 128 or 600. Await and end rows
					// have no value, so writing column 1 of those rows halts.
					switch (((SequencerInstructions) getInstructionField(command, "instruction"))) {
						case TURN_ANGLE: {
							setInstructionField(command, "value", Math.min(val, 360)); //min(turn_angle, once)
							break;
						} case TURN_DISTANCE: {
							setInstructionField(command, "value", Math.min(val, 128)); //min(turn_distance, once)
							break;
						} case DELAY: {
							setInstructionField(command, "value", Math.min(val, 600)); //min(delay, once)
							break;
						} default: {
							throw new HaltAndCatchFireException();
						}
					}
				} else if (commandCol == 2) { // command speed
					switch (((SequencerInstructions) getInstructionField(command, "instruction"))) {
						case TURN_ANGLE: {
							setInstructionField(command, "speedModifier", deserializeSpeedModifier(val));
							break;
						} case TURN_DISTANCE: {
							setInstructionField(command, "speedModifier", deserializeSpeedModifier(val));
							break;
						} default: {
							throw new HaltAndCatchFireException();
						}
					}
				}
				// sendData pushes out the edited table, and the state reset that follows makes the
				// next word a position again. A halt thrown earlier in this branch skips both
				// steps, so the cell stays selected until reset.
				gearshift.sendData();
				state = STATE.AWAITING_POSITION;
			}
		}

		@Override
		public void load(CompoundTag tag) {
			// Restores the selected cell and the protocol step, so a position written before a
			// save still applies to the next value written after loading.
			state = EnumUtils.load(STATE.class, "state", tag);
			commandRow = tag.m_128451_("commandRow");
			commandCol = tag.m_128451_("commandCol");
		}

		@Override
		public void save(CompoundTag tag) {
			EnumUtils.save(state, "state", tag);
			tag.m_128405_("commandRow", commandRow);
			tag.m_128405_("commandCol", commandCol);
		}
		
		//
		// serialization utils
		//
		private static short serializeSpeedModifier(Instruction command) {
			InstructionSpeedModifiers speedModifier = getInstructionField(command, "speedModifier");
			return switch (speedModifier) {
				case FORWARD  -> 0;
				case BACK  -> 1;
				case FORWARD_FAST -> 2;
				case BACK_FAST -> 3;
				default -> -1;
			};
		}
		private InstructionSpeedModifiers deserializeSpeedModifier(int val) {
			return switch (val) {
				case 0 -> InstructionSpeedModifiers.FORWARD;
				case 1 -> InstructionSpeedModifiers.BACK;
				case 2 -> InstructionSpeedModifiers.FORWARD_FAST;
				case 3 -> InstructionSpeedModifiers.BACK_FAST;
				default -> throw new HaltAndCatchFireException();
			};
		}
		/**
		 * These ids must stay in step with deserializeCommandType and with the thresholds in peek
		 * and write: ids under 3 carry a value, ids under 2 carry a speed, and 4 is end.
		 */
		private static short serializeCommandType(Instruction command) {
			SequencerInstructions instructionType = getInstructionField(command, "instruction");
			return switch (instructionType) {
				case TURN_ANGLE -> 0;
				case TURN_DISTANCE -> 1;
				case DELAY -> 2;
				case AWAIT -> 3;
				case END -> 4;
				default -> -1;
			};
		}
		private static SequencerInstructions deserializeCommandType(short id) {
			return switch (id) {
				case 0 -> SequencerInstructions.TURN_ANGLE;
				case 1 -> SequencerInstructions.TURN_DISTANCE;
				case 2 -> SequencerInstructions.DELAY;
				case 3 -> SequencerInstructions.AWAIT;
				case 4 -> SequencerInstructions.END;
				default -> throw new HaltAndCatchFireException();
			};
		}
		
		//
		// reflective accessors for private instruction fields
		//
		@SuppressWarnings("unchecked")
		private static <T> T getInstructionField(Instruction command, String field) {
			try {
	        	// The field is looked up and made accessible on every call, and any reflection
	        	// failure, including a misspelled name, becomes an unchecked RuntimeException. The
	        	// cast to T is unchecked, so a wrong type fails at the caller with
	        	// ClassCastException.
	        	Field instructionField = Instruction.class.getDeclaredField(field);
	        	instructionField.setAccessible(true);
	            return (T) instructionField.get(command);
	        } catch (Exception e) {
	            throw new RuntimeException(e);
	        }
		}
		private static void setInstructionField(Instruction command, String field, Object value) {
			try {
	        	Field instructionField = Instruction.class.getDeclaredField(field);
	        	instructionField.setAccessible(true);
	            instructionField.set(command, value);
	        } catch (Exception e) {
	            throw new RuntimeException(e);
	        }
		}
		@SuppressWarnings("unchecked")
		private Vector<Instruction> getInstructions() {
			try {
	        	// Returns the vector object held in the gearshift's field, so the add and remove
	        	// calls in write change the gearshift's own table.
	        	Field instructionsField = SequencedGearshiftBlockEntity.class.getDeclaredField("instructions");
	        	instructionsField.setAccessible(true);
	            return (Vector<Instruction>) instructionsField.get(gearshift);
	        } catch (Exception e) {
	            throw new RuntimeException(e);
	        }
		}
	}
}
