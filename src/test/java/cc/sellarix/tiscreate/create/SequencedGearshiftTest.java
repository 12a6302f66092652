/*
 * Drives a sequenced gearshift's instruction table through a port. A position word packs a row and
 * column as row << 2 | column, and later words write the selected cell, while peek reads it. The
 * tests cover per-type value caps and how the rows after the last instruction change as rows are
 * filled. They also cover words that halt the module, and a selected position that survives a
 * reload. assertHalts resets the port after each expected halt so the following step starts fresh.
 */
package cc.sellarix.tiscreate.create;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cc.sellarix.tiscreate.Ports;
import cc.sellarix.tiscreate.example.Host;

import com.simibubi.create.content.kinetics.transmission.sequencer.SequencedGearshiftBlockEntity;

import li.cil.tis3d.api.machine.HaltAndCatchFireException;
import li.cil.tis3d.api.serial.SerialInterface;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class SequencedGearshiftTest {
    /**
     * Column indices within a row; they fit in the two low bits of a position word.
     */
    private static final int TYPE = 0, VALUE = 1, SPEED = 2;
    /**
     * Type codes as written to the TYPE column.
     */
    private static final int TURN_ANGLE = 0, TURN_DISTANCE = 1, DELAY = 2, END = 4;

    private final SequencedGearshiftBlockEntity gearshift = new SequencedGearshiftBlockEntity(new BlockPos(0, 0, 0));
    private SerialInterface port;

    @BeforeEach
    void placeGearshift() {
        Host.load("create");
        port = Ports.facing(gearshift);
    }

    @Test
    void editsACellAndReadsItBack() {
        port.write(position(0, VALUE));
        // Row 0 starts with value 90, and its type is TURN_ANGLE as the reload test also reads.
        assertEquals(90, port.peek());
        // With no new position, this word writes the cell already selected.
        port.write((short) 45);
        assertEquals(45, port.peek());
        edit(0, TYPE, TURN_DISTANCE);
        assertEquals(TURN_DISTANCE, port.peek());
        edit(0, SPEED, 3);
        assertEquals(3, port.peek());
    }

    @Test
    void capsEachTypesValue() {
        edit(0, VALUE, 1000);
        // Each type has its own cap: 1000 ends at 360 for an angle turn, 128 for a distance and
        // 600 for a delay.
        assertEquals(360, port.peek());
        edit(0, TYPE, TURN_DISTANCE);
        edit(0, VALUE, 1000);
        assertEquals(128, port.peek());
        edit(0, TYPE, DELAY);
        edit(0, VALUE, 1000);
        assertEquals(600, port.peek());
    }

    @Test
    void keepsEndTheLastRowOfAtMostFive() {
        edit(1, 3, 0);
        edit(1, 3, 0);
        // After these writes row 2 still holds no instruction.
        assertNull(gearshift.getInstruction(2));
        // A delay in each of rows 1 to 3 leaves a row after it, but a delay in row 4 leaves no row
        // 5, so the table holds at most five rows; writing END at row 2 removes row 3.
        for (int row = 1; row < 4; row++) {
            edit(row, TYPE, DELAY);
            assertNotNull(gearshift.getInstruction(row + 1));
        }
        edit(4, TYPE, DELAY);
        assertNull(gearshift.getInstruction(5));
        edit(2, TYPE, END);
        assertNull(gearshift.getInstruction(3));
    }

    @Test
    void haltsOnWordsTheTableCannotTake() {
        // Each of these halts: a negative position, type 5, and a value written to row 1.
        assertHalts(() -> port.write((short) -1));
        assertHalts(() -> edit(1, TYPE, 5));
        assertHalts(() -> edit(1, VALUE, 10));
        // The failed writes create no row 2.
        assertNull(gearshift.getInstruction(2));
        // SPEED 4 halts on a turn, and once row 0 is a delay even speed 1 halts; row 3 lies past
        // the existing rows and can be neither written nor read.
        assertHalts(() -> edit(0, SPEED, 4));
        edit(0, TYPE, DELAY);
        assertHalts(() -> edit(0, SPEED, 1));
        assertHalts(() -> edit(3, TYPE, TURN_ANGLE));
        assertHalts(() -> peekAt(3, TYPE));
    }

    @Test
    void keepsAWrittenPositionThroughSaveAndLoad() {
        port.write(position(0, VALUE));
        // The reload keeps the selected position, so 180 goes straight to row 0's VALUE while its
        // type stays TURN_ANGLE.
        port = Ports.reloaded(port, gearshift);
        port.write((short) 180);
        assertEquals(180, port.peek());
        assertEquals(TURN_ANGLE, peekAt(0, TYPE));
    }

    private void edit(final int row, final int column, final int value) {
        port.write(position(row, column));
        port.write((short) value);
    }

    private short peekAt(final int row, final int column) {
        port.write(position(row, column));
        return port.peek();
    }

    private static short position(final int row, final int column) {
        // For example, row 2 column 1 is 2 << 2 | 1 = 9.
        return (short) (row << 2 | column);
    }

    private void assertHalts(final Executable access) {
        assertThrows(HaltAndCatchFireException.class, access);
        // The port is reset after each expected halt so the next step starts from its initial
        // state.
        port.reset();
    }
}
