package rbasamoyai.createbigcannons.cannon_control.cannon_mount;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Stand-in for Create Big Cannons' yaw controller, which turns the cannon mount above it.
 */
public class YawControllerBlockEntity extends BlockEntity {
    public YawControllerBlockEntity(final BlockPos pos) {
        super(pos);
    }
}
