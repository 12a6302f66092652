/*
 * Checks the createaddition providers with that add-on loaded. The tests cover the motor speed
 * written within its bound, energy read through a multiblock's controller, and letting go of
 * replaced blocks.
 */
package cc.sellarix.tiscreate.createaddition;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cc.sellarix.tiscreate.Ports;
import cc.sellarix.tiscreate.example.Host;

import com.mrh0.createaddition.blocks.electric_motor.ElectricMotorBlockEntity;
import com.mrh0.createaddition.blocks.modular_accumulator.ModularAccumulatorBlockEntity;

import li.cil.tis3d.api.serial.SerialInterface;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CreateAdditionProvidersTest {
    private static final BlockPos POS = new BlockPos(0, 0, 0);

    @BeforeEach
    void loadMod() {
        Host.load("create", "createaddition");
    }

    @Test
    void electricMotorSetsTheSpeedWithinItsBound() {
        final SerialInterface port = Ports.facing(new ElectricMotorBlockEntity(POS));
        // -100 lies within ±256 and is kept; 300 is expected to end at 256.
        port.write((short) -100);
        assertEquals(-100, port.peek());
        port.write((short) 300);
        assertEquals(256, port.peek());
    }

    @Test
    void modularAccumulatorReadsItsControllersEnergyInKiloFE() {
        final ModularAccumulatorBlockEntity controller = new ModularAccumulatorBlockEntity(POS);
        final ModularAccumulatorBlockEntity block = new ModularAccumulatorBlockEntity(POS.m_7494_());
        block.setController(POS);
        // 5,500,999 is expected to read 5500, whole thousands rounded down; the neighbouring block
        // names POS as its controller and reads the same value through it.
        controller.getEnergy().receiveEnergy(5_500_999, false);
        assertEquals(5500, Ports.facing(controller).peek());
        assertEquals(5500, Ports.facing(block, controller).peek());
    }

    @Test
    void portsLetGoOfAReplacedBlock() {
        Ports.assertLetGoOfReplacedBlocks(ElectricMotorBlockEntity::new, ModularAccumulatorBlockEntity::new);
    }
}
