/*
 * Lists the robot's consumables and keeps them current from device data points. initData starts
 * monitoring and sets up the device, and the intDevice callback then requests sale links and
 * publishes "gettime" under key "115". Each data point update is merged into mRobotInfo. When the
 * robot is online and the update contains key 119, 120, 121 or 147, the presenter rebuilds the
 * entries the adapter shows. Tapping an entry opens the details screen.
 */
package com.ps.lib_lds_sweeper.v100.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.adapter.A900ConsumablesAdapter;
import com.ps.lib_lds_sweeper.a900.bean.A900ConsumabEntity;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.bean.ConsumablesSaleLinkBean;
import com.ps.lib_lds_sweeper.v100.model.V100ConsumabAndMaintainModel;
import com.ps.lib_lds_sweeper.v100.presenter.V100ConsumablesAndMaintenancePresenter;
import com.ps.lib_lds_sweeper.v100.util.V100MapMsgUtil;
import com.ps.lib_lds_sweeper.v100.view.V100ConsumablesAndMaintenanceView;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V100ConsumablesAndMaintenanceActivity extends BaseMvpActivity<V100ConsumabAndMaintainModel, V100ConsumablesAndMaintenanceView, V100ConsumablesAndMaintenancePresenter> implements V100ConsumablesAndMaintenanceView {

    private RecyclerView rc_consumab;
    private A900ConsumablesAdapter adapter;
    private ArrayList<A900ConsumabEntity> consumabEntityList;
    private Titlebar titlebar_consumab;
    /**
     * Holds every data point seen so far. Updates merge into it, so a rebuild uses the latest
     * value of each key, not only the keys in the newest update.
     */
    public Map<String, Object> mRobotInfo;

    public V100ConsumablesAndMaintenanceActivity() {
        // The list is created here because initView hands this same instance to the adapter.
        this.consumabEntityList = new ArrayList<>();
        mRobotInfo = new HashMap<String, Object>();
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_consumab_maintain_v100;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        registerEventBus();

        rc_consumab = findViewById(R.id.rc_consumab);
        titlebar_consumab = findViewById(R.id.titlebar_consumab);
        titlebar_consumab.setLeftTitleClickListener(view -> finish());
        rc_consumab.setLayoutManager(new LinearLayoutManager(this));
        adapter = new A900ConsumablesAdapter(this, consumabEntityList);
        rc_consumab.setAdapter(adapter);
        adapter.setCallBack(consumabEntity -> V100ConsumablesDetailsActivity.skip(this, consumabEntity));
    }

    @Override
    public V100ConsumablesAndMaintenancePresenter initPresenter() {
        return new V100ConsumablesAndMaintenancePresenter(this);
    }

    @Override
    public void initData() {
        mPresenter.startMonitorMapData();
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {
        // Loading stays visible until the sale link request succeeds or fails; both callbacks hide
        // it.
        showLoadingView();
        mPresenter.getSaleLink();
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("115", "gettime");
        mPresenter.publishDps(JSON.toJSONString(hashMap));
    }

    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(V100ConsumablesAndMaintenanceActivity.class));
        context.startActivity(intent);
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
    public void onDpUpdate(Map<String, Object> dpStr) {
        mRobotInfo.putAll(dpStr);
        if (V100MapMsgUtil.getInstance(this).isOnline() && (dpStr.containsKey("119")
                || dpStr.containsKey("120")
                || dpStr.containsKey("121")
                || dpStr.containsKey("147"))) {

            List<A900ConsumabEntity> list = mPresenter.dataParse(mRobotInfo);
            // The list is cleared and refilled in place because the adapter holds this same list
            // object.
            consumabEntityList.clear();
            consumabEntityList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getSaleLinkSuccess(List<ConsumablesSaleLinkBean> list) {
        // 设置耗材寿命
        onDpUpdate(mRobotInfo);
        hideLoadingView();
    }

    @Override
    public void getSaleLinkFail() {
        // 设置耗材寿命
        onDpUpdate(mRobotInfo);
        // Failure takes the same path as success, so the list is still rebuilt and the loading
        // view hidden.
        hideLoadingView();
    }
}
