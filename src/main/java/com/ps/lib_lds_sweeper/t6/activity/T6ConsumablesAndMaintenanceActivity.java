/*
 * Shows the robot's consumables as a list and opens a detail screen for the row the user taps.
 * Data points come in through onDpUpdate and are merged into mRobotInfo. When one of four watched
 * keys is in an update, the presenter rebuilds the entity list from the whole map and the adapter
 * is refreshed. initData starts monitoring, shows the loading view and requests sale links.
 * Success and failure both re-parse the cached data and hide the loading view.
 */
package com.ps.lib_lds_sweeper.t6.activity;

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
import com.ps.lib_lds_sweeper.t6.model.T6ConsumabAndMaintainModel;
import com.ps.lib_lds_sweeper.t6.presenter.T6ConsumablesAndMaintenancePresenter;
import com.ps.lib_lds_sweeper.t6.view.T6ConsumablesAndMaintenanceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T6ConsumablesAndMaintenanceActivity extends
        BaseMvpActivity<T6ConsumabAndMaintainModel, T6ConsumablesAndMaintenanceView, T6ConsumablesAndMaintenancePresenter> implements T6ConsumablesAndMaintenanceView {

    private Titlebar mTitle_bar;
    private RecyclerView mRvConsumables;
    private A900ConsumablesAdapter adapter;
    /**
     * Passed to the adapter in initView. onDpUpdate clears and refills this same instance and then
     * notifies the adapter.
     */
    private ArrayList<A900ConsumabEntity> consumabEntityList = new ArrayList<>();
    /**
     * Holds every data point received so far. Each update merges into it, so a later value for a
     * key overwrites the earlier one and keys never received stay absent.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t6_consumab_maintain;
    }

    @Override
    public void initView() {
        mRvConsumables = findViewById(R.id.rc_consumab);
        mTitle_bar = findViewById(R.id.title_bar);
        mTitle_bar.setLeftTitleClickListener(v->finish());
        mRvConsumables.setLayoutManager(new LinearLayoutManager(this));
        adapter = new A900ConsumablesAdapter(this, consumabEntityList);
        mRvConsumables.setAdapter(adapter);

        // The lambda parameter shares the entity class name. It is the tapped entity, and it is
        // forwarded to the detail screen.
        adapter.setCallBack(A900ConsumabEntity->{
            T6ConsumablesDetailsActivity.skip(this, A900ConsumabEntity);
        });
    }

    @Override
    public T6ConsumablesAndMaintenancePresenter initPresenter() {
        return new T6ConsumablesAndMaintenancePresenter(this);
    }

    @Override
    public void initData() {
        // Monitoring starts before the sale-link request. The loading view shown next stays up
        // until getSaleLinkSuccess or getSaleLinkFail hides it.
        mPresenter.startMonitorMapData();
        showLoadingView();
        mPresenter.getSaleLink();
    }

    public static void skip(Context context){
        Intent intent = new Intent(context, ActivityReplaceManager.get(T6ConsumablesAndMaintenanceActivity.class));
        context.startActivity(intent);
    }

    @Override
    public void showLoadingView() {
        // The loading indicator runs through CommRawReceive with the base class handler, and
        // hideLoadingView ends it with that same handler.
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    @Override
    public void onSweeperMapData20002(LdsMapTransferData data) {

    }

    @Override
    public void onSweeperMapData21011(TyTransferDataR21011 tyTransferDataR21011) {

    }

    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        // The update is merged first so that dataParse sees the full accumulated state, not just
        // this update.
        mRobotInfo.putAll(dps);
        // Only these four keys trigger a rebuild; other updates are stored without touching the
        // list. The sale-link callbacks pass mRobotInfo itself, so they rebuild only if one of
        // these keys has already arrived.
        if (dps.containsKey("17")
                || dps.containsKey("19")
                || dps.containsKey("21")
                || dps.containsKey("139")){
            List<A900ConsumabEntity> list = mPresenter.dataParse(mRobotInfo);
            consumabEntityList.clear();
            consumabEntityList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getSaleLinkSuccess(List<ConsumablesSaleLinkBean> list) {
        // Calling onDpUpdate again with the cached map rebuilds the list once the sale-link
        // request ends, whichever way it ends.
        onDpUpdate(mRobotInfo);
        hideLoadingView();
    }

    @Override
    public void getSaleLinkFail() {
        onDpUpdate(mRobotInfo);
        hideLoadingView();
    }
}
