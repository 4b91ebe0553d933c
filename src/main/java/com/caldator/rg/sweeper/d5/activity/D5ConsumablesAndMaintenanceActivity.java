/*
 * Builds one row per consumable from the device dps cached by the home SDK. The rows cover the
 * sensors, filter, side brush and main brush, each tagged with its ConsumablesTagBean tag. A dp
 * that is missing leaves its row out. getSaleLinkSuccess later matches the cloud's shop links to
 * the rows by tag and stores each one in the row's context, where the details screen reads it.
 * Subclasses supply the adapter over consumabEntityList.
 */
package com.caldator.rg.sweeper.d5.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldator.rg.sweeper.CheckDevice;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.base.bean.ConsumablesSaleLinkBean;
import com.caldator.rg.sweeper.base.bean.ConsumablesTagBean;
import com.caldator.rg.sweeper.base.model.ConsumablesModel;
import com.caldator.rg.sweeper.base.presenter.ConsumablesPresenter;
import com.caldator.rg.sweeper.base.view.ConsumablesView;
import com.caldator.rg.sweeper.d5.adapter.D5ConsumablesAdapter;
import com.caldator.rg.sweeper.sweeper830.bean.D5ConsumabEntity;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.view.Titlebar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Consumables and maintenance: the life left of the sensors, filter, side brush and main brush
 * (dps "44", "45", "47", "48", in percent), each with its shop link.
 */
public abstract class D5ConsumablesAndMaintenanceActivity extends BaseMvpActivity<ConsumablesModel, ConsumablesView, ConsumablesPresenter> implements ConsumablesView {
    /**
     * DPS, TAGS and NAMES are parallel arrays, and the same index describes one consumable, so
     * adding one needs an entry in all three.
     */
    private static final String[] DPS = {"44", "45", "47", "48"};
    private static final String[] TAGS = {ConsumablesTagBean.SENSORS, ConsumablesTagBean.FILTER, ConsumablesTagBean.SIDEBRUSH, ConsumablesTagBean.MAINBRUSH};
    private static final int[] NAMES = {R.string.rg2_consumable_sensor, R.string.rg2_consumable_filter, R.string.rg2_consumable_side_brush, R.string.rg2_consumable_main_brush};
    protected final List<D5ConsumabEntity> consumabEntityList = new ArrayList<>();
    protected D5ConsumablesAdapter adapter;

    @Override
    public int onBindLayout() {
        return R.layout.activity_t8_consumables;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public ConsumablesPresenter initPresenter() {
        return new ConsumablesPresenter(this);
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.title_bar);
        titlebar.setLeftTitleClickListener(v -> finish());
    }

    @Override
    public void initData() {
        // Reads the SDK's cached device data for the device stored at open. If no device is found,
        // every row is skipped.
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
        Map<String, Object> dps = deviceBean == null ? null : deviceBean.getDps();
        for (int i = 0; i < DPS.length; i++) {
            if (dps != null && dps.containsKey(DPS[i])) {
                // The value is printed with String.valueOf and then parsed, so it must print as a
                // whole number. A filter dp "45" of 80 becomes a FILTER row at 80 percent.
                consumabEntityList.add(new D5ConsumabEntity(TAGS[i], Integer.parseInt(String.valueOf(dps.get(DPS[i]))),
                        getString(NAMES[i]), getString(R.string.rg2_consumable_explain), 0));
            }
        }
        adapter = getAdapter();
        RecyclerView recyclerView = findViewById(R.id.consumables_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    protected abstract D5ConsumablesAdapter getAdapter();

    @Override
    public void getSaleLinkSuccess(List<ConsumablesSaleLinkBean> datas) {
        for (ConsumablesSaleLinkBean link : datas) {
            for (D5ConsumabEntity entity : consumabEntityList) {
                // Each link is matched against every row by tag, so if the cloud sends a tag
                // twice, the later link wins.
                if (entity.getConsumabType().equals(link.getAccessoryTag())) {
                    entity.setContext(link.getSaleLink());
                }
            }
        }
    }

    @Override
    public void getSaleLinkFail() {
    }
}
