/*
 * Extends the cloud map detail screen. Three rows open the restricted-area, auto-area and
 * area-manager screens. getMapData is overridden with an empty body, and the map is drawn when
 * 20002 map data arrives.
 */
package com.ps.lib_lds_sweeper.v100.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.R;

public class V100MultiMapDetailActivity extends V100MultiMapDetailYunduanActivity {

    @Override
    public void initData() {
        super.initData();
        mLl_jinqu.setOnClickListener(this);
        mLl_fenqu.setOnClickListener(this);
        mLl_quyu.setOnClickListener(this);
    }

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(V100MultiMapDetailActivity.class)));
    }


    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped so one double tap cannot open the same screen twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_jinqu) {
            V100SettingRestrictedAreaActivity.skip(this);
        } else if (id == R.id.ll_fenqu) {
            V100AutoAreaManagerActivity.skip(this);
        } else if (id == R.id.ll_quyu) {
            V100AreaManagerActivity.skip(this);
        }
    }

    @Override
    protected void getMapData() {

    }

    @Override
    public void onSweeperMapData20002(LdsMapTransferData bean) {
        // Draws the map and its stored areas, then reveals the flipper on page 0.
        mMapView.drawMap(bean);
        mMapView.createOldArea(bean.getArea());
        mView_flipper.setVisibility(View.VISIBLE);
        mView_flipper.setDisplayedChild(0);
    }
}
