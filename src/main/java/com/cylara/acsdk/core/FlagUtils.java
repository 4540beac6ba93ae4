/*
 * Tests bit value 2 of an int: true for 6, false for 5.
 */
package com.cylara.acsdk.core;

public final class FlagUtils {
    public static boolean isBitTwoSet(int flags) {
        return (flags & (1 << 1)) == (1 << 1);
    }
}
