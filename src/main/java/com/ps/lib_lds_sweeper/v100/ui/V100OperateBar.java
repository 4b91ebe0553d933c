/*
 * Drives the bottom control bar of a sweeper's main screen: a row of cleaning-mode tabs, a
 * recharge button and a start/pause button, all kept in step with the robot's datapoints and map
 * data. Datapoints arrive in onDpUpdate and build up in mRobotInfo, where "105" holds the robot
 * state and "103" the return-to-charge flag. refreshState then works out the robot's mode, and
 * refreshBtnState redraws the tabs, labels and map editing mode. Map frames
 * (onSweeperMapData20002) and area info (onRAW21004) rebuild the areas drawn on the
 * A900MapRenderView, and commands go out through V100MainPresenter. Call setPresenter and
 * setMapView before taps or data arrive, because the handlers use both without null checks.
 */
package com.ps.lib_lds_sweeper.v100.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.render.lib.a900.bean.ViewArae;
import com.ps.app.render.lib.a900.view.A900MapRenderView;
import com.ps.app.render.lib.bean.AreaActive;
import com.ps.app.render.lib.bean.AreaTransferData;
import com.ps.app.render.lib.bean.AutoAreaBean;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.app.render.lib.utils.ConversionLdsMapDataUtils;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.a900.ui.A900LoadingBtn;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.TyTransferData;
import com.ps.lib_lds_sweeper.base.ui.MainModeGuideView;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.m7.util.TyTransferDataR21004;
import com.ps.lib_lds_sweeper.v100.activity.V100SettingAreaActivity;
import com.ps.lib_lds_sweeper.v100.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.v100.presenter.V100MainPresenter;
import com.ps.lib_lds_sweeper.v100.util.V100MapMsgUtil;
import com.ps.lib_lds_sweeper.v100.util.V100Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as a MapDataListener in setLl_map_edit and removed in onDetachedFromWindow; the on*
 * overrides below are where map, area and datapoint updates enter the bar.
 */
public class V100OperateBar extends LinearLayout  implements MapDataListener {

    /**
     * Child 0 is the normal bar. Child 1 is shown by the map-edit button, and the back button and
     * the start button with id ll_start_clean_1 return to child 0.
     */
    private ViewFlipper mView_flipper;
    private View mLl_recharge;
    private A900LoadingBtn mIv_recharge;
    private TextView mTv_recharge;
    private View mLl_start_clean;
    private A900LoadingBtn mIv_start_clean;
    private TextView mTv_start_clean;
    private TextView mTv_quick_map;
    private View mTv_global;
    private View mTv_mop;
    private View mTv_smartarea;
    private View mTv_area;
    private View mTv_point;
    private View mTv_curr_point;
    private TextView mTv_mode_tip;
    /**
     * Every datapoint received so far, keyed by dp id. putAll merges each update into it, so a
     * value stays until a later update overwrites it.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();
    /**
     * mCurrMode is the mode the robot reports (V100Utils.getCleanType), while mSelectorMode is the
     * tab the user has chosen. The two are compared to decide whether the start button acts as
     * pause/resume.
     */
    private CleanType mCurrMode;
    /**
     * The chained assignment starts both modes as GLOBAL before any datapoint arrives.
     */
    private CleanType mSelectorMode = mCurrMode = CleanType.GLOBAL;
    /**
     * Only the first refreshState copies the robot's mode into the selected tab; later calls leave
     * the user's choice alone.
     */
    private boolean mIsFirst = true;
    private V100MainPresenter mPresenter;
    private A900MapRenderView mMapView;
    private View mLl_map_edit;
    /**
     * Keeps the empty-area dialogs from stacking up. It is reset when the AREA tab is entered,
     * when area data turns out non-empty, and when the area settings screen returns.
     */
    private boolean mAreaEmptyDialogIsShow = false;
    /**
     * Last area info received. createOldArea and loadAreaModelData copy fan level, water pump and
     * clean order from it onto areas with matching ids.
     */
    private TyTransferDataR21004 mDataR21004;
    private MainModeGuideListener mModeGuideListener;
    private V100MapMsgUtil mV100MapMsgUtil;
    /**
     * Static, so every instance shares it. setModeTipFromTag treats a missing key or a 0 resource
     * id as "no tip" and clears the text.
     */
    public static   Map<CleanType,Integer> mModeTipStr = new HashMap<CleanType,Integer>();

    public V100OperateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before any findViewById below, or every lookup returns null.
        View.inflate(context, R.layout.layout_v100_perate_bar, this);
        mModeGuideListener = new MainModeGuideListener(context);


        mView_flipper = (ViewFlipper) findViewById(R.id.view_flipper);
        mLl_recharge = findViewById(R.id.ll_recharge);
        mIv_recharge = findViewById(R.id.iv_recharge);
        mTv_recharge = findViewById(R.id.tv_recharge);
        mLl_start_clean = findViewById(R.id.ll_start_clean);
        mIv_start_clean = findViewById(R.id.iv_start_clean);
        mTv_start_clean = findViewById(R.id.tv_start_clean);
        mTv_quick_map = (TextView) findViewById(R.id.tv_quick_map);
        mTv_global = findViewById(R.id.tv_global);
        mTv_mop = findViewById(R.id.tv_mop);
        mTv_smartarea = findViewById(R.id.tv_smartarea);
        mTv_area = findViewById(R.id.tv_area);
        mTv_point = findViewById(R.id.tv_point);
        mTv_curr_point = findViewById(R.id.tv_curr_point);
        // Each tab carries its CleanType as a tag, so the single tabClick listener can serve all
        // seven tabs by reading v.getTag().
        mTv_quick_map.setTag(CleanType.MAPPING);
        mTv_global.setTag(CleanType.GLOBAL);
        mTv_mop.setTag(CleanType.MOP);
        mTv_smartarea.setTag(CleanType.SMARTAREA);
        mTv_area.setTag(CleanType.AREA);
        mTv_point.setTag(CleanType.POINT);
        mTv_curr_point.setTag(CleanType.CURRPOINT);
        mTv_mode_tip = (TextView) findViewById(R.id.tv_mode_tip);

