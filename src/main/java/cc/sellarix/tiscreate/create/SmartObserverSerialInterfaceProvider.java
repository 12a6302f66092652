/*
 * Lets a TIS-3D serial port read how much of a filtered item or fluid a Create smart observer
 * sees, reported as one of two halves of the count. The provider accepts positions holding a
 * SmartObserverBlockEntity and hands out one interface per connection, valid while that exact
 * block entity stays in place. Writing 0 or 1 chooses the low or high half. Each read sums the
 * matching contents of the observed inventory, or of the observed tanks when there is no item
 * inventory, and returns the chosen half.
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

public class SmartObserverSerialInterfaceProvider extends ForgeRegistryEntry<SerialInterfaceProvider> implements SerialInterfaceProvider {
	private static final TranslatableComponent DOCUMENTATION_TITLE = new TranslatableComponent("block.create.content_observer");
	private static final String DOCUMENTATION_LINK = "smart_observer.md";
	private static final SerialProtocolDocumentationReference DOCUMENTATION_REFERENCE = new SerialProtocolDocumentationReference(DOCUMENTATION_TITLE, DOCUMENTATION_LINK);
	
	@Override
	public Optional<SerialProtocolDocumentationReference> getDocumentationReference() {
		return Optional.of(DOCUMENTATION_REFERENCE);
	}

	@Override
	public Optional<SerialInterface> getInterface(final Level level, final BlockPos pos, final Direction side) {
		// Assumes matches has accepted this position; otherwise the cast or requireNonNull throws.
		final SmartObserverBlockEntity contentObserver = Objects.requireNonNull((SmartObserverBlockEntity)level.m_7702_(pos));
		return Optional.of(new ContentObserverSerialInterface(contentObserver));
	}

	@Override
	public boolean matches(final Level level, final BlockPos pos, final Direction side) {
		return level.m_7702_(pos) instanceof SmartObserverBlockEntity;
	}

	@Override
	public boolean stillValid(final Level level, final BlockPos pos, final Direction side, final SerialInterface serialInterface) {
		// Compares against the block entity currently at the position, so a replaced observer
		// invalidates the old interface.
		return serialInterface instanceof ContentObserverSerialInterface observerInterface && observerInterface.contentObserver == level.m_7702_(pos);
	}
	
	private class ContentObserverSerialInterface implements SerialInterface {
		private static final String TAG_MODE = "mode";
		private SmartObserverBlockEntity contentObserver;
		private enum MODE { HIGH, LOW }
		/**
		 * The mode is the only state: it is LOW after construction and after reset, and otherwise
		 * holds whatever the last write of 0 or 1 chose.
		 */
		private MODE mode;

		public ContentObserverSerialInterface(SmartObserverBlockEntity contentObserver) {
			this.contentObserver = contentObserver;
			this.mode = MODE.LOW;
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
			InvManipulationBehaviour invManipulationBehaviour = contentObserver.getBehaviour(InvManipulationBehaviour.TYPE);
			FilteringBehaviour filteringBehaviour = contentObserver.getBehaviour(FilteringBehaviour.TYPE);
			IItemHandler handler = invManipulationBehaviour.getInventory();
			// A null item inventory sends the read to the tank path instead, so the read halts
			// only when the tanks are missing too.
			if (handler == null) {
				return readFluid();
			} else {
				long collected = 0L;
				for (int i = 0; i < handler.getSlots(); i++) {
					// Passing true as the last argument simulates the extraction, so the call
					// reports what each slot could give up without removing anything. Stacks where
					// m_41619_ holds or that the filter rejects are skipped, and m_41613_ of each
					// remaining stack is summed into a long.
					ItemStack stack = handler.extractItem(i, handler.getSlotLimit(i), true);
					if (stack.m_41619_() || !filteringBehaviour.test(stack))
						continue;
					collected += stack.m_41613_();
				}
				// HIGH falls through to LOW: take the upper word, then wrap it
				switch (mode) {
					// Example: 70000 matching items give HIGH = 70000 / 32768 = 2 (then 2 % 32768
					// = 2) and LOW = 70000 % 32768 = 4464, since 2 × 32768 + 4464 = 70000.
					case HIGH : collected /= Short.MAX_VALUE + 1;
					case LOW : collected %= Short.MAX_VALUE + 1;
				}
				return (short) Math.min(collected, Short.MAX_VALUE);
			}
		}
		
		private short readFluid() {
			TankManipulationBehaviour tankManipulationBehaviour = contentObserver.getBehaviour(TankManipulationBehaviour.OBSERVE);
			FilteringBehaviour filteringBehaviour = contentObserver.getBehaviour(FilteringBehaviour.TYPE);
			IFluidHandler handler = tankManipulationBehaviour.getInventory();
			if (handler == null) {
				throw new HaltAndCatchFireException();
			} else {
				long collected = 0L;
				for (int i = 0; i < handler.getTanks(); i++) {
					// Tank contents are read directly, and empty stacks or stacks the filter
					// rejects add nothing to the sum.
					FluidStack stack = handler.getFluidInTank(i);
					if (!stack.isEmpty() && filteringBehaviour.test(stack))
						collected += stack.getAmount();
				}
				switch (mode) {
					// Fluids split by 1000 rather than 32768, so HIGH is whole thousands modulo 1000
					// and LOW is the remainder. Example: 2500 gives HIGH 2 and LOW 500.
					case HIGH : collected /= 1000;
					case LOW : collected %= 1000;
				}
				return (short) Math.min(collected, Short.MAX_VALUE);
			}
		}
		
		@Override
		public void reset() {
			mode = MODE.LOW;
		}

		@Override
		public void skip() {
		}

		@Override
		public void write(short value) {
			// Any value other than 0 or 1 is ignored and leaves the mode unchanged, so this method
			// never halts.
			if (value == 0) {
				mode = MODE.LOW;
			} else if (value == 1) {
				mode = MODE.HIGH;
			}
		}
		
		@Override
		public void load(CompoundTag tag) {
			// The mode round-trips through TAG_MODE, so the selected half survives a save and
			// load.
			mode = EnumUtils.load(MODE.class, TAG_MODE, tag);
		}

		@Override
		public void save(CompoundTag tag) {
			EnumUtils.save(mode, TAG_MODE, tag);
		}
	}
}
