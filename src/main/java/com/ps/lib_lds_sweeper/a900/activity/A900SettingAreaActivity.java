/*
 * Area-editing screen built on A900SettingRestrictedAreaActivity that lets the selected area
 * switch between the NORMAL and DEPTH types with two buttons. Both buttons change mViewArae,
 * redraw mMapView and call updateModeUi. updateModeUi copies the area's type onto the buttons and
 * shows the info panel only when an area is selected. The overridden hooks return NORMAL and DEPTH
 * as edit types, NORMAL as the type for new areas, and false for charge-area drawing.
 */
package com.ps.lib_lds_sweeper.a900.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.a900.bean.ViewArae;
import com.ps.lib_lds_sweeper.R;

import java.util.ArrayList;
import java.util.List;

public class A900SettingAreaActivity extends A900SettingRestrictedAreaActivity {

    /**
     * The request code is derived from the class name in the range 10000 to 19999. It stays the
     * same in every process, so callers should compare with getRequestCode() rather than a
     * literal.
     */
    public final static int REQUEST_CODE = ("A900SettingAreaActivity".hashCode() & 0x7fffffff) % 10000 + 10000;

    @Override
    public int onBindLayout() {
        return R.layout.activity_a900_setting_area;
    }

    @Override
    public void initData() {
        super.initData();

        // A tap on the button that is already selected does nothing. Otherwise the area type
        // changes, the map redraws and the buttons follow through updateModeUi.
        mTv_type_all.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (!v.isSelected()) {
                mViewArae.setActive(com.ps.app.render.lib.bean.AreaActive.NORMAL);
                mMapView.invalidate();
                updateModeUi();
            }
        });

        mTv_type_mop.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (!v.isSelected()) {
                mViewArae.setActive(com.ps.app.render.lib.bean.AreaActive.DEPTH);
                mMapView.invalidate();
                updateModeUi();
            }
        });
    }

    @Override
    protected void updateModeUi() {
        if (mViewArae != null) {
            // An areaId of -1 counts as no selected area: the buttons and name keep their old
            // state and the info panel is hidden. An active type other than NORMAL or DEPTH leaves
            // the button selection as it was.
            if (mViewArae.getAreaId() != -1) {
                if (mViewArae.getActive() == com.ps.app.render.lib.bean.AreaActive.NORMAL) {
                    mTv_type_all.setSelected(true);
                    mTv_type_mop.setSelected(false);
                } else if (mViewArae.getActive() == com.ps.app.render.lib.bean.AreaActive.DEPTH) {
                    mTv_type_all.setSelected(false);
                    mTv_type_mop.setSelected(true);
                }
                mArea_name.setText(mViewArae.getRoomName());
            }

            mLl_forbid_area_info.setVisibility(mViewArae.getAreaId() != -1 ? View.VISIBLE : View.GONE);
        } else {
            mLl_forbid_area_info.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getAreaNameLayout() {
        return R.layout.dialog_a900_input_tagname;
    }

    @Override
    protected List<com.ps.app.render.lib.bean.AreaActive> getEditType() {
        List<com.ps.app.render.lib.bean.AreaActive> activeList = new ArrayList<>();
        activeList.add(com.ps.app.render.lib.bean.AreaActive.NORMAL);
        activeList.add(com.ps.app.render.lib.bean.AreaActive.DEPTH);
        return activeList;
    }

    public static void skip(Activity activity) {
        Intent starter = new Intent(activity, ActivityReplaceManager.get(A900SettingAreaActivity.class));
        // Started for a result under getRequestCode(), so the caller's onActivityResult can tell
        // this screen's result apart from others.
        activity.startActivityForResult(starter, getRequestCode());
    }

    public static int getRequestCode() {
        return REQUEST_CODE;
    }

    @Override
    protected com.ps.app.render.lib.bean.AreaActive getCreateAreaType() {
        return com.ps.app.render.lib.bean.AreaActive.NORMAL;
    }

    @Override
    protected void showAreaTip() {
        ToastUtils.getDefaultMaker().show(R.string.lib_900a_area_tip12);
    }

    @Override
    protected boolean isDrawChargeArea() {
        return false;
    }
}
