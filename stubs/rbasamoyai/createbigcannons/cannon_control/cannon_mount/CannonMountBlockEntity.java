package rbasamoyai.createbigcannons.cannon_control.cannon_mount;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Stand-in for Create Big Cannons' cannon mount: the pitch and yaw of its cannon, in degrees.
 */
public class CannonMountBlockEntity extends BlockEntity {
    private float pitch;
    private float yaw;

    public CannonMountBlockEntity(final BlockPos pos) {
        super(pos);
    }

    public void setPitch(final float pitch) {
        this.pitch = pitch;
    }

    public void setYaw(final float yaw) {
        this.yaw = yaw;
    }

    /**
     * The pitch; the mount does not move between ticks here, so partialTicks changes nothing.
     */
    public float getPitchOffset(final float partialTicks) {
        return pitch;
    }

    public float getYawOffset(final float partialTicks) {
        return yaw;
    }
}
