package net.minecraftforge.fluids;

/**
 * Stand-in for Forge's fluid stack: an amount in millibuckets of one fluid, named by its id.
 */
public record FluidStack(String fluid, int amount) {
    public boolean isEmpty() {
        return amount <= 0;
    }

    public int getAmount() {
        return amount;
    }
}
