/*
 * Reuses the area-settings screen to set the order in which automatically partitioned areas are
 * cleaned. Tapping an area with no order gives it the lowest unused order number, and the reset
 * dialog sets every valid area's order back to 0. save requires each area with id 0 to 31 to have
 * an order of at least 1. It then sorts the areas by order and publishes their ids as bytes, and
 * the screen closes on the device's order acknowledgement.
 */
package com.ps.lib_lds_sweeper.t8.activity;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.render.lib.t6.bean.MapAutoAreaBean;
import com.ps.app.render.lib.t6.bean.MapShowMode;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.t8.bean.SetAutoAreaCleanOrder;
import com.ps.lib_lds_sweeper.t8.util.T8Util;

import java.util.List;

public class T8SettingAutoAreaOrderActivity extends T8SettingAutoAreaModelActivity {

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t8_setting_area_order;
    }

    @Override
    protected void initMapView() {
        // Only the order overlay is turned on; the fan, water and count overlays of the parent
        // stay off.
        mMapView.setShowAutoAreaOrder(true);
        mMapView.setMapShowMode(MapShowMode.EDIT_MODEL_AUTO_AREA);
    }

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(T8SettingAutoAreaOrderActivity.class)));
    }

    @Override
    protected void cleanTip() {
        if (null == mMapBean) {
            return;
        }
        DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
            @Override
            public void confirm() {
                List<MapAutoAreaBean> beans = mMapView.getAutoArea();
                for (MapAutoAreaBean bean : beans) {
                    boolean isInvalid = bean.getAutoAreaId() < 0 | bean.getAutoAreaId() > 31;
                    if (isInvalid) {
                        continue;
                    }
                    // The reset only changes the beans and leaves mEditData alone, because save
                    // here reads the areas straight from the map view.
                    bean.setCleaningOrder(0);
                    bean.initModelBitmap();
                }
                mMapView.clearData();
            }

            @Override
            public void cancel() {

            }
        }, getResources().getString(R.string.lib_lds_sweeper_t8_a_03_27), getResources().getString(R.string.lib_lds_sweeper_t8_a_01_32), getResources().getString(R.string.lib_lds_sweeper_t8_a_01_33));
    }

    @Override
    protected void save() {
        if (!T8Util.isSupportSetAutoArea(mRobotInfo)) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_01_80);
            return;
        }
        // Saving is refused if any valid area still has no order. For example, orders [1, 0, 2]
        // show the toast and nothing is sent.
        boolean isZeroOrder = false;
        List<MapAutoAreaBean> autoAreaBeans = mMapView.getAutoArea();
        for (MapAutoAreaBean bean : autoAreaBeans) {
            boolean isInvalid = bean.getAutoAreaId() < 0 | bean.getAutoAreaId() > 31;
            if (isInvalid) {
                continue;
            }
            if (bean.getCleanOrder() < 1) {
                isZeroOrder = true;
                break;
            }
        }
        if (isZeroOrder) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_04_25);
            return;
        }
        List<MapAutoAreaBean> beans = mMapView.getAutoArea();
        if (beans.isEmpty()) {
            finish();
        } else {
            int num = beans.size();
            MapAutoAreaBean[] autoAreaBeans_new = new MapAutoAreaBean[num];
            for (int i = 0; i < beans.size(); i++) {
                autoAreaBeans_new[i] = beans.get(i);
            }
            // Exchange sort, ascending by cleaning order, on a copy of the list; e.g. orders [3,
            // 1, 2] become [1, 2, 3], so ids are sent in cleaning order.
            for (int i = 0; i < num - 1; i++) {  // 外层循环控制比较轮数
                for (int j = i + 1; j < num; j++) {
                    if (autoAreaBeans_new[i].getCleaningOrder() > autoAreaBeans_new[j].getCleaningOrder()) {  //如果顺序不一致
                        MapAutoAreaBean temp = autoAreaBeans_new[i];
                        autoAreaBeans_new[i] = autoAreaBeans_new[j];
                        autoAreaBeans_new[j] = temp;
                    }
                }
            }
            SetAutoAreaCleanOrder setAutoAreaCleanOrderBean = new SetAutoAreaCleanOrder();
            for (int i = 0; i < num; i++) {
                MapAutoAreaBean node = autoAreaBeans_new[i];
                // Only areas with a positive order are sent, and each id is stored as a single
                // byte.
                if (node.getCleaningOrder() > 0) {
                    setAutoAreaCleanOrderBean.add((byte) node.getAutoAreaId());
                }
            }
            mIsFinish = true;
            mPresenter.publishDps(setAutoAreaCleanOrderBean, true);
        }
    }

    @Override
    public void onAutoAreaSelected(MapAutoAreaBean mapAutoAreaBean) {

        // Finds the lowest order number no valid area uses, trying up to 100. When a number is
        // taken, the scan restarts with the next one. E.g. with orders {1, 2} in use, 1 and 2 are
        // rejected and the third pass ends with newOrder 3. Areas that already have an order keep
        // it when tapped again.
        if (mapAutoAreaBean.getCleanOrder() <= 0) {  // 如果该区域没有清洁顺序
            List<MapAutoAreaBean> mapAreaBeans = mMapView.getAutoArea(); // 先获取所有区域
            int order = 1;
            int newOrder = 1;
            out:
            while (order <= 100) {
                for (MapAutoAreaBean mapAreaBean : mapAreaBeans) {
                    boolean isInvalid = mapAreaBean.getAutoAreaId() < 0 | mapAreaBean.getAutoAreaId() > 31;
                    if (isInvalid) {
                        continue;
                    }
                    if (mapAreaBean.getCleanOrder() == order) {//顺序已被占用，则新加一位
                        order++;
                        continue out;  // 继续外层循环
                    }
                    newOrder = order;
                }
                break;
            }
            mapAutoAreaBean.setCleanOrder(newOrder);
            mapAutoAreaBean.initModelBitmap();
        }
        mMapView.clearData();
    }

    @Override
    public void onSetAutoAreaCleanOrderSuccess(byte[] dpval) {
        // Same closing rule as the parent's mode acknowledgement, applied to the order write
        // started by save.
        if (mIsFinish) {
            hideLoadingView();
            finish();
        }
    }

    @Override
    protected String getGuideAction() {
        return "partition_custom_order";
    }
}
