/*
 * Maps a Create rotation speed controller's target speed onto a TIS-3D serial port: reads return
 * the current setting and writes replace it. The provider accepts positions holding a
 * SpeedControllerBlockEntity and builds an interface around it. That interface counts as valid
 * only while the same block entity object stays at the position. The interface keeps no state of
 * its own, so reset, skip, load and save do nothing, and every read goes back to the controller.
 */
package cc.sellarix.tiscreate.create;

import cc.sellarix.tiscreate.Util;

import com.simibubi.create.content.kinetics.speedController.SpeedControllerBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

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

public class SpeedControllerSerialInterfaceProvider extends ForgeRegistryEntry<SerialInterfaceProvider> implements SerialInterfaceProvider {
	private static final TranslatableComponent DOCUMENTATION_TITLE = new TranslatableComponent("block.create.rotation_speed_controller");
	private static final String DOCUMENTATION_LINK = "speed_controller.md";
	private static final SerialProtocolDocumentationReference DOCUMENTATION_REFERENCE = new SerialProtocolDocumentationReference(DOCUMENTATION_TITLE, DOCUMENTATION_LINK);

	@Override
	public Optional<SerialProtocolDocumentationReference> getDocumentationReference() {
		return Optional.of(DOCUMENTATION_REFERENCE);
	}
	
	@Override
	public Optional<SerialInterface> getInterface(final Level level, final BlockPos pos, final Direction side) {
		// Relies on matches having accepted this position; otherwise the cast or requireNonNull
		// throws.
		final SpeedControllerBlockEntity speedController = Objects.requireNonNull((SpeedControllerBlockEntity)level.m_7702_(pos));
		return Optional.of(new SpeedControllerSerialInterface(speedController));
	}

	@Override
	public boolean matches(final Level level, final BlockPos pos, final Direction side) {
		return level.m_7702_(pos) instanceof SpeedControllerBlockEntity;
	}

	@Override
	public boolean stillValid(final Level level, final BlockPos pos, final Direction side, final SerialInterface serialInterface) {
		// Compares by identity, so replacing the controller block invalidates an interface built
		// for the old one.
		return serialInterface instanceof SpeedControllerSerialInterface controllerInterface && controllerInterface.speedController == level.m_7702_(pos);
	}
	
	private class SpeedControllerSerialInterface implements SerialInterface {
		private SpeedControllerBlockEntity speedController;
		
		public SpeedControllerSerialInterface(SpeedControllerBlockEntity sc) {
			this.speedController = sc;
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
			// The behaviour's int value goes through Util.clamp to become the short the port
			// returns, and reading changes nothing.
			return Util.clamp(getTargetSpeed().getValue());
		}

		@Override
		public void reset() {
			
		}

		@Override
		public void skip() {
			
		}

		@Override
		public void write(short value) {
			// The written short goes straight to setValue with no range check in this method; any
			// limiting is left to ScrollValueBehaviour.
			getTargetSpeed().setValue(value);
		}

		@Override
		public void load(CompoundTag tag) {
			
		}

		@Override
		public void save(CompoundTag tag) {
			
		}
		
		/**
		 * targetSpeed is fetched from the block entity on every call rather than stored, so reads
		 * and writes always use the controller's current behaviour object.
		 */
		private ScrollValueBehaviour getTargetSpeed() {
			return speedController.targetSpeed;
		}
	}
}
