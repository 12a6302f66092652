/*
 * Publishes a Create speedometer's speed on a read-only TIS-3D serial port. The provider accepts
 * positions holding a SpeedGaugeBlockEntity and wraps that block entity in an interface. The
 * interface stays valid only while the same block entity object remains at the position. Reads
 * pass the gauge's speed through Util.clamp to get a short. Writing is refused, and the interface
 * has no state to reset or persist.
 */
package cc.sellarix.tiscreate.create;

import cc.sellarix.tiscreate.Util;

import com.simibubi.create.content.kinetics.gauge.SpeedGaugeBlockEntity;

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

public class SpeedGaugeSerialInterfaceProvider extends ForgeRegistryEntry<SerialInterfaceProvider> implements SerialInterfaceProvider {
	private static final TranslatableComponent DOCUMENTATION_TITLE = new TranslatableComponent("block.create.speedometer");
	private static final String DOCUMENTATION_LINK = "speed_gauge.md";
	private static final SerialProtocolDocumentationReference DOCUMENTATION_REFERENCE = new SerialProtocolDocumentationReference(DOCUMENTATION_TITLE, DOCUMENTATION_LINK);

	@Override
	public Optional<SerialProtocolDocumentationReference> getDocumentationReference() {
		return Optional.of(DOCUMENTATION_REFERENCE);
	}
	
	@Override
	public Optional<SerialInterface> getInterface(final Level level, final BlockPos pos, final Direction side) {
		// Assumes matches has accepted this position; otherwise the cast or requireNonNull throws.
		final SpeedGaugeBlockEntity gauge = Objects.requireNonNull((SpeedGaugeBlockEntity)level.m_7702_(pos));
		return Optional.of(new SpeedGaugeSerialInterface(gauge));
	}

	@Override
	public boolean matches(final Level level, final BlockPos pos, final Direction side) {
		return level.m_7702_(pos) instanceof SpeedGaugeBlockEntity;
	}

	@Override
	public boolean stillValid(final Level level, final BlockPos pos, final Direction side, final SerialInterface serialInterface) {
		// Compares by identity, so a replaced gauge invalidates the interface built for the old
		// block entity.
		return serialInterface instanceof SpeedGaugeSerialInterface gaugeInterface && gaugeInterface.gauge == level.m_7702_(pos);
	}
	
	private class SpeedGaugeSerialInterface implements SerialInterface {
		private SpeedGaugeBlockEntity gauge;
		public SpeedGaugeSerialInterface(SpeedGaugeBlockEntity g) {
			this.gauge = g;
		}

		@Override
		public boolean canRead() {
			return true;
		}

		@Override
		public boolean canWrite() {
			// Reports the port as read-only, which is why write below does nothing.
			return false;
		}

		@Override
		public short peek() {
			// Each read calls getSpeed again rather than caching, so the result is whatever the
			// gauge reports at the moment of the read.
			return Util.clamp(gauge.getSpeed());
		}

		@Override
		public void reset() {
			
		}

		@Override
		public void skip() {
			
		}

		/**
		 * Left empty because canWrite returns false.
		 */
		@Override
		public void write(short val) {
			
		}

		@Override
		public void load(CompoundTag tag) {
			
		}

		@Override
		public void save(CompoundTag tag) {
			
		}
		
	}
}
