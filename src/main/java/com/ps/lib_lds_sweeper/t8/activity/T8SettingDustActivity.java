/*
 * Lets the user pick one of four dust-collection options and change base-station settings on the
 * device. Each option row carries its index 0 to 3 as its tag. Tapping an unselected row shows
 * loading and publishes {"37": index}. The highlight changes only when the device reports "37"
 * back through onDpUpdate, which also hides loading. Base-station callbacks publish "51", "106"
 * and "102" as maps without a loading view or a local state change.
 */
package com.ps.lib_lds_sweeper.t8.activity;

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
import com.ps.lib_lds_sweeper.t8.model.T8SettingDustModel;
import com.ps.lib_lds_sweeper.t8.presenter.T8SettingDustPresenter;
import com.ps.lib_lds_sweeper.t8.ui.T8BaseStationSettingView;
import com.ps.lib_lds_sweeper.t8.view.T8SettingDustView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T8SettingDustActivity extends BaseMvpActivity<T8SettingDustModel, T8SettingDustView, T8SettingDustPresenter>
        implements T8SettingDustView {
    private Titlebar mTitle_bar;
    /**
     * Row order matters: the position in this list is both the tag sent as dp "37" and the index
     * looked up when "37" comes back.
     */
    private List<View> mDustView;

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t8_setting_dust;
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
            mDustView.get(i).setTag(i);
        }
        View.OnClickListener listener = (v) -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Tapping the row that is already selected sends nothing.
            if (!v.isSelected()) {
                // the view's tag is its option index, published as dp 37
                int itemIndex = (int) v.getTag();
                showLoadingView();
                Map<String, Object> map = new HashMap<>();
                map.put("37", itemIndex);
                // This call passes JSON text, while the base-station callbacks pass a Map; both go
                // to the presenter's publishDps.
                mPresenter.publishDps(JSON.toJSONString(map));
            }
        };

        for (View view : mDustView) {
            view.setOnClickListener(listener);
        }

        T8BaseStationSettingView base_station_view = findViewById(R.id.base_station_view);
        base_station_view.setLineVisible();

        base_station_view.setOnClickListener(new T8BaseStationSettingView.OnBaseStationClickListener() {

            @Override
            public void onClickTime(int value) {
                //自动集尘间隔时间(0-6小时，1-9小时，其他-12小时）
                int valueSE;
                // Worked value: a choice of 1 gives 9, and 9 * 60 = 540 is published as "51".
                if (value == 0) {
                    valueSE = 6;
                } else if (value == 1) {
                    valueSE = 9;
                } else {
                    valueSE = 12;
                }
                Map<String, Object> map = new HashMap<>(1);
                map.put("51", valueSE * 60);
                mPresenter.publishDps(map);
            }

            @Override
            public void onClickMop(int value) {
                Map<String, Object> map = new HashMap<>(1);
                // 0 sends "normal" and any other value sends "hot"; the dry setting below follows
                // the same 0-or-other rule.
                map.put("106", value == 0 ? "normal" : "hot");
                mPresenter.publishDps(map);
            }

            @Override
            public void onClickDry(int value) {
                Map<String, Object> map = new HashMap<>(1);
                map.put("102", value == 0 ? "standard" : "quick");
                mPresenter.publishDps(map);
            }
        });

    }

    @Override
    public void initData() {
        mTitle_bar.setLeftTitleClickListener(view -> finish());
        // Binds the presenter to the current device before monitoring starts, so "37" updates
        // reach onDpUpdate.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mPresenter.startMonitorMapData();
    }

    @Override
    public T8SettingDustPresenter initPresenter() {
        return new T8SettingDustPresenter(this);
    }


    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(T8SettingDustActivity.class)));
    }

    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            String key = entry.getKey();
            switch (key) {
                case "37":
                    Object value = entry.getValue();
                    if (null != value) {
                        hideLoadingView();
                        // Parsing through Double accepts both "2" and "2.0" as index 2. An index
                        // outside 0 to 3 makes mDustView.get throw.
                        int index = Double.valueOf(value.toString()).intValue();
                        View view = mDustView.get(index);
                        if (null != view) {
                            // Clears every row before selecting the reported one, so only one row
                            // ends up highlighted.
                            for (View view1 : mDustView) {
                                view1.setSelected(false);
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

    /**
     * Same as showLoadingView, but hands msg to CommRawReceive for the loading display.
     */
    @Override
    public void showLoadingView(String msg) {
        CommRawReceive.startPost(this, mHandler, msg);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }
}
