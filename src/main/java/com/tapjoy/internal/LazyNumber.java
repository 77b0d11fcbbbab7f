package com.tapjoy.internal;

import java.math.BigDecimal;

/**
 * A number kept as its JSON text, converted only when a numeric value is asked for.
 */
public final class LazyNumber extends Number {
    private final String value;

    public LazyNumber(String value) {
        this.value = value;
    }

    @Override
    public int intValue() {
        // The cast keeps the low 32 bits of the long, so values outside the int range wrap instead
        // of clamping: 4294967297 gives 1.
        return (int) longValue();
    }

    @Override
    public long longValue() {
        try {
            // BigDecimal.longValue drops any fraction toward zero ("-1.9" gives -1) and keeps the
            // low 64 bits. Text that is not a number throws NumberFormatException from either
            // path.
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            // A fraction, an exponent or a value out of the long range.
            return new BigDecimal(value).longValue();
        }
    }

    @Override
    public float floatValue() {
        return Float.parseFloat(value);
    }

    @Override
    public double doubleValue() {
        return Double.parseDouble(value);
    }

    /**
     * Returns the number's JSON text.
     */
    @Override
    public String toString() {
        return value;
    }
}
