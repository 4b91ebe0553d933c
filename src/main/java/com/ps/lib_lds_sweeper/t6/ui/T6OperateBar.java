/*
 * Implements the T6 robot's bottom control bar, which holds five clean-mode buttons, a recharge
 * button and a start/pause button, and keeps a T6MapRenderView in step with the selected mode.
 * Device data points arrive through onDpUpdate and are merged into mRobotInfo. Button states are
 * then derived from mRobotInfo, from the mode the user picked (mSelectorMode) and from the mode
 * the robot reports (mCurrMode). Mode clicks switch the map between view-only and area/point
 * selection and may show dialogs, and cleaning commands go through T6MainPresenter. setPresenter
 * and setMapView need to run before any click or refresh, because most paths dereference both
 * fields directly. setLl_map_edit registers the bar for map data, and onDetachedFromWindow
 * unregisters it.
 */
package com.ps.lib_lds_sweeper.t6.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.render.lib.t6.T6MapRenderView;
import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.AreaShowTypeBean;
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
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.t6.activity.T6SettingAreaActivity;
import com.ps.lib_lds_sweeper.t6.bean.ChargeState;
import com.ps.lib_lds_sweeper.t6.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t6.presenter.T6MainPresenter;
import com.ps.lib_lds_sweeper.t6.util.T6MapMsgUtil;
import com.ps.lib_lds_sweeper.t6.util.T6Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T6OperateBar extends LinearLayout implements MapDataListener {

    /**
     * Shared by every instance and looked up by setModeTipFromTag; nothing in this class fills it.
     * A mode with no entry, or one mapped to 0, gets an empty tip.
     */
    public static Map<CleanType, Integer> mModeTipStr = new HashMap<>();

    private T6MainPresenter mPresenter;

    /**
     * Accumulated device data points; onDpUpdate merges each update in, so newer values overwrite
     * older ones under the same key. Charge state, clean type, pause flag and robot state (key
     * "5") are all read from here.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();


    private T6MapMsgUtil mMapMsgUtil;
    private T6MapBean mMapBean;

    /**
     * mSelectorMode is the mode highlighted by the user and mCurrMode is the mode the robot
     * reports. While cleaning, if the two are equal, the start button pauses or continues and area
     * modes stop being editable.
     */
    private CleanType mSelectorMode = CleanType.GLOBAL;
    private CleanType mCurrMode = CleanType.GLOBAL;
    /**
     * Only the first refreshState copies the robot's mode into the selection, so later reports do
     * not override a mode the user has picked.
     */
    private boolean mIsFirst = true;
    private T6MapRenderView mMapView;
    private View mLl_map_edit;

    /**
     * Makes the "no custom areas" dialog in onArea appear only once per entry into AREA mode. It
     * is reset on entering AREA, on the edit click and after the area settings screen returns. It
     * is set to true when the map-empty dialog was shown instead.
     */
    private boolean mAreaEmptyDialogIsShow = false;
    /**
     * Clones of the custom areas from onArea, drawn for selection in AREA mode.
     */
    private List<AreaBean> mAreaBeans = new ArrayList<>();
    /**
     * Areas delivered by onActiveArea, redrawn whenever the map returns to view-only.
     */
    private List<AreaBean> mActiveAreaBeans = new ArrayList<>();

    private MainModeGuideListener mModeGuideListener;
    private ViewFlipper mView_flipper;
    //左侧充电按钮
    private View mLl_recharge;
    private A900LoadingBtn mIv_recharge;
    private TextView mTv_recharge;
    //右侧开始清扫
    private View mLl_start_clean;
    private A900LoadingBtn mIv_start_clean;
    private TextView mTv_start_clean;

    //清扫模式区域
    private View mTv_global;
    private View mTv_mop;
    private View mTv_smartarea;
    private View mTv_area;
    private View mTv_point;

    //清扫模式提示
    private TextView mTv_mode_tip;


    public T6OperateBar(Context context) {
        this(context, null);
    }

    public T6OperateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before any findViewById below, or the lookups return null.
        inflate(context, R.layout.layout_lds_t6_perate_bar, this);
        mModeGuideListener = new MainModeGuideListener(context);

        mView_flipper = (ViewFlipper) findViewById(R.id.view_flipper);
        mLl_recharge = findViewById(R.id.ll_recharge);
        mIv_recharge = (A900LoadingBtn) findViewById(R.id.iv_recharge);
        mTv_recharge = (TextView) findViewById(R.id.tv_recharge);

        mLl_start_clean = findViewById(R.id.ll_start_clean);
        mIv_start_clean = (A900LoadingBtn) findViewById(R.id.iv_start_clean);
        mTv_start_clean = (TextView) findViewById(R.id.tv_start_clean);

        mTv_global = findViewById(R.id.tv_global);
        mTv_mop = findViewById(R.id.tv_mop);
        // The mop mode is hidden entirely on devices without water tank support.
        mTv_mop.setVisibility(!T6Util.isSupportWaterTank() ? GONE : VISIBLE);
        mTv_smartarea = findViewById(R.id.tv_smartarea);
        mTv_area = findViewById(R.id.tv_area);
        mTv_point = findViewById(R.id.tv_point);

        // Each button carries its CleanType as a tag, so one listener serves all five and
        // refreshBtnState can compare tags with mSelectorMode by identity.
        mTv_global.setTag(CleanType.GLOBAL);
        mTv_mop.setTag(CleanType.MOP);
        mTv_smartarea.setTag(CleanType.SMARTAREA);
        mTv_area.setTag(CleanType.AREA);
        mTv_point.setTag(CleanType.POINT);

        mTv_mode_tip = (TextView) findViewById(R.id.tv_mode_tip);

        OnClickListener modeClickListener = v -> {
            // The selection must be updated before the switch, because isEditAble and the later
            // refreshBtnState both read mSelectorMode.
            setSelectorMode((CleanType) v.getTag());
            //设置清扫模式提示
            setModeTipFromTag(mSelectorMode);
            // Always returns to the main panel (child 0) and leaves the confirm/back panel.
            mView_flipper.setDisplayedChild(0);
            switch (mSelectorMode) {
                case GLOBAL:
                // CURRPOINT shares the global branch: clear the map, go view-only and show the
                // active areas again.
                case CURRPOINT: {
                    mMapView.drawArea(new ArrayList<>());
                    mMapView.clearData();
                    mMapView.setMapShowMode(MapShowMode.ONLY_SHOW);
                    if (!mActiveAreaBeans.isEmpty()) {
                        mMapView.drawArea(mActiveAreaBeans);
                    }
                    break;
                }

                case MOP: {
                    mMapView.drawArea(new ArrayList<>());
                    mMapView.clearData();
                    mMapView.setMapShowMode(MapShowMode.ONLY_SHOW);
                    // Without a mop the mode is still selected; the user only gets a warning
                    // toast.
                    if (!mPresenter.mopInstalled()) {
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_25);
                    }
                    if (!mActiveAreaBeans.isEmpty()) {
                        mMapView.drawArea(mActiveAreaBeans);
                    }
                    break;
                }
                case SMARTAREA: {
                    mMapView.drawArea(new ArrayList<>());
                    // When this returns false, the robot is already cleaning in this same mode.
                    // The map then stays view-only and the edit button is offered instead.
                    if (isEditAble()) {
                        // Data is cleared only when the show mode actually changes, so tapping the
                        // same mode again keeps the current selection.
                        if (mMapView.getMapShowMode() != MapShowMode.SELECT_AREA) {
                            mMapView.clearData();
                            mMapView.setMapShowMode(MapShowMode.SELECT_AREA);
                        }
                        // An empty map takes priority; the missing auto-area dialog is shown only
                        // when a map exists.
                        if (T6Util.mapIsEmpty(mMapBean)) {
                            showMapEmptyDialog();
                        } else if (mMapView.getAutoAreaCount() <= 0) {
                            //地图没有自动分割的区域
                            showAutoAreaEmptyDialog();
                        }
                    } else {
                        mMapView.clearData();
                        mMapView.setMapShowMode(MapShowMode.ONLY_SHOW);
                        showEditBtn();
                    }
                    if (!mActiveAreaBeans.isEmpty()) {
                        mMapView.drawArea(mActiveAreaBeans);
                    }
                    break;
                }
                // Unlike the other modes, nothing is cleared up front. After fresh area info is
                // requested, the cached custom areas are redrawn unselected, and onArea redraws
                // them when a new list arrives.
                case AREA: {
                    if (isEditAble()) {
                        if (mMapView.getMapShowMode() != MapShowMode.SELECT_CUSTOMIZE_AREA) {
                            mMapView.clearData();
                            mMapView.setMapShowMode(MapShowMode.SELECT_CUSTOMIZE_AREA);
                            if (T6Util.mapIsEmpty(mMapBean)) {
                                showMapEmptyDialog();
                                // Setting the flag stops onArea from stacking the "no areas"
                                // dialog on top of the map-empty dialog.
                                mAreaEmptyDialogIsShow = true;
                            } else {
                                mAreaEmptyDialogIsShow = false;
                                mPresenter.getAreaInfo(true);
                                if (!mAreaBeans.isEmpty()) {
                                    for (AreaBean bean : mAreaBeans) {
                                        bean.setSelected(false);
                                    }
                                    mMapView.drawArea(new ArrayList<>());
                                    mMapView.drawArea(mAreaBeans);
                                }
                            }
                        }
                    } else {
                        mMapView.clearData();
                        mMapView.setMapShowMode(MapShowMode.ONLY_SHOW);
                        showEditBtn();
                    }

                    break;
                }
                case POINT: {
                    mMapView.drawArea(new ArrayList<>());
                    if (isEditAble()) {
                        if (mMapView.getMapShowMode() != MapShowMode.APOINT) {
                            mMapView.clearData();
                            mMapView.setMapShowMode(MapShowMode.APOINT);
                            // Starts placing a single pose area; startClean later sends the first
                            // selected area as the cleaning point.
                            mMapView.createArea(AreaTypeBean.TYPE_POSE_AREA);
                        }
                    } else {
                        mMapView.clearData();
                        mMapView.setMapShowMode(MapShowMode.ONLY_SHOW);
                        showEditBtn();
                    }
                    if (!mActiveAreaBeans.isEmpty()) {
                        mMapView.drawArea(mActiveAreaBeans);
                    }
                    break;
                }
            }
            // Updates highlight, tip, edit button and both action buttons for the new mode.
            refreshBtnState();
        };
        mTv_global.setOnClickListener(modeClickListener);
        mTv_mop.setOnClickListener(modeClickListener);
        mTv_smartarea.setOnClickListener(modeClickListener);
        mTv_area.setOnClickListener(modeClickListener);
        mTv_point.setOnClickListener(modeClickListener);
        // Publishes key "3" when the charge state is NULL or RECHARGE_PAUSE, and key "2" in every
        // other state, e.g. RECHARGING gives {"2":true}. refreshBtnState makes the button
        // unclickable while CHARGING or FULLY_CHARGED.
        mLl_recharge.setOnClickListener(v -> {
            Map<String, Object> map = new HashMap<>();
            if (T6Util.getChargeState(mRobotInfo) == ChargeState.NULL ||
                    T6Util.getChargeState(mRobotInfo) == ChargeState.RECHARGE_PAUSE) {
                map.put("3", true);
            } else {
                map.put("2", true);
            }
            mIv_recharge.startLoading(2);
            mPresenter.publishDps(JSON.toJSONString(map));
        });
        mLl_start_clean.setOnClickListener(v -> {
            //如果在清扫中，点击当前按钮，暂停/继续打扫
            if (getIsCleaning() && mSelectorMode == mCurrMode) {
                if (T6Util.getIsPause(mRobotInfo)) {

                    // Continuing a mop job requires the mop; without it the handler returns before
                    // the loading animation starts.
                    if (mSelectorMode == CleanType.MOP) {
                        if (!mPresenter.mopInstalled()) {
                            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_25);
                            return;
                        } else {
                            mPresenter.continueCleaning();
                        }
                    } else {
                        mPresenter.continueCleaning();
                    }

                } else {
                    mPresenter.pauseCleaning();
                }
                // The loading animation runs for both pause and continue.
                mIv_start_clean.startLoading(3);
            } else {
                //目前没有在清扫，或点击其他模式按钮，都要开始新的清扫任务
                startClean();
            }
        });
        //选中区域中弹出的确定开始按钮
        findViewById(R.id.ll_start_clean_1).setOnClickListener(v -> {
            // The panel stays open when startClean returns false, i.e. smart-area mode with no
            // area picked, so the user can still select one.
            if (startClean()) {
                mView_flipper.setDisplayedChild(0);
            }
        });
        //选中区域后的取消按钮
        findViewById(R.id.ll_back).setOnClickListener(v -> {
            mView_flipper.setDisplayedChild(0);
            // The map is reset to view-only only once map data has arrived.
            if (mMapBean != null) {
                mMapView.clearData();
                mMapView.setMapShowMode(MapShowMode.ONLY_SHOW);
            }
            refreshBtnState();
        });
    }


    public void setSelectorMode(CleanType selectorMode) {
        mSelectorMode = selectorMode;
        // Forwarded so the mode guide tracks the same selection.
        mModeGuideListener.setSelectorMode(selectorMode);
    }

    private void setModeTipFromTag(CleanType cleanType) {
        // Example: with no entry for POINT, or POINT mapped to 0, the tip text becomes "".
        if (mModeTipStr.containsKey(cleanType)) {
            int restId = mModeTipStr.get(cleanType);
            if (restId == 0) {
                setModeTip("");
            } else {
                setModeTip(restId);
            }
        } else {
            setModeTip("");
        }
    }

    private void setModeTip(String mode) {
        if (mTv_mode_tip != null) {
            mTv_mode_tip.setText(mode);
        }
    }

    private void setModeTip(int resId) {
        if (mTv_mode_tip != null) {
            mTv_mode_tip.setText(resId);
        }
    }


    public void onResume() {
        // Display flags depend on stored preferences and robot data, so they are applied again on
        // resume.
        initMapViewShowModel();
    }

    /**
     * 收到通知后，更改按钮状态
     */
    public void refreshState() {
        // The robot's mode is refreshed on every call, but copied into the selection only the
        // first time.
        mCurrMode = T6Util.getCleanType(mRobotInfo);
        if (mIsFirst) {
            mIsFirst = false;
            setSelectorMode(mCurrMode);
        }
        refreshBtnState();
    }

    private void refreshBtnState() {
        // Highlights only the button whose tag matches mSelectorMode and shows that mode's tip.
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
            //当前是选择区域模式且 没有处于清扫中时
            if (isEditAble()) {
                if (mMapView.getMapShowMode() != MapShowMode.SELECT_AREA) {
                    mMapView.clearData();
                    mMapView.setMapShowMode(MapShowMode.SELECT_AREA);
                }
            }
        } else {
            mTv_smartarea.setSelected(false);
        }

        if (mTv_area.getTag() == mSelectorMode) {
            mTv_area.setSelected(true);
            setModeTipFromTag((CleanType) mTv_area.getTag());

            if (isEditAble()) {
                if (mMapView.getMapShowMode() != MapShowMode.SELECT_CUSTOMIZE_AREA) {
                    mMapView.clearData();
                    mMapView.setMapShowMode(MapShowMode.SELECT_CUSTOMIZE_AREA);
                    mAreaEmptyDialogIsShow = false;
                    if (!mAreaBeans.isEmpty()) {
                        for (AreaBean bean : mAreaBeans) {
                            bean.setSelected(false);
                        }
                        mMapView.drawArea(new ArrayList<>());
                        mMapView.drawArea(mAreaBeans);
                    }
                    // Unlike the click handler, area info is requested here only once a map is
                    // loaded.
                    if (mMapBean != null) {
                        mPresenter.getAreaInfo(true);
                    }
                }
            }
        } else {
            mTv_area.setSelected(false);
        }

        if (mTv_point.getTag() == mSelectorMode) {
            mTv_point.setSelected(true);
            setModeTipFromTag((CleanType) mTv_point.getTag());

            if (isEditAble()) {
                // Point placement also waits for map data.
                if (mMapBean != null && mMapView.getMapShowMode() != MapShowMode.APOINT) {
                    mMapView.clearData();
                    mMapView.setMapShowMode(MapShowMode.APOINT);
                    mMapView.createArea(AreaTypeBean.TYPE_POSE_AREA);
                }
            }
        } else {
            mTv_point.setSelected(false);
        }

        // When editable, the edit button is hidden and the main panel shown. When not editable,
        // the map is reset to view-only with the active areas, but only while the main panel is
        // showing; an open confirm/back panel is left alone.
        if (isEditAble()) {
            hideEditBtn();
            mView_flipper.setDisplayedChild(0);
        } else {
            if (mView_flipper.getDisplayedChild() == 0) {
                showEditBtn();
                if (mMapView != null) {
                    mMapView.clearData();
                    mMapView.drawArea(mActiveAreaBeans);
                    mMapView.setMapShowMode(MapShowMode.ONLY_SHOW);
                }
            }
        }

        initMapViewShowModel();
        // Resets the recharge button to clickable and fully opaque first, so leaving CHARGING or
        // FULLY_CHARGED restores it.
        mLl_recharge.setSelected(false);
        mLl_recharge.setClickable(true);
        mIv_recharge.setAlpha(1.0f);
        switch (T6Util.getChargeState(mRobotInfo)) {
            case NULL:
            case RECHARGE_PAUSE: {
                mTv_recharge.setText(R.string.lib_lds_sweeper_t6_a_01_12);
                mIv_recharge.setImageLevel(0);
                mIv_recharge.setAlpha(1.0f);
                break;
            }
            case RECHARGING: {
                mTv_recharge.setText(R.string.lib_lds_sweeper_t6_a_01_15);
                mIv_recharge.setImageLevel(1);
                mIv_recharge.setAlpha(1.0f);
                break;
            }
            case CHARGING: {
                mTv_recharge.setText(R.string.lib_lds_sweeper_t6_a_01_16);
                mIv_recharge.setImageLevel(0);
                mLl_recharge.setSelected(true);
                mLl_recharge.setClickable(false);
                mIv_recharge.setAlpha(0.4f);
                break;
            }
            case FULLY_CHARGED: {
                mTv_recharge.setText(R.string.lib_lds_sweeper_t6_a_01_18);
                mIv_recharge.setImageLevel(0);
                mLl_recharge.setSelected(true);
                mLl_recharge.setClickable(false);
                mIv_recharge.setAlpha(0.4f);
                break;
            }

        }
        // Same pause/continue condition as the start click handler, so label and action always
        // agree.
        if (getIsCleaning() && mSelectorMode == mCurrMode) {
            mLl_start_clean.setSelected(true);
            if (T6Util.isPause(mRobotInfo)) {
                mIv_start_clean.setImageLevel(2);
                mTv_start_clean.setText(R.string.lib_lds_sweeper_t6_a_01_23);
            } else {
                mIv_start_clean.setImageLevel(1);
                mTv_start_clean.setText(R.string.lib_lds_sweeper_t6_a_01_21);
            }
        } else {
            mLl_start_clean.setSelected(false);
            mIv_start_clean.setImageLevel(0);
            mTv_start_clean.setText(R.string.lib_lds_sweeper_t6_a_01_13);
        }

    }

    private void initMapViewShowModel() {
        if (mMapView != null) {
            // Every flag depends on mSelectorMode; the water flags also require water tank
            // support.
            mMapView.setShowAutoAreaFan(isShowAutoAreaFanWater());
            mMapView.setShowAutoAreaWater(T6Util.isSupportWaterTank() && isShowAutoAreaFanWater());
            mMapView.setShowAutoAreaOrder(isShowAutoAreaOrder());
            mMapView.setShowAutoAreaName(isShowAutoAreaName());
            mMapView.setShowAreaOrder(isShowAreaOrder());
            mMapView.setShowAreaFan(isShowAreaFanWater());
            mMapView.setShowAreaWater(T6Util.isSupportWaterTank() && isShowAreaFanWater());
        }
    }


    /**
     * 开始 清扫
     *
     * @return 智能区域模式下未选择分区时为 false，否则为 true
     */
    private boolean startClean() {
        // Returns false only when smart-area mode has auto areas but none is selected. Every other
        // path returns true, including those that only show a dialog or toast.
        switch (mSelectorMode) {
            case GLOBAL: {
                mIv_start_clean.startLoading(3);
                mPresenter.globalCleaning();
                break;
            }
            case MOP: {
                if (mPresenter.mopInstalled()) {
                    mIv_start_clean.startLoading(3);
                    mPresenter.mopCleaning();
                } else {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_25);
                }
                break;
            }
            case SMARTAREA: {
                if (T6Util.mapIsEmpty(mMapBean)) {
                    showMapEmptyDialog();
                } else if (mMapView.getAutoAreaCount() <= 0) {
                    //地图没有自动分割的区域
                    showAutoAreaEmptyDialog();
                } else {
                    //有自动分割
                    //获取地图选择分区
                    List<MapAutoAreaBean> autoAreaList = mMapView.getSelectedAutoArea();
                    if (autoAreaList.isEmpty()) {
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_29);
                        return false;
                    } else {
                        mIv_start_clean.startLoading(3);
                        mPresenter.smartSmartAreaCleaning(autoAreaList);
                    }
                }
                break;
            }
            case AREA: {
                if (T6Util.mapIsEmpty(mMapBean)) {
                    showMapEmptyDialog();
                } else {
                    List<AreaBean> selectedArea = mMapView.getSelectedArea();
                    if (selectedArea.isEmpty()) {
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_34);
                    } else {
                        mIv_start_clean.startLoading(3);
                        mPresenter.smartAreaCleaning(selectedArea);
                    }
                }
                break;
            }
            case POINT: {
                if (T6Util.mapIsEmpty(mMapBean)) {
                    showMapEmptyDialog();
                } else {
                    // Only the first selected area is used as the point; with none selected,
                    // nothing is sent.
                    if (!mMapView.getSelectedArea().isEmpty()) {
                        mIv_start_clean.startLoading(3);
                        mPresenter.pointCleaning(mMapView.getSelectedArea().get(0));
                    }
                }
                break;
            }
            case CURRPOINT: {
                // CURRPOINT only starts the loading animation here.
                mIv_start_clean.startLoading(3);
                break;
            }
        }
        return true;
    }


    public void setPresenter(T6MainPresenter presenter) {
        mPresenter = presenter;
    }


    public void setMain_mode_guide(MainModeGuideView guideView) {
        mModeGuideListener.setMain_mode_guide(guideView);
    }

    /**
     * 区域中没有分割的区域时，弹出该对话框
     */
    private void showAutoAreaEmptyDialog() {
        // Both dialogs use the same title and button strings and differ only in their message.
        DialogUtil.showDialogStyle1(getContext(), true, null,
                this.getResources().getString(R.string.lib_lds_sweeper_t6_a_01_26),
                String.format(this.getResources().getString(R.string.lib_lds_sweeper_t6_a_01_27), "5"),
                this.getResources().getString(R.string.lib_lds_sweeper_t6_a_01_28));
    }

    private void showMapEmptyDialog() {
        DialogUtil.showDialogStyle1(getContext(), true, null,
                this.getResources().getString(R.string.lib_lds_sweeper_t6_a_01_26),
                this.getResources().getString(R.string.lib_lds_sweeper_t6_a_01_04) + "\n" +
                        this.getResources().getString(R.string.lib_lds_sweeper_t6_a_01_67),
                this.getResources().getString(R.string.lib_lds_sweeper_t6_a_01_28));
    }

    @Override
    public void onDpUpdate(Map<String, Object> dpStatusMap) {
        // Every key is stored, but the buttons are refreshed only when one of the listed keys is
        // present; other keys are just kept for later reads.
        mRobotInfo.putAll(dpStatusMap);
        if (dpStatusMap.containsKey("4") ||
                dpStatusMap.containsKey("5") ||
                dpStatusMap.containsKey("9") ||
                dpStatusMap.containsKey("10") ||
                dpStatusMap.containsKey("39")) {
            refreshState();
        }
    }

    @Override
    public void onArea(List<AreaBean> areaList) {
        // Each bean is stored as bean.clone(). If cloning throws, copying stops and the list keeps
        // only the beans copied before the failure.
        mAreaBeans.clear();
        try {
            for (AreaBean bean : areaList) {
                mAreaBeans.add(bean.clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        for (AreaBean bean : mAreaBeans) {
            // Every stored area is marked with the SELECT show type so it can be picked in AREA
            // mode.
            bean.setShowType(AreaShowTypeBean.SELECT);
        }
        // The list is kept even before a map view is set, so a later AREA entry can draw it.
        if (mMapView == null) {
            return;
        }
        if (mSelectorMode == CleanType.AREA) {
            if (isEditAble()) {
                // An empty list shows the dialog once. Confirming opens area settings from the
                // current activity, whose result comes back through onActivityResult.
                if (!mAreaEmptyDialogIsShow && mAreaBeans.isEmpty()) {
                    mAreaEmptyDialogIsShow = true;
                    DialogUtil.showDialogStyle2(getContext(), true, new OnDialogCallBack() {
                        @Override
                        public void confirm() {
                            //跳转设置区域
                            T6SettingAreaActivity.skip(ActivityManager.getInstance().currentActivity());
                        }

                        @Override
                        public void cancel() {
                        }
                    },
                            getContext().getString(R.string.lib_lds_sweeper_t6_a_01_31),
                            getContext().getString(R.string.lib_lds_sweeper_t6_a_01_32),
                            getContext().getString(R.string.lib_lds_sweeper_t6_a_01_33));
                }
                // Drawn even when the list is empty, which replaces the earlier drawing.
                mMapView.drawArea(mAreaBeans);
            }
        }
    }

    @Override
    public void onActiveArea(List<AreaBean> areaList) {
        mActiveAreaBeans.clear();
        // References from the received list are stored, not clones.
        mActiveAreaBeans.addAll(areaList);

        if (mMapView == null) {
            return;
        }
        // In AREA mode, active areas are drawn only while the edit button is shown, i.e. AREA is
        // not editable. This keeps them from overwriting the custom-area selection.
        if (mSelectorMode != CleanType.AREA) {
            mMapView.drawArea(areaList);
        } else {
            //自定义区域模式下，编辑按钮可见时才绘制区域
            if (mLl_map_edit != null && mLl_map_edit.isShown()) {
                mMapView.drawArea(areaList);
            }
        }
    }

    private void showEditBtn() {
        if (mLl_map_edit != null) {
            mLl_map_edit.setVisibility(VISIBLE);
        }
    }

    private void hideEditBtn() {
        if (mLl_map_edit != null) {
            mLl_map_edit.setVisibility(GONE);
        }
    }

    /**
     * 正在清扫时，非当前模式才可以编辑
     */
    private boolean isEditAble() {
        // Example: the robot is cleaning AREA. Selecting AREA gives false, selecting POINT gives
        // true, and GLOBAL, MOP and CURRPOINT always give true.
        switch (mSelectorMode) {
            case GLOBAL:
            case MOP:
            case CURRPOINT:
                return true;
            default:
                return !(getIsCleaning() && mSelectorMode == mCurrMode);
        }
    }

    /**
     * Besides wiring the edit button, this registers the bar with the shared T6MapMsgUtil as a
     * MapDataListener, so the data callbacks begin only after this call.
     */
    public void setLl_map_edit(View ll_map_edit) {
        mLl_map_edit = ll_map_edit;
        if (mLl_map_edit != null) {
            mLl_map_edit.setOnClickListener(v -> {
                // Edit is ignored until map data has arrived through onSweeperMapData.
                if (mMapBean == null) {
                    return;
                }
                hideEditBtn();
                // Child 1 holds the confirm and back buttons used while selecting.
                mView_flipper.setDisplayedChild(1);
                if (CleanType.SMARTAREA == mSelectorMode) {
                    mMapView.clearData();
                    mMapView.setMapShowMode(MapShowMode.SELECT_AREA);
                } else if (CleanType.AREA == mSelectorMode) {
                    mMapView.clearData();
                    mMapView.setMapShowMode(MapShowMode.SELECT_CUSTOMIZE_AREA);
                    mAreaEmptyDialogIsShow = false;
                    mPresenter.getAreaInfo(true);
                    if (!mAreaBeans.isEmpty()) {
                        for (AreaBean bean : mAreaBeans) {
                            bean.setSelected(false);
                        }
                        mMapView.drawArea(new ArrayList<>());
                        mMapView.drawArea(mAreaBeans);
                    }
                } else if (CleanType.POINT == mSelectorMode) {
                    mMapView.clearData();
                    mMapView.setMapShowMode(MapShowMode.APOINT);
                    mMapView.createArea(AreaTypeBean.TYPE_POSE_AREA);
                }
            });
        }

        mMapMsgUtil = T6MapMsgUtil.getInstance(getContext());
        mMapMsgUtil.addMapDataListener(this);
    }

    public void setMapView(T6MapRenderView mapView) {
        mMapView = mapView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The area list is reloaded whether the settings screen finished with OK or was cancelled.
        if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == T6SettingAreaActivity.getRequestCode()) {
                //获取设置 自定义区域的event
                if (mSelectorMode == CleanType.AREA) {
                    mAreaEmptyDialogIsShow = false;
                    mMapView.clearData();
                    // If the robot is already cleaning AREA, the map stays view-only even after
                    // reload.
                    if (!isEditAble()) {
                        mMapView.setMapShowMode(MapShowMode.ONLY_SHOW);
                    } else {
                        mMapView.setMapShowMode(MapShowMode.SELECT_CUSTOMIZE_AREA);
                    }
                    mPresenter.getAreaInfo(true);
                }
            }
        }
    }

    private boolean getIsCleaning() {
        boolean isCleaning = false;
        // Counts as cleaning only when the charge state is NULL and the state under key "5" is one
        // of the listed strings. Example: "paused" while the charge state is NULL gives true; any
        // state while CHARGING gives false.
        if (T6Util.getChargeState(mRobotInfo) == ChargeState.NULL) {
            switch (getRobotState()) {
                case "repositing":
                case "part_clean":
                case "goto_pos":
                case "paused":
                case "fault":
                case "pos_arrived":
                case "pos_unarrive":
                case "select_room":
                case "smart":
                case "zone_clean": {
                    isCleaning = true;
                    break;
                }
                default: {
                    break;
                }
            }
        }
        return isCleaning;
    }

    @Override
    public void onSweeperMapData(T6MapBean mapBean) {
        // Only stored; the next mode change or refresh reads it through T6Util.mapIsEmpty and null
        // checks.
        mMapBean = mapBean;
    }

    /**
     * 是否显示自动分割区域的名称
     */
    private boolean isShowAutoAreaName() {
        // Auto-area names show only in the modes that display auto-split areas.
        switch (mSelectorMode) {
            case GLOBAL:
            case MOP:
            case SMARTAREA:
                return true;
            default:
                return false;
        }
    }

    /**
     * 是否显示自动分割区域的顺序
     */
    private boolean isShowAutoAreaOrder() {
        // Needs a custom model and an auto-area mode; the preference is keyed per device and
        // defaults to true.
        if (T6Util.isCustomModel(mRobotInfo)) {
            switch (mSelectorMode) {
                case GLOBAL:
                case MOP:
                case SMARTAREA:
                    return SPStaticUtils.getBoolean("auto_area_show_order" + CheckDevice.DEVICE_ID, true);
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 是否显示自动分割区域的风机 水泵模式
     */
    private boolean isShowAutoAreaFanWater() {
        // Same gating as the order flag, with its own per-device preference key.
        if (T6Util.isCustomModel(mRobotInfo)) {
            switch (mSelectorMode) {
                case GLOBAL:
                case MOP:
                case SMARTAREA:
                    return SPStaticUtils.getBoolean("auto_area_show_model" + CheckDevice.DEVICE_ID, true);
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 是否显示自定义区域的顺序
     */
    private boolean isShowAreaOrder() {
        // Custom-area labels also need V2 support and show only in AREA mode.
        if (T6Util.isCustomModel(mRobotInfo) && T6Util.isSupportV2(mRobotInfo)) {
            switch (mSelectorMode) {
                case AREA:
                    return SPStaticUtils.getBoolean("area_show_order" + CheckDevice.DEVICE_ID, true);
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 是否显示自定义区域的风机 水泵模式
     */
    private boolean isShowAreaFanWater() {
        // Same gating as isShowAreaOrder, with a separate per-device preference.
        if (T6Util.isCustomModel(mRobotInfo) && T6Util.isSupportV2(mRobotInfo)) {
            switch (mSelectorMode) {
                case AREA:
                    return SPStaticUtils.getBoolean("area_show_model" + CheckDevice.DEVICE_ID, true);
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    private String getRobotState() {
        // Key "5" holds the state string matched in getIsCleaning.
        return T6Util.getStringDp(mRobotInfo, "5");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is null-checked because it exists only after setLl_map_edit has run.
        if (mMapMsgUtil != null) {
            mMapMsgUtil.removeMapDataListener(this);
        }
    }
}
