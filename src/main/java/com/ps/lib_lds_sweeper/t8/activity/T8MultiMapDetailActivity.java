/*
 * Shows the robot's current map drawn from data the device reports, instead of loading a stored
 * cloud file, and lets the user save it. Once the device is ready it publishes a request under key
 * "16" with the value "get_both". The presenter callbacks then draw the map, virtual walls and
 * restricted areas onto the inherited map view. Tapping save publishes a SaveMapBean and sets
 * mIsFinish, so the save-success callback closes the screen.
 */
package com.ps.lib_lds_sweeper.t8.activity;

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
import com.ps.lib_lds_sweeper.t8.bean.SaveMapBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 前端画地图
 */
public class T8MultiMapDetailActivity extends T8MultiMapDetailYunduanActivity {
    /**
     * Set only in saveMap, so onSaveMapSuccess closes the screen only after a save was started
     * from here.
     */
    private boolean mIsFinish;

    @Override
    public void initData() {
        super.initData();
        // The parent's initData wires only tv_use, so the save button needs its own listener. The
        // onClick override below acts only on the save id, so tv_use clicks reach it and are
        // ignored.
        mTv_save_main_map.setOnClickListener(this);
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {
        //获取扫地机数据
        Map<String, Object> map = new HashMap<>();
        map.put("16", "get_both");
        // The map is passed as a JSON string, while the bean-based requests in this package hand
        // the presenter the bean itself.
        mPresenter.publishDps(JSON.toJSONString(map));
    }

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(T8MultiMapDetailActivity.class)));
    }

    protected void saveMap() {
        showLoadingView();
        mIsFinish = true;
        SaveMapBean saveMapBean = new SaveMapBean();
        mPresenter.publishDps(saveMapBean);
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

    //不从云端加载地图，地图由设备上报的数据绘制
    @Override
    protected void getMapData() {
    }

    @Override
    public void onSweeperMapData(T6MapBean mapBean) {
        // The parent's initView hides the flipper until a map exists. Here it is revealed on the
        // first device report, with no child switch, unlike the cloud path, which shows child 1.
        mMapView.drawMap(mapBean);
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
        if (mIsFinish) {
            finish();
        }
    }
}
