package net.minecraftforge.energy;

/**
 * Stand-in for Forge's energy storage: up to its capacity of energy, in FE.
 */
public class EnergyStorage {
    private final int capacity;
    private int energy;

    public EnergyStorage(final int capacity) {
        this.capacity = capacity;
    }

    /**
     * Stores up to maxReceive FE and returns how much it took; a simulation stores nothing.
     */
    public int receiveEnergy(final int maxReceive, final boolean simulate) {
        final int received = Math.min(capacity - energy, maxReceive);
        if (!simulate) {
            energy += received;
        }
        return received;
    }

    public int getEnergyStored() {
        return energy;
    }
}
