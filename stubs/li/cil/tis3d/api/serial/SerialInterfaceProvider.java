package li.cil.tis3d.api.serial;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * Stand-in for TIS-3D's serial interface provider: gives the serial interface of the blocks it
 * matches. Providers are registered in the registry named by REGISTRY.
 */
public interface SerialInterfaceProvider {
    ResourceKey<Registry<SerialInterfaceProvider>> REGISTRY = ResourceKey.createRegistryKey(new ResourceLocation("tis3d", "serial_interface_provider"));

    Optional<SerialProtocolDocumentationReference> getDocumentationReference();

    boolean matches(Level level, BlockPos position, Direction side);

    Optional<SerialInterface> getInterface(Level level, BlockPos position, Direction side);

    boolean stillValid(Level level, BlockPos position, Direction side, SerialInterface serialInterface);
}
