/*
 * Extends the skin library's module info with a version string for this 900a library and prints
 * all fields, including the inherited ones, in a multi-line form.
 */
package com.ps.lib_lds_sweeper.a900.bean;

import skin.support.utils.ModuleInfoBean;

public class Lib900aModuleInfoBean extends ModuleInfoBean {
    public String mLib900aVersion;

    @Override
    public String toString() {
        // Each field goes on its own line, quoted; a null field prints as null.
        return "ModuleInfoBean{\n" +
                "mName='" + mName + '\'' +
                "\n, mVersion='" + mVersion + '\'' +
                "\n, mBuildTime='" + mBuildTime + '\'' +
                "\n, mBuildToolsVersion='" + mBuildToolsVersion + '\'' +
                "\n, mMinSdkVersion='" + mMinSdkVersion + '\'' +
                "\n, mTargetSdkVersion='" + mTargetSdkVersion + '\'' +
                "\n, mLib900aVersion='" + mLib900aVersion + '\'' +
                '}';
    }
}
