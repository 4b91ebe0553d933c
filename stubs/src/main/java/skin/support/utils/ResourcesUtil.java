// Stand-in for the skin library's resource lookup by name (a fork of skin-support, not served).
package skin.support.utils;

import android.annotation.SuppressLint;
import android.app.Application;

public class ResourcesUtil {
    /** The drawable id of the app package with this name, or 0. */
    @SuppressLint("DiscouragedApi")
    public static int getDrawableId(String name) {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
