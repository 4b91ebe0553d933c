// Stand-in for the camera SDK's value helper (com.calverex.smart.camera.utils.ObjectUtils).
package com.calverex.smart.camera.utils;

public class ObjectUtils {
    /** A number or its text as a long; anything else is 0. */
    public static long getLong(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return o == null ? 0 : Long.parseLong(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
