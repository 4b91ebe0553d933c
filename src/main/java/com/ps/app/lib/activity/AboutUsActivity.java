/*
 * About screen that shows the app name and a "V"-prefixed version. Its rule, policy and brand rows
 * open UserAgreementActivity with type codes 2, 3 and 4. initData uses the views and title bar
 * found in initView, so it must run after initView. skip() starts whatever class
 * ActivityReplaceManager returns for AboutUsActivity.
 */
package com.ps.app.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ps.app.lib.R;
import com.ps.app.main.lib.PsApp;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;

public class AboutUsActivity extends BaseActivity {

    private Titlebar mToolbar_root;
    private TextView mTv_app_name;
    private TextView mTv_app_version;

    @Override
    public int onBindToolbarLayout() {
        // Returns 0 for the toolbar layout, since the Titlebar used here is looked up inside
        // activity_about_us.
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_about_us;
    }


    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        // The bar's top margin is then set to the status bar height so it starts below the status
        // bar.
        mToolbar_root = findViewById(R.id.toolbar_root);
        ((ViewGroup.MarginLayoutParams) mToolbar_root.getLayoutParams()).topMargin = getStatusBarHeight();
        mTv_app_name = findViewById(R.id.tv_app_name);
        mTv_app_version = findViewById(R.id.tv_app_version);
    }

    @Override
    public void initData() {
        // The left title tap closes the screen.
        mToolbar_root.setLeftTitleClickListener(view -> finish());
        mTv_app_name.setText(PsApp.getAppName());
        PackageManager manager = getPackageManager();
        try {
            // Flags 0 asks only for basic package info. If the lookup fails, the exception is
            // printed and the version text stays empty.
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            if (info != null) {
                // For example, versionName "2.1.0" is shown as "V2.1.0".
                String version = "V".concat(info.versionName);
                mTv_app_version.setText(version);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        findViewById(R.id.rl_rule).setOnClickListener(v -> {
            // isFastClick filters out repeated taps, so a quick second tap returns early and only
            // one page opens.
            if (ClickUtils.isFastClick()) {
                return;
            }
            UserAgreementActivity.skip(this, 2);
        });
        findViewById(R.id.rl_policy).setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            UserAgreementActivity.skip(this, 3);
        });
        findViewById(R.id.rl_brand).setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            UserAgreementActivity.skip(this, 4);
        });
    }

    public static void skip(Context context) {
        // The target class comes from ActivityReplaceManager.get, not from AboutUsActivity
        // directly, so the screen started is whatever class that call returns.
        Intent intent = new Intent(context, ActivityReplaceManager.get(AboutUsActivity.class));
        context.startActivity(intent);
    }
}
