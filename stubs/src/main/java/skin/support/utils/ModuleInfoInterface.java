// Stand-in for the skin library's module-info interface (a fork of skin-support, not served).
package skin.support.utils;

public interface ModuleInfoInterface {
    String getModuleName();
}
