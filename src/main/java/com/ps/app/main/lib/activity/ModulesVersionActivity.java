/*
 * Shows version details for one module, named by the "moduleName" intent extra. It searches
 * ModuleInfoManager's module list for entries with that name and passes each match to
 * ModuleVersionView. If no name is given or nothing matches, the view is left unset.
 */
package com.ps.app.main.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ps.app.main.lib.R;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.ModuleVersionView;
import com.ps.app.main.lib.view.Titlebar;

import java.util.List;

import skin.support.utils.ModuleInfoInterface;
import skin.support.utils.ModuleInfoManager;

public class ModulesVersionActivity extends BaseActivity {

    private ModuleVersionView mModule_version_view;

    @Override
    public int onBindLayout() {
        return R.layout.activity_modules_version;
    }

    @Override
    public void initView() {
        Titlebar title_bar = findViewById(R.id.title_bar);
        title_bar.setLeftTitleClickListener(v -> finish());
        mModule_version_view = findViewById(R.id.module_version_view);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String moduleName = intent.getStringExtra("moduleName");
            // A null or empty name skips the lookup entirely.
            if (!TextUtils.isEmpty(moduleName)) {
                List<ModuleInfoInterface> moduleInfo = ModuleInfoManager.getModuleInfo();
                for (ModuleInfoInterface modelInfo : moduleInfo) {
                    // The loop does not stop at the first match, so if several entries share a
                    // name, each is passed in turn and the last one stays shown.
                    if (TextUtils.equals(moduleName, modelInfo.getModuleName())) {
                        mModule_version_view.setModuleInfo(modelInfo);
                    }
                }
            }
        }
    }

    public static void skip(Context context, String moduleName) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(ModulesVersionActivity.class));
        intent.putExtra("moduleName", moduleName);
        context.startActivity(intent);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }
}
