/*
 * Offers four mutually exclusive dust options and keeps them in step with data point "37".
 * Clicking an unselected option shows the loading indicator and publishes that option's index
 * under "37". The highlight moves only when the device reports "37" back, and that report also
 * hides the indicator.
 */
package com.ps.lib_lds_sweeper.t6.activity;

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
import com.ps.lib_lds_sweeper.t6.model.T6SettingDustModel;
import com.ps.lib_lds_sweeper.t6.presenter.T6SettingDustPresenter;
import com.ps.lib_lds_sweeper.t6.view.T6SettingDustView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T6SettingDustActivity extends BaseMvpActivity<T6SettingDustModel, T6SettingDustView, T6SettingDustPresenter> implements T6SettingDustView {

    /**
     * Option views in index order 0 to 3. Each view's tag holds its own index, which is the value
     * sent under "37".
     */
    private List<View> mDustView;
    private Titlebar mTitle_bar;

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t6_setting_dust;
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
        View.OnClickListener listener = v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Clicking the already selected option sends nothing. A click never changes the
            // selection itself; that waits for the device report.
            if (!v.isSelected()) {
                int index = (int) v.getTag();
                showLoadingView();
                Map<String, Object> data = new HashMap<>();
                // The published body is a JSON object such as {"37":2} for the third option.
                data.put("37", index);
                mPresenter.publishDps(JSON.toJSONString(data));
            }
        };
        for (View view : mDustView) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    public void initData() {
        // The title bar's left action closes the screen.
        mTitle_bar.setLeftTitleClickListener(v -> finish());
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mPresenter.startMonitorMapData();
    }

    @Override
    public T6SettingDustPresenter initPresenter() {
        return new T6SettingDustPresenter(this);
    }

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(T6SettingDustActivity.class)));
    }

    @Override
    public void onDpUpdate(Map<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            switch (key) {
                case "37":
                    if (value != null) {
                        hideLoadingView();
                        // Parsing through Double accepts both "2" and "2.0" forms of the reported
                        // number; either gives index 2.
                        int index = Double.valueOf(value.toString()).intValue();
                        View selectedView = mDustView.get(index);
                        if (selectedView != null) {
                            // Every option is cleared before the reported one is marked, so
                            // exactly one stays selected.
                            for (View view : mDustView) {
                                view.setSelected(false);
                            }
                            selectedView.setSelected(true);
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
    public void showLoadingView(String msg) {
        // Same loading indicator as showLoadingView(), with a message passed through.
        CommRawReceive.startPost(this, mHandler, msg);
    }

}
