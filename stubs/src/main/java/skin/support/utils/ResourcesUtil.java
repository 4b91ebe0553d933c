// Stand-in for the skin library's drawable lookup (a fork of skin-support, not served).
package skin.support.utils;

public class ResourcesUtil {
    /** The active skin's drawable for this resource id; with no skin pack loaded, the app's own. */
    public static int getDrawableId(int resId) {
        return resId;
    }
}
