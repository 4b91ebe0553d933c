/*
 * Registers this library's name, version, build time and SDK levels with ModuleInfoManager when
 * the system creates this provider. No module code has to call an init method for the record to
 * exist.
 */
package com.caldator.bind;

import com.ps.app.main.lib.base.BaseContentProvider;

import skin.support.utils.ModuleInfoBean;
import skin.support.utils.ModuleInfoManager;

/**
 * 使用ContentProvider自动注册模块信息
 */
public class BindAutoInitContentProvider extends BaseContentProvider {
    @Override
    public boolean onCreate() {
        // Each field is copied from the generated BuildConfig constants, so the values change only
        // when the library is rebuilt.
        ModuleInfoBean moduleInfoBean = new ModuleInfoBean();
        moduleInfoBean.mName = BuildConfig.lib_name;
        moduleInfoBean.mVersion = BuildConfig.lib_version;
        moduleInfoBean.mBuildTime = BuildConfig.lib_build_time;
        moduleInfoBean.mBuildToolsVersion = BuildConfig.lib_buildToolsVersion;
        moduleInfoBean.mMinSdkVersion = BuildConfig.lib_minSdkVersion;
        moduleInfoBean.mTargetSdkVersion = BuildConfig.lib_targetSdkVersion;
        ModuleInfoManager.registerModule(moduleInfoBean);
        return false;
    }
}
