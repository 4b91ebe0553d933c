/*
 * Configures the restricted-area editor in its parent class for ordinary cleaning areas, each of
 * which can be switched between the NORMAL and DEPTH types. The overrides supply the layout, the
 * name dialog and its empty-name message, NORMAL as the type for new areas, the "area_create"
 * guide action, and a capability check before saving. It also turns off charge-area drawing and
 * the sweep check. Two type buttons change the selected area's type, redraw the map, and let
 * updateModeUi show which button is selected. skip starts the screen for a result under
 * REQUEST_CODE.
 */
package com.ps.lib_lds_sweeper.v100.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.a900.bean.ViewArae;
import com.ps.app.render.lib.bean.AreaActive;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.v100.util.V100Utils;

import java.util.ArrayList;
import java.util.List;

public class V100SettingAreaActivity extends V100SettingRestrictedAreaActivity {

    /**
     * The request code is derived from the class name in the range 10000 to 19999, and stays the
     * same in every process.
     */
    public static final int REQUEST_CODE = ("V100SettingAreaActivity".hashCode() & 0x7fffffff) % 10000 + 10000;
    @Override
    public int onBindLayout() {
        return R.layout.activity_v100_setting_area;
    }

    @Override
    public void initData() {
        super.initData();
        mTv_type_all.setOnClickListener(v ->{
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // Tapping the button that is already selected does nothing; otherwise the
                    // selected area's type changes and the map is redrawn.
                    if (!v.isSelected()) {
                        mViewArae.setActive(AreaActive.NORMAL);
                        mMapView.invalidate();
                        updateModeUi();
                    }
                }
        );

        mTv_type_mop.setOnClickListener(v -> {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    if (!v.isSelected()) {
                        mViewArae.setActive(AreaActive.DEPTH);
                        mMapView.invalidate();
                        updateModeUi();
                    }
                }
        );
    }

    @Override
    protected void save() {
        // Saving goes ahead only when mRobotInfo reports area support; otherwise a toast is shown
        // and nothing is saved.
        if (!V100Utils.isSupportSetArea( mRobotInfo)) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_80);
            return;
        }
        super.save();
    }

    @Override
    protected void updateModeUi() {
        ViewArae viewArae = mViewArae;
        if (viewArae == null) {
            mLl_forbid_area_info.setVisibility(View.GONE);
        } else {
            // An area id of -1 hides the info panel and leaves the buttons and name as they were;
            // any other id shows the area's type and room name.
            if(mViewArae.getAreaId() != -1){
                if (mViewArae.getActive() == AreaActive.NORMAL) {
                    mTv_type_all.setSelected(true);
                    mTv_type_mop.setSelected(false);
                } else if(mViewArae.getActive() == AreaActive.DEPTH){
                    mTv_type_all.setSelected(false);
                    mTv_type_mop.setSelected(true);
                }
                mArea_name.setText(mViewArae.getRoomName());
            }
            mLl_forbid_area_info.setVisibility(mViewArae.getAreaId() != -1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected int getAreaNameLayout() {
        return R.layout.dialog_v100_input_tagname;
    }

    @Override
    protected int getEmptyTip() {
        return R.string.lib_lds_sweeper_t4_a_03_06;
    }

    @Override
    protected AreaActive getCreateAreaType() {
        return AreaActive.NORMAL;
    }

    @Override
    protected String getGuideAction() {
        return "area_create";
    }

    @Override
    protected List<AreaActive> getEditType() {
        // NORMAL and DEPTH are the two types the parent allows this screen to edit.
        List<AreaActive> ls = new ArrayList<>();
        ls.add(AreaActive.NORMAL);
        ls.add(AreaActive.DEPTH);
        return ls;
    }

    public static void skip(Activity a) {
        Intent intent = new Intent(a, ActivityReplaceManager.get(V100SettingAreaActivity.class));

        // The caller finds the result under the same REQUEST_CODE that getRequestCode returns.
        a.startActivityForResult(intent, getRequestCode());
    }

    @Override
    protected boolean isDrawChargeArea() {
        return false;
    }

    @Override
    protected boolean isCheckSweep() {
        return  false;
    }

    @Override
    protected void showAreaTip() {
        // The limit in this message is formatted as "10".
        ToastUtils.getDefaultMaker().show(String.format(getString(R.string.lib_lds_sweeper_t4_a_03_13),"10"));
    }

    public static int getRequestCode() {
        return REQUEST_CODE;
    }
}
