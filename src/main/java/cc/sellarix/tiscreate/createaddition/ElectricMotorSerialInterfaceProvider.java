/*
 * Exposes an electric motor to TIS-3D as a read/write serial port: peek reports the motor's RPM
 * and write sets it. The provider finds the motor block entity at a position and keeps the
 * interface only while that same instance remains. The interface holds no mode or other state, so
 * reset, skip, save and load do nothing.
 */
package cc.sellarix.tiscreate.createaddition;

import com.mrh0.createaddition.blocks.electric_motor.ElectricMotorBlockEntity;

import java.util.Objects;
import java.util.Optional;

import li.cil.tis3d.api.serial.SerialInterface;
import li.cil.tis3d.api.serial.SerialInterfaceProvider;
import li.cil.tis3d.api.serial.SerialProtocolDocumentationReference;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class ElectricMotorSerialInterfaceProvider extends ForgeRegistryEntry<SerialInterfaceProvider> implements SerialInterfaceProvider {
    private static final TranslatableComponent DOCUMENTATION_TITLE = new TranslatableComponent("block.createaddition.electric_motor");
    private static final String DOCUMENTATION_LINK = "electric_motor.md";

    private static final SerialProtocolDocumentationReference DOCUMENTATION_REFERENCE = new SerialProtocolDocumentationReference(DOCUMENTATION_TITLE, DOCUMENTATION_LINK);

    @Override
    public Optional<SerialProtocolDocumentationReference> getDocumentationReference() {
        return Optional.of(DOCUMENTATION_REFERENCE);
    }

    @Override
    public Optional<SerialInterface> getInterface(final Level level, final BlockPos pos, final Direction side) {
        // Relies on matches having accepted this position; a missing block entity, or one of
        // another type, throws here.
        ElectricMotorBlockEntity motor = (ElectricMotorBlockEntity) Objects.requireNonNull(level.m_7702_(pos));
        return Optional.of(new ElectricMotorSerialInterface(motor));
    }

    @Override
    public boolean matches(final Level level, final BlockPos pos, final Direction side) {
        return level.m_7702_(pos) instanceof ElectricMotorBlockEntity;
    }

    @Override
    public boolean stillValid(Level level, BlockPos pos, Direction side, SerialInterface serialInterface) {
        // Identity check: a replaced motor has a new block entity, so the old interface is
        // dropped.
        return serialInterface instanceof ElectricMotorSerialInterface motorInterface && motorInterface.motor == level.m_7702_(pos);
    }

    private class ElectricMotorSerialInterface implements SerialInterface {

        private ElectricMotorBlockEntity motor;

        ElectricMotorSerialInterface(ElectricMotorBlockEntity motor) {
            this.motor = motor;
        }

        @Override
        public boolean canRead() {
            return true;
        }

        @Override
        public boolean canWrite() {
            return true;
        }

        @Override
        public void load(CompoundTag tag) {

        }

        @Override
        public short peek() {
            // Rounds the RPM and clamps it to the short range before casting, so the cast never
            // wraps: 40000 reads 32767 and -40000 reads -32768.
            return (short) Math.max(Math.min(Math.round(motor.getRPM()), Short.MAX_VALUE), Short.MIN_VALUE);
        }

        @Override
        public void reset() {

        }

        @Override
        public void save(CompoundTag tag) {

        }

        @Override
        public void skip() {

        }

        @Override
        public void write(short speed) {
            // The signed written value goes straight to the motor, so negative values are passed
            // on as negative RPM; no range check happens here.
            motor.setRPM(speed);
        }
    }
}
