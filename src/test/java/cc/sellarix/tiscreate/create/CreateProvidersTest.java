/*
 * Drives the Create providers through the interface that a port module facing each block gets.
 * Values are read with peek, and writes set a value or switch a reading mode. The tests also cover
 * state kept through save and load, halting with HaltAndCatchFireException when there is nothing
 * to read, and letting go once the block is replaced. Every block sits at the origin, and each
 * test starts from a fresh registration with only Create loaded.
 */
package cc.sellarix.tiscreate.create;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cc.sellarix.tiscreate.Ports;
import cc.sellarix.tiscreate.example.Host;

import com.simibubi.create.content.kinetics.gauge.SpeedGaugeBlockEntity;
import com.simibubi.create.content.kinetics.gauge.StressGaugeBlockEntity;
import com.simibubi.create.content.kinetics.speedController.SpeedControllerBlockEntity;
import com.simibubi.create.content.kinetics.transmission.sequencer.SequencedGearshiftBlockEntity;
import com.simibubi.create.content.logistics.tunnel.BeltTunnelBlockEntity;
import com.simibubi.create.content.redstone.smartObserver.SmartObserverBlockEntity;
import com.simibubi.create.content.redstone.thresholdSwitch.ThresholdSwitchBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.filtering.FilteringBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.inventory.InvManipulationBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.inventory.TankManipulationBehaviour;

