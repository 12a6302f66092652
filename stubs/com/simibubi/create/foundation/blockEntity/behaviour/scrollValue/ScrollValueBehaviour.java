package com.simibubi.create.foundation.blockEntity.behaviour.scrollValue;

/**
 * Stand-in for Create's scroll value behaviour: a value kept within its bounds.
 */
public class ScrollValueBehaviour {
    private final int min;
    private final int max;
    private int value;

    public ScrollValueBehaviour(final int min, final int max) {
        this.min = min;
        this.max = max;
    }

    public int getValue() {
        return value;
    }

    public void setValue(final int value) {
        this.value = Math.max(min, Math.min(max, value));
    }
}
