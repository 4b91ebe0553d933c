/*
 * Reuses the area-editing screen to set each area's cleaning order instead of fan and water
 * settings. Tapping an area with no order gives it the smallest unused number from 1 to 100.
 * cleanTip clears all orders. save refuses to send while an eligible area has no order and
 * otherwise uses the parent's save. The switch state is kept under its own per-device key.
 */
package com.ps.lib_lds_sweeper.v100.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.render.lib.a900.bean.ViewArae;
import com.ps.app.render.lib.a900.view.A900MapRenderView;
import com.ps.app.render.lib.bean.AreaTransferData;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.v100.util.V100Utils;
import com.suke.widget.SwitchButton;

import java.util.List;

public class V100SettingAreaOrderActivity extends V100SettingAreaModelActivity {
    @Override
    public int onBindLayout() {
        return R.layout.activity_v100_setting_area_order;
    }

    @Override
    protected void initMapView() {
        mAuto_area_show_switch_button.setChecked(SPStaticUtils.getBoolean("area_show_order".concat(CheckDevice.DEVICE_ID), true));
        mMapView.setShowAreaModel(true);
        // Shows area order numbers on the map as well as the area settings.
        mMapView.setShowAreaOrder(true);
        mMapView.setAddMapData(this);
    }

    @Override
    public void onChangeArea(ViewArae choiceArea) {
        // Only areas without an order (-1) are numbered; tapping an already ordered area does
        // nothing.
        if (choiceArea.getCleanOrder() == -1) {
            // first order number from 1 to 100 not yet used by any area
            int order = 1;
            // For example, with orders 1, 2 and 4 in use, the result is 3. If every number from 1
            // to 100 is taken, order stays at its start value of 1.
            for (int i = 1; i <= 100; i++) {
                boolean isExist = false;
                for (AreaTransferData areaTransferData : mValue) {
                    if (areaTransferData.getCleanOrder() == i) {
                        isExist = true;
                        break;
                    }

                }
                if (!isExist) {
                    order = i;
                    break;
                }
            }
            AreaTransferData value = null;
            // Looks for the non-forbid entry with the tapped area's id; if several match, the last
            // one wins. With no match, nothing changes.
            for (AreaTransferData areaTransferData : mValue) {
                if (TextUtils.equals(areaTransferData.getActive(), "forbid"))
                    continue;
                if (areaTransferData.getId() == choiceArea.getAreaId()) {
                    value = areaTransferData;
                }
            }
            if (value != null) {
                value.setCleanOrder(order);
                // The whole list is redrawn so the new number appears on the map.
                mMapView.createOldArea(mValue);
                mMapView.setOperate(A900MapRenderView.TypeOperate.EDIT_MODEL_AREA, getEditType());
            }
        }
    }

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(V100SettingAreaOrderActivity.class)));
    }

    @Override
    protected void save() {
        if (mData20002 == null)
            return;
        if (!mIsEdit)
            return;
        if (!V100Utils.isSupportSetArea(mRobotInfo)) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_80);
            return;
        }
        List<AreaTransferData> all = mMapView.getAllArea();
        boolean error = false;
        // Forbid areas, id 999 and areas with an empty tag are skipped. The first remaining area
        // with order -1 stops the save with a toast.
        for (AreaTransferData data : all) {
            if (TextUtils.equals(data.getActive(), "forbid"))
                continue;
            if (data.getId() == 999)
                continue;
            if (TextUtils.isEmpty(data.getTag()))
                continue;
            error = data.getCleanOrder() == -1;
            if (error)
                break;
            Log.d("sdjlfjsldf", "id:" + data.getId() + ",order:" + data.getCleanOrder());
        }
        if (error) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_03_30);
            return;
        }
        // The parent repeats the same preconditions and then sends the areas with their orders.
        super.save();
    }

    @Override
    protected void cleanTip() {
        if (mValue == null || mValue.isEmpty())
            return;
        // After confirmation, the order of every non-forbid area is reset to -1 and the map is
        // redrawn; nothing is sent until save.
        DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
            @Override
            public void confirm() {

                for (AreaTransferData areaTransferData : mValue) {
                    if (TextUtils.equals(areaTransferData.getActive(), "forbid"))
                        continue;
                    areaTransferData.setCleanOrder(-1);
                }
                mMapView.createOldArea(mValue);
                mMapView.setOperate(A900MapRenderView.TypeOperate.EDIT_MODEL_AREA, getEditType());

            }

            @Override
            public void cancel() {

            }
        }, getResources().getString(R.string.lib_lds_sweeper_t4_a_03_27), getResources().getString(R.string.lib_lds_sweeper_t4_a_01_32), getResources().getString(R.string.lib_lds_sweeper_t4_a_01_33));
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Uses "area_show_order" so this screen's switch is stored apart from the mode screen's.
        SPStaticUtils.put("area_show_order".concat(CheckDevice.DEVICE_ID), isChecked);
        view.setChecked(isChecked);
    }

    @Override
    protected String getGuideAction() {
        return "area_custom_order";
    }
}
