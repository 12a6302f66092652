/*
 * Exposes the yaw of the cannon mount that stands on a yaw controller to a TIS-3D serial port as a
 * read-only value. matches and getInterface work on the yaw controller's block entity, and
 * stillValid keeps the reader only while that same controller object remains at the position. The
 * mount is looked up again on every peek, so no reference to it is held. When no mount is found,
 * peek throws HaltAndCatchFireException instead of returning a value.
 */
package cc.sellarix.tiscreate.createbigcannons;

import cc.sellarix.tisadvanced.util.HalfFloat;

import java.util.Objects;
import java.util.Optional;

import li.cil.tis3d.api.machine.HaltAndCatchFireException;
import li.cil.tis3d.api.serial.SerialInterface;
import li.cil.tis3d.api.serial.SerialInterfaceProvider;
import li.cil.tis3d.api.serial.SerialProtocolDocumentationReference;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistryEntry;

import rbasamoyai.createbigcannons.cannon_control.cannon_mount.CannonMountBlockEntity;
import rbasamoyai.createbigcannons.cannon_control.cannon_mount.YawControllerBlockEntity;

public class YawControllerSerialInterfaceProvider extends ForgeRegistryEntry<SerialInterfaceProvider> implements SerialInterfaceProvider {
    private static final TranslatableComponent DOCUMENTATION_TITLE = new TranslatableComponent("block.createbigcannons.yaw_controller");
    private static final String DOCUMENTATION_LINK = "yaw_controller.md";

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
        final YawControllerBlockEntity yawController = Objects.requireNonNull((YawControllerBlockEntity) world.m_7702_(pos));
        return Optional.of(new YawControllerSerialInterface(yawController));
    }

    @Override
    public boolean matches(Level world, BlockPos pos, Direction face) {
        return world.m_7702_(pos) instanceof YawControllerBlockEntity;
    }

    @Override
    public boolean stillValid(Level world, BlockPos pos, Direction face, SerialInterface serialInterface) {
        // Checks the yaw controller only; a mount removed later is caught in peek rather than here.
        return serialInterface instanceof YawControllerSerialInterface controllerInterface && controllerInterface.yawController == world.m_7702_(pos);
    }

    private class YawControllerSerialInterface implements SerialInterface {
        /**
         * Only the controller is stored; the mount it serves is found anew on each read, so a
         * mount placed or replaced later is picked up without rebuilding this reader.
         */
        private YawControllerBlockEntity yawController;

        public YawControllerSerialInterface(YawControllerBlockEntity yc) {
            this.yawController = yc;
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
            // The cannon mount sits directly above the yaw controller
            BlockEntity be = Objects.requireNonNull(yawController.m_58904_()).m_7702_(yawController.m_58899_().m_7494_());
            // requireNonNull throws if the controller has no level. A null lookup result or an
            // entity of any other type fails the instanceof test and goes to the else branch.
            if(be instanceof CannonMountBlockEntity cannonMount) {
                float yaw = cannonMount.getYawOffset(0f);
                // With tisadvanced loaded, the yaw is encoded by HalfFloat.toHalf; otherwise it is
                // sent as tenths, floored, so a yaw of 90.05 becomes 900 and -0.5 becomes -5.
                if(ModList.get().isLoaded("tisadvanced"))
                    return HalfFloat.toHalf(yaw);
                return (short)Math.floor(yaw * 10);
            } else throw new HaltAndCatchFireException();
        }

        /**
         * Nothing is buffered, so reset, skip and the save and load hooks have nothing to clear,
         * advance or store.
         */
        @Override
        public void reset() {}

        @Override
        public void skip() {}

        /**
         * canWrite returns false, and a value passed here is dropped.
         */
        @Override
        public void write(short value) { }

        @Override
        public void load(CompoundTag tag) {}

        @Override
        public void save(CompoundTag tag) {}
    }
}
