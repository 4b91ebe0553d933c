/*
 * Reuses the area-mode screen to set the order in which automatic areas are cleaned. Tapping an
 * area with no order gives it the next free number, clearing sets every order back to 0, and save
 * sends the ids of ordered areas sorted by their numbers. Unlike the parent, it reads the map
 * view's areas directly and does not use mEditData.
 */
package com.ps.lib_lds_sweeper.t7.activity;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.render.lib.t6.bean.MapAutoAreaBean;
import com.ps.app.render.lib.t6.bean.MapShowMode;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.t7.bean.SetAutoAreaCleanOrder;
import com.ps.lib_lds_sweeper.t7.util.T7Util;

import java.util.List;

/**
 * 设置 自动区域清扫顺序
 */
public class T7SettingAutoAreaOrderActivity extends T7SettingAutoAreaModelActivity {



    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t7_setting_area_order;
    }

    @Override
    protected void initMapView() {

        // Shows each area's order number instead of its fan and water settings.
        mMapView.setShowAutoAreaOrder(true);
        mMapView.setMapShowMode(MapShowMode.EDIT_MODEL_AUTO_AREA);
    }

    public static void skip(Context context){
        context.startActivity(new Intent(context,ActivityReplaceManager.get(T7SettingAutoAreaOrderActivity.class)));
    }

    @Override
    protected void cleanTip() {
        if (mMapBean == null) {
            return;
        }
        DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
            @Override
            public void confirm() {
                List<MapAutoAreaBean> autoAreaBeanList = mMapView.getAutoArea();
                for (MapAutoAreaBean bean : autoAreaBeanList) {
                    if (bean.getAutoAreaId() < 0 | bean.getAutoAreaId() > 31) {
                        continue;
                    }
                    // An order of 0 leaves the area out of the list that save sends.
                    bean.setCleaningOrder(0);
                    bean.initModelBitmap();
                }
                mMapView.clearData();
            }

            @Override
            public void cancel() {

            }
        }, getResources().getString(R.string.lib_lds_sweeper_t7_a_03_27), getResources().getString(R.string.lib_lds_sweeper_t7_a_01_32), getResources().getString(R.string.lib_lds_sweeper_t7_a_01_33));

    }

    @Override
    protected void save() {
        if (!T7Util.isSupportSetAutoArea(mRobotInfo)) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_01_80);
            return;
        }
        List<MapAutoAreaBean> list = mMapView.getAutoArea();
        if(list.isEmpty( )){
            finish();
            return;
        }

        // Copied into an array so the exchange sort below can reorder it in place.
        MapAutoAreaBean[] beans=new MapAutoAreaBean[list.size()];
        for (int i=0;i<list.size();i++){
            beans[i]=list.get(i);
        }

        // Ascending sort by cleaning order. Example: orders A=2, B=0, C=1 become B, C, A.
        for (int i=0;i<beans.length-1;i++){

            // 从小到大 排列 序号
            for (int j=i+1;j<beans.length;j++){

                if(beans[i].getCleaningOrder()>beans[j].getCleaningOrder()){
                    MapAutoAreaBean temp = beans[i];
                    beans[i] = beans[j];
                    beans[j] = temp;
                }
            }
        }


        SetAutoAreaCleanOrder cleanOrder=new SetAutoAreaCleanOrder();
        for (MapAutoAreaBean bean:beans){
            // Unordered areas are skipped, so in that example the device receives the ids of C
            // then A. Ids are cast to byte, which fits the 0 to 31 range used elsewhere.
            if(bean.getCleaningOrder()>0){
                cleanOrder.add((byte) bean.getAutoAreaId());
            }
        }
        // Set before publishing so that onSetAutoAreaCleanOrderSuccess closes the screen.
        mIsFinish=true;
        mPresenter.publishDps(cleanOrder,true);


    }

    @Override
    public void onSetAutoAreaCleanOrderSuccess(byte[] datas) {
        if (mIsFinish) {
            hideLoadingView();
            finish();
        }
    }


    /**
     * 编辑区域 添加顺序
     */
    @Override
    public void onAutoAreaSelected(MapAutoAreaBean bean) {

        // 未分配排序号码
        if(bean.getCleanOrder()<=0){
            // out_value ends as the first number from 1 to 100 that no area with an id from 0 to
            // 31 uses. Example: existing orders 1 and 2 give 3. It stays 1 when no area has a
            // valid id. An area that already has a number keeps it, and the map is only redrawn.
            int i_value=1;
            int out_value=1;
            List<MapAutoAreaBean> autoAreaBeanList=mMapView.getAutoArea();
            for(i_value=1;i_value<=100;i_value++){

                boolean is_found=false;
                for(MapAutoAreaBean bean1:autoAreaBeanList){

                    if (bean1.getAutoAreaId() < 0 | bean1.getAutoAreaId() > 31) {
                        continue;
                    }

                    if(bean1.getCleanOrder()==i_value){
                        is_found=true;
                        break;
                    }else {
                        out_value=i_value;
                    }
                }
                // The first number that no area uses ends the search.
                if(is_found==false){
                    break;
                }
            }
            bean.setCleanOrder(out_value);
            bean.initModelBitmap();

        }
        // 重新 绘图
        mMapView.clearData();
    }

    @Override
    protected String getGuideAction() {
        return "partition_custom_order";
    }
}
