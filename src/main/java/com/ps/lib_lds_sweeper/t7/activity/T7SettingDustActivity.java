/*
 * Lets the user pick one of four dust levels, shown as views tagged with their index 0 to 3.
 * Tapping an unselected view shows loading and publishes that index under code "37" as JSON
 * through the presenter. The selection changes only when the device reports "37" back in
 * onDpUpdate, which hides loading and marks the matching view. The screen therefore shows the
 * device's reported level rather than the tapped one.
 */
package com.ps.lib_lds_sweeper.t7.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.t7.model.T7SettingDustModel;
import com.ps.lib_lds_sweeper.t7.presenter.T7SettingDustPresenter;
import com.ps.lib_lds_sweeper.t7.view.T7SettingDustView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T7SettingDustActivity extends BaseMvpActivity<T7SettingDustModel, T7SettingDustView,
        T7SettingDustPresenter> implements T7SettingDustView {

    private Titlebar mTitle_bar;
    /**
     * Each view's position in this list is the value it sends and the value that selects it. For
     * example, rl_dust_2 sits at index 2.
     */
    private List<View> mDustView;

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t7_setting_dust;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        registerEventBus();
        mTitle_bar = findViewById(R.id.title_bar);
        mDustView = new ArrayList<>();
        mDustView.add(findViewById(R.id.rl_dust_0));
        mDustView.add(findViewById(R.id.rl_dust_1));
        mDustView.add(findViewById(R.id.rl_dust_2));
        mDustView.add(findViewById(R.id.rl_dust_3));
        for (int i = 0; i < mDustView.size(); i++) {
            View view = mDustView.get(i);
            view.setTag(i);
        }
        View.OnClickListener clickListener = v -> {
            if (ClickUtils.isFastClick()) return;
            // Tapping the view that is already selected sends nothing, so the current value is not
            // published again.
            if (!v.isSelected()) {
                int value = (int) v.getTag();
                showLoadingView();
                Map<String, Object> dps = new HashMap<>();
                // For example, tapping rl_dust_2 publishes {"37":2}.
                dps.put("37", value);
                mPresenter.publishDps(JSON.toJSONString(dps));
            }
        };
        for (View dustView : mDustView) {
            dustView.setOnClickListener(clickListener);
        }
    }

    @Override
    public void initData() {
        mTitle_bar.setLeftTitleClickListener(v -> finish());

        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mPresenter.startMonitorMapData();
    }

    @Override
    public T7SettingDustPresenter initPresenter() {
        return new T7SettingDustPresenter(this);
    }

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(T7SettingDustActivity.class)));
    }


    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            String code = entry.getKey();
            switch (code) {
                case "37":
                    Object value = entry.getValue();
                    if (value != null) {
                        hideLoadingView();
                        // The value is parsed through its string form as a Double, so 2 and 2.0
                        // both give index 2 and any fraction is dropped.
                        int dust = Double.valueOf(value.toString()).intValue();
                        View view = mDustView.get(dust);
                        if (view != null) {
                            // All views are cleared before one is selected, so at most one shows
                            // as selected.
                            for (View dustView : mDustView) {
                                dustView.setSelected(false);
                            }
                            view.setSelected(true);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void showLoadingView() {
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    /**
     * Same as showLoadingView, but it passes a message to CommRawReceive.
     */
    @Override
    public void showLoadingView(String msg) {
        CommRawReceive.startPost(this, mHandler, msg);
    }
}
