// Stand-in for the skin library's registry of module build info (a fork of skin-support, not served).
package skin.support.utils;

import java.util.ArrayList;
import java.util.List;

public class ModuleInfoManager {
    private static final List<ModuleInfoInterface> sModules = new ArrayList<>();

    public static synchronized void registerModule(ModuleInfoInterface module) {
        sModules.add(module);
    }

    public static synchronized List<ModuleInfoInterface> getModuleInfo() {
        return new ArrayList<>(sModules);
    }
}
