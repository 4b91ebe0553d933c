// Stand-in for the skin library's registry of module-local skins (a fork of skin-support, not served):
// a module names the resource suffix of its model while one of its devices is open.
package skin.support.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class LocalSkinManager {
    private static final Map<String, String> sLocalSkins = new LinkedHashMap<>();

    public static synchronized void addLocalSkinName(String suffix, String module) {
        sLocalSkins.put(suffix, module);
    }

    public static synchronized void removeLocalSkinName(String suffix) {
        sLocalSkins.remove(suffix);
    }
}
