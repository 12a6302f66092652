/*
 * Exposes a modular accumulator to TIS-3D as a read-only serial port that reports stored energy in
 * thousands. The provider finds the accumulator block entity at a position and keeps the interface
 * only while that same instance remains. The interface has no state, so write, reset, save and
 * load do nothing.
 */
package cc.sellarix.tiscreate.createaddition;

import com.mrh0.createaddition.blocks.modular_accumulator.ModularAccumulatorBlockEntity;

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

public class ModularAccumulatorSerialInterfaceProvider extends ForgeRegistryEntry<SerialInterfaceProvider> implements SerialInterfaceProvider {
    private static final TranslatableComponent DOCUMENTATION_TITLE = new TranslatableComponent("block.createaddition.modular_accumulator");
    private static final String DOCUMENTATION_LINK = "modular_accumulator.md";

    private static final SerialProtocolDocumentationReference DOCUMENTATION_REFERENCE = new SerialProtocolDocumentationReference(DOCUMENTATION_TITLE, DOCUMENTATION_LINK);

    @Override
    public Optional<SerialProtocolDocumentationReference> getDocumentationReference() {
        return Optional.of(DOCUMENTATION_REFERENCE);
    }

    @Override
    public Optional<SerialInterface> getInterface(final Level level, final BlockPos pos, final Direction side) {
        // Relies on matches having accepted this position; a missing block entity, or one of
        // another type, throws here.
        ModularAccumulatorBlockEntity accumulator = (ModularAccumulatorBlockEntity) Objects.requireNonNull(level.m_7702_(pos));
        return Optional.of(new ModularAccumulatorSerialInterface(accumulator));
    }

    @Override
    public boolean matches(final Level level, final BlockPos pos, final Direction side) {
        return level.m_7702_(pos) instanceof ModularAccumulatorBlockEntity;
    }

    @Override
    public boolean stillValid(Level level, BlockPos pos, Direction side, SerialInterface serialInterface) {
        // Identity check: replacing the accumulator block yields a new block entity and
        // invalidates the old interface.
        return serialInterface instanceof ModularAccumulatorSerialInterface accumulatorInterface && accumulatorInterface.accumulator == level.m_7702_(pos);
    }

    private class ModularAccumulatorSerialInterface implements SerialInterface {

        private ModularAccumulatorBlockEntity accumulator;

        public ModularAccumulatorSerialInterface(ModularAccumulatorBlockEntity acc) {
            this.accumulator = acc;
        }

        @Override
        public boolean canRead() {
            return true;
        }

        @Override
        public boolean canWrite() {
            return false;
        }

        @Override
        public void load(CompoundTag tag) {

        }

        @Override
        public short peek() {
            // Energy is read from the store of the block entity that getControllerBE returns, not
            // from the one at pos. Integer division truncates, so 5,500,000 FE reads 5500 and
            // anything under 1000 FE reads 0. The min caps larger stores at 32767 before the cast,
            // so the result cannot wrap negative.
            int energy = accumulator.getControllerBE().getEnergy().getEnergyStored();

            // Reported in kFE, so up to about 32 MFE fit into a short
            return (short) Math.min(energy / 1000, Short.MAX_VALUE);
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
        public void write(short value) {

        }
    }
}
