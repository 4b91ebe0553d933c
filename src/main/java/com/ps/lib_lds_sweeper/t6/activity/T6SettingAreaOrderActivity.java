/*
 * Reuses the per-area settings screen to give each area a cleaning order. Its loading, data
 * requests and edit-mode flow are inherited unchanged. Tapping an area with no order gives it the
 * lowest unused order from 1 to 100. Saving is refused while any area has order 0. Clearing resets
 * every order to 0. The show switch is stored under its own per-device key.
 */
package com.ps.lib_lds_sweeper.t6.activity;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.MapShowMode;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.suke.widget.SwitchButton;

import java.util.List;

public class T6SettingAreaOrderActivity extends T6SettingAreaModelActivity {
    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t6_setting_area_order;
    }

    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T6SettingAreaOrderActivity.class));
        context.startActivity(intent);
    }

    @Override
    protected void initMapView() {
        mAuto_area_show_switch_button.setChecked(SPStaticUtils.getBoolean("area_show_order" + CheckDevice.DEVICE_ID, true));
        // Only order badges are enabled here; the fan and water display set by the parent is not
        // turned on.
        mMapView.setShowAreaOrder(true);
        mMapView.setMapDataChangeListener(this);
        mMapView.setMapShowMode(MapShowMode.EDIT_MODEL_AREA);
    }

    @Override
    public void onAreaSelected(AreaBean dragAreaBean) {
        // The area is left unselected, and no dialog opens as it does in the parent.
        dragAreaBean.setSelected(false);
        // Areas that already have an order keep it; only unordered areas are given one.
        if (dragAreaBean.getCleaningOrder() == 0) {
            List<AreaBean> areaBeanList = mMapView.getAreaDrawEditableList();
            // Stays 1 if all orders from 1 to 100 are taken.
            int order = 1;
            // Finds the lowest order not yet used: with orders 1, 2 and 4 taken, i = 3 is free, so
            // the area gets 3.
            for (int i = 1; i <= 100; i++) {
                boolean isActive = false;
                for (AreaBean bean : areaBeanList) {
                    if (bean.getCleaningOrder() == i) {
                        isActive = true;
                        break;
                    }
                }
                if (!isActive) {
                    order = i;
                    break;
                }
            }
            dragAreaBean.setCleaningOrder(order);
            mMapView.clearData();
        }
    }

    @Override
    protected void save() {
        if (mMapBean == null) {
            return;
        }
        if (!mIsEdit) {
            return;
        }
        boolean invalid = false;
        List<AreaBean> areaBeanList = mMapView.getAreaDrawEditableList();
        for (AreaBean bean : areaBeanList) {
            // Stops at the first area with order 0; an empty list leaves invalid false, so the
            // save goes ahead.
            invalid = bean.getCleaningOrder() == 0;
            if (invalid) {
                break;
            }
        }
        if (invalid) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_03_30);
            return;
        }
        // The parent shows loading, publishes the areas and sets mIsFinish.
        super.save();
    }

    @Override
    protected void cleanTip() {
        DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
            @Override
            public void confirm() {
                List<AreaBean> areaBeanList = mMapView.getAreaDrawEditableList();
                for (AreaBean bean : areaBeanList) {
                    // Once every order is back to 0, save is refused until each area is given a
                    // new order.
                    bean.setCleaningOrder(0);
                }
                mMapView.clearData();
            }

            @Override
            public void cancel() {

            }
        }, getResources().getString(R.string.lib_lds_sweeper_t6_a_03_27), getResources().getString(R.string.lib_lds_sweeper_t6_a_01_32), getResources().getString(R.string.lib_lds_sweeper_t6_a_01_33));
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Uses a separate key from the model screen, so each screen keeps its own switch state.
        SPStaticUtils.put("area_show_order" + CheckDevice.DEVICE_ID, isChecked);
        view.setChecked(isChecked);
    }

    @Override
    protected String getGuideAction() {
        return "area_custom_order";
    }
}
