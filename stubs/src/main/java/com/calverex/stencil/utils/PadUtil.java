// Stand-in for the platform utility (com.calverex.stencil.utils.PadUtil): a phone.
package com.calverex.stencil.utils;

public class PadUtil {
    public static boolean isPad() {
        return false;
    }
}
