// Stand-in for the old-name app framework router (com.tuya.smart.api.router.UrlRouter): hands on to the new-name
// UrlRouter; a "scheme://route" url names the route by its host.
package com.tuya.smart.api.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.calverex.smart.api.router.UrlBuilder;

public class UrlRouter {
    public static UrlBuilder makeBuilder(Context context, String target, Bundle bundle) {
        return com.calverex.smart.api.router.UrlRouter.makeBuilder(context, target, bundle);
    }

    public static boolean execute(UrlBuilder builder) {
        return com.calverex.smart.api.router.UrlRouter.execute(builder);
    }

    /** Opens a url such as "tuyaSmart://route" through the new-name router. */
    public static boolean execute(Context context, String url) {
        return com.calverex.smart.api.router.UrlRouter.execute(context, url);
    }

    public static boolean execute(Context context, String url, Bundle bundle) {
        String host = Uri.parse(url).getHost();
        return execute(makeBuilder(context, host == null ? url : host, bundle));
    }
}
