package cc.sellarix.tiscreate.example;

import cc.sellarix.tiscreate.TISCreate;

import com.simibubi.create.content.kinetics.speedController.SpeedControllerBlockEntity;

import li.cil.tis3d.api.serial.SerialInterface;
import li.cil.tis3d.api.serial.SerialInterfaceProvider;
import li.cil.tis3d.common.provider.SerialInterfaceProviders;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistry;

/**
 * The host's part, as Forge and TIS-3D do it, and the example: sets a rotation speed controller's
 * target speed to the word given on the command line through a serial port, and prints what the
 * port then reads.
 */
public final class Host {
    public static void main(final String[] args) {
        // Loads every add-on so that all providers register, though the speed controller needs
        // only create.
        load("create", "createaddition", "createbigcannons");
        final Level level = new Level();
        final BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlockEntity(new SpeedControllerBlockEntity(pos));
        final SerialInterface port = serialInterfaceAt(level, pos);
        // args[0] must parse as a short, so a missing argument or a word outside -32768 to 32767
        // throws before anything is written.
        port.write(Short.parseShort(args[0]));
        System.out.println(port.peek());
    }

    /**
     * Starts a game with the given mods loaded: constructs the mod, then runs the registration
     * phase.
     */
    public static void load(final String... modIds) {
        // Set before the mod is constructed, because its constructor asks ModList which add-ons
        // are loaded.
        ModList.setLoaded(modIds);
        // Cleared first, so that on a repeated load only the providers of the mods given now are
        // registered.
        ForgeRegistry.get(SerialInterfaceProvider.REGISTRY).clear();
        new TISCreate();
        // The registrations are deferred: nothing reaches the registry until the mod event bus is
        // posted.
        FMLJavaModLoadingContext.get().getModEventBus().post();
    }

    /**
     * The interface that a serial port module facing the block at the position gets.
     */
    public static SerialInterface serialInterfaceAt(final Level level, final BlockPos pos) {
        // Either orElseThrow throws NoSuchElementException when no provider takes the block or it
        // gives no interface.
        return SerialInterfaceProviders.getProviderFor(level, pos, Direction.NORTH).orElseThrow()
            .getInterface(level, pos, Direction.NORTH).orElseThrow();
    }
}
