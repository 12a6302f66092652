package net.minecraftforge.fluids.capability.templates;

import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

/**
 * Stand-in for Forge's fluid tank: one tank holding one fluid stack.
 */
public class FluidTank implements IFluidHandler {
    /**
     * Unlike Forge's tank, this stub has no capacity.
     */
    private FluidStack fluid = new FluidStack("minecraft:empty", 0);

    public void setFluid(final FluidStack fluid) {
        this.fluid = fluid;
    }

    @Override
    public int getTanks() {
        return 1;
    }

    @Override
    public FluidStack getFluidInTank(final int tank) {
        return fluid;
    }
}
