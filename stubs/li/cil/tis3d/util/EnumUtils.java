package li.cil.tis3d.util;

import net.minecraft.nbt.CompoundTag;

/**
 * Stand-in for TIS-3D's enum helpers: stores an enum constant in a tag and gives it back.
 */
public final class EnumUtils {
    public static <T extends Enum<T>> T load(final Class<T> enumClass, final String tagName, final CompoundTag tag) {
        return enumClass.getEnumConstants()[tag.m_128451_(tagName)];
    }

    public static void save(final Enum<?> value, final String tagName, final CompoundTag tag) {
        tag.m_128405_(tagName, value.ordinal());
    }
}
