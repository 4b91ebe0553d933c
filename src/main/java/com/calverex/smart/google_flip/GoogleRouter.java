/*
 * String route names for Google binding screens, held in a class that cannot be instantiated.
 */
package com.calverex.smart.google_flip;

public final class GoogleRouter {
    public static final String ACTIVITY_BING_GOOGLE = "bind_google";

    public static final String ACTIVITY_GOOGLE_DP_LINK2 = "thing_google_binding";

    public static final String ACTIVITY_GOOGLE_DP_LINK = "unbind_google";

    private GoogleRouter() {
    }


}
