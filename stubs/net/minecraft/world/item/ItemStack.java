package net.minecraft.world.item;

/**
 * Stand-in for Minecraft's item stack: a count of one item, named by its id.
 */
public record ItemStack(String item, int count) {
    public static final ItemStack EMPTY = new ItemStack("minecraft:air", 0);

    /**
     * Whether the stack holds nothing.
     */
    public boolean m_41619_() {
        // Unlike Minecraft, a nonzero stack of air is not empty here.
        return count <= 0;
    }

    /**
     * The stack's count.
     */
    public int m_41613_() {
        return count;
    }
}
