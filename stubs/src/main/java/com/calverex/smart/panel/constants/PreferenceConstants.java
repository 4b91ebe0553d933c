// Stand-in for the panel's preference keys (com.calverex.smart.panel.constants.PreferenceConstants, a Kotlin object).
package com.calverex.smart.panel.constants;

public class PreferenceConstants {
    public static final Companion Companion = new Companion();

    public static class Companion {
        /** The key under which the product red dot's shown flag is kept. */
        public String getRedDotShow() {
            return "red_dot_show";
        }
    }
}
