/*
 * Shows the robot's consumables as a list, built from the device data points (DPs) that arrive
 * through onDpUpdate. Each update is merged into mRobotInfo, and the presenter rebuilds the list
 * only when DP 17, 19, 21 or 139 is in the update. initData starts map monitoring, shows the
 * loading view and requests sale links. When that request ends, whether it succeeds or fails, the
 * stored state is re-parsed and the loading view is hidden. Tapping a row opens
 * T8ConsumablesDetailsActivity for that entry.
 */
package com.ps.lib_lds_sweeper.t8.activity;

import android.content.Context;
import android.content.Intent;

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
import com.ps.lib_lds_sweeper.t8.model.T8ConsumabAndMaintainModel;
import com.ps.lib_lds_sweeper.t8.presenter.T8ConsumablesAndMaintenancePresenter;
import com.ps.lib_lds_sweeper.t8.view.T8ConsumablesAndMaintenanceView;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T8ConsumablesAndMaintenanceActivity extends BaseMvpActivity<T8ConsumabAndMaintainModel, T8ConsumablesAndMaintenanceView, T8ConsumablesAndMaintenancePresenter>
        implements T8ConsumablesAndMaintenanceView {

    private RecyclerView mRvConsumables;
    private A900ConsumablesAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is refilled in place and never replaced.
     */
    private ArrayList<A900ConsumabEntity> consumabEntityList = new ArrayList<>();
    /**
     * Holds every DP received so far, so parsing sees the latest value of each DP and not just the
     * ones in the current update.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();
    private Titlebar mTitle_bar;

    @Override
    public void initView() {
        mRvConsumables = findViewById(R.id.rc_consumab);
        mTitle_bar = findViewById(R.id.title_bar);
        mTitle_bar.setLeftTitleClickListener(v -> finish());
        mRvConsumables.setLayoutManager(new LinearLayoutManager(this));
        adapter = new A900ConsumablesAdapter(this, consumabEntityList);
        mRvConsumables.setAdapter(adapter);
        // T8ConsumablesDetailsActivity.skip starts the details screen with startActivityForResult
        // and request code 1, passing the tapped entity.
        adapter.setCallBack(entity -> T8ConsumablesDetailsActivity.skip(T8ConsumablesAndMaintenanceActivity.this, entity));
    }

    @Override
    public T8ConsumablesAndMaintenancePresenter initPresenter() {
        return new T8ConsumablesAndMaintenancePresenter(T8ConsumablesAndMaintenanceActivity.this);
    }


    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t8_consumab_maintain;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initData() {
        // Monitoring starts before the sale-link request, so DP updates can already fill
        // mRobotInfo while the request is in flight.
        mPresenter.startMonitorMapData();
        showLoadingView();
        mPresenter.getSaleLink();
    }

    public static void skip(Context context) {
        // The target class comes from ActivityReplaceManager rather than this class directly.
        Intent intent = new Intent(context, ActivityReplaceManager.get(T8ConsumablesAndMaintenanceActivity.class));
        context.startActivity(intent);
    }

    @Override
    public void showLoadingView() {
        // Loading is shown by posting through CommRawReceive on mHandler; hideLoadingView ends it
        // with endPost on the same handler.
        CommRawReceive.startPost(T8ConsumablesAndMaintenanceActivity.this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }


    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        // The merge happens first, so the parse below works on the full accumulated state.
        mRobotInfo.putAll(dps);
        // Updates that contain none of these four keys are only stored, and the list is left as it
        // is.
        if (dps.containsKey("17") || dps.containsKey("19")
                || dps.containsKey("21") || dps.containsKey("139")) {
            // The list is cleared and refilled from the parse result, then redrawn all at once, so
            // no old entries remain.
            List<A900ConsumabEntity> list = mPresenter.dataParse(mRobotInfo);
            this.consumabEntityList.clear();
            consumabEntityList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onSweeperMapData20002(LdsMapTransferData data) {
    }

    @Override
    public void onSweeperMapData21011(TyTransferDataR21011 data) {

    }


    @Override
    public void intDevice(DeviceBean device) {
    }


    @Override
    public void getSaleLinkSuccess(List<ConsumablesSaleLinkBean> list) {
        // Passing mRobotInfo to itself adds nothing new; it just forces a rebuild if any of the
        // four trigger DPs has already been received, otherwise the list stays as it is.
        onDpUpdate(mRobotInfo);
        hideLoadingView();
    }

    @Override
    public void getSaleLinkFail() {
        // On failure the same rebuild runs, so the list still appears from DP data even without
        // sale links.
        onDpUpdate(mRobotInfo);
        hideLoadingView();
    }
}
