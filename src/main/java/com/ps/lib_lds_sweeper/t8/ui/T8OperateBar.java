/*
 * Runs the bottom control bar of the sweeper's main screen. The bar holds the five mode buttons,
 * the recharge button, the start/pause/continue button and a two-page flipper whose page 1 is the
 * edit page. Robot datapoints arrive through onDpUpdate and are merged into mRobotInfo. From there
 * refreshState and refreshBtnState recompute the selected mode, button labels, the map show mode
 * and the map overlays. Map and area data arrive through the MapDataListener callbacks once
 * setLl_map_edit registers the bar. User commands go out through T8MainPresenter. The host must
 * inject the presenter, map view, left-bottom flipper and clean-count view before any click or
 * refresh runs, because most paths use them without null checks.
 */
package com.ps.lib_lds_sweeper.t8.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.render.lib.t6.T6MapRenderView;
import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.AreaTypeBean;
import com.ps.app.render.lib.t6.bean.MapAutoAreaBean;
import com.ps.app.render.lib.t6.bean.MapShowMode;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.A900LoadingBtn;
import com.ps.lib_lds_sweeper.base.bean.CleanType;
import com.ps.lib_lds_sweeper.base.ui.MainModeGuideView;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.t8.bean.ChargeState;
import com.ps.lib_lds_sweeper.t8.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t8.presenter.T8MainPresenter;
import com.ps.lib_lds_sweeper.t8.util.T8MapMsgUtil;
import com.ps.lib_lds_sweeper.t8.util.T8Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T8OperateBar extends LinearLayout implements MapDataListener {
    private ViewFlipper mView_flipper;
    private View mLl_recharge;
    private A900LoadingBtn mIv_recharge;
    private TextView mTv_recharge;
    private View mLl_start_clean;
    private A900LoadingBtn mIv_start_clean;
    private TextView mTv_start_clean;
    private View mTv_global;
    private View mTv_mop;
    private View mTv_smartarea;
    private View mTv_area;
    private View mTv_point;
    private View mLl_map_edit;
    private View mLl_create_area;
    private View mLl_clean_count;
    private T6MapBean mMapBean;
    /**
     * Cumulative cache of robot datapoints keyed by datapoint id string. onDpUpdate only adds or
     * overwrites entries and never removes them, so a key keeps its last value until a new update
     * replaces it.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();
    private ViewFlipper mView_flipper_left_bottom;
    private MainModeGuideListener mModeGuideListener;
    private T6MapRenderView mapView;
    private T8MapMsgUtil mMapMsgUtil;

    /**
     * Static, so every instance shares it. It maps a mode to a string resource id for the bottom
     * tip. A mode that is absent, or mapped to 0, clears the tip instead.
     */
    public static Map<CleanType, Integer> mModeTipStr = new HashMap<>();
    /**
     * mModeGuideListener is built in the constructor, so this can be called before any setter has
     * run.
     */
    public void setSelectorMode(CleanType selectorMode) {
        mSelectorMode = selectorMode;
        mModeGuideListener.setSelectorMode(selectorMode);
    }
    /**
     * The mode picked in the UI. mCurrMode is the mode the robot reports. The start button acts as
     * pause or continue only while the two are equal and the robot has a task; otherwise it starts
     * a new clean in the selected mode.
     */
    private CleanType mSelectorMode = CleanType.GLOBAL;
    private T8MainPresenter mPresenter;
    private CleanType mCurrMode = CleanType.GLOBAL;

    /**
     * Makes the first refreshState adopt the robot's reported mode as the UI selection. Later
     * refreshes leave the user's choice alone.
     */
    private boolean mIsFirst = true;
    private TextView mTv_mode_tip;

    private boolean mAreaEmptyDialogIsShow = false;
    private List<AreaBean> mAreaBeans = new ArrayList<>();
    private List<AreaBean> mActiveAreaBeans = new ArrayList<>();
    private List<AreaBean> mPoseAreaList = new ArrayList<>();

    /**
     * Resolves the tip for a mode through mModeTipStr. The int overload takes a resource id, so a
     * value of 0 is routed to the empty-string overload instead of being used as an id.
     */
    private void setModeTipFromTag(CleanType cleanType) {
        if(mModeTipStr.containsKey(cleanType)) {
            int mode = mModeTipStr.get(cleanType);
            if(mode == 0) {
                setModeTip("");
            } else {
                setModeTip(mode);
            }
        } else {
            setModeTip("");
        }
    }

    private void setModeTip(String tip) {
        if(mTv_mode_tip != null) {
            mTv_mode_tip.setText(tip);
        }
    }

    private void setModeTip(int resid) {
        if(mTv_mode_tip != null) {
            mTv_mode_tip.setText(resid);
        }
    }

    public T8OperateBar(Context context) {
        this(context, null);
    }

    public T8OperateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated into this view before the findViewById calls below can find
        // their children.
        inflate(context, R.layout.layout_lds_t8_perate_bar, this);

        mModeGuideListener = new MainModeGuideListener(context);

        mView_flipper = findViewById(R.id.view_flipper);
        mLl_recharge = findViewById(R.id.ll_recharge);
        mIv_recharge = findViewById(R.id.iv_recharge);
        mTv_recharge = findViewById(R.id.tv_recharge);
        mLl_start_clean = findViewById(R.id.ll_start_clean);
        mIv_start_clean = findViewById(R.id.iv_start_clean);
        mTv_start_clean = findViewById(R.id.tv_start_clean);

        mTv_global = findViewById(R.id.tv_global);
        mTv_mop = findViewById(R.id.tv_mop);
        mTv_smartarea = findViewById(R.id.tv_smartarea);
        mTv_area = findViewById(R.id.tv_area);
        mTv_point = findViewById(R.id.tv_point);
        // Each mode button carries its CleanType as its tag. The shared click listener and
        // refreshBtnState both read the tag to learn which mode a button stands for, and compare
        // it by reference, which works because CleanType is an enum.
        mTv_global.setTag(CleanType.GLOBAL);
        mTv_mop.setTag(CleanType.MOP);
        mTv_smartarea.setTag(CleanType.SMARTAREA);
        mTv_area.setTag(CleanType.AREA);
        mTv_point.setTag(CleanType.POINT);
        // 底部Tip
        mTv_mode_tip = findViewById(R.id.tv_mode_tip);
        // The selection is updated first so that the tip, the switch and the final refreshBtnState
        // all see the new mode. Both flippers go back to page 0 before the per-mode map setup
        // runs.
        View.OnClickListener onClickListener = v1 -> {
            setSelectorMode((CleanType) v1.getTag());
            setModeTipFromTag(mSelectorMode);
            mView_flipper.setDisplayedChild(0);
            mView_flipper_left_bottom.setDisplayedChild(0);
            switch (mSelectorMode) {
                case GLOBAL:
                case CURRPOINT:
                    // Global and current-point modes drop staging areas and reset the map to
                    // display-only before any active areas are redrawn.
                    cleanStagingArea();
                    mapView.clearData();
                    mapView.setMapShowMode(MapShowMode.ONLY_SHOW);
                    if (!mActiveAreaBeans.isEmpty()) {
                        mapView.drawArea(mActiveAreaBeans);
                    }
                    break;
                case MOP:
                    cleanStagingArea();
                    mapView.clearData();
                    mapView.setMapShowMode(MapShowMode.ONLY_SHOW);
                    // The mop mode is still selected when no mop is installed; the toast is only a
                    // warning. startClean repeats the check before sending a command.
                    if (!mPresenter.mopInstalled()) {
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_01_25);
                    }
                    if (!mActiveAreaBeans.isEmpty()) {
                        mapView.drawArea(mActiveAreaBeans);
                    }
                    break;
                case SMARTAREA:
                    cleanStagingArea();
                    if(isEditAble()) {
                        // The map is cleared only when it is not already in area-selection mode,
                        // so tapping the same button again keeps the current selection.
                        if (mapView.getMapShowMode() != MapShowMode.SELECT_AREA) {
                            mapView.clearData();
                            mapView.setMapShowMode(MapShowMode.SELECT_AREA);
                        }
                        // The map-empty check runs before the auto-area count check, so an empty
                        // map shows only the map dialog.
                        if (T8Util.mapIsEmpty(mMapBean)) {
                            showMapEmptyDialog();
                        } else if(mapView.getAutoAreaCount() <= 0) {
                            showAutoAreaEmptyDialog();
                        }
                    } else {
                        mapView.clearData();
                        mapView.setMapShowMode(MapShowMode.ONLY_SHOW);
                        showEditBtn();
                    }
                    if (!mActiveAreaBeans.isEmpty()) {
                        mapView.drawArea(mActiveAreaBeans);
                    }
                    break;
                case AREA:
                    // In editable area mode the staging areas are not cleared, so rectangles the
                    // user already drew survive a re-tap. When not editable they are cleared and
                    // the edit button is offered instead.
                    if(isEditAble()) {
                        mView_flipper_left_bottom.setDisplayedChild(1);
                        if (mapView.getMapShowMode() != MapShowMode.CUSTOMIZE_AREA) {
                            mapView.clearData();
                            mapView.setMapShowMode(MapShowMode.CUSTOMIZE_AREA);
                            if (T8Util.mapIsEmpty(mMapBean)) {
                                showMapEmptyDialog();
                                mAreaEmptyDialogIsShow = true;
                            } else {
                                mAreaEmptyDialogIsShow = false;
                            }
                        }
                    } else {
                        cleanStagingArea();
                        mapView.clearData();
                        mapView.setMapShowMode(MapShowMode.ONLY_SHOW);
                        showEditBtn();
                    }
                    break;
                case POINT:
                    cleanStagingArea();
                    if(isEditAble()) {
                        if (mapView.getMapShowMode() != MapShowMode.APOINT) {
                            mapView.clearData();
                            mapView.setMapShowMode(MapShowMode.APOINT);
                            // Entering point mode creates a pose area right away for the user to
                            // place.
                            mapView.createArea(AreaTypeBean.TYPE_POSE_AREA);
                        }
                    } else {
                        mapView.clearData();
                        mapView.setMapShowMode(MapShowMode.ONLY_SHOW);
                        showEditBtn();
                    }
                    if (!mActiveAreaBeans.isEmpty()) {
                        mapView.drawArea(mActiveAreaBeans);
                    }
                    break;
            }
            // Runs last so that selection highlights, buttons and map overlays match the mode set
            // up above.
            refreshBtnState();
        };
        mTv_global.setOnClickListener(onClickListener);
        mTv_mop.setOnClickListener(onClickListener);
        mTv_smartarea.setOnClickListener(onClickListener);
        mTv_area.setOnClickListener(onClickListener);
        mTv_point.setOnClickListener(onClickListener);

        mLl_recharge.setOnClickListener(view -> {
            Map<String, Object> map = new HashMap<>();
            ChargeState chargeState = T8Util.getChargeState(mRobotInfo);
            // Worked example: with charge state NULL or RECHARGE_PAUSE the map becomes {"3":true}
            // and is published as JSON. In any other state it becomes {"3":false}.
            if (chargeState == ChargeState.NULL || chargeState == ChargeState.RECHARGE_PAUSE) {
                map.put("3", true);
            } else {
                map.put("3", false);
            }
            mIv_recharge.startLoading(2);
            mPresenter.publishDps(JSON.toJSONString(map));
        });
        mLl_start_clean.setOnClickListener(view -> {
            // The tap pauses, stops or continues the running task only when the robot has a task
            // and it is in the selected mode. Otherwise the tap starts a fresh clean through
            // startClean.
            if (T8Util.hasTask(mRobotInfo) && mSelectorMode == mCurrMode) {
                if (T8Util.isCleaning(mRobotInfo)) {
                    //停止
                    if(TextUtils.equals(getRobotState(), "backtowashmop")) {
                        mPresenter.stopCleaning();
                    } else {
                        mPresenter.pauseCleaning();
                    }
                } else {
                    //继续
                    if (mSelectorMode == CleanType.MOP) {
                        if (!mPresenter.mopInstalled()) {
                            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_01_25);
                            return;
                        } else {
                            mPresenter.continueCleaning();
                        }
                    } else {
                        mPresenter.continueCleaning();
                    }
                }
                // Reached for pause, stop and continue alike. The mop return above skips it, so no
                // loading shows when nothing was sent.
                mIv_start_clean.startLoading(3);
            } else {
                startClean();
            }
        });
        findViewById(R.id.ll_start_clean_1).setOnClickListener(view -> {
            // The flipper returns to page 0 unless startClean reports failure, which only happens
            // when no smart area is selected or no area is drawn. That keeps the user on the edit
            // page to make a choice.
            if (startClean()) {
                mView_flipper.setDisplayedChild(0);
            }
        });
        // Leaving the edit page resets both flippers, drops staging areas and returns the map to
        // display-only. The map is touched only once map data exists.
        findViewById(R.id.ll_back).setOnClickListener(view -> {
            mView_flipper.setDisplayedChild(0);
            mView_flipper_left_bottom.setDisplayedChild(0);
            cleanStagingArea();
            if (mMapBean != null) {
                mapView.clearData();
                mapView.setMapShowMode(MapShowMode.ONLY_SHOW);
            }
            refreshBtnState();
        });
    }

    public void onResume() {
        // Reapplies the map overlay flags, since their stored preferences may have changed while
        // the screen was away.
        initMapViewShowModel();
    }

    public void refreshState() {
        // mCurrMode is re-derived from the datapoint cache on every call. The selected mode is
        // overwritten only on the first call.
        mCurrMode = T8Util.getCleanType(mRobotInfo);
        if (mIsFirst) {
            mIsFirst = false;
            mSelectorMode = mCurrMode;
        }
        refreshBtnState();
    }

    /**
     * 刷新按键状态,和底部提示信息
     */
    private void refreshBtnState() {
        // Each button is highlighted only if its tag equals the selected mode. For the highlighted
        // button the tip is set and, in the edit modes, the map is switched into that mode's
        // interaction mode.
        if (mTv_global.getTag() == mSelectorMode) {
            mTv_global.setSelected(true);
            setModeTipFromTag((CleanType) mTv_global.getTag());
        } else {
            mTv_global.setSelected(false);
        }
        if (mTv_mop.getTag() == mSelectorMode) {
            mTv_mop.setSelected(true);
            setModeTipFromTag((CleanType) mTv_mop.getTag());
        } else {
            mTv_mop.setSelected(false);
        }
        if (mTv_smartarea.getTag() == mSelectorMode) {
            mTv_smartarea.setSelected(true);
            setModeTipFromTag((CleanType) mTv_smartarea.getTag());
            if(isEditAble()) {
                if (mapView.getMapShowMode() != MapShowMode.SELECT_AREA) {
                    mapView.clearData();
                    mapView.setMapShowMode(MapShowMode.SELECT_AREA);
                }
            }
        } else {
            mTv_smartarea.setSelected(false);
        }
        if (mTv_area.getTag() == mSelectorMode) {
            mTv_area.setSelected(true);
            setModeTipFromTag((CleanType) mTv_area.getTag());
            if(isEditAble()) {
                if (mapView.getMapShowMode() != MapShowMode.CUSTOMIZE_AREA) {
                    mapView.clearData();
                    mapView.setMapShowMode(MapShowMode.CUSTOMIZE_AREA);
                    mAreaEmptyDialogIsShow = false;
                    mView_flipper_left_bottom.setDisplayedChild(1);
                }
            } else {
                // When area mode cannot be edited and the map is not already customizing areas,
                // staged rectangles are dropped and the left-bottom flipper returns to its first
                // page.
                if(mapView.getMapShowMode() != MapShowMode.CUSTOMIZE_AREA) {
                    cleanStagingArea();
                    mView_flipper_left_bottom.setDisplayedChild(0);
                }
            }
        } else {
            mTv_area.setSelected(false);
        }
        if (mTv_point.getTag() == mSelectorMode) {
            mTv_point.setSelected(true);
            setModeTipFromTag((CleanType) mTv_point.getTag());
            // Point mode also needs map data before it switches the map, unlike the smart-area and
            // area branches.
            if(isEditAble() && mMapBean != null) {
                if (mapView.getMapShowMode() != MapShowMode.APOINT) {
                    mapView.clearData();
                    mapView.setMapShowMode(MapShowMode.APOINT);
                    mapView.createArea(AreaTypeBean.TYPE_POSE_AREA);
                }
            }
        } else {
            mTv_point.setSelected(false);
        }

        // Editable modes hide the edit button and stay on page 0. Non-editable modes reset to
        // display-only only while page 0 is showing, so an open edit page is left as it is.
        if (isEditAble()) {
            hideEditBtn();
            mView_flipper.setDisplayedChild(0);
        } else {
            if (mView_flipper.getDisplayedChild() == 0) {
                showEditBtn();
                cleanStagingArea();
                mView_flipper_left_bottom.setDisplayedChild(0);
                if(mapView != null) {
                    mapView.clearData();
                    mapView.setMapShowMode(MapShowMode.ONLY_SHOW);
                }
            }
        }

        initMapViewShowModel();
        ChargeState chargeState;

        // Alpha and clickability are reset first, so a button dimmed by an earlier state comes
        // back unless a branch below disables it again.
        mIv_recharge.setAlpha(1.0f);
        mLl_recharge.setClickable(true);
        chargeState = T8Util.getChargeState(mRobotInfo);
        if (chargeState == ChargeState.NULL || chargeState == ChargeState.RECHARGE_PAUSE) {
            mTv_recharge.setText(R.string.lib_lds_sweeper_t8_a_01_12);
            mIv_recharge.setImageLevel(0);
        } else if (chargeState == ChargeState.RECHARGING) {
            mTv_recharge.setText(R.string.lib_lds_sweeper_t8_a_01_15);
            mIv_recharge.setImageLevel(1);
        } else if (chargeState == ChargeState.CHARGING) {
            mTv_recharge.setText(R.string.lib_lds_sweeper_t8_a_01_16);
            mIv_recharge.setImageLevel(0);
            mIv_recharge.setAlpha(0.4f);
            mLl_recharge.setClickable(false);
        } else if (chargeState == ChargeState.FULLY_CHARGED) {
            mIv_recharge.setAlpha(0.4f);
            mLl_recharge.setClickable(false);
            mTv_recharge.setText(R.string.lib_lds_sweeper_t8_a_01_18);
            mIv_recharge.setImageLevel(0);
        }
        // Datapoint "130" is read as the wash stage. While the robot state is backtowashmop and
        // that stage is dusting or washing, recharge is disabled whatever the charge state.
        String smart_wash_stage = T8Util.getStringDp(mRobotInfo, "130");
        if (TextUtils.equals(getRobotState(), "backtowashmop")
                && (TextUtils.equals(smart_wash_stage, "dusting") || TextUtils.equals(smart_wash_stage,"washing"))) {
            mIv_recharge.setAlpha(0.4f);
            mLl_recharge.setClickable(false);
        }

        // Image level 1 with its label is used while cleaning, level 2 while a task is paused, and
        // level 0 when there is no matching task.
        if (mSelectorMode == mCurrMode && T8Util.hasTask(mRobotInfo)) {
            mLl_start_clean.setSelected(true);
            if (T8Util.isCleaning(mRobotInfo)) {
                mIv_start_clean.setImageLevel(1);
                mTv_start_clean.setText(R.string.lib_lds_sweeper_t8_a_01_21);
            } else {
                mIv_start_clean.setImageLevel(2);
                mTv_start_clean.setText(R.string.lib_lds_sweeper_t8_a_01_23);
            }
        } else {
            mLl_start_clean.setSelected(false);
            mIv_start_clean.setImageLevel(0);
            mTv_start_clean.setText(R.string.lib_lds_sweeper_t8_a_01_13);
        }

        // The device's pose and area overlays are redrawn on every refresh so they follow
        // mCurrMode.
        checkDrawPoseArea();
        checkDrawArea();
    }

    private void initMapViewShowModel() {
        if(mapView != null) {
            // Fan and water labels on auto areas share one flag, and water also needs a water-tank
            // model. The two area-level flags come from methods that return false.
            mapView.setShowAutoAreaFan(isShowAutoAreaFanWater());
            mapView.setShowAutoAreaCleanCount(T8Util.isSupportCustomCleanCount());
            mapView.setShowAutoAreaWater(T8Util.isSupportWaterTank() && isShowAutoAreaFanWater());
            mapView.setShowAutoAreaOrder(isShowAutoAreaOrder());
            mapView.setShowAutoAreaName(isShowAutoAreaName());
            mapView.setShowAreaOrder(isShowAreaOrder());
            mapView.setShowAreaFan(isShowAreaFanWater());
            mapView.setShowAreaWater(T8Util.isSupportWaterTank() && isShowAreaFanWater());
            mapView.viewFlush();
        }
    }

    /**
     * @return 开始清扫是否成功
     */
    private boolean startClean() {
        // Returns false only when smart-area mode has no selected area or area mode has no staged
        // rectangle. Every other path returns true, including those that only show a dialog or
        // toast.
        switch (mSelectorMode) {
            case GLOBAL:
                mIv_start_clean.startLoading(3);
                mPresenter.globalCleaning();
                break;
            case MOP:
                // Without an installed mop, only the toast is shown and the loading state is not
                // started.
                if (mPresenter.mopInstalled()) {
                    mIv_start_clean.startLoading(3);
                    mPresenter.mopCleaning();
                } else {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_01_25);
                }
                break;
            case SMARTAREA:
                // Checks go in order: map empty, then no auto areas, then no selection. Only the
                // last of these returns false.
                if (T8Util.mapIsEmpty(mMapBean)) {
                    showMapEmptyDialog();
                } else if(mapView.getAutoAreaCount() <= 0) {
                    showAutoAreaEmptyDialog();
                } else {
                    List<MapAutoAreaBean> list = mapView.getSelectedAutoArea();
                    // Returning false here, as for an empty drawn area, keeps the caller's edit
                    // page open for a selection.
                    if (list.isEmpty()) {
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_01_29);
                        return false;
                    }
                    mIv_start_clean.startLoading(3);
                    mPresenter.smartSmartAreaCleaning(list);
                }
                break;
            case AREA:
                if (T8Util.mapIsEmpty(mMapBean)) {
                    showMapEmptyDialog();
                } else {
                    // The staging areas the user drew on the map are sent as they are.
                    List<AreaBean> stagingArea = mapView.getStagingArea();
                    if (stagingArea.isEmpty()) {
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_01_106);
                        return false;
                    } else {
                        mIv_start_clean.startLoading(3);
                        mPresenter.smartAreaCleaning(stagingArea);
                    }
                }
                break;
            case POINT:
                if(T8Util.mapIsEmpty(mMapBean)) {
                    showMapEmptyDialog();
                } else {
                    // Only the first selected area is sent. With no selection nothing is sent, yet
                    // true is still returned.
                    if (!mapView.getSelectedArea().isEmpty()) {
                        mIv_start_clean.startLoading(3);
                        mPresenter.pointCleaning(mapView.getSelectedArea().get(0));
                    }
                }
                break;
            // This case starts the loading state only; no presenter call is made here.
            case CURRPOINT:
                mIv_start_clean.startLoading(3);
                break;
        }
        return true;
    }



    public void setPresenter(T8MainPresenter presenter) {
        mPresenter = presenter;
    }

    public void setMain_mode_guide(MainModeGuideView main_mode_guide) {
        mModeGuideListener.setMain_mode_guide(main_mode_guide);
    }

    private void showAutoAreaEmptyDialog() {
        // The second message string has its placeholder filled with the literal "5".
        DialogUtil.showDialogStyle1(
                getContext(),
                true,
                null,
                getResources().getString(R.string.lib_lds_sweeper_t8_a_01_26),
                String.format(getResources().getString(R.string.lib_lds_sweeper_t8_a_01_27), "5"),
                getResources().getString(R.string.lib_lds_sweeper_t8_a_01_28)
        );
    }

    /**
     * 弹出地图为空弹窗
     */
    private void showMapEmptyDialog() {
        DialogUtil.showDialogStyle1(getContext(),
                true,
                null,
                getResources().getString(R.string.lib_lds_sweeper_t8_a_01_26),
                getResources().getString(R.string.lib_lds_sweeper_t8_a_01_04) + "\n" + getResources().getString(R.string.lib_lds_sweeper_t8_a_01_67),
                getResources().getString(R.string.lib_lds_sweeper_t8_a_01_28));
    }

    @Override
    public void onDpUpdate(Map<String, Object> change) {
        // Changes are merged before any check, so refreshState reads the full latest state.
        mRobotInfo.putAll(change);
        // Only these datapoint keys trigger a full refresh. Any other key just updates the cache,
        // except "39", which refreshes only the map overlay flags.
        if (change.containsKey("4") || change.containsKey("5")
                || change.containsKey("9")
                || change.containsKey("10")
                || change.containsKey("40")
                || change.containsKey("107")
                || change.containsKey("130")
        ) {
            refreshState();
        } else if (change.containsKey("39")) {
            initMapViewShowModel();
        }
    }

    public void setLl_map_edit(View v_ll_map_edit) {
        mLl_map_edit = v_ll_map_edit;
        if (mLl_map_edit != null) {
            // Opening the edit page needs map data. The map mode is set from the selected mode,
            // and the left-bottom flipper moves to page 1 only in area mode.
            mLl_map_edit.setOnClickListener(view -> {
                if (mMapBean == null) {
                    return;
                }
                hideEditBtn();
                mView_flipper.setDisplayedChild(1);
                if (CleanType.SMARTAREA == mSelectorMode) {
                    mapView.clearData();
                    mapView.setMapShowMode(MapShowMode.SELECT_AREA);
                } else if (CleanType.AREA == mSelectorMode) {
                    mapView.clearData();
                    mapView.setMapShowMode(MapShowMode.CUSTOMIZE_AREA);
                    mAreaEmptyDialogIsShow = false;
                    mView_flipper_left_bottom.setDisplayedChild(1);
                } else if (CleanType.POINT == mSelectorMode) {
                    mapView.clearData();
                    mapView.setMapShowMode(MapShowMode.APOINT);
                    mapView.createArea(AreaTypeBean.TYPE_POSE_AREA);
                }
                checkDrawArea();
            });
        }
        // Map and area callbacks start only after this setter runs. onDetachedFromWindow undoes
        // the registration.
        mMapMsgUtil = T8MapMsgUtil.getInstance(getContext());
        mMapMsgUtil.addMapDataListener(T8OperateBar.this);
    }

    public void setLl_clean_count(View ll_clean_count) {
        mLl_clean_count = ll_clean_count;
        // Toggling the clean count sets cleaning times on all existing staging areas. For example,
        // selected gives 2 passes and deselected gives 1.
        mLl_clean_count.setOnClickListener(view -> {
            view.setSelected(!view.isSelected());
            for (AreaBean areaBean : mapView.getAreaDrawEditableList()) {
                if (areaBean.getAreaType() == AreaTypeBean.TYPE_STAGING_AREA) {
                    areaBean.setCleaningTimes(view.isSelected() ? 2 : 1);
                }
            }
            mapView.viewFlush();
        });
        // The view is hidden but keeps its layout space.
        if (!T8Util.isSupportCustomCleanCount()) {
            mLl_clean_count.setVisibility(INVISIBLE);
            mLl_clean_count.setClickable(false);
        }
    }

    public void setLl_create_area(View ll_create_area) {
        mLl_create_area = ll_create_area;
        mLl_create_area.setOnClickListener(view -> {
            if (mMapBean == null) {
                return;
            }
            // At most 10 staging areas are allowed. At 10, a toast is shown with "10" filled into
            // its placeholder.
            int size = mapView.getStagingArea().size();
            if (size >= 10) {
                ToastUtils.getDefaultMaker().show(String.format(getResources().getString(R.string.lib_lds_sweeper_t8_a_03_13), "10"));
                return;
            }
            mapView.createArea(AreaTypeBean.TYPE_STAGING_AREA);
            // New and existing staging areas all get the pass count currently shown by the
            // clean-count toggle.
            for (AreaBean areaBean : mapView.getAreaDrawEditableList()) {
                if (areaBean.getAreaType() == AreaTypeBean.TYPE_STAGING_AREA) {
                    areaBean.setCleaningTimes(mLl_clean_count.isSelected() ? 2 : 1);
                }
            }
            mapView.viewFlush();
        });
    }

    /**
     * Also resets the clean-count toggle, so mLl_clean_count must already be set. The remove(i--)
     * steps the index back so the element that shifts into slot i is not skipped.
     */
    private void cleanStagingArea() {
        mLl_clean_count.setSelected(false);
        List<AreaBean> areaBeans = mapView.getAreaBeans();
        for (int i = 0; i < areaBeans.size(); i++) {
            if (areaBeans.get(i).getAreaType() == AreaTypeBean.TYPE_STAGING_AREA) {
                areaBeans.remove(i--);
            }
        }
        mapView.viewFlush();
    }

    public void setView_flipper_left_bottom(ViewFlipper view_flipper_left_bottom) {
        mView_flipper_left_bottom = view_flipper_left_bottom;
    }

    public void setMapView(T6MapRenderView v_mapView) {
        mapView = v_mapView;
    }


    /**
     * 判断当前是否编辑
     *
     * @return true 可编辑 false不可编辑
     */
    private boolean isEditAble() {
        // Example: selected AREA, robot mode AREA, charge state NULL, robot state "zone_clean"
        // gives false. Global, mop and current-point modes are always editable.
        switch (mSelectorMode) {
            case GLOBAL:
            case MOP:
            case CURRPOINT:
                return true;
            default:
                if(getIsCleaning() && mSelectorMode == mCurrMode) {
                    return false;
                } else {
                    return true;
                }
        }
    }

    /**
     * @return 是否正在进行清扫
     */
    private boolean getIsCleaning() {
        // The robot counts as cleaning only when the charge state is NULL and the state datapoint
        // matches one of the listed values, "paused" and "fault" included.
        if (T8Util.getChargeState(mRobotInfo) == ChargeState.NULL) {
            String robotState = getRobotState();
            switch (robotState) {
                case "goto_pos":
                case "pos_unarrive":
                case "paused":
                case "zone_clean":
                case "part_clean":
                case "fault":
                case "smart":
                case "pos_arrived":
                case "select_room":
                case "find_base":
                case "curpointing":
                case "backtowashmop":
                case "repositing":
                    return true;
            }
        }
        return false;
    }

    private boolean isShowAutoAreaName() {
        boolean showName = false;
        switch (mSelectorMode) {
            case GLOBAL:
            case MOP:
            case SMARTAREA:
                showName = true;
                break;
        }
        // The preference key is suffixed with the device id, so each device keeps its own setting.
        // An unset key defaults to true.
        return showName && SPStaticUtils.getBoolean("auto_area_show_name".concat(CheckDevice.DEVICE_ID), true);
    }

    private boolean isShowAutoAreaOrder() {
        boolean showOrder = false;
        // Order and fan/water labels for auto areas also need T8Util.isCustomModel to be true,
        // besides one of the three modes.
        if (T8Util.isCustomModel(mRobotInfo)) {
            switch (mSelectorMode) {
                case GLOBAL:
                case MOP:
                case SMARTAREA:
                    showOrder = SPStaticUtils.getBoolean("auto_area_show_order".concat(CheckDevice.DEVICE_ID), true);
            }
        }
        return showOrder;
    }

    private boolean isShowAutoAreaFanWater() {
        boolean show = false;
        if (T8Util.isCustomModel(mRobotInfo)) {
            switch (mSelectorMode) {
                case GLOBAL:
                case MOP:
                case SMARTAREA:
                    show = SPStaticUtils.getBoolean("auto_area_show_model".concat(CheckDevice.DEVICE_ID), true);
            }
        }
        return show;
    }

    /**
     * Returns false, so area order labels are hidden.
     */
    private boolean isShowAreaOrder() {
        boolean show = false;

        return show;
    }

    /**
     * Returns false, so area fan and water labels are hidden.
     */
    private boolean isShowAreaFanWater() {
        boolean show = false;
        return show;
    }

    private String getRobotState() {
        // Datapoint "5" holds the robot state string that getIsCleaning, the start button and
        // refreshBtnState compare against.
        return T8Util.getStringDp(mRobotInfo, "5");
    }

    private void showEditBtn() {
        if (mLl_map_edit != null) {
            mLl_map_edit.setVisibility(View.VISIBLE);
        }
    }

    private void hideEditBtn() {
        if (mLl_map_edit != null) {
            mLl_map_edit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onArea(List<AreaBean> areaBeans) {
        // The list is copied into the field, then redrawn only if the robot's current mode is
        // AREA.
        mAreaBeans.clear();
        mAreaBeans.addAll(areaBeans);
        checkDrawArea();
    }

    @Override
    public void onPoseArea(List<AreaBean> areaBeans) {
        mPoseAreaList.clear();
        // A null list is treated as empty, which clears the pose overlay.
        if (areaBeans != null) {
            mPoseAreaList.addAll(areaBeans);
        }
        checkDrawPoseArea();
    }

    private void checkDrawPoseArea() {
        if (mapView == null) return;
        // Pose areas from the device are drawn only while the robot's reported mode is POINT.
        // Otherwise an empty list clears them.
        if (mCurrMode == CleanType.POINT) {
            mapView.drawPoseArea(mPoseAreaList);
        } else {
            mapView.drawPoseArea(new ArrayList<>());
        }
    }

    private void checkDrawArea() {
        if (mapView == null) return;
        // Device areas are drawn only while the robot's reported mode is AREA. Otherwise an empty
        // list clears them.
        if (mCurrMode == CleanType.AREA) {
            mapView.drawArea(mAreaBeans);
        } else {
            mapView.drawArea(new ArrayList<>());
        }
    }

    @Override
    public void onSweeperMapData(T6MapBean mapBean) {
        // Only stored here. Empty-map checks and the edit and create-area handlers read it later,
        // and no redraw is triggered.
        mMapBean = mapBean;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters from the map message source, pairing with the registration in
        // setLl_map_edit. It is skipped if that setter never ran.
        if (mMapMsgUtil != null) {
            mMapMsgUtil.removeMapDataListener(T8OperateBar.this);
        }
    }
}
