package net.minecraftforge.fluids.capability;

import net.minecraftforge.fluids.FluidStack;

/**
 * Stand-in for Forge's fluid handler: a set of tanks.
 */
public interface IFluidHandler {
    int getTanks();

    FluidStack getFluidInTank(int tank);
}
