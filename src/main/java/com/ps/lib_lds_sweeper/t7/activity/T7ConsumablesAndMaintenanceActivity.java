/*
 * Shows the list of consumables for a T7 sweeper and keeps it in step with the device's data
 * points. initData starts map monitoring, shows the loading view and asks the presenter for sale
 * links. Success and failure both replay the stored snapshot through onDpUpdate and then hide the
 * loading view. onDpUpdate merges each incoming map into mRobotInfo and rebuilds the list only
 * when a consumable key is present. Tapping a row opens the details screen for that entry.
 */
package com.ps.lib_lds_sweeper.t7.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.adapter.A900ConsumablesAdapter;
import com.ps.lib_lds_sweeper.a900.bean.A900ConsumabEntity;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.bean.ConsumablesSaleLinkBean;
import com.ps.lib_lds_sweeper.t7.model.T7ConsumabAndMaintainModel;
import com.ps.lib_lds_sweeper.t7.presenter.T7ConsumablesAndMaintenancePresenter;
import com.ps.lib_lds_sweeper.t7.view.T7ConsumablesAndMaintenanceView;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T7ConsumablesAndMaintenanceActivity extends BaseMvpActivity<T7ConsumabAndMaintainModel, T7ConsumablesAndMaintenanceView, T7ConsumablesAndMaintenancePresenter> implements T7ConsumablesAndMaintenanceView {
    private RecyclerView mRvConsumables;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    private ArrayList<A900ConsumabEntity> consumabEntityList = new ArrayList<>();
    private A900ConsumablesAdapter adapter;
    private Titlebar mTitle_bar;
    /**
     * Holds every dp received so far, and it is never cleared. A newer value for a key overwrites
     * the older one.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();


    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        mRvConsumables = findViewById(R.id.rc_consumab);
        mTitle_bar = findViewById(R.id.title_bar);
        mTitle_bar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRvConsumables.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the list by reference. If consumabEntityList were reassigned, later
        // updates would not reach the RecyclerView.
        adapter = new A900ConsumablesAdapter(this, consumabEntityList);
        mRvConsumables.setAdapter(adapter);
        adapter.setCallBack(new A900ConsumablesAdapter.CallBack() {
            @Override
            public void skip(A900ConsumabEntity consumabEntity) {
                T7ConsumablesDetailsActivity.skip(T7ConsumablesAndMaintenanceActivity.this, consumabEntity);
            }
        });
    }

    @Override
    public T7ConsumablesAndMaintenancePresenter initPresenter() {
        return new T7ConsumablesAndMaintenancePresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t7_consumab_maintain;
    }

    @Override
    public void initData() {
        // Monitoring starts first so dp updates arriving during the sale link request are already
        // merged into mRobotInfo.
        mPresenter.startMonitorMapData();
        showLoadingView();
        mPresenter.getSaleLink();
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {

    }

    @Override
    public void onSweeperMapData21011(TyTransferDataR21011 data) {

    }

    @Override
    public void onSweeperMapData20002(LdsMapTransferData mMapData) {

    }

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(T7ConsumablesAndMaintenanceActivity.class)));
    }

    @Override
    public void showLoadingView() {
        // startPost and endPost work on the same mHandler. Each show must be matched by a hide.
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        // The merge happens before the key check so dataParse sees the full snapshot. For example,
        // if "17" arrived earlier and only "19" arrives now, both are parsed.
        mRobotInfo.putAll(dps);
        // Other keys are stored but trigger no rebuild. This keeps unrelated dp traffic from
        // redrawing the list.
        if (dps.containsKey("17") || dps.containsKey("19") || dps.containsKey("21") || dps.containsKey("139")) {
            List<A900ConsumabEntity> consumabEntities = mPresenter.dataParse(mRobotInfo);
            consumabEntityList.clear();
            consumabEntityList.addAll(consumabEntities);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getSaleLinkSuccess(List<ConsumablesSaleLinkBean> saleLinkBeans) {
        // The received links are not read here. Replaying the snapshot rebuilds the list only if
        // one of the four consumable keys was already stored.
        onDpUpdate(mRobotInfo);
        hideLoadingView();
    }

    @Override
    public void getSaleLinkFail() {
        // On failure the list is still rebuilt from stored dps, so it shows without sale link
        // data.
        onDpUpdate(mRobotInfo);
        hideLoadingView();
    }
}