        // Redraws the tabs first, then rebuilds the map for the chosen mode. Without a map from
        // the presenter it stops after the redraw. In SMARTAREA, POINT and AREA, an editable tab
        // switches the map into its selection operate, and a non-editable one (robot already
        // cleaning in that mode) shows a read-only map plus the edit button.
        OnClickListener tabClick = v -> {

            // Once any tab has been tapped, a later map with the quick-map condition no longer
            // auto-selects MAPPING (see onSweeperMapData20002).
            mIsClick = true;
            setSelectorMode((CleanType) v.getTag());
            setModeTipFromTag(mSelectorMode);
            refreshBtnState();
            mView_flipper.setDisplayedChild(0);
            if (mPresenter.getData20002() == null) {
                return;
            } else {
                // Auto-area names are hidden first. SMARTAREA, GLOBAL, CURRPOINT and MOP switch
                // them back on below; POINT and AREA leave them off.
                mMapView.setShowAutoAreaName(false);
                switch (mSelectorMode) {
                    case SMARTAREA:
                        if (isEditAble()) {
                            // The map is rebuilt only when it is not already in SELECTAREA, so
                            // tapping the same tab again keeps the areas the user has already
                            // picked.
                            if (mMapView.getOperate() != A900MapRenderView.TypeOperate.SELECTAREA) {
                                mMapView.clearData();
                                mMapView.setOperate(A900MapRenderView.TypeOperate.SELECTAREA);
                                if (mPresenter.getData20002() != null) {
                                    createOldArea(mPresenter.getData20002().getArea());
                                }
                            }
                            // With zero auto areas on the map, the user is told instead of being
                            // left with nothing to select.
                            if (mMapView.getAutoAreaCount() <= 0) {
                                showAutoAreaEmptyDialog();
                            }
                        } else {
                            mMapView.clearData();
                            if (mPresenter.getData20002() != null) {
                                createOldArea(mPresenter.getData20002().getArea());
                            }
                            mMapView.setOperate(A900MapRenderView.TypeOperate.ONLYSHOW);
                            showEditBtn();

                        }
                        mMapView.setShowAutoAreaName(true);
                        mPresenter.getAreaInfo(false);


                        break;
                    case GLOBAL:
                    case CURRPOINT:
                        mMapView.setShowAutoAreaName(true);
                        mMapView.clearData();
                        if (mPresenter.getData20002() != null) {
                            createOldArea(mPresenter.getData20002().getArea());
                        }
                        mMapView.setOperate(A900MapRenderView.TypeOperate.ONLYSHOW);
                        break;
                    case MOP:
                        mMapView.setShowAutoAreaName(true);
                        mMapView.clearData();
                        if (mPresenter.getData20002() != null) {
                            createOldArea(mPresenter.getData20002().getArea());
                        }
                        mMapView.setOperate(A900MapRenderView.TypeOperate.ONLYSHOW);
                        // The MOP tab is still selected without a mop; the toast is only a
                        // warning, and startClean checks the mop again.
                        if (!mPresenter.mopInstalled()) {
                            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_25);
                        }
                        break;
                    case POINT:
                        if (isEditAble()) {
                            // resetPointArea runs before entering APOINT, so a point placed
                            // earlier does not carry over.
                            if (mMapView.getOperate() != A900MapRenderView.TypeOperate.APOINT) {
                                mMapView.clearData();
                                if (mPresenter.getData20002() != null) {
                                    createOldArea(mPresenter.getData20002().getArea());
                                }
                                mMapView.resetPointArea();
                                mMapView.setOperate(A900MapRenderView.TypeOperate.APOINT);
                            }
                            // Both dialog callbacks are empty, so on an empty map this dialog only
                            // informs and changes no state.
                            if (A900Utlis.mapIsEmpty(mPresenter.getData20002())) {
                                DialogUtil.showDialogStyle1(getContext(), false, new OnDialogCallBack() {
                                    @Override
                                    public void confirm() {

                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                }, getResources().getString(R.string.lib_lds_sweeper_t4_a_01_26), getResources().getString(R.string.lib_lds_sweeper_t3_a_02_74) + "\n" + getResources().getString(R.string.lib_lds_sweeper_t3_a_03_01), getResources().getString(R.string.lib_lds_sweeper_t4_a_01_28));
                            }

                        } else {
                            mMapView.clearData();
                            if (mPresenter.getData20002() != null) {
                                createOldArea(mPresenter.getData20002().getArea());
                            }
                            mMapView.setOperate(A900MapRenderView.TypeOperate.ONLYSHOW);
                            showEditBtn();
                        }

                        break;
                    case AREA:

                        if (isEditAble()) {
                            if (mMapView.getOperate() != A900MapRenderView.TypeOperate.SELECTCUSTOMIZEAREA) {
                                mMapView.clearData();

                                if (mPresenter.getData20002() != null) {
                                    createOldArea(mPresenter.getData20002().getArea());
                                }
                                mMapView.setOperate(A900MapRenderView.TypeOperate.SELECTCUSTOMIZEAREA);
                                // The flag is cleared before replaying the cached area info, so
                                // onRAW21004 may show its empty-area dialog again for this entry
                                // into AREA.
                                mAreaEmptyDialogIsShow = false;
                                if (mDataR21004 != null) {
                                    onRAW21004("", mDataR21004);
                                }

                                // The cached data is replayed at once so the map is filled
                                // straight away, and fresh area info is then requested with true.
                                mPresenter.getAreaInfo(true);
                            }
                        } else {
                            mMapView.clearData();
                            if (mPresenter.getData20002() != null) {
                                createOldArea(mPresenter.getData20002().getArea());
                            }
                            mMapView.setOperate(A900MapRenderView.TypeOperate.ONLYSHOW);
                            showEditBtn();
                        }
                        break;
                }
            }
        };
        mTv_global.setOnClickListener(tabClick);
        mTv_mop.setOnClickListener(tabClick);
        mTv_smartarea.setOnClickListener(tabClick);
        mTv_area.setOnClickListener(tabClick);
        mTv_point.setOnClickListener(tabClick);
        mTv_curr_point.setOnClickListener(tabClick);
        mTv_quick_map.setOnClickListener(tabClick);


