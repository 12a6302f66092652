package li.cil.tis3d.common.provider;

import java.util.Optional;

import li.cil.tis3d.api.serial.SerialInterfaceProvider;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistry;

/**
 * Stand-in for TIS-3D's serial port lookup: the first registered provider that matches the block.
 */
public final class SerialInterfaceProviders {
    public static Optional<SerialInterfaceProvider> getProviderFor(final Level level, final BlockPos position, final Direction side) {
        return ForgeRegistry.get(SerialInterfaceProvider.REGISTRY).getValues().stream()
            .filter(provider -> provider.matches(level, position, side))
            .findFirst();
    }
}
