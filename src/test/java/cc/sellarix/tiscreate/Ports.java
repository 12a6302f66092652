package cc.sellarix.tiscreate;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cc.sellarix.tiscreate.example.Host;

import java.util.function.Function;

import li.cil.tis3d.api.serial.SerialInterface;
import li.cil.tis3d.api.serial.SerialInterfaceProvider;
import li.cil.tis3d.common.provider.SerialInterfaceProviders;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Places block entities in a new level, and gives the serial interface that a serial port module
 * facing the first of them gets.
 */
public final class Ports {
    /**
     * Each call builds a fresh level, so blocks from earlier calls are never seen; the others
     * supply neighbours such as a controller or a mount.
     */
    public static SerialInterface facing(final BlockEntity block, final BlockEntity... others) {
        final Level level = new Level();
        level.setBlockEntity(block);
        for (final BlockEntity other : others) {
            level.setBlockEntity(other);
        }
        return Host.serialInterfaceAt(level, block.m_58899_());
    }

    /**
     * Saves the port's state and loads it into a new interface facing the block, as a world
     * reload does.
     */
    public static SerialInterface reloaded(final SerialInterface port, final BlockEntity block) {
        final CompoundTag tag = new CompoundTag();
        port.save(tag);
        // Faces the same block in a fresh level, so only what the tag carries survives, not the
        // old interface's fields.
        final SerialInterface reloaded = facing(block);
        reloaded.load(tag);
        return reloaded;
    }

    /**
     * Puts the replacement in the block's place, and tells whether the serial port module facing
     * it keeps the interface that it got from the block, as TIS-3D asks the block's provider.
     */
    public static boolean keptAfterReplacing(final SerialInterface port, final BlockEntity block, final BlockEntity replacement) {
        // The provider is looked up before the swap, so stillValid is asked of the original
        // block's provider.
        final Level level = block.m_58904_();
        final BlockPos pos = block.m_58899_();
        final SerialInterfaceProvider provider = SerialInterfaceProviders.getProviderFor(level, pos, Direction.NORTH).orElseThrow();
        level.setBlockEntity(replacement);
        return provider.stillValid(level, pos, Direction.NORTH, port);
    }

    /**
     * Checks that a serial port module facing each new block keeps its interface while the block
     * stays, and lets go of it once a new block of the same kind takes its place.
     */
    @SafeVarargs
    public static void assertLetGoOfReplacedBlocks(final Function<BlockPos, ? extends BlockEntity>... blocks) {
        for (final Function<BlockPos, ? extends BlockEntity> block : blocks) {
            final BlockEntity placed = block.apply(new BlockPos(0, 0, 0));
            final SerialInterface port = facing(placed);
            // Putting the same object back must keep the interface; a different block entity, even
            // of the same kind, must release it.
            assertTrue(keptAfterReplacing(port, placed, placed));
            assertFalse(keptAfterReplacing(port, placed, block.apply(placed.m_58899_())), placed.getClass().getSimpleName());
        }
    }
}
