// Stand-in for the skin library's resource lookup (a fork of skin-support, not served): no skin
// is loaded, so every resource is its own target.
package skin.support.content.res;

import android.content.Context;

public class SkinCompatResources {
    private static final SkinCompatResources INSTANCE = new SkinCompatResources();

    public static SkinCompatResources getInstance() {
        return INSTANCE;
    }

    public int getTargetResId(Context context, int resId) {
        return resId;
    }
}
