/*
 * Variant of the auto-area screen for setting the order in which areas are cleaned instead of fan
 * and water settings. It keeps the parent's load, edit and save flow but shows order labels on the
 * map and uses its own preference and guide keys. It refuses to save while an area with a positive
 * id has no order. A tap on an area assigns an order directly instead of opening a dialog.
 */
package com.ps.lib_lds_sweeper.v100.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.render.lib.a900.view.A900MapRenderView;
import com.ps.app.render.lib.bean.AreaTransferData;
import com.ps.app.render.lib.bean.AutoAreaBean;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.v100.util.V100Utils;
import com.suke.widget.SwitchButton;

import java.util.List;

public class V100SettingAutoAreaOrderActivity extends V100SettingAutoAreaModelActivity {
    public static void skip(Context act) {
        act.startActivity(
                new Intent(
                        act,
                        ActivityReplaceManager.get(V100SettingAutoAreaOrderActivity.class)
                )
        );
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_v100_setting_area_order;
    }

    @Override
    protected void initMapView() {
        // Uses its own preference key, so the order screen's switch is stored apart from the model
        // screen's.
        mAuto_area_show_switch_button.setChecked(SPStaticUtils.getBoolean("auto_area_show_order".concat(CheckDevice.DEVICE_ID), true));
        mMapView.setShowAutoAreaModel(true);//区域模式
        // Shows order labels instead of the parent's fan and water labels.
        mMapView.setShowAutoAreaOrder(true);//顺序
    }

    @Override
    public void initData() {
        super.initData();

        // Runs after super.initData and overrides the visibility set in initView with the order
        // guide key.
        mLl_guide.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide("partition_custom_order") ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void save() {
        if (mData20002 == null) return;
        if (!mIsEdit) {
            return;
        }
        //检查是否支持区域下发
        if (!V100Utils.isSupportSetAutoArea(mRobotInfo)) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_80);
            return;
        }

        // Only the first failing area matters: positive-id areas with orders 2 and 0 set isErr on
        // the second and stop; areas with id 0 or less are skipped.
        boolean isErr = false;
        List<AutoAreaBean> mData = mMapView.getAutoAreaModel();
        for (AutoAreaBean item : mData) {
            if (item.mId <= 0) {
                continue;
            }
            isErr = item.getCleanOrder() < 1;
            if (isErr) {
                break;
            }
        }
        if (isErr) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_04_25);
            return;
        }

        // The parent repeats the three checks and then copies each area's clean order, with fan,
        // water and active state, into the sent list.
        super.save();
    }

    @Override
    protected void checkGuide(boolean check) {
        GuideLoadUtil.getInstance(this).showGuide(
                this,
                check,
                "partition_custom_order"
        );
    }

    @Override
    protected void cleanTip() {
        if (mValue == null || mValue.isEmpty()) {
            return;
        }

        DialogUtil.showDialogStyle2(this, true,
                new OnDialogCallBack() {
                    @Override
                    public void confirm() {
                        for (AreaTransferData item : mValue) {
                            if (TextUtils.equals(item.getActive(), "forbid")) {
                                continue;
                            }
                            if (!TextUtils.equals(item.getMode(), "autolayer")) {
                                continue;
                            }
                            // A -1 order marks the area as unordered, so the next tap gives it a
                            // fresh order.
                            item.setCleanOrder(-1);
                        }
                        mMapView.setAutoAreaModel(mValue);
                        mMapView.setOperate(A900MapRenderView.TypeOperate.EDIT_MODEL_AUTO_AREA);

                    }

                    @Override
                    public void cancel() {

                    }
                },
                getResources().getString(R.string.lib_lds_sweeper_t4_a_03_27),
                getResources().getString(R.string.lib_lds_sweeper_t4_a_01_32),
                getResources().getString(R.string.lib_lds_sweeper_t4_a_01_33)
        );

    }


    @Override
    public void onAutoAreaSelected(AutoAreaBean mAutoAreaBeanSelected) {
        // Only an unordered area gets a value; with orders 1, 2 and 4 in use, candidates 1 and 2
        // are taken and 3 is assigned. An area that already has an order keeps it.
        if (mAutoAreaBeanSelected.getCleanOrder() <= 0) {
            // first free order in 1..100, falls back to 1 when all are taken
            int order = 1;
            int candidate = 1;
            OUTER:
            while (candidate <= 100) {
                // The bean list is read again for each candidate and scanned in full, at most 100
                // times.
                List<AutoAreaBean> mDatas = mMapView.getAutoAreaModel();
                for (AutoAreaBean item : mDatas) {
                    if (item.getCleanOrder() == candidate) {
                        candidate++;
                        continue OUTER;
                    }
                }
                order = candidate;
                break;
            }
            mAutoAreaBeanSelected.setCleanOrder(order);
            // Rebuilds the area's label so the new order is drawn.
            mAutoAreaBeanSelected.initModelBitmap();
        }
        // Clears the selection and redraws, as the parent does when its dialog closes.
        mMapView.getAutoAreaId().clear();
        mMapView.invalidate();
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Stored under the order key, separate from the parent's setting.
        SPStaticUtils.put("auto_area_show_order".concat(CheckDevice.DEVICE_ID), isChecked);
        view.setChecked(isChecked);
    }
}
