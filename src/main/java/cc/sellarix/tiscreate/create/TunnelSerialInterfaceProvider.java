/*
 * Exposes a Create belt tunnel to TIS-3D as a serial port with no documentation page. The
 * interface keeps no reference to the tunnel. Its only state is a short counter that reset and any
 * write set to zero, and that save and load store under the "count" key. peek returns -1 whatever
 * the counter holds.
 */
package cc.sellarix.tiscreate.create;

import com.simibubi.create.content.logistics.tunnel.BeltTunnelBlockEntity;

import java.util.Objects;
import java.util.Optional;

import li.cil.tis3d.api.serial.SerialInterface;
import li.cil.tis3d.api.serial.SerialInterfaceProvider;
import li.cil.tis3d.api.serial.SerialProtocolDocumentationReference;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class TunnelSerialInterfaceProvider extends ForgeRegistryEntry<SerialInterfaceProvider> implements SerialInterfaceProvider{

    @Override
    public Optional<SerialProtocolDocumentationReference> getDocumentationReference() {
        return Optional.empty();
    }

    @Override
    public Optional<SerialInterface> getInterface(final Level level, final BlockPos pos, final Direction side) {
        // The cast fails unless a tunnel is at pos; the tunnel is passed to the interface, but the
        // interface does not keep it.
        BeltTunnelBlockEntity tunnel = (BeltTunnelBlockEntity) Objects.requireNonNull(level.m_7702_(pos));
        return Optional.of(new TunnelSerialInterface(tunnel));
    }

    @Override
    public boolean matches(final Level level, final BlockPos pos, final Direction side) {
        return level.m_7702_(pos) instanceof BeltTunnelBlockEntity;
    }

    @Override
    public boolean stillValid(Level level, BlockPos pos, Direction side, SerialInterface serialInterface) {
        // Checks only that a tunnel is still at pos, not that it is the same instance. A tunnel
        // that is replaced therefore keeps the old interface and its counter.
        return serialInterface instanceof TunnelSerialInterface && matches(level, pos, side);
    }

    private class TunnelSerialInterface implements SerialInterface {
        private static final String TAG_ACCUMULATED_COUNT = "count";

        private short accumulatedCount;

        public TunnelSerialInterface(final BeltTunnelBlockEntity tunnel) {
            accumulatedCount = 0;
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
            return -1;
        }

        @Override
        public void reset() {
            accumulatedCount = 0;
        }

        @Override
        public void skip() {

        }

        /**
         * Any written value, whatever it is, clears the counter.
         */
        @Override
        public void write(final short value){ accumulatedCount = 0; }

        @Override
        public void load(final CompoundTag tag) {
            accumulatedCount = tag.m_128448_(TAG_ACCUMULATED_COUNT);
        }

        @Override
        public void save(final CompoundTag tag) {
            tag.m_128376_(TAG_ACCUMULATED_COUNT, accumulatedCount);
        }
    }
}
