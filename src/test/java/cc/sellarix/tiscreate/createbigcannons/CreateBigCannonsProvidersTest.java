/*
 * Checks the createbigcannons providers with that add-on loaded. Mount pitch and the yaw of the
 * mount next to a yaw controller are read as tenths of a degree, or as half-float bit patterns
 * once tisadvanced is loaded. A controller with no mount halts, and replaced blocks are let go.
 */
package cc.sellarix.tiscreate.createbigcannons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cc.sellarix.tiscreate.Ports;
import cc.sellarix.tiscreate.example.Host;

import li.cil.tis3d.api.machine.HaltAndCatchFireException;
import li.cil.tis3d.api.serial.SerialInterface;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import rbasamoyai.createbigcannons.cannon_control.cannon_mount.CannonMountBlockEntity;
import rbasamoyai.createbigcannons.cannon_control.cannon_mount.YawControllerBlockEntity;

class CreateBigCannonsProvidersTest {
    private static final BlockPos POS = new BlockPos(0, 0, 0);

    @BeforeEach
    void loadMod() {
        Host.load("create", "createbigcannons");
    }

    @Test
    void cannonMountReadsThePitchInTenthsOrAsAHalfFloat() {
        final CannonMountBlockEntity mount = new CannonMountBlockEntity(POS);
        final SerialInterface port = Ports.facing(mount);
        mount.setPitch(-12.37f);
        // -12.37 degrees is -123.7 tenths and is expected to read -124.
        assertEquals(-124, port.peek());
        mount.setPitch(12.5f);
        Host.load("create", "createbigcannons", "tisadvanced");
        // With tisadvanced loaded, 12.5 = 1.5625 × 2^3: the biased exponent 18 gives 0x4800 and
        // the fraction 0.5625 × 1024 = 576 = 0x240, making 0x4a40.
        assertEquals(0x4a40, port.peek());
    }

    @Test
    void yawControllerReadsTheYawOfTheMountAboveOrHalts() {
        final YawControllerBlockEntity controller = new YawControllerBlockEntity(POS);
        // With no mount beside the controller, a read halts.
        assertThrows(HaltAndCatchFireException.class, Ports.facing(controller)::peek);
        final CannonMountBlockEntity mount = new CannonMountBlockEntity(POS.m_7494_());
        mount.setYaw(45.06f);
        final SerialInterface port = Ports.facing(controller, mount);
        // 45.06 degrees is 450.6 tenths and is expected to read 450.
        assertEquals(450, port.peek());
        mount.setYaw(90f);
        Host.load("create", "createbigcannons", "tisadvanced");
        // 90 = 1.40625 × 2^6: the biased exponent 21 gives 0x5400 and the fraction 416 = 0x1a0,
        // making 0x55a0.
        assertEquals(0x55a0, port.peek());
    }

    @Test
    void portsLetGoOfAReplacedBlock() {
        Ports.assertLetGoOfReplacedBlocks(CannonMountBlockEntity::new, YawControllerBlockEntity::new);
    }
}
