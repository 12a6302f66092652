package net.minecraftforge.items;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for Forge's item stack handler: an inventory holding one stack a slot.
 */
public class ItemStackHandler implements IItemHandler {
    private final ItemStack[] stacks;

    public ItemStackHandler(final int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
    }

    public void setStackInSlot(final int slot, final ItemStack stack) {
        stacks[slot] = stack;
    }

    @Override
    public int getSlots() {
        return stacks.length;
    }

    @Override
    public int getSlotLimit(final int slot) {
        return 64;
    }

    @Override
    public ItemStack extractItem(final int slot, final int amount, final boolean simulate) {
        final ItemStack stack = stacks[slot];
        // Forge also caps the amount at the item's maximum stack size; this stub caps only at the
        // count.
        final int taken = Math.min(amount, stack.count());
        if (taken <= 0) {
            return ItemStack.EMPTY;
        }
        if (!simulate) {
            stacks[slot] = new ItemStack(stack.item(), stack.count() - taken);
        }
        return new ItemStack(stack.item(), taken);
    }
}
