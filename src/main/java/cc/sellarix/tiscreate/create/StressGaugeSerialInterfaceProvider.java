/*
 * Exposes a Create stress gauge to TIS-3D as a serial port that reports either the network's
 * current stress or its capacity, one 15-bit part at a time. matches and getInterface pick out the
 * gauge block entity at a position, and stillValid keeps an interface only while that same
 * instance is still there. Inside the interface, write sets two mode flags and peek reads the
 * gauge through those flags. save and load carry the flags across reloads, so a program's chosen
 * mode is kept.
 */
package cc.sellarix.tiscreate.create;

import cc.sellarix.tiscreate.Util;

import com.simibubi.create.content.kinetics.gauge.StressGaugeBlockEntity;

import java.util.Objects;
import java.util.Optional;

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

public class StressGaugeSerialInterfaceProvider extends ForgeRegistryEntry<SerialInterfaceProvider> implements SerialInterfaceProvider{
    private static final TranslatableComponent DOCUMENTATION_TITLE = new TranslatableComponent("block.create.stressometer");
    private static final String DOCUMENTATION_LINK = "stress_gauge.md";

    /**
     * Built once and shared by every call; the title is a translation key and the link names the
     * protocol page.
     */
    private static final SerialProtocolDocumentationReference DOCUMENTATION_REFERENCE = new SerialProtocolDocumentationReference(DOCUMENTATION_TITLE, DOCUMENTATION_LINK);

    @Override
    public Optional<SerialProtocolDocumentationReference> getDocumentationReference() {
        return Optional.of(DOCUMENTATION_REFERENCE);
    }

    @Override
    public Optional<SerialInterface> getInterface(final Level level, final BlockPos pos, final Direction side) {
        // Assumes matches has accepted this position; if the block entity is missing or of another
        // type, this throws instead of returning empty.
        StressGaugeBlockEntity gauge = (StressGaugeBlockEntity) Objects.requireNonNull(level.m_7702_(pos));
        return Optional.of(new StressGaugeSerialInterface(gauge));
    }

    @Override
    public boolean matches(final Level level, final BlockPos pos, final Direction side) {
        return level.m_7702_(pos) instanceof StressGaugeBlockEntity;
    }

    @Override
    public boolean stillValid(Level level, BlockPos pos, Direction side, SerialInterface serialInterface) {
        // Compares by identity, so a gauge that is broken and placed again yields a new block
        // entity, and the old interface is dropped along with its modes.
        return serialInterface instanceof StressGaugeSerialInterface gaugeInterface && gaugeInterface.gauge == level.m_7702_(pos);
    }

    private class StressGaugeSerialInterface implements SerialInterface {
        /**
         * Selects which part of the reading peek returns: HIGH is the quotient by 32768 and LOW is
         * the remainder.
         */
        private enum BITMODE {HIGH, LOW}

        private enum OUTPUTMODE {CURRENT_STRESS, STRESS_CAPACITY}

        private static final String TAG_BIT_MODE = "bit_mode";
        private static final String TAG_OUTPUT_MODE = "output_mode";

        private StressGaugeBlockEntity gauge;

        private BITMODE bitMode;
        private OUTPUTMODE outputMode;

        public StressGaugeSerialInterface(final StressGaugeBlockEntity gauge) {
            this.gauge = gauge;
            // These defaults are the same ones reset restores: the low part of the current stress.
            bitMode = BITMODE.LOW;
            outputMode = OUTPUTMODE.CURRENT_STRESS;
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
        public short peek(){
            int output = 0;

            // Decide what value to output
            switch (outputMode) {
                case CURRENT_STRESS:
                    output = Math.round(gauge.getNetworkStress());
                    break;
                case STRESS_CAPACITY:
                    output = Math.round(gauge.getNetworkCapacity());
                    break;
            }

            // Decide which bits to output
            switch (bitMode) {
                case HIGH:
                    // Quotient and remainder by 32768 split the value into two 15-bit parts. For
                    // example, stress 100000 gives HIGH 3 and LOW 1696, because 3 × 32768 + 1696 =
                    // 100000. Java truncates toward zero, so a negative reading gives two
                    // non-positive parts: -40000 gives -1 and -7232.
                    output = output / 32768;
                    break;
                case LOW:
                    output = output % 32768;
                    break;
            }

            return Util.clamp(output);
        }

        @Override
        public void reset() {
            bitMode = BITMODE.LOW;
            outputMode = OUTPUTMODE.CURRENT_STRESS;
        }

        @Override
        public void skip() {

        }

        @Override
        public void write(final short value){
            // Only bits 0 and 1 matter. Writing 3 selects the high part of the capacity, and
            // writing 0 selects the low part of the current stress.
            if ((value & 1) == 1) // Get the LSB
                bitMode = BITMODE.HIGH;
            else
                bitMode = BITMODE.LOW;

            if ((value & 2) == 2) // Get the second Bit (LSB+1)
                outputMode = OUTPUTMODE.STRESS_CAPACITY;
            else
                outputMode = OUTPUTMODE.CURRENT_STRESS;
        }

        @Override
        public void load(final CompoundTag tag) {
            bitMode = EnumUtils.load(BITMODE.class, TAG_BIT_MODE, tag);
            outputMode = EnumUtils.load(OUTPUTMODE.class, TAG_OUTPUT_MODE, tag);
        }

        @Override
        public void save(final CompoundTag tag) {
            EnumUtils.save(bitMode, TAG_BIT_MODE, tag);
            EnumUtils.save(outputMode, TAG_OUTPUT_MODE, tag);
        }

    }
}
