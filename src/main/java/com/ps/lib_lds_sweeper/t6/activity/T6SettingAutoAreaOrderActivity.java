/*
 * Reuses the area-editing screen to set the order in which the auto areas are cleaned, in place of
 * their modes. Tapping an area that has no order gives it the lowest free order number, and the
 * clean button clears all orders. Saving checks that every area with an id in 0..31 has an order,
 * sorts the areas by order and sends their ids as one SetAutoAreaCleanOrder command. Unlike the
 * parent, it reads the map view's areas directly rather than mEditData. The screen closes on the
 * order success callback under the same mIsFinish rule as the parent.
 */
package com.ps.lib_lds_sweeper.t6.activity;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.render.lib.t6.bean.MapAutoAreaBean;
import com.ps.app.render.lib.t6.bean.MapShowMode;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.t6.bean.SetAutoAreaCleanOrder;
import com.ps.lib_lds_sweeper.t6.util.T6Util;
import com.suke.widget.SwitchButton;

import java.util.List;

public class T6SettingAutoAreaOrderActivity extends T6SettingAutoAreaModelActivity {


    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t6_setting_area_order;
    }


    @Override
    protected void initMapView() {
        // Uses its own preference key, so the switch state of the order screen is stored apart
        // from that of the mode screen.
        mAuto_area_show_switch_button.setChecked(SPStaticUtils.getBoolean("auto_area_show_order" + CheckDevice.DEVICE_ID, true));
        mMapView.setShowAutoAreaOrder(true);
        mMapView.setMapShowMode(MapShowMode.EDIT_MODEL_AUTO_AREA);
    }

    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T6SettingAutoAreaOrderActivity.class));
        context.startActivity(intent);
    }


    @Override
    protected void cleanTip() {
        if (mMapBean == null) {
            return;
        }
        DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
            @Override
            public void confirm() {
                List<MapAutoAreaBean> list = mMapView.getAutoArea();
                for (MapAutoAreaBean area : list) {
                    // Only areas with ids 0..31 are reset; an order of 0 takes an area out of what
                    // save sends, since save keeps only orders above 0.
                    if ((area.getAutoAreaId() < 0) | (area.getAutoAreaId() > 31)) {
                        continue;
                    }
                    area.setCleaningOrder(0);
                    area.initModelBitmap();
                }
                mMapView.clearData();
            }

            @Override
            public void cancel() {
            }
        }, getResources().getString(R.string.lib_lds_sweeper_t6_a_03_27), getResources().getString(R.string.lib_lds_sweeper_t6_a_01_32), getResources().getString(R.string.lib_lds_sweeper_t6_a_01_33));
    }

    @Override
    protected void save() {
        if (!T6Util.isSupportSetAutoArea(mRobotInfo)) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_80);
            return;
        }
        // Every editable area must have an order assigned
        boolean has0 = false;
        // has0 becomes true at the first in-range area whose getCleanOrder is below 1, and the
        // loop stops there. Areas outside 0..31 are not checked, and if there are no in-range
        // areas has0 stays false.
        List<MapAutoAreaBean> list1 = mMapView.getAutoArea();
        for (MapAutoAreaBean area : list1) {
            if ((area.getAutoAreaId() < 0) | (area.getAutoAreaId() > 31)) {
                continue;
            }
            if (area.getCleanOrder() < 1) {
                has0 = true;
                break;
            } else {
                has0 = false;
            }

        }
        if (has0) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_04_25);
            return;
        }
        List<MapAutoAreaBean> list = mMapView.getAutoArea();
        // With no areas at all the screen just closes without sending anything.
        if (list.isEmpty()) {
            finish();
        } else {
            // Copied into an array so the exchange sort below can swap in place without reordering
            // the map view's own list.
            MapAutoAreaBean[] myArray = new MapAutoAreaBean[list.size()];
            for (int i = 0; i < list.size(); i++) {
                myArray[i] = list.get(i);
            }
            int n = myArray.length;

            // Sort ascending by cleaning order
            for (int i = 0; i < n - 1; i++) {
                // Each pass moves the smallest remaining order into position i; orders [3, 1, 2]
                // become [1, 3, 2] after i = 0 and [1, 2, 3] after i = 1.
                for (int j = i + 1; j < n; j++) {
                    if (myArray[i].getCleaningOrder() > myArray[j].getCleaningOrder()) {
                        MapAutoAreaBean temp = myArray[i];
                        myArray[i] = myArray[j];
                        myArray[j] = temp;
                    }
                }
            }

            SetAutoAreaCleanOrder model = new SetAutoAreaCleanOrder();
            for (MapAutoAreaBean area : myArray) {
                // Areas at order 0 or below are dropped, so an area with id 40 and order 0, sorted
                // to the front, is not sent. Areas with ids 5 and 3 at orders 1 and 2 send bytes 5
                // then 3.
                if (area.getCleaningOrder() > 0) {
                    model.add((byte) area.getAutoAreaId());
                }
            }
            mIsFinish = true;
            mPresenter.publishDps(model, true);
        }
    }

    @Override
    public void onAutoAreaSelected(MapAutoAreaBean mapAutoAreaBean) {
        // Only an area without an order gets one; tapping an area that already has an order leaves
        // it as it is, though the map is still cleared below.
        if (mapAutoAreaBean.getCleanOrder() <= 0) {
            // Give the area the lowest order number not yet in use
            List<MapAutoAreaBean> list = mMapView.getAutoArea();
            int newIndex = 1;
            // For each candidate i up to 100, same turns true if any in-range area already has
            // order i; the first i with no match ends the search, and newIndex then holds it. With
            // orders 1 and 2 taken, i = 3 matches none and becomes the new order. With no in-range
            // areas the inner loop never runs and the result stays 1.
            for (int i = 1; i <= 100; i++) {
                boolean same = false;
                for (MapAutoAreaBean area : list) {
                    if ((area.getAutoAreaId() < 0) | (area.getAutoAreaId() > 31)) {
                        continue;
                    }
                    if (area.getCleanOrder() == i) {
                        same = true;
                        break;
                    } else {
                        newIndex = i;
                    }
                }
                if (!same) {
                    break;
                }
            }
            mapAutoAreaBean.setCleanOrder(newIndex);
            mapAutoAreaBean.initModelBitmap();
        }
        mMapView.clearData();
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Writes the order screen's own key, the one initMapView reads.
        SPStaticUtils.put("auto_area_show_order" + CheckDevice.DEVICE_ID, isChecked);
        view.setChecked(isChecked);
    }

    @Override
    public void onSetAutoAreaCleanOrderSuccess(byte[] dps) {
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