        mLl_recharge.setOnClickListener(v -> {
            Map<String, Object> map = new HashMap<>();
            String ch = getRobotState();
            // With no state known yet (empty string), nothing is put in the map, so "{}" is
            // published while the loading animation still starts.
            if (!TextUtils.isEmpty(ch)) {
                switch (ch) {
                    case "tocharge":
                        // A "103" never reported counts as false. In that state the tap flips the
                        // current "103" value; in any other known state it sends true.
                        map.put("103", !Boolean.TRUE.equals(mRobotInfo.get("103")));
                        break;
                    default:
                        map.put("103", true);
                        break;

                }
            }
            mIv_recharge.startLoading(2);
            mPresenter.publishDps(JSON.toJSONString(map));
        });
        // If the robot is cleaning in the selected mode, the tap toggles pause and resume.
        // Otherwise it starts the selected mode through startClean.
        mLl_start_clean.setOnClickListener(v -> {
            if (getIsCleaning() && this.mSelectorMode == mCurrMode) {
                // On pause, MOP resumes only with a mop installed, and MAPPING resumes by
                // publishing dp "102" as false instead of calling continueCleaning. The early
                // return skips the loading animation when the mop is missing.
                if (V100Utils.getIsPause(mRobotInfo)) {
                    if (mSelectorMode == CleanType.MOP) {
                        if (!mPresenter.mopInstalled()) {
                            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_25);
                            return;
                        } else {
                            mPresenter.continueCleaning();
                        }
                    } else if (mSelectorMode == CleanType.MAPPING) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("102", false);
                        mPresenter.publishDps(JSON.toJSONString(map));
                    } else {
                        mPresenter.continueCleaning();
                    }
                } else {
                    mPresenter.pauseCleaning();
                }
                // Both the pause and the resume path start the loading animation with 3, the same
                // value startClean uses.
                mIv_start_clean.startLoading(3);
            } else {
                startClean();
            }

        });
        // The edit bar stays open when startClean returns false, which only happens when nothing
        // is selected or the map is empty for POINT. The user can then pick again without
        // re-entering edit.
        findViewById(R.id.ll_start_clean_1).setOnClickListener(v -> {
            if (startClean()) {
                mView_flipper.setDisplayedChild(0);
            }
        });
        // Leaves edit mode: redraws the stored areas read-only, then refreshBtnState brings the
        // tab's normal map state and edit button back.
        findViewById(R.id.ll_back).setOnClickListener(v -> {
            mView_flipper.setDisplayedChild(0);
            if (mPresenter.getData20002() != null) {
                mMapView.clearData();
                createOldArea(mPresenter.getData20002().getArea());
                mMapView.setOperate(A900MapRenderView.TypeOperate.ONLYSHOW);
            }
            refreshBtnState();
        });

    }

    /**
     * The mode guide listener is updated together with the field, so the guide always follows the
     * selected tab.
     */
    public void setSelectorMode(CleanType tag) {
        mSelectorMode = tag;
        mModeGuideListener.setSelectorMode(tag);
    }

    /**
     * Looks the mode up in the shared table. For example, if GLOBAL maps to some string resource,
     * that text is shown; if GLOBAL is absent or maps to 0, the tip becomes empty.
     */
    private void setModeTipFromTag(CleanType cleanType) {

        if (mModeTipStr.containsKey(cleanType)) {
            int resId = mModeTipStr.get(cleanType);
            if (resId == 0) {
                setModeTip("");
            } else {
                setModeTip(resId);
            }
        }else{
            setModeTip("");
        }
    }

    private void setModeTip(String text) {
        if (mTv_mode_tip!=null) {
            mTv_mode_tip.setText(text);
        }
    }
    private void setModeTip(int resId) {
        if (mTv_mode_tip!=null) {
            mTv_mode_tip.setText(resId);
        }
    }

    public V100OperateBar(Context context) {
        this(context, null);
    }

    /**
     * Area info is requested again only once a non-empty map has been received here (the local
     * field, not the presenter's copy). The display flags are reapplied in either case.
     */
    public void onResume() {
        if (!A900Utlis.mapIsEmpty(mData20002))
            mPresenter.getAreaInfo(false);
        initMapViewShowModel();
    }

    /**
     * mCurrMode is refreshed from mRobotInfo on every call, before the buttons are redrawn.
     */
    protected void refreshState() {
        mCurrMode = V100Utils.getCleanType(mRobotInfo);
        if (mIsFirst) {
            mIsFirst = false;

            setSelectorMode(mCurrMode);
            // On first use, if the robot reports MAPPING but no map has arrived yet, the bar falls
            // back to GLOBAL.
            if (mSelectorMode == CleanType.MAPPING ) {
                if (mData20002==null) {
                    setSelectorMode(CleanType.GLOBAL);
                }
            }
        }
        refreshBtnState();
    }

    /**
     * Each tab is marked selected only when its tag is the selected CleanType, compared by
     * identity since the tags are enum constants. The selected tab's tip is applied. After the
     * tabs come the edit button and flipper, the map display flags, the recharge button and the
     * start button.
     */
    private void refreshBtnState() {
        if (mTv_global.getTag() == this.mSelectorMode) {
            mTv_global.setSelected(true);
            setModeTipFromTag((CleanType) mTv_global.getTag());
        } else {
            mTv_global.setSelected(false);
        }
        if (mTv_mop.getTag() == this.mSelectorMode) {
            mTv_mop.setSelected(true);
            setModeTipFromTag((CleanType) mTv_mop.getTag());
        } else {
            mTv_mop.setSelected(false);
        }
        if (mTv_smartarea.getTag() == this.mSelectorMode) {
            mTv_smartarea.setSelected(true);
            setModeTipFromTag((CleanType) mTv_smartarea.getTag());
            // Only SMARTAREA, AREA and POINT change the map operate here, and only when editable
            // and not already in that operate, so an ongoing selection is not cleared.
            if (isEditAble()) {
                if (mMapView.getOperate() != A900MapRenderView.TypeOperate.SELECTAREA) {
                    mMapView.clearData();
                    mMapView.setOperate(A900MapRenderView.TypeOperate.SELECTAREA);
                    if (mPresenter.getData20002() != null) {
                        createOldArea(mPresenter.getData20002().getArea());
                    }
                }
            }
        } else {
            mTv_smartarea.setSelected(false);
        }
        if (mTv_area.getTag() == this.mSelectorMode) {
            mTv_area.setSelected(true);
            setModeTipFromTag((CleanType) mTv_area.getTag());
            if (isEditAble()) {
                if (mMapView.getOperate() != A900MapRenderView.TypeOperate.SELECTCUSTOMIZEAREA) {
                    mMapView.clearData();
                    if (mPresenter.getData20002() != null) {
                        createOldArea(mPresenter.getData20002().getArea());
                    }
                    mMapView.setOperate(A900MapRenderView.TypeOperate.SELECTCUSTOMIZEAREA);
                    mAreaEmptyDialogIsShow = false;
                    if (mDataR21004 != null) {
                        onRAW21004("", mDataR21004);
                    }

                    // Area info is requested only after a map frame has been received.
                    if (mData20002!=null) {
                        mPresenter.getAreaInfo(false);
                    }
                }
            }
        } else {
            mTv_area.setSelected(false);
        }
        if (mTv_point.getTag() == this.mSelectorMode) {
            mTv_point.setSelected(true);
            setModeTipFromTag((CleanType) mTv_point.getTag());
            if (isEditAble()) {
                if (mMapView.getOperate() != A900MapRenderView.TypeOperate.APOINT) {
                    mMapView.clearData();
                    if (mPresenter.getData20002() != null) {
                        createOldArea(mPresenter.getData20002().getArea());
                    }
                    mMapView.resetPointArea();
                    mMapView.setOperate(A900MapRenderView.TypeOperate.APOINT);
                }
            }
        } else {
            mTv_point.setSelected(false);
        }
        if (mTv_curr_point.getTag() == this.mSelectorMode) {
            mTv_curr_point.setSelected(true);
            setModeTipFromTag((CleanType) mTv_curr_point.getTag());
        } else {
            mTv_curr_point.setSelected(false);
        }
        if (mTv_quick_map.getTag() == this.mSelectorMode) {
            mTv_quick_map.setSelected(true);
            setModeTipFromTag((CleanType) mTv_quick_map.getTag());
        } else {
            mTv_quick_map.setSelected(false);
        }
        // When editable, the edit button is hidden and the bar forced back to child 0. Otherwise,
        // only while child 0 is shown, the edit button appears and the map is redrawn read-only;
        // child 1 is left as it is.
        if (isEditAble()) {
            hideEditBtn();
            mView_flipper.setDisplayedChild(0);
        } else {
            switch (mView_flipper.getDisplayedChild()) {
                case 0:
                    showEditBtn();
                    if (mMapView != null) {
                        mMapView.clearData();
                        if (mPresenter.getData20002() != null) {
                            createOldArea(mPresenter.getData20002().getArea());
                        }
                        mMapView.setOperate(A900MapRenderView.TypeOperate.ONLYSHOW);
                    }
                    break;
            }

        }
        initMapViewShowModel();

        // The recharge button is reset to enabled and fully opaque before the switch, so a dim,
        // unclickable look from an earlier charging state does not linger. getRobotState never
        // returns null, so the switch cannot throw on a missing state.
        String ch = getRobotState();
        mLl_recharge.setSelected(false);
        mLl_recharge.setClickable(true);
        mIv_recharge.setAlpha(1f);
        switch (ch) {
            // While charging or fully charged, the button is dimmed to 0.4 alpha and made
            // unclickable.
            case "chargring":
                mTv_recharge.setText(R.string.lib_lds_sweeper_t4_a_01_16);
                mIv_recharge.setImageLevel(0);
                mIv_recharge.setAlpha(0.4f);
                mLl_recharge.setSelected(true);
                mLl_recharge.setClickable(false);
                break;
            case "fullcharge":
                mLl_recharge.setSelected(true);
                mIv_recharge.setAlpha(0.4f);
                mLl_recharge.setClickable(false);
                mTv_recharge.setText(R.string.lib_lds_sweeper_t4_a_01_18);
                mIv_recharge.setImageLevel(0);
                break;
            case "tocharge":
                // A missing "103" value counts as false. With true the label shows the
                // return-in-progress text and icon level 1; otherwise it shows the plain recharge
                // text.
                if (Boolean.TRUE.equals(mRobotInfo.get("103"))) {
                    mTv_recharge.setText(R.string.lib_lds_sweeper_t4_a_01_15);
                    mIv_recharge.setImageLevel(1);
                } else {
                    mTv_recharge.setText(R.string.lib_lds_sweeper_t4_a_01_12);
                    mIv_recharge.setImageLevel(0);
                }
                break;
            default:
                mTv_recharge.setText(R.string.lib_lds_sweeper_t4_a_01_12);
                mIv_recharge.setImageLevel(0);
                break;
        }
        // Each label has a MAPPING version and a cleaning version, chosen from the selected tab.
        int textResStart = this.mSelectorMode == CleanType.MAPPING ? R.string.lib_lds_sweeper_t4_a_01_92 : R.string.lib_lds_sweeper_t4_a_01_13;
        int textResGoing = this.mSelectorMode == CleanType.MAPPING ? R.string.lib_lds_sweeper_t4_a_01_94 : R.string.lib_lds_sweeper_t4_a_01_21;
        int textResPause = this.mSelectorMode == CleanType.MAPPING ? R.string.lib_lds_sweeper_t4_a_01_93 : R.string.lib_lds_sweeper_t4_a_01_23;
        // Running or paused is shown only when the robot is in a cleaning state and its mode
        // equals the selected tab. For example, state "pause" with both modes AREA and getIsPause
        // true gives icon level 2 and the pause label; picking another tab shows the start label
        // instead.
        if (getIsCleaning() && this.mSelectorMode == mCurrMode) {
            mLl_start_clean.setSelected(true);
            boolean aPause = V100Utils.getIsPause(mRobotInfo);
            if (aPause) {
                mIv_start_clean.setImageLevel(2);
                mTv_start_clean.setText(textResPause);
            }else{
                mIv_start_clean.setImageLevel(1);
                mTv_start_clean.setText(textResGoing);
            }
        } else {
            mLl_start_clean.setSelected(false);
            // When idle, the icon uses level 4 for MAPPING and 0 for every other mode.
            mIv_start_clean.setImageLevel(this.mSelectorMode == CleanType.MAPPING ? 4 : 0);
            mTv_start_clean.setText(textResStart);
        }
    }

    /**
     * Draws the given areas on the map, first enriching them from the cached area info. The map
     * view always receives the list, even when it is null or empty or no area info is cached.
     */
    private void createOldArea(List<AreaTransferData> area) {
        // Enrichment needs both a non-empty area list and cached area info. Auto-area values are
        // pushed to the map view only when present.
        if (area!=null && !area.isEmpty() && mDataR21004!=null) {
            List<AreaTransferData> autoAreaValue = mDataR21004.getAutoAreaValue();
            if (autoAreaValue!=null && !autoAreaValue.isEmpty()) {
                mMapView.setAutoAreaValue(autoAreaValue);
                mMapView.setAutoAreaModel(autoAreaValue);
            }
            List<AreaTransferData> value = this.mDataR21004.getValue();
            if (value!=null && !value.isEmpty()) {
                // Copies settings into the passed-in objects by id, stopping at the first match.
                // For example, list entry id 3 takes fan level, water pump and clean order from
                // the cached entry with id 3.
                for (AreaTransferData areaTransferData : area) {
                    for (AreaTransferData transferData : value) {
                        if (areaTransferData.getId() == transferData.getId()) {
                            areaTransferData.setFanLevel(transferData.getFanLevel());
                            areaTransferData.setWaterPump(transferData.getWaterPump());
                            areaTransferData.setCleanOrder(transferData.getCleanOrder());
                            break;
                        }
                    }
                }
            }
        }
        mMapView.createOldArea(area);

    }

    /**
     * Does nothing until setMapView has been called. Each flag depends on the selected tab, so
     * this runs after every tab change.
     */
    private void initMapViewShowModel() {
        if (mMapView==null) {
            return;
        }
        mMapView.setShowAutoAreaFanWater(isShowAutoAreaFanWater());
        mMapView.setShowAutoAreaOrder(isShowAutoAreaOrder());
        mMapView.setShowAutoAreaName(isShowAutoAreaName());
        mMapView.setShowAreaFanWater(isShowAreaFanWater());
        mMapView.setShowAreaOrder(isShowAreaOrder());
    }

    /**
     * Sends the start command for the selected tab. It returns false only for SMARTAREA or AREA
     * with nothing selected and for POINT on an empty map. Every other path returns true, even
     * when only a toast or dialog appeared and no command was sent.
     */
    private boolean startClean() {
        switch (this.mSelectorMode) {
            // Without a mop only the toast shows and no command or loading animation starts.
            case MOP:

                if (mPresenter.mopInstalled()) {
                    mIv_start_clean.startLoading(3);
                    mPresenter.mopCleaning();
                } else {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_25);
                }
                break;
            case GLOBAL:
                mIv_start_clean.startLoading(3);
                mPresenter.globalCleaning();
                break;
            case SMARTAREA:
                List<Integer> autoAreas = mMapView.getSplitOrMergeAreaId();
                // Zero auto areas brings up the empty-area dialog. Auto areas with an empty list
                // from getSplitOrMergeAreaId bring up a toast and return false.
                if (mMapView.getAutoAreaCount() <= 0) {
                    showAutoAreaEmptyDialog();
                } else {
                    if (autoAreas.isEmpty()) {
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_29);
                        return false;
                    } else {
                        mIv_start_clean.startLoading(3);
                        mPresenter.smartSmartAreaCleaning(autoAreas);
                    }
                }
                break;
            case AREA:
                // On an empty map a dialog is shown instead of collecting areas, and the method
                // still returns true.
                if (A900Utlis.mapIsEmpty(mPresenter.getData20002())) {
                    DialogUtil.showDialogStyle1(getContext(), true, null, getResources().getString(R.string.lib_lds_sweeper_t4_a_01_26), getResources().getString(R.string.lib_lds_sweeper_t4_a_01_04) + "\r\n" + getResources().getString(R.string.lib_lds_sweeper_t4_a_01_67), getResources().getString(R.string.lib_lds_sweeper_t4_a_01_28));
                } else {
                    // Collects the ids of area views in the selected state. For example, areas 1,
                    // 2 and 4 with 2 and 4 selected send [2, 4].
                    List<ViewArae> ares = mMapView.getAraeList();
                    List<Integer> customizeAreas = new ArrayList<>();
                    for (ViewArae e : ares) {
                        if (e.isSelectedState()) {
                            customizeAreas.add(e.getAreaId());
                        }
                    }
                    if (customizeAreas.isEmpty()) {
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_34);
                        return false;
                    } else {
                        mIv_start_clean.startLoading(3);
                        mPresenter.smartAreaCleaning(customizeAreas);
                    }
                }
                break;
            case POINT:
                if (A900Utlis.mapIsEmpty(mPresenter.getData20002())) {
                    DialogUtil.showDialogStyle1(getContext(), false, new OnDialogCallBack() {
                        @Override
                        public void confirm() {

                        }

                        @Override
                        public void cancel() {

                        }
                    }, getResources().getString(R.string.lib_lds_sweeper_t4_a_01_26), getResources().getString(R.string.lib_lds_sweeper_t3_a_02_74) + "\n" + getResources().getString(R.string.lib_lds_sweeper_t3_a_03_01), getResources().getString(R.string.lib_lds_sweeper_t4_a_01_28));
                    return false;
                } else {
                    mIv_start_clean.startLoading(3);
                    // Sends whatever point data the map view currently holds.
                    mPresenter.pointCleaning(mMapView.getPointAreaCleanData());
                }

                break;
            case CURRPOINT:
              {
                mIv_start_clean.startLoading(3);
                mPresenter.curpointCleaning();
              }
                break;
            case MAPPING:
              {
                mIv_start_clean.startLoading(3);
                mPresenter.startMapping();
                }
                break;
        }
        return true;
    }

    public void setPresenter(V100MainPresenter presenter) {
        mPresenter = presenter;
    }

    public void setMain_mode_guide(MainModeGuideView main_mode_guide) {
        mModeGuideListener.setMain_mode_guide(main_mode_guide);
    }

    /**
     * Used from the SMARTAREA tab, from startClean and on the first map frame whenever no auto
     * areas are found.
     */
    private void showAutoAreaEmptyDialog() {
        DialogUtil.showDialogStyle1(getContext(), true, null, getResources().getString(R.string.lib_lds_sweeper_t4_a_01_26), String.format(getResources().getString(R.string.lib_lds_sweeper_t4_a_01_27), "5"), getResources().getString(R.string.lib_lds_sweeper_t4_a_01_28));
    }

    /**
     * Tracks whether the quick-map tab is visible, so visibility and mode switching happen only
     * when the condition changes.
     */
    boolean mIsShowQuickMap = false;
    /**
     * Set by any tab tap and never cleared in this class.
     */
    private boolean mIsClick = false;

    @Override
    public void onSweeperMapData20002(LdsMapTransferData mData20002) {
        mMapView.drawMap(mData20002);
        // The quick-map tab shows when mapping is supported and the frame's auto area id is -1.
        boolean isShow = V100Utils.isSupportMapping(mRobotInfo)&&mData20002.getAutoAreaId()==-1;
        if (isShow!=mIsShowQuickMap) {
            mIsShowQuickMap = isShow;
            mTv_quick_map.setVisibility(mIsShowQuickMap ? View.VISIBLE : View.GONE);
            if (mIsShowQuickMap) {

                // The bar auto-switches to MAPPING only on the first frame and only if the user
                // has not tapped a tab yet. Hiding the tab moves a MAPPING selection back to
                // GLOBAL.
                if (this.mData20002==null  && !mIsClick) {
                    setSelectorMode(CleanType.MAPPING);
                    refreshState();
                }
            }else{
                if (this.mSelectorMode==CleanType.MAPPING) {
                    setSelectorMode(CleanType.GLOBAL);
                    refreshState();
                }
            }
        }


        // Outside custom-area selection the areas are simply redrawn. During selection, incoming
        // areas are merged into the map's current list by id so selections survive. For example,
        // current [1 (selected), 2] and incoming [2, 5] become [1 (selected), 2 (new data,
        // unselected), 5].
        if (mMapView.getOperate() != A900MapRenderView.TypeOperate.SELECTCUSTOMIZEAREA) {
            createOldArea(mData20002.getArea());
        } else {
            List<AreaTransferData> allArea = mMapView.getAllArea();
            for (AreaTransferData transferData : mData20002.getArea()) {
                boolean is = true;
                for (AreaTransferData data : allArea) {
                    if (transferData.getId() == data.getId()) {
                        is = false;
                        break;
                    }
                }
                if (is) {
                    allArea.add(transferData);
                } else {
                    // A matching old entry gives its selected state to the new one, is removed,
                    // and the new one is appended, so each id appears once.
                    for (int i = 0; i < allArea.size(); i++) {
                        if (transferData.getId() == allArea.get(i).getId()) {
                            transferData.setSelectStuta(allArea.get(i).isSelectStuta());
                            allArea.remove(i);
                            break;
                        }
                    }
                    allArea.add(transferData);
                }
            }

            createOldArea(allArea);
            // After the merge, areas with id >= 0 and NORMAL or DEPTH activity become editable
            // again, and the view is invalidated to show that.
            for (ViewArae areae : mMapView.getAraeList()) {
                if (areae.getAreaId() >= 0) {
                    if (areae.getActive() == AreaActive.NORMAL || areae.getActive() == AreaActive.DEPTH) {
                        areae.setEditAble(true);
                    }
                }
            }
            mMapView.invalidate();
        }
        // On the first frame with SMARTAREA selected, the frame's cells are converted and grouped
        // by area id, and the empty-area dialog appears when no id is above 0.
        if (this.mData20002==null) {
            if (this.mSelectorMode == CleanType.SMARTAREA) {
                mMapView.setShowAutoAreaName(true);
                boolean isHas = true;
                java.util.Map<Integer, java.util.ArrayList<Float>> autoAreaCells = ConversionLdsMapDataUtils.transferDataEz(mData20002, 0, 0, 1);
                for (Integer areaId : autoAreaCells.keySet()) {
                    // The map counts as having no auto areas unless some cell belongs to an area id
                    // greater than 0.
                    if (areaId > 0) {
                        isHas = false;
                        break;
                    }
                }
                if (isHas) {
                    showAutoAreaEmptyDialog();
                }
            }
        }
        // The frame is stored only after all checks above have seen the previous value.
        this.mData20002 = mData20002;
    }

    /**
     * Unlike createOldArea, this rebuilds nothing: it writes fan level, water pump and clean order
     * onto the area views already on the map, then redraws. It does nothing while no area info is
     * cached.
     */
    private void loadAreaModelData() {
        if (mDataR21004 != null) {
            List<AreaTransferData> autoAreaValue = mDataR21004.getAutoAreaValue();
            if (autoAreaValue!=null && !autoAreaValue.isEmpty()) {
                mMapView.setAutoAreaValue(autoAreaValue);
                mMapView.setAutoAreaModel(autoAreaValue);
            }
            List<AreaTransferData> data = this.mDataR21004.getValue();
            if (data != null && !data.isEmpty()) {
                List<ViewArae> sviewDate = mMapView.getAraeList();
                if (sviewDate != null && !sviewDate.isEmpty()) {
                    for (ViewArae arae : sviewDate) {
                        for (AreaTransferData transferData : data) {
                            if (arae.getAreaId() == transferData.getId()) {
                                arae.setFanLevel(transferData.getFanLevel());
                                arae.setWaterPump(transferData.getWaterPump());
                                arae.setCleanOrder(transferData.getCleanOrder());
                                break;
                            }
                        }
                    }
                }
            }
            mMapView.invalidate();
        }
    }

    @Override
    public void onRAW21004(String msg, TyTransferDataR21004 data) {
        mDataR21004 = data;
        if (!mPresenter.isResume() || mSelectorMode != CleanType.AREA) {
            loadAreaModelData();
            return;
        }
        if (mCurrMode == CleanType.AREA && mLl_map_edit.isShown()) {
            loadAreaModelData();
            return;
        }

        if (mData20002 == null) {
            return;
        }

        if (A900Utlis.mapIsEmpty(mPresenter.getData20002())) {
            if (!mAreaEmptyDialogIsShow) {
                mAreaEmptyDialogIsShow = true;
                DialogUtil.showDialogStyle1(getContext(), true, null, getResources().getString(R.string.lib_lds_sweeper_t4_a_01_26), getResources().getString(R.string.lib_lds_sweeper_t4_a_01_04) + "\r\n" + getResources().getString(R.string.lib_lds_sweeper_t4_a_01_67), getResources().getString(R.string.lib_lds_sweeper_t4_a_01_28));
            }
        } else {
            List<AreaTransferData> area = this.mDataR21004.getValue();
            if (area == null) area = new ArrayList<AreaTransferData>();
            // Removing at index i shifts the next element into i, so i-- makes the loop check it.
            // For example, [forbid, forbid, normal] becomes [normal].
            for (int i = 0; i < area.size(); i++) {
                AreaTransferData e = area.get(i);
                if (TextUtils.equals(e.getActive(), "forbid")) {
                    area.remove(i);
                    i--;
                }
            }
            // empty when no area other than forbidden ones remains
            boolean isEmpty = true;
            // After the filter above this loop only confirms the list is empty.
            for (AreaTransferData data1 : area) {
                if (!TextUtils.equals(data1.getActive(), "forbid")) {
                    isEmpty = false;
                    break;
                }
            }
            // With no custom areas, the map areas are drawn and the operate follows editability. A
            // dialog is shown once, and its confirm opens V100SettingAreaActivity from the current
            // activity.
            if (mPresenter.isResume() && isEmpty) {
                createOldArea(new ArrayList<AreaTransferData>(mPresenter.getData20002().getArea()));
                if (isEditAble()) {
                    mMapView.setOperate(A900MapRenderView.TypeOperate.SELECTCUSTOMIZEAREA);
                } else {
                    mMapView.setOperate(A900MapRenderView.TypeOperate.ONLYSHOW);
                }
                if (!mAreaEmptyDialogIsShow) {
                    mAreaEmptyDialogIsShow = true;
                    DialogUtil.showDialogStyle2(getContext(), true, new OnDialogCallBack() {
                        @Override
                        public void confirm() {
                            V100SettingAreaActivity.skip(ActivityManager.getInstance().currentActivity());
                        }

                        @Override
                        public void cancel() {

                        }
                    }, getContext().getString(R.string.lib_lds_sweeper_t4_a_01_31), getContext().getString(R.string.lib_lds_sweeper_t4_a_01_32), getContext().getString(R.string.lib_lds_sweeper_t4_a_01_33));
                }
            } else {
                // Custom areas exist, so the flag is cleared and any open dialog dismissed. Map
                // and custom areas are then combined, skipping entries already present by equals,
                // and each area view's selected state is carried over by id before redrawing.
                mAreaEmptyDialogIsShow = false;
                DialogUtil.dismiss();
                if (mPresenter.getData20002() != null) {
                    List<AreaTransferData> areaTransferDataList = new ArrayList<AreaTransferData>(mPresenter.getData20002().getArea());
                    for (AreaTransferData e : area) {
                        if (!areaTransferDataList.contains(e)) {
                            areaTransferDataList.add(e);
                        }
                    }
                    for (ViewArae v : mMapView.getAraeList()) {
                        for (AreaTransferData a : areaTransferDataList) {
                            if (a.getId() == v.getAreaId()) {
                                a.setSelectStuta(v.isSelectedState());
                                break;
                            }
                        }
                    }
                    createOldArea(areaTransferDataList);
                }
                mMapView.setOperate(A900MapRenderView.TypeOperate.SELECTCUSTOMIZEAREA);

                // Only custom areas whose view is NORMAL or DEPTH become editable, and the view is
                // invalidated to show it.
                for (ViewArae v : mMapView.getAraeList()) {
                    for (AreaTransferData a : area) {
                        if (v.getAreaId() == a.getId()) {
                            if (v.getActive() == AreaActive.NORMAL || v.getActive() == AreaActive.DEPTH) {
                                v.setEditAble(true);
                            }
                            break;
                        }
                    }
                }
                mMapView.invalidate();
            }
        }
    }


    /**
     * Last map frame from onSweeperMapData20002; null until the first frame. It is separate from
     * the presenter's getData20002, which most handlers read.
     */
    private LdsMapTransferData mData20002;

    @Override
    public void onSweeperMapData21011(TyTransferDataR21011 data) {

    }

    @Override
    public void onRAW30000(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String cmds = jsonObject.getString("cmds");
            JSONArray ja = JSONArray.parseArray(cmds);
            for (int i = 0; i < ja.size(); i++) {
                String s = ja.get(i).toString();

                TyTransferData tyTransferData = new TyTransferData();
                JSONObject json = new JSONObject(s);
                int infoType = json.getInt("infoType");
                tyTransferData.setData(json.getString("data"));
                tyTransferData.setInfoType(infoType);
                if (tyTransferData.getInfoType() == 21005) {
                    refreshState();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDpUpdate(Map<String, Object> data) {
        mRobotInfo.putAll(data);
        // Every update is merged, but the buttons are redrawn only when one of dps 103, 104, 105,
        // 160, 161 or 157 changed. An update with only "102", for example, is stored without a
        // redraw.
        if (data.containsKey("103") || data.containsKey("104") || data.containsKey("105") || data.containsKey("160") || data.containsKey("161") || data.containsKey("157")) {
            refreshState();
        }
    }


    /**
     * The edit button comes from setLl_map_edit, so both helpers do nothing until it is set.
     */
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
     * GLOBAL, MOP, CURRPOINT and MAPPING are always editable. The other tabs are read-only only
     * while the robot is cleaning and its mode equals the selected tab.
     */
    private boolean isEditAble() {
        if (this.mSelectorMode == CleanType.GLOBAL || this.mSelectorMode == CleanType.MOP || this.mSelectorMode == CleanType.CURRPOINT || this.mSelectorMode == CleanType.MAPPING) {
            return true;
        } else if (!getIsCleaning() || this.mSelectorMode != mCurrMode) {
            return true;
        }
        return false;
    }

    /**
     * Stores the edit button, wires its click and registers this bar as a map listener. The bar
     * only receives map and datapoint callbacks after this call.
     */
    public void setLl_map_edit(View ll_map_edit) {
        mLl_map_edit = ll_map_edit;
        if (mLl_map_edit != null) {
            mLl_map_edit.setOnClickListener(view -> {
                // The click is ignored until the presenter has a map. Otherwise the edit bar
                // (child 1) opens and the map is prepared for the selected tab.
                if (mPresenter.getData20002() == null) {
                    return;
                }
                hideEditBtn();
                mView_flipper.setDisplayedChild(1);
                if (CleanType.SMARTAREA == mSelectorMode) {
                    mMapView.clearData();

                    createOldArea(mPresenter.getData20002().getArea());

                    mMapView.setOperate(A900MapRenderView.TypeOperate.SELECTAREA);


                } else if (CleanType.AREA == mSelectorMode) {
                    mMapView.clearData();
                    createOldArea(mPresenter.getData20002().getArea());
                    // Unlike SMARTAREA and POINT, this branch sets no operate and only requests
                    // area info with true.
                    mPresenter.getAreaInfo(true);


                } else if (CleanType.POINT == mSelectorMode) {
                    mMapView.clearData();
                    createOldArea(mPresenter.getData20002().getArea());
                    mMapView.resetPointArea();
                    mMapView.setOperate(A900MapRenderView.TypeOperate.APOINT);


                }
            });
        }
        mV100MapMsgUtil = V100MapMsgUtil.getInstance(getContext());
        mV100MapMsgUtil.addMapDataListener(this);
    }

    public void setMapView(A900MapRenderView mapView) {
        mMapView = mapView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Area data is reloaded whether the settings screen was confirmed or cancelled.
        if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == V100SettingAreaActivity.getRequestCode()) {
                if (mSelectorMode == CleanType.AREA) {
                    mAreaEmptyDialogIsShow = false;
                    mMapView.clearData();
                    if (!isEditAble()) {
                        mMapView.setOperate(A900MapRenderView.TypeOperate.ONLYSHOW);
                    } else {
                        mMapView.setOperate(A900MapRenderView.TypeOperate.SELECTCUSTOMIZEAREA);
                    }
                    mPresenter.getAreaInfo(false);
                }
            }
        }
    }

    /**
     * Pause, fault and mapping count as cleaning states, along with the active cleaning states
     * listed. An empty or unknown state is not cleaning.
     */
    private boolean getIsCleaning() {
        boolean isCleaning;
        String cleanStatus = getRobotState();
        switch (cleanStatus) {
            case "general":
            case "mop":
            case "sweep":
            case "pause":
            case "fault":
            case "pointing":
            case "selectroom":
            case "areaing":
            case "totaling":
            case "mapping":
            case "curpointing":
                isCleaning = true;
                break;
            default:
                isCleaning = false;
        }
        return isCleaning;
    }

    /**
     * Auto-area names show only in MOP, GLOBAL and SMARTAREA.
     */
    private boolean isShowAutoAreaName() {
        boolean is;
        switch (mSelectorMode) {
            case MOP:
            case GLOBAL:
            case SMARTAREA:
                is =true;
                break;
            default:
                is =false;
                break;
        }
        return is;
    }

    /**
     * Preference keys end with CheckDevice.DEVICE_ID, so each device keeps its own setting. Each
     * defaults to true until stored and is only read for MOP, GLOBAL and SMARTAREA.
     */
    private boolean isShowAutoAreaOrder() {
        boolean is;
        switch (mSelectorMode) {
            case MOP:
            case GLOBAL:
            case SMARTAREA:
                is = SPStaticUtils.getBoolean("auto_area_show_order".concat(CheckDevice.DEVICE_ID), true);
                break;
            default:
                is = false;
                break;
        }
        return is;
    }
    /**
     * Uses the same per-device key pattern as the order flag and applies to the same three modes.
     */
    private boolean isShowAutoAreaFanWater() {
        boolean is;
        switch (mSelectorMode) {
            case MOP:
            case GLOBAL:
            case SMARTAREA:
                is =SPStaticUtils.getBoolean("auto_area_show_model".concat(CheckDevice.DEVICE_ID), true);
                break;
            default:
                is =false;
                break;
        }
        return is;
    }

    /**
     * Custom-area order and fan/water labels are shown only on the AREA tab, from per-device
     * preferences that default to true.
     */
    private boolean isShowAreaOrder() {
        boolean is;
        switch (mSelectorMode) {
            case AREA:
                is =SPStaticUtils.getBoolean("area_show_order".concat(CheckDevice.DEVICE_ID), true);
                break;
            default:
                is =false;
                break;
        }
        return is;
    }

    private boolean isShowAreaFanWater() {
        boolean is;
        switch (mSelectorMode) {
            case AREA:
                is =SPStaticUtils.getBoolean("area_show_model".concat(CheckDevice.DEVICE_ID), true);
                break;
            default:
                is =false;
                break;
        }
        return is;
    }

    private String getRobotState() {
        // Returns an empty string when no "105" value has arrived yet in mRobotInfo. Its result
        // drives the recharge and start buttons and getIsCleaning.
        Object state = mRobotInfo.get("105");
        return state == null ? "" : state.toString();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mV100MapMsgUtil!=null) {
            mV100MapMsgUtil.removeMapDataListener(this);
        }
    }
}
