/*
 * Exposes a cannon mount's current pitch to a TIS-3D serial port as a read-only value. matches
 * picks out positions whose block entity is a CannonMountBlockEntity, and getInterface wraps that
 * entity in a reader. stillValid keeps the reader only while the same entity object is still at
 * the position. Each peek reads the live pitch, so the reader keeps no state of its own.
 */
package cc.sellarix.tiscreate.createbigcannons;

import cc.sellarix.tisadvanced.util.HalfFloat;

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

import rbasamoyai.createbigcannons.cannon_control.cannon_mount.CannonMountBlockEntity;

public class CannonMountSerialInterfaceProvider extends ForgeRegistryEntry<SerialInterfaceProvider> implements SerialInterfaceProvider {
    private static final TranslatableComponent DOCUMENTATION_TITLE = new TranslatableComponent("block.createbigcannons.cannon_mount");
    private static final String DOCUMENTATION_LINK = "cannon_mount.md";

    /**
     * Built once, so getDocumentationReference returns the same reference object on every call.
     */
    private static final SerialProtocolDocumentationReference DOCUMENTATION_REFERENCE = new SerialProtocolDocumentationReference(DOCUMENTATION_TITLE, DOCUMENTATION_LINK);

    @Override
    public Optional<SerialProtocolDocumentationReference> getDocumentationReference() {
        return Optional.of(DOCUMENTATION_REFERENCE);
    }

    @Override
    public Optional<SerialInterface> getInterface(Level world, BlockPos pos, Direction face) {
        // The cast and requireNonNull succeed only where matches has returned true for this
        // position; otherwise this throws ClassCastException or NullPointerException.
        final CannonMountBlockEntity cannonMount = Objects.requireNonNull((CannonMountBlockEntity) world.m_7702_(pos));
        return Optional.of(new CannonMountSerialInterface(cannonMount));
    }

    @Override
    public boolean matches(Level world, BlockPos pos, Direction face) {
        return world.m_7702_(pos) instanceof CannonMountBlockEntity;
    }

    @Override
    public boolean stillValid(Level world, BlockPos pos, Direction face, SerialInterface serialInterface) {
        // Compares by identity, so a mount that is broken and replaced by a new block entity at
        // the same position yields false.
        return serialInterface instanceof CannonMountSerialInterface mountInterface && mountInterface.mount == world.m_7702_(pos);
    }

    private class CannonMountSerialInterface implements SerialInterface {
        private CannonMountBlockEntity mount;

        public CannonMountSerialInterface(CannonMountBlockEntity cannonMount) {
            this.mount = cannonMount;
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
        public short peek() {
            float pitch = mount.getPitchOffset(0f);
            // With tisadvanced loaded, the pitch is encoded by HalfFloat.toHalf; without it the
            // pitch is sent as tenths, floored, so 12.34 becomes 123 and -1.25 becomes -13.
            if(ModList.get().isLoaded("tisadvanced"))
                return HalfFloat.toHalf(pitch);
            return (short)Math.floor(pitch * 10);
        }

        /**
         * Nothing is buffered, so reset, skip and the save and load hooks have nothing to clear,
         * advance or store, and the next peek returns the current pitch again.
         */
        @Override
        public void reset() {}

        @Override
        public void skip() {}

        @Override
        public void write(short value) { }

        @Override
        public void load(CompoundTag tag) {}

        @Override
        public void save(CompoundTag tag) {}
    }
}
