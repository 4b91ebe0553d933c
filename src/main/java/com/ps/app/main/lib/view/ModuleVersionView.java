/*
 * A vertical list of TextViews, rebuilt from scratch on each setModuleInfo call. The module name
 * is always shown; version, build time, build tools and SDK levels appear only when the info is a
 * ModuleInfoBean.
 */
package com.ps.app.main.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ps.app.main.lib.R;

import skin.support.utils.ModuleInfoBean;
import skin.support.utils.ModuleInfoInterface;

/**
 * The build information a module registered: its name, version, build time and SDK levels.
 */
public class ModuleVersionView extends LinearLayout {

    public ModuleVersionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setModuleInfo(ModuleInfoInterface info) {
        // Clearing first stops repeated calls from stacking up duplicate lines.
        removeAllViews();
        addLine(R.string.lib_main_module_name, info.getModuleName());
        // Any other ModuleInfoInterface gives only its name.
        if (info instanceof ModuleInfoBean) {
            ModuleInfoBean bean = (ModuleInfoBean) info;
            addLine(R.string.lib_main_module_version, bean.mVersion);
            addLine(R.string.lib_main_module_build_time, bean.mBuildTime);
            addLine(R.string.lib_main_module_build_tools, bean.mBuildToolsVersion);
            addLine(R.string.lib_main_module_min_sdk, bean.mMinSdkVersion);
            addLine(R.string.lib_main_module_target_sdk, bean.mTargetSdkVersion);
        }
    }

    private void addLine(int label, String value) {
        TextView text = new TextView(getContext());
        // The padding is in raw pixels, not dp.
        text.setPadding(24, 12, 24, 12);
        // The label resource is a format string that takes value as its argument.
        text.setText(getContext().getString(label, value));
        addView(text);
    }
}
