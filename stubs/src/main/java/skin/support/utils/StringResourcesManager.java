// Stand-in for the skin-support fork's resource lookup by name (not served): the app's own resources.
package skin.support.utils;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

public class StringResourcesManager {
    /** The id of the app resource of that type ("raw", "string", ...) and name, or 0. */
    public static int getResByName(String type, String name) {
        Context app = Utils.getApp();
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }
}
