/*
 * Map-detail screen built on T6MultiMapDetailYunduanActivity. Three entries open
 * T6SettingRestrictedAreaActivity, T6AutoAreaManagerActivity and T6AreaManagerActivity. Map,
 * virtual-wall and restricted-area data are drawn into the inherited map view. Device binding is
 * replaced with an area-info request, and getMapData is overridden with an empty body, so map
 * content here comes through the drawing callbacks.
 */
package com.ps.lib_lds_sweeper.t6.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.app.render.lib.t6.bean.VirtualWallBean;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.t6.util.T6Util;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

public class T6MultiMapDetailActivity extends T6MultiMapDetailYunduanActivity {

    @Override
    public void initData() {
        super.initData();
        // Clicks on the three entries go to onClick in this class, after the base initData has
        // run.
        mLl_jinqu.setOnClickListener(this);
        mLl_fenqu.setOnClickListener(this);
        mLl_quyu.setOnClickListener(this);
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {
        // super is not called here, so only the area-info request with flag true runs.
        mPresenter.getAreaInfo(true);
    }
    public static void skip(Context context){
        Intent intent = new Intent(context, ActivityReplaceManager.get(T6MultiMapDetailActivity.class));
        context.startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.ll_jinqu) {
            // The restricted-area editor is blocked with a toast while the robot is cleaning. The
            // other two entries open regardless.
            if (T6Util.isCleaning(mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_80);
                return;
            }
            T6SettingRestrictedAreaActivity.skip(this);
        } else if (i == R.id.ll_fenqu) {
            T6AutoAreaManagerActivity.skip(this);
        } else if (i == R.id.ll_quyu) {
            T6AreaManagerActivity.skip(this,mRobotInfo);
        }
    }
    @Override
    public void onSweeperMapData(T6MapBean data) {
        mMapView.drawMap(data);
        // The flipper becomes visible whenever map data is drawn.
        mView_flipper.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVirtualWall(List<VirtualWallBean> virtualWallList) {
        mMapView.drawVirtualWall(virtualWallList);
    }

    @Override
    public void onRestrictedArea(List<AreaBean> restrictedAreaList) {
        mMapView.drawRestrictedArea(restrictedAreaList);
    }
    @Override
    protected void getMapData() {

    }
}