import li.cil.tis3d.api.machine.HaltAndCatchFireException;
import li.cil.tis3d.api.serial.SerialInterface;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.templates.FluidTank;
import net.minecraftforge.items.ItemStackHandler;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CreateProvidersTest {
    private static final BlockPos POS = new BlockPos(0, 0, 0);

    @BeforeEach
    void loadMod() {
        // Re-registering before each test keeps a test that loads tisadvanced from changing the
        // next one's providers.
        Host.load("create");
    }

    @Test
    void smartObserverCountsTheItemsPassingItsFilter() {
        final SmartObserverBlockEntity observer = new SmartObserverBlockEntity(POS);
        final ItemStackHandler inventory = new ItemStackHandler(3);
        inventory.setStackInSlot(0, new ItemStack("minecraft:stone", 20));
        inventory.setStackInSlot(1, new ItemStack("minecraft:dirt", 7));
        inventory.setStackInSlot(2, new ItemStack("minecraft:stone", 3));
        observer.getBehaviour(InvManipulationBehaviour.TYPE).setInventory(inventory);
        observer.getBehaviour(FilteringBehaviour.TYPE).setFilter("minecraft:stone");
        // Only the two stone stacks pass the filter: 20 + 3 = 23, and the 7 dirt is not counted.
        assertEquals(23, Ports.facing(observer).peek());
    }

    @Test
    void smartObserverSplitsLargeCountsByTheWrittenMode() {
        final SmartObserverBlockEntity observer = new SmartObserverBlockEntity(POS);
        final ItemStackHandler inventory = new ItemStackHandler(600);
        for (int slot = 0; slot < 600; slot++) {
            inventory.setStackInSlot(slot, new ItemStack("minecraft:stone", 64));
        }
        observer.getBehaviour(InvManipulationBehaviour.TYPE).setInventory(inventory);
        SerialInterface port = Ports.facing(observer);
        // 600 stacks of 64 are 38400 items, past Short.MAX_VALUE; mode 0 is expected to give 38400
        // % 32768 = 5632 rather than a clamped value.
        assertEquals(38400 % 32768, port.peek());
        port.write((short) 1);
        // After writing 1 the read is 1, which equals 38400 / 32768 rounded down.
        assertEquals(1, port.peek());
        port = Ports.reloaded(port, observer);
        // The written mode carries through a save and load into a new interface.
        assertEquals(1, port.peek());
    }

    @Test
    void smartObserverReadsFluidWithNoInventoryAndHaltsWithNeither() {
        final SmartObserverBlockEntity observer = new SmartObserverBlockEntity(POS);
        final SerialInterface port = Ports.facing(observer);
        // With neither an inventory nor a tank attached, a read halts the module.
        assertThrows(HaltAndCatchFireException.class, port::peek);
        final FluidTank tank = new FluidTank();
        tank.setFluid(new FluidStack("minecraft:water", 2500));
        observer.getBehaviour(TankManipulationBehaviour.OBSERVE).setInventory(tank);
        // The port made before the tank was attached now reads fluid: 2500 gives 500 in mode 0 and
        // 2 in mode 1, matching 2500 % 1000 and 2500 / 1000.
        assertEquals(500, port.peek());
        port.write((short) 1);
        assertEquals(2, port.peek());
    }

    @Test
    void speedControllerSetsTheTargetSpeedWithinItsBound() {
        final SerialInterface port = Ports.facing(new SpeedControllerBlockEntity(POS));
        port.write((short) -64);
        assertEquals(-64, port.peek());
        port.write((short) 300);
        // -64 lies inside the bound and is kept exactly; 300 lies above it and is expected as 256.
        assertEquals(256, port.peek());
    }

    @Test
    void speedometerReadsTheSpeedLimitedToAWord() {
        final SpeedGaugeBlockEntity gauge = new SpeedGaugeBlockEntity(POS);
        final SerialInterface port = Ports.facing(gauge);
        gauge.setSpeed(127.6f);
        // 127.6 rounds to 128; 40000 and -40000 lie outside the short range and read as its ends,
        // as Util.clamp(float) gives.
        assertEquals(128, port.peek());
        gauge.setSpeed(40000f);
        assertEquals(Short.MAX_VALUE, port.peek());
        gauge.setSpeed(-40000f);
        assertEquals(Short.MIN_VALUE, port.peek());
    }

    @Test
    void stressometerReadsTheWrittenModeUntilReset() {
        final StressGaugeBlockEntity gauge = new StressGaugeBlockEntity(POS);
        gauge.updateFromNetwork(100000f, 200000f);
        SerialInterface port = Ports.facing(gauge);
        // Stress 100000 and capacity 200000 each exceed a word. Mode 0 reads 100000 % 32768 =
        // 1696, mode 1 reads 100000 / 32768 = 3, mode 2 reads 200000 % 32768 = 3392, and mode 3
        // reads 200000 / 32768 = 6.
        assertEquals(100000 % 32768, port.peek());
        port.write((short) 1);
        assertEquals(3, port.peek());
        port.write((short) 2);
        assertEquals(200000 % 32768, port.peek());
        port.write((short) 3);
        assertEquals(6, port.peek());
        // Mode 3 survives the reload, and reset() returns the reading to mode 0.
        port = Ports.reloaded(port, gauge);
        assertEquals(6, port.peek());
        port.reset();
        assertEquals(100000 % 32768, port.peek());
    }

    @Test
    void thresholdSwitchReadsPercentOrAHalfFloat() {
        final ThresholdSwitchBlockEntity thresholdSwitch = new ThresholdSwitchBlockEntity(POS);
        thresholdSwitch.currentLevel = 0.75f;
        final SerialInterface port = Ports.facing(thresholdSwitch);
        assertEquals(75, port.peek());
        // Loading tisadvanced re-runs registration, and the same port then reads a half float
        // instead of 75 percent. 0.75 is 1.5 × 2^-1, so the biased exponent 14 gives 0x3800 and
        // the fraction .5 adds 0x200, making 0x3a00.
        Host.load("create", "tisadvanced");
        assertEquals(0x3a00, port.peek());
    }

    @Test
    void tunnelReadsMinusOneAndKeepsItsCounterThroughSaveAndLoad() {
        final SerialInterface port = Ports.facing(new BeltTunnelBlockEntity(POS));
        assertEquals(-1, port.peek());
        final CompoundTag saved = new CompoundTag();
        // A tag holding count 5 is loaded, then saved back unchanged; writing any word afterwards
        // clears the saved counter to 0.
        saved.m_128376_("count", (short) 5);
        port.load(saved);
        final CompoundTag tag = new CompoundTag();
        port.save(tag);
        assertEquals(5, tag.m_128448_("count"));
        port.write((short) 1);
        port.save(tag);
        assertEquals(0, tag.m_128448_("count"));
    }

    @Test
    void portsLetGoOfAReplacedBlock() {
        Ports.assertLetGoOfReplacedBlocks(SequencedGearshiftBlockEntity::new, SmartObserverBlockEntity::new,
            SpeedControllerBlockEntity::new, SpeedGaugeBlockEntity::new, StressGaugeBlockEntity::new,
            ThresholdSwitchBlockEntity::new);
        final BlockEntity tunnel = new BeltTunnelBlockEntity(POS);
        // Here the tunnel is replaced by a block of another kind, and the port must still let go
        // of it.
        assertFalse(Ports.keptAfterReplacing(Ports.facing(tunnel), tunnel, new SpeedGaugeBlockEntity(POS)));
    }
}
