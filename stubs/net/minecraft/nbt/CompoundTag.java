package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's compound NBT tag: named numbers, reading 0 for a missing name.
 */
public class CompoundTag {
    private final Map<String, Number> values = new HashMap<>();

    public void m_128405_(final String key, final int value) {
        values.put(key, value);
    }

    public int m_128451_(final String key) {
        return values.getOrDefault(key, 0).intValue();
    }

    public void m_128376_(final String key, final short value) {
        values.put(key, value);
    }

    public short m_128448_(final String key) {
        return values.getOrDefault(key, 0).shortValue();
    }
}
