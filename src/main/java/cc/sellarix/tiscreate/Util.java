package cc.sellarix.tiscreate;

/**
 * Conversions of block values to the words that a serial port sends.
 */
public final class Util {
    /**
     * Limits the value to the short range: a value past it reads as the nearest end, never wrapped.
     */
    public static short clamp(final int value) {
        // For example, 40000 gives 32767 and -40000 gives -32768, where a plain cast would wrap to
        // -25536.
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value));
    }

    /**
     * Rounds the value to the nearest whole number, then limits it as {@link #clamp(int)} does.
     */
    public static short clamp(final float value) {
        return clamp(Math.round(value));
    }
}
