package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for Forge's item handler: an inventory of slots.
 */
public interface IItemHandler {
    int getSlots();

    int getSlotLimit(int slot);

    /**
     * Takes up to amount items from the slot; a simulated extraction changes nothing.
     */
    ItemStack extractItem(int slot, int amount, boolean simulate);
}
