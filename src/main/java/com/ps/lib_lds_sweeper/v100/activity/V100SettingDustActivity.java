/*
 * Lets the user pick one of four dust levels on the sweeper and mirrors the level the device
 * reports. Each of the four rows is tagged with its index. Tapping an unselected row shows the
 * loading state and publishes DP "136" with that index as a string. The device's DP updates arrive
 * in onDpUpdate, which ends the loading state and marks the matching row as the only selected one,
 * so the selection follows what the device reports rather than the tap itself.
 */
package com.ps.lib_lds_sweeper.v100.activity;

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
import com.ps.lib_lds_sweeper.v100.model.V100SettingDustModel;
import com.ps.lib_lds_sweeper.v100.presenter.V100SettingDustPresenter;
import com.ps.lib_lds_sweeper.v100.view.V100SettingDustView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V100SettingDustActivity extends BaseMvpActivity<V100SettingDustModel, V100SettingDustView, V100SettingDustPresenter> implements V100SettingDustView {

    private List<View> mDustView;
    private Titlebar mTitle_bar;

    @Override
    public int onBindLayout() {
        return R.layout.activity_v100_setting_dust;
    }

    @Override
    public void initView() {
        registerEventBus();
        mTitle_bar = (Titlebar) findViewById(R.id.title_bar);
        mDustView = new ArrayList<>();
        mDustView.add(findViewById(R.id.rl_dust_0));
        mDustView.add(findViewById(R.id.rl_dust_1));
        mDustView.add(findViewById(R.id.rl_dust_2));
        mDustView.add(findViewById(R.id.rl_dust_3));
        // Tags 0 to 3 follow the order of mDustView; that index is both the value sent and the
        // index onDpUpdate reads back.
        for (int i = 0; i < mDustView.size(); i++) {
            mDustView.get(i).setTag(i);
        }
        View.OnClickListener listener = v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Tapping the row that is already selected sends nothing.
            boolean selected = v.isSelected();
            if (!selected) {
                setDust(String.valueOf(v.getTag()));
            }
        };
        for (View view : mDustView) {
            view.setOnClickListener(listener);
        }
    }

    protected void setDust(String param) {
        showLoadingView();
        Map<String, Object> dpsMap = new HashMap<>();
        // The index goes out as a string under DP key "136" and is serialized to JSON, for example
        // {"136":"2"}.
        dpsMap.put("136", String.valueOf(param));
        mPresenter.publishDps(JSON.toJSONString(dpsMap));
    }

    @Override
    public void initData() {
        mTitle_bar.setLeftTitleClickListener(v -> finish());
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public V100SettingDustPresenter initPresenter() {
        return new V100SettingDustPresenter(this);
    }

    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(V100SettingDustActivity.class));
        context.startActivity(intent);
    }

    @Override
    public void onDpUpdate(String devId, Map<String, Object> dps) {
        // Only key "136" is handled; other keys in the update are ignored.
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            String parameter = entry.getKey();
            switch (parameter) {
                case "136": {
                    Object val = entry.getValue();
                    if (val != null) {
                        hideLoadingView();
                        // The reported value can print as a decimal such as "2.0", so it goes
                        // through Double before becoming the row index.
                        int key = Double.valueOf(val.toString()).intValue();
                        View view = mDustView.get(key);
                        if (view != null) {
                            // All rows are deselected before the reported one is selected, leaving
                            // exactly one row selected.
                            for (View selfView : mDustView) {
                                selfView.setSelected(false);
                            }
                            view.setSelected(true);
                        }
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

    @Override
    public void showLoadingView(String content) {
        CommRawReceive.startPost(this, mHandler, content);
    }
}
