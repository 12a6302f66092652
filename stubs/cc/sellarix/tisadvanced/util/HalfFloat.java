package cc.sellarix.tisadvanced.util;

/**
 * Stand-in for the optional tisadvanced mod's half float helper: converts a float to the bit
 * pattern of an IEEE 754 half-precision float, rounding to nearest even.
 */
public final class HalfFloat {
    public static short toHalf(final float value) {
        final int bits = Float.floatToRawIntBits(value);
        final int sign = (bits >>> 16) & 0x8000;
        final int exponent = (bits >>> 23) & 0xff;
        final int mantissa = bits & 0x7fffff;
        if (exponent == 0xff) { // infinity, or NaN kept as a quiet NaN
            return (short) (sign | 0x7c00 | (mantissa != 0 ? 0x200 | mantissa >>> 13 : 0));
        }
        final int halfExponent = exponent - 127 + 15;
        if (halfExponent >= 0x1f) { // past the range
            return (short) (sign | 0x7c00);
        }
        if (halfExponent <= 0) { // subnormal, or zero when below half the smallest subnormal
            return halfExponent < -10 ? (short) sign : (short) (sign | shiftRoundingToEven(mantissa | 0x800000, 14 - halfExponent));
        }
        // A carry out of the mantissa rounds up into the exponent, up to infinity.
        return (short) (sign | shiftRoundingToEven(halfExponent << 23 | mantissa, 13));
    }

    private static int shiftRoundingToEven(final int value, final int shift) {
        final int halfway = 1 << (shift - 1);
        final int remainder = value & ((1 << shift) - 1);
        final int result = value >>> shift;
        return remainder > halfway || remainder == halfway && (result & 1) != 0 ? result + 1 : result;
    }
}
