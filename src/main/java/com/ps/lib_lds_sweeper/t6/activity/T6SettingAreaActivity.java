/*
 * Lets the user draw, retype and save cleaning areas on the map, building on the restricted-area
 * editor it extends. The first area list received puts the screen into edit mode, and later lists
 * are ignored until a save is in flight. The mode buttons switch the selected area between its
 * normal and depth variants, for both rectangle and polygon shapes. The create buttons add an area
 * while fewer than 10 exist. Saving publishes every editable area at once and sets mIsFinish, so
 * the next area reply returns RESULT_OK and closes the screen.
 */
package com.ps.lib_lds_sweeper.t6.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.AreaShowTypeBean;
import com.ps.app.render.lib.t6.bean.AreaTypeBean;
import com.ps.app.render.lib.t6.bean.VirtualWallBean;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;
import com.ps.lib_lds_sweeper.t6.bean.SetAreaBean;
import com.ps.lib_lds_sweeper.t6.util.T6Util;

import java.util.List;
import java.util.Map;

public class T6SettingAreaActivity extends T6SettingRestrictedAreaActivity {

    /**
     * Derived from the class name, so every launch and every result check, even in a restarted
     * process, compares against the same value, which falls between 10000 and 19999.
     */
    public static final int REQUEST_CODE = (T6SettingAreaActivity.class.getName().hashCode() & 0x7fffffff) % 10000 + 10000;

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t6_setting_area;
    }

    @Override
    public void initData() {
        super.initData();
        // A tap on an unselected button turns a depth area into its normal form of the same shape;
        // other types are left as they are, but the map and buttons are still refreshed.
        mTv_type_all.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // The selected state comes from updateModeUi, so tapping the button that is already
            // active does nothing.
            if (!v.isSelected()) {
                if (mAreaBean.getAreaType() == AreaTypeBean.TYPE_AREA_DEPTH) {
                    mAreaBean.setAreaType(AreaTypeBean.TYPE_AREA_NORMAL);
                } else if (mAreaBean.getAreaType() == AreaTypeBean.TYPE_POLYGON_AREA_DEPTH) {
                    mAreaBean.setAreaType(AreaTypeBean.TYPE_POLYGON_AREA_NORMAL);
                }
                // Redraw first, then resync the two buttons and the name with the changed type.
                mMapView.viewFlush();
                updateModeUi();
            }
        });
        mTv_type_mop.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (!v.isSelected()) {
                if (mAreaBean.getAreaType() == AreaTypeBean.TYPE_AREA_NORMAL) {
                    mAreaBean.setAreaType(AreaTypeBean.TYPE_AREA_DEPTH);
                } else if (mAreaBean.getAreaType() == AreaTypeBean.TYPE_POLYGON_AREA_NORMAL) {
                    mAreaBean.setAreaType(AreaTypeBean.TYPE_POLYGON_AREA_DEPTH);
                }
                mMapView.viewFlush();
                updateModeUi();
            }
        });

        mLl_created_arae_room.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Creation needs edit mode, which the first onArea turns on, and a loaded map.
            if (mIsEdit && mMapBean != null) {
                // The cap of 10 matches the number shown in showAreaTip.
                if (mMapView.getAreaDrawEditableList().size() >= 10) {
                    showAreaTip();
                    return;
                }
                createArea(AreaTypeBean.TYPE_AREA_NORMAL);
            }
        });

        mLl_created_arae.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (mIsEdit && mMapBean != null) {
                if (mMapView.getAreaDrawEditableList().size() >= 10) {
                    showAreaTip();
                    return;
                }
                // This button adds the polygon form and is only visible on robots that pass
                // isSupportV2.
                createArea(AreaTypeBean.TYPE_POLYGON_AREA_NORMAL);
            }
        });
    }

    @Override
    protected int getAreaNameLayout() {
        return R.layout.dialog_lds_t6_input_tagname;
    }

    @Override
    protected void save() {
        if (mMapBean == null) {
            return;
        }
        if (!mIsEdit) {
            return;
        }
        // Robots that fail isSupportSetArea get a toast and nothing is sent.
        if (!T6Util.isSupportSetArea(mRobotInfo)) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_80);
            return;
        }
        List<AreaBean> areaBeanList = mMapView.getAreaDrawEditableList();
        SetAreaBean bean = new SetAreaBean();
        bean.add(areaBeanList);
        // Setting mIsFinish makes the device's next area reply close the screen instead of
        // redrawing.
        mPresenter.publishDps(bean);
        mIsFinish = true;
        // The loading indicator is hidden here by onVirtualWall, not by onArea.
        showLoadingView();
    }

    @Override
    protected boolean isDrawChargeArea() {
        return false;
    }

    public static void skip(Activity activity) {
        Intent intent = new Intent(activity, ActivityReplaceManager.get(T6SettingAreaActivity.class));
        // The caller matches this code in onActivityResult to reload its area data.
        activity.startActivityForResult(intent, getRequestCode());
    }

    @Override
    protected void showAreaTip() {
        ToastUtils.getDefaultMaker().show(String.format(getString(R.string.lib_lds_sweeper_t6_a_03_13), "10"));
    }

    @Override
    protected int getEmptyTip() {
        return R.string.lib_lds_sweeper_t6_a_03_06;
    }

    @Override
    protected void updateModeUi() {
        if (mAreaBean != null) {
            // An area type outside these four leaves both buttons as they were.
            if (mAreaBean.getAreaType() == AreaTypeBean.TYPE_AREA_NORMAL || mAreaBean.getAreaType() == AreaTypeBean.TYPE_POLYGON_AREA_NORMAL) {
                mTv_type_all.setSelected(true);
                mTv_type_mop.setSelected(false);
            } else if (mAreaBean.getAreaType() == AreaTypeBean.TYPE_AREA_DEPTH || mAreaBean.getAreaType() == AreaTypeBean.TYPE_POLYGON_AREA_DEPTH) {
                mTv_type_all.setSelected(false);
                mTv_type_mop.setSelected(true);
            }

            mArea_name.setText(mAreaBean.getName());
            mLl_forbid_area_info.setVisibility(View.VISIBLE);
        } else {
            // With no selected area, the info panel is hidden.
            mLl_forbid_area_info.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVirtualWall(List<VirtualWallBean> list) {
        hideLoadingView();
        mMapView.drawVirtualWall(list);
    }

    @Override
    public void onRestrictedArea(List<AreaBean> list) {
        mMapView.drawRestrictedArea(list);
    }

    public static int getRequestCode() {
        return REQUEST_CODE;
    }

    @Override
    public void onArea(List<AreaBean> list) {
        if (mIsFinish) {
            // The caller reloads the area data when this request code returns.
            setResult(RESULT_OK);
            finish();
            return;
        }
        // Only the first list is drawn, so later replies cannot overwrite areas the user is
        // editing.
        if (!mIsEdit) {
            for (AreaBean areaBean : list) {
                areaBean.setShowType(AreaShowTypeBean.EDIT);
            }
            mMapView.drawArea(list);
            mIsEdit = true;
            GuideLoadUtil.checkGuide(this, true, getGuideAction());
        }
    }

    @Override
    public void onDpUpdate(Map<String, Object> robotInfo) {
        super.onDpUpdate(robotInfo);
        if (T6Util.isSupportV2(mRobotInfo)) {
            mLl_created_arae.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's layout space, so the neighbouring views do not shift.
            mLl_created_arae.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected String getGuideAction() {
        return "area_create";
    }
}
