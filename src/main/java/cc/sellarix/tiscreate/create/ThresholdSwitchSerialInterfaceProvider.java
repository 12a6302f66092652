/*
 * Exposes a Create threshold switch to TIS-3D as a read-only serial port that reports the switch's
 * current fill level. The provider finds the switch block entity at a position and keeps the
 * interface only while that same instance remains. The interface holds no state of its own, so
 * reset, write, save and load do nothing. How the reading is encoded depends on whether the
 * tisadvanced mod is loaded.
 */
package cc.sellarix.tiscreate.create;

import cc.sellarix.tisadvanced.util.HalfFloat;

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
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class ThresholdSwitchSerialInterfaceProvider extends ForgeRegistryEntry<SerialInterfaceProvider> implements SerialInterfaceProvider{
    private static final TranslatableComponent DOCUMENTATION_TITLE = new TranslatableComponent("block.create.stockpile_switch");
    private static final String DOCUMENTATION_LINK = "threshold_switch.md";

    private static final SerialProtocolDocumentationReference DOCUMENTATION_REFERENCE = new SerialProtocolDocumentationReference(DOCUMENTATION_TITLE, DOCUMENTATION_LINK);

    @Override
    public Optional<SerialProtocolDocumentationReference> getDocumentationReference() {
        return Optional.of(DOCUMENTATION_REFERENCE);
    }

    @Override
    public Optional<SerialInterface> getInterface(final Level level, final BlockPos pos, final Direction side) {
        // Relies on matches having accepted this position; a missing block entity, or one of
        // another type, throws here.
        ThresholdSwitchBlockEntity stockpileSwitch = (ThresholdSwitchBlockEntity) Objects.requireNonNull(level.m_7702_(pos));
        return Optional.of(new StockpileSwitchSerialInterface(stockpileSwitch));
    }

    @Override
    public boolean matches(final Level level, final BlockPos pos, final Direction side) {
        return level.m_7702_(pos) instanceof ThresholdSwitchBlockEntity;
    }

    @Override
    public boolean stillValid(Level level, BlockPos pos, Direction side, SerialInterface serialInterface) {
        // Identity check: replacing the switch creates a new block entity, so the old interface
        // stops being valid.
        return serialInterface instanceof StockpileSwitchSerialInterface switchInterface && switchInterface.stockpileSwitch == level.m_7702_(pos);
    }

    private class StockpileSwitchSerialInterface implements SerialInterface {
        private ThresholdSwitchBlockEntity stockpileSwitch;

        public StockpileSwitchSerialInterface(final ThresholdSwitchBlockEntity stockpileSwitch) {
            this.stockpileSwitch = stockpileSwitch;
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
        public short peek(){
            // With tisadvanced present, the level is packed into 16 bits by HalfFloat.toHalf.
            // Without it, the level is scaled to hundredths and rounded, so 0.42 reads 42 and 1.0
            // reads 100.
            if (ModList.get().isLoaded("tisadvanced")) {
                return HalfFloat.toHalf(stockpileSwitch.currentLevel);
            } else {
                return (short) Math.round(stockpileSwitch.currentLevel * 100f);
            }
        }

        @Override
        public void reset() {

        }

        @Override
        public void skip() {

        }

        @Override
        public void write(final short value){

        }

        @Override
        public void load(final CompoundTag tag) {
        }

        @Override
        public void save(final CompoundTag tag) {
        }

    }
}
