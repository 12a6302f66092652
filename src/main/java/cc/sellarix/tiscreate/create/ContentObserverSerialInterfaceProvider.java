/*
 * Exposes a Create smart observer block entity to TIS-3D serial interfaces as a readable count of
 * the items or fluid it observes that pass its filter. matches accepts positions holding a
 * SmartObserverBlockEntity, getInterface wraps that block entity, and stillValid keeps the wrapper
 * only while the same instance stays there. Each peek sums the observed item inventory, or the
 * tanks when there is no item inventory. It then returns one part of that total, chosen by a
 * HIGH/LOW mode that writes set, reset clears to LOW and save/load persist.
 */
package cc.sellarix.tiscreate.create;

import com.simibubi.create.content.redstone.smartObserver.SmartObserverBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.filtering.FilteringBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.inventory.InvManipulationBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.inventory.TankManipulationBehaviour;

import java.util.Objects;
import java.util.Optional;

import li.cil.tis3d.api.machine.HaltAndCatchFireException;
import li.cil.tis3d.api.serial.SerialInterface;
import li.cil.tis3d.api.serial.SerialInterfaceProvider;
import li.cil.tis3d.api.serial.SerialProtocolDocumentationReference;
import li.cil.tis3d.util.EnumUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class ContentObserverSerialInterfaceProvider extends ForgeRegistryEntry<SerialInterfaceProvider> implements SerialInterfaceProvider {
    private static final TranslatableComponent DOCUMENTATION_TITLE = new TranslatableComponent("block.create.content_observer");
    private static final String DOCUMENTATION_LINK = "content_observer.md";
    private static final SerialProtocolDocumentationReference DOCUMENTATION_REFERENCE = new SerialProtocolDocumentationReference(DOCUMENTATION_TITLE, DOCUMENTATION_LINK);

    @Override
    public Optional<SerialProtocolDocumentationReference> getDocumentationReference() {
        return Optional.of(DOCUMENTATION_REFERENCE);
    }

    @Override
    public Optional<SerialInterface> getInterface(final Level level, final BlockPos pos, final Direction dir) {
        // The cast and null check only succeed where matches holds; any other block entity fails
        // here with an exception instead of an empty Optional.
        var contentObserver = Objects.requireNonNull((SmartObserverBlockEntity) level.m_7702_(pos));
        return Optional.of(new ContentObserverSerialInterface(contentObserver));
    }

    @Override
    public boolean matches(final Level level, final BlockPos pos, final Direction dir) {
        return level.m_7702_(pos) instanceof SmartObserverBlockEntity;
    }

    /**
     * Keeps an existing interface while the content observer it was built for is still the one
     * at the position.
     */
    @Override
    public boolean stillValid(final Level level, final BlockPos pos, final Direction dir, final SerialInterface serial) {
        // Reference comparison means a new block entity at the same position, even of the same
        // type, makes the old interface invalid.
        return serial instanceof ContentObserverSerialInterface observerInterface && observerInterface.contentObserver == level.m_7702_(pos);
    }

    private class ContentObserverSerialInterface implements SerialInterface {
        private static final String TAG_MODE = "mode";
        /**
         * Kept as the exact instance so stillValid can compare identity against whatever now sits
         * at the position.
         */
        private SmartObserverBlockEntity contentObserver;

        private enum MODE {
            HIGH, LOW
        }

        /**
         * Starts as LOW in the constructor and after reset; only write and load change it.
         */
        private MODE mode;


        public ContentObserverSerialInterface(SmartObserverBlockEntity contentObserver) {
            this.contentObserver = contentObserver;
            mode = MODE.LOW;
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
        public short peek() {
            var inv = contentObserver.getBehaviour(InvManipulationBehaviour.TYPE);
            var filter = contentObserver.getBehaviour(FilteringBehaviour.TYPE);

            // If no item handler capability is present, treat it as a fluid handler
            IItemHandler itemHandler = inv.getInventory();
            if (itemHandler == null) {
                // With no item handler the read moves entirely to the tanks, so the same mode then
                // picks a fluid split instead of a 15-bit split.
                return this.readFluid();
            }

            long counter = 0;
            for (int i = 0; i < itemHandler.getSlots(); i++) {
                // Passing true to extractItem only simulates the removal up to the slot limit, so
                // counting never takes items out of the inventory.
                ItemStack stack = itemHandler.extractItem(i, itemHandler.getSlotLimit(i), true);
                if (stack.m_41619_() || !filter.test(stack)) continue;
                counter += stack.m_41613_();
            }

            // HIGH has no break and falls into LOW, so it yields (total / 32768) % 32768; for
            // 70000 items HIGH gives 2 and LOW gives 70000 % 32768 = 4464.
            switch (mode) {
                case HIGH:
                    // Shift down to the next 15 bits
                    counter = counter / 32768;
                case LOW:
                    // Keep only the lower 15 bits
                    counter = counter % 32768;
            }
            // After the modulo the value is already within 0..32767, so the cast cannot wrap.
            return (short) Math.min(counter, Short.MAX_VALUE);
        }

        private short readFluid() {
            var inv = contentObserver.getBehaviour(TankManipulationBehaviour.OBSERVE);
            var filter = contentObserver.getBehaviour(FilteringBehaviour.TYPE);

            IFluidHandler fluidHandler = inv.getInventory();
            // Neither an item nor a fluid handler leaves nothing to read, so the machine is halted
            // with HaltAndCatchFireException.
            if (fluidHandler == null) throw new HaltAndCatchFireException();

            long counter = 0;
            for (int i = 0; i < fluidHandler.getTanks(); i++) {
                FluidStack stack = fluidHandler.getFluidInTank(i);
                if (stack.isEmpty() || !filter.test(stack)) continue;
                counter += stack.getAmount();
            }
            // HIGH again falls into LOW, giving (amount / 1000) % 1000; for 2500 in the tanks HIGH
            // gives 2 and LOW gives 500.
            switch (mode) {
                case HIGH:
                    // Change 1000 in bucket to full bucket
                    counter = counter / 1000;
                case LOW:
                    // Remove all full buckets for leftover fluid
                    counter = counter % 1000;
            }

            return (short) Math.min(counter, Short.MAX_VALUE);
        }

        @Override
        public void reset() {
            mode = MODE.LOW;
        }

        @Override
        public void skip() {
            // ignored
        }

        @Override
        public void write(final short value) {
            // Only 0 and 1 select a mode; any other value is ignored and the current mode stays.
            if (value == 0) {
                mode = MODE.LOW;
            } else if (value == 1) {
                mode = MODE.HIGH;
            }
        }

        @Override
        public void load(final CompoundTag tag) {
            // Restores the mode stored by save under the same "mode" key.
            mode = EnumUtils.load(MODE.class, TAG_MODE, tag);
        }

        @Override
        public void save(final CompoundTag tag) {
            EnumUtils.save(mode, TAG_MODE, tag);
        }

    }
}
