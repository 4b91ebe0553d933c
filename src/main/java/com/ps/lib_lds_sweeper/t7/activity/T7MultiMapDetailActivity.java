/*
 * Shows the robot's live map with a "save as main map" action, reusing the saved-map detail screen
 * it extends. The parent's initData runs first, and this class then adds a click listener for the
 * save button. intDevice requests data by publishing dp "16" with "get_both", and the map, virtual
 * walls and restricted areas arrive through the presenter callbacks and are drawn here. Saving
 * publishes a SaveMapBean, and the screen closes when the save succeeds.
 */
package com.ps.lib_lds_sweeper.t7.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.app.render.lib.t6.bean.VirtualWallBean;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.t7.bean.SaveMapBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T7MultiMapDetailActivity extends T7MultiMapDetailYunduanActivity {

    private boolean mIsFinish;

    @Override
    public void initData() {
        super.initData();
        // The parent's initData only listens to the use button, so the save button is wired here,
        // after super has finished setting up.
        mTv_save_main_map.setOnClickListener(this);
    }

    @Override
    public void intDevice(DeviceBean bean) {
        Map<String, Object> map = new HashMap<>();
        map.put("16", "get_both");
        mPresenter.publishDps(JSON.toJSONString(map));
    }


    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(T7MultiMapDetailActivity.class)));
    }

    /**
     * This is left empty so the parent's initData does not read intent extras or load a cloud
     * file. The map comes from device callbacks instead.
     */
    @Override
    protected void getMapData() {

    }

    protected void saveMap() {
        showLoadingView();
        // The flag is set before publishing, so onSaveMapSuccess closes the screen only after a
        // save started from here.
        mIsFinish = true;
        SaveMapBean bean = new SaveMapBean();
        mPresenter.publishDps(bean);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (v.getId() == R.id.tv_save_main_map) {
            saveMap();
        }
    }

    @Override
    public void onSweeperMapData(T6MapBean bean) {
        mMapView.drawMap(bean);
        // initView hides the flipper, so the action pages appear only once a map has arrived. The
        // displayed child stays at its default of 0, the current map's page.
        mView_flipper.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVirtualWall(List<VirtualWallBean> list) {
        mMapView.drawVirtualWall(list);
    }

    @Override
    public void onRestrictedArea(List<AreaBean> list) {
        mMapView.drawRestrictedArea(list);
    }

    @Override
    public void onSaveMapSuccess() {
        if (mIsFinish) finish();
    }

}
