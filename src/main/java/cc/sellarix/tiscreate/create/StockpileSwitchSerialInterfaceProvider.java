/*
 * Exposes a Create stockpile switch to TIS-3D serial interfaces as a read-only value: the switch's
 * currentLevel scaled by 100 and rounded. The provider accepts positions holding a
 * ThresholdSwitchBlockEntity, wraps it in getInterface, and stillValid keeps the wrapper only
 * while the same instance stays there. The interface keeps no state of its own, so writes, reset,
 * skip and save/load have no effect and every peek reads the switch live.
 */
package cc.sellarix.tiscreate.create;

import com.simibubi.create.content.redstone.thresholdSwitch.ThresholdSwitchBlockEntity;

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

public class StockpileSwitchSerialInterfaceProvider extends ForgeRegistryEntry<SerialInterfaceProvider> implements SerialInterfaceProvider {
    private static final TranslatableComponent DOCUMENTATION_TITLE = new TranslatableComponent("block.create.stockpile_switch");
    private static final String DOCUMENTATION_LINK = "stockpile_switch.md";
    private static final SerialProtocolDocumentationReference DOCUMENTATION_REFERENCE = new SerialProtocolDocumentationReference(DOCUMENTATION_TITLE, DOCUMENTATION_LINK);

    @Override
    public Optional<SerialProtocolDocumentationReference> getDocumentationReference() {
        return Optional.of(DOCUMENTATION_REFERENCE);
    }

    @Override
    public Optional<SerialInterface> getInterface(final Level level, final BlockPos pos, final Direction dir) {
        // The cast and null check only succeed where matches holds; otherwise this throws instead
        // of returning an empty Optional.
        var stockpileSwitch = Objects.requireNonNull((ThresholdSwitchBlockEntity) level.m_7702_(pos));
        return Optional.of(new StockpileSwitchSerialInterface(stockpileSwitch));
    }

    @Override
    public boolean matches(final Level level, final BlockPos pos, final Direction dir) {
        return level.m_7702_(pos) instanceof ThresholdSwitchBlockEntity;
    }

    /**
     * Keeps an existing interface while the stockpile switch it was built for is still the one at
     * the position.
     */
    @Override
    public boolean stillValid(final Level level, final BlockPos pos, final Direction dir, final SerialInterface serial) {
        // Reference comparison means a replacement block entity at the same position invalidates
        // the old interface.
        return serial instanceof StockpileSwitchSerialInterface switchInterface && switchInterface.stockpileSwitch == level.m_7702_(pos);
    }

    private class StockpileSwitchSerialInterface implements SerialInterface {
        /**
         * Held as the exact instance that stillValid compares against the position's current block
         * entity.
         */
        private ThresholdSwitchBlockEntity stockpileSwitch;

        public StockpileSwitchSerialInterface(ThresholdSwitchBlockEntity stockpileSwitch) {
            this.stockpileSwitch = stockpileSwitch;
        }

        @Override
        public boolean canRead() {
            return true;
        }

        @Override
        public boolean canWrite() {
            // Reporting no write support tells the serial side not to send values; write ignores
            // them anyway.
            return false;
        }

        @Override
        public short peek() {
            // A currentLevel of 0.5 reads as 50 and 0.254 as 25; the value is taken fresh on every
            // peek.
            return (short) Math.round(stockpileSwitch.currentLevel * 100);
        }

        @Override
        public void reset() {
            // ignored
        }

        @Override
        public void skip() {
            // ignored
        }

        /**
         * Nothing on the switch is configurable through this interface, so incoming values are
         * dropped.
         */
        @Override
        public void write(final short val) {
            // ignored
        }

        /**
         * Nothing is persisted because peek reads the switch directly and there is no mode to
         * restore.
         */
        @Override
        public void load(final CompoundTag tag) {
            // ignored
        }

        @Override
        public void save(final CompoundTag tag) {
            // ignored
        }
    }
}
