// Stand-in for the skin library's module build-info bean (a fork of skin-support, not served).
package skin.support.utils;

public class ModuleInfoBean implements ModuleInfoInterface {
    public String mName;
    public String mVersion;
    public String mBuildTime;
    public String mBuildToolsVersion;
    public String mMinSdkVersion;
    public String mTargetSdkVersion;

    @Override
    public String getModuleName() {
        return mName;
    }
}
