package com.simibubi.create.foundation.blockEntity.behaviour.filtering;

import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

/**
 * Stand-in for Create's filtering behaviour: an empty filter passes everything, a set one only
 * the item or fluid it is set to.
 */
public class FilteringBehaviour {
    public static final BehaviourType<FilteringBehaviour> TYPE = new BehaviourType<>();
    private String filter;

    /**
     * Sets the filter to an item or fluid id, or empties it with null.
     */
    public void setFilter(final String filter) {
        this.filter = filter;
    }

    public boolean test(final ItemStack stack) {
        return filter == null || filter.equals(stack.item());
    }

    public boolean test(final FluidStack stack) {
        return filter == null || filter.equals(stack.fluid());
    }
}
