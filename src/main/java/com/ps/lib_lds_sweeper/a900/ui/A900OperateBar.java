/*
 * A custom bottom bar for the A900 sweeper screen that turns device state and user taps into
 * clean, pause, resume and recharge commands, and keeps a shared map view in step with the chosen
 * cleaning mode. Device state arrives through setMode, setSubMode, setCleanMode and setPathType,
 * and refreshState maps it to the running mode in mCurrMode. The tapped tab sets mSelectorMode.
 * Comparing the two decides the start button's label, whether a tap pauses or starts a new job,
 * and whether the map is read-only or editable. A ViewFlipper switches between the main bar (child
 * 0) and an edit panel (child 1). Replies to request 21004 arrive over EventBus and fill the map
 * with selectable custom areas.
 */
package com.ps.lib_lds_sweeper.a900.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.v2.CustomDialog;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.render.lib.a900.bean.ViewArae;
import com.ps.app.render.lib.a900.view.A900MapRenderView;
import com.ps.app.render.lib.bean.AreaTransferData;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.activity.A900SettingAreaActivity;
import com.ps.lib_lds_sweeper.a900.presenter.A900MainPresenter;
import com.ps.lib_lds_sweeper.a900.util.EventBusUtils;
import com.ps.lib_lds_sweeper.m7.util.TyTransferDataR21004;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host must call setMapView, setPresenter and setLl_map_edit before any tab is tapped or any
 * mode setter reaches refreshState. Listeners and refreshBtnState dereference mMapView, mPresenter
 * and mLl_map_edit without null checks.
 */
public class A900OperateBar extends LinearLayout {

    /**
     * Each of the first five values is set as the tag of one tab view. CURRPOINT is only assigned
     * from the device subMode "curpoint" in refreshState, and no tab carries it.
     */
    public enum CleanType {
        GLOBAL, MOP, SMARTAREA, AREA, POINT, CURRPOINT
    }

    /**
     * mCurrMode is derived from the device state reported through the setters. mSelectorMode is
     * the tab the user picked. When they are equal, the start button acts on the running job
     * instead of launching a new one.
     */
    private CleanType mCurrMode = CleanType.GLOBAL, mSelectorMode = CleanType.GLOBAL;
    /**
     * Cleared by the first refreshState that gets past its empty-state guard, so the initial tab
     * selection follows whatever the device is already doing.
     */
    private boolean mIsFirst = true;

    public A900OperateBar(Context context) {
        this(context, null);
    }

    private ViewFlipper mView_flipper;
    private View mLl_recharge, mLl_start_clean, mLl_map_edit;
    private A900LoadingBtn mIv_recharge, mIv_start_clean;
    private TextView mTv_recharge, mTv_start_clean;
    private View mTv_global, mTv_mop, mTv_smartarea, mTv_area, mTv_point;
    private A900MapRenderView mMapView;
    private A900MainPresenter mPresenter;

    /**
     * Registers with EventBus here and unregisters in onDetachedFromWindow. A view that is
     * detached and then attached again no longer receives 21004 or 30000 events.
     */
    public A900OperateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_a900o_perate_bar, this);
        EventBus.getDefault().register(this);
        mView_flipper = (ViewFlipper) findViewById(R.id.view_flipper);

        mLl_recharge = findViewById(R.id.ll_recharge);
        mIv_recharge = (A900LoadingBtn) findViewById(R.id.iv_recharge);
        mTv_recharge = (TextView) findViewById(R.id.tv_recharge);

        mLl_start_clean = findViewById(R.id.ll_start_clean);
        mIv_start_clean = (A900LoadingBtn) findViewById(R.id.iv_start_clean);
        mTv_start_clean = (TextView) findViewById(R.id.tv_start_clean);

        mTv_global = findViewById(R.id.tv_global);
        mTv_mop = findViewById(R.id.tv_mop);
        mTv_smartarea = findViewById(R.id.tv_smartarea);
        mTv_area = findViewById(R.id.tv_area);
        mTv_point = findViewById(R.id.tv_point);

        // The tags let one shared listener and refreshBtnState tell the tabs apart without
        // comparing view ids.
        mTv_global.setTag(CleanType.GLOBAL);
        mTv_mop.setTag(CleanType.MOP);
        mTv_smartarea.setTag(CleanType.SMARTAREA);
        mTv_area.setTag(CleanType.AREA);
        mTv_point.setTag(CleanType.POINT);

        // Records the new selection, refreshes the buttons and returns to the main bar. It then
        // prepares the map for the chosen mode: read-only for global and mop, editable for the
        // area-style modes when isEditAble allows it.
        OnClickListener onClickListener = v -> {
            CleanType type = (CleanType) v.getTag();
            mSelectorMode = type;
            refreshBtnState();
            mView_flipper.setDisplayedChild(0);
            switch (type) {
                case GLOBAL:
                    mMapView.clearData();
                    mMapView.createOldArea(mPresenter.getData20002().getArea());
                    mMapView.setOperate(A900MapRenderView.TypeOperate.ONLYSHOW);
                    break;
                case MOP:
                    mMapView.clearData();
                    mMapView.createOldArea(mPresenter.getData20002().getArea());
                    mMapView.setOperate(A900MapRenderView.TypeOperate.ONLYSHOW);
                    // The mop tab stays selected even without a mop fitted; the toast only warns,
                    // and startClean checks again before sending.
                    if (!mPresenter.mopInstalled()) {
                        ToastUtils.getDefaultMaker().show(R.string.lib_900a_mop_tip1);
                    }
                    break;
                case SMARTAREA:
                    if (isEditAble()) {
                        // The map is only rebuilt when it is not already in selection mode, so
                        // tapping the same tab twice keeps the user's current selection.
                        if (mMapView.getOperate() != A900MapRenderView.TypeOperate.SELECTAREA) {
                            mMapView.clearData();
                            mMapView.setOperate(A900MapRenderView.TypeOperate.SELECTAREA);
                            mMapView.createOldArea(mPresenter.getData20002().getArea());
                        }
                        // With no auto-detected areas nothing can be picked, so a notice is shown.
                        // The tab still stays selected.
                        if (mMapView.getAutoAreaCount() <= 0) {
                            // Any earlier dialog is dismissed first so only one notice held in
                            // mCustomDialog is open at a time.
                            if (mCustomDialog != null) {
                                mCustomDialog.doDismiss();
                                mCustomDialog = null;
                            }
                            mCustomDialog = CustomDialog.show(getContext(), R.layout.dialog_900a_tip1, v2 -> {
                                TextView tv = v2.findViewById(R.id.tv_title);
                                tv.setText(R.string.lib_900a_area_tip4);
                                v2.findViewById(R.id.bt_sure).setOnClickListener(v3 -> mCustomDialog.doDismiss());
                            });
                        }
                    } else {
                        // isEditAble returned false: the device is already running this kind of
                        // job, so the map shows it read-only and the edit button is offered
                        // instead.
                        mMapView.clearData();
                        mMapView.createOldArea(mPresenter.getData20002().getArea());
                        mMapView.setOperate(A900MapRenderView.TypeOperate.ONLYSHOW);
                        showEditBtn();
                    }
                    break;
                case AREA:
                    if (isEditAble()) {
                        if (mMapView.getOperate() != A900MapRenderView.TypeOperate.SELECTCUSTOMIZEAREA) {
                            mMapView.clearData();
                            mMapView.createOldArea(mPresenter.getData20002().getArea());
                            mMapView.setOperate(A900MapRenderView.TypeOperate.SELECTCUSTOMIZEAREA);
                            // Asks the device for the user's custom areas. The map only becomes
                            // selectable once the reply reaches onEventMainThread under tag 21004.
                            Map<String, Object> dps = new HashMap<>();
                            dps.put("userId", CheckDevice.USER_ID);
                            mPresenter.publishDps(21004, dps, true);
                        }
                    } else {
                        mMapView.clearData();
                        mMapView.createOldArea(mPresenter.getData20002().getArea());
                        mMapView.setOperate(A900MapRenderView.TypeOperate.ONLYSHOW);
                        showEditBtn();
                    }
                    break;
                case POINT:
                    if (isEditAble()) {
                        if (mMapView.getOperate() != A900MapRenderView.TypeOperate.APOINT) {
                            mMapView.clearData();
                            mMapView.createOldArea(mPresenter.getData20002().getArea());
                            // Point mode starts from a fresh point marker each time the map is
                            // switched into it.
                            mMapView.resetPointArea();
                            mMapView.setOperate(A900MapRenderView.TypeOperate.APOINT);
                        }
                    } else {
                        mMapView.clearData();
                        mMapView.createOldArea(mPresenter.getData20002().getArea());
                        mMapView.setOperate(A900MapRenderView.TypeOperate.ONLYSHOW);
                        showEditBtn();
                    }
                    break;
            }

        };
        mTv_global.setOnClickListener(onClickListener);
        mTv_mop.setOnClickListener(onClickListener);
        mTv_smartarea.setOnClickListener(onClickListener);
        mTv_area.setOnClickListener(onClickListener);
        mTv_point.setOnClickListener(onClickListener);

        // Sends "pause" while the robot is returning to the dock and "start" otherwise, so the
        // same button both begins and stops returning to charge. Example: mMode "backcharge"
        // publishes 21012 with cmd "pause".
        mLl_recharge.setOnClickListener(v -> {
            Map<String, Object> dps = new HashMap<>();
            dps.put("cmd", TextUtils.equals(mMode, "backcharge") ? "pause" : "start");
            mIv_recharge.startLoading(2);
            mPresenter.publishDps(21012, dps);
        });

        // Ignored until the device has reported a mode. If the selected tab matches the running
        // job, the tap toggles it: "pause" resumes, "sweep" pauses, and any other mode starts the
        // job afresh. A different tab always starts a new job of the selected kind.
        mLl_start_clean.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mMode)) {
                return;
            }
            if (mSelectorMode == mCurrMode) {
                switch (mMode) {
                    case "pause":
                        mIv_start_clean.startLoading(3);
                        mPresenter.continueCleaning();
                        break;
                    case "sweep":
                        mIv_start_clean.startLoading(3);
                        mPresenter.pauseCleaning();
                        break;
                    default:
                        startClean();
                        break;
                }
            } else {
                startClean();
            }
        });
        // Start button inside the edit panel. It leaves the panel only when startClean accepts the
        // selection; on false the user stays to fix it.
        findViewById(R.id.ll_start_clean_1).setOnClickListener(v -> {
            if (startClean()) {
                mView_flipper.setDisplayedChild(0);
            }
        });
        // Back from the edit panel discards any selection by rebuilding the map read-only from the
        // stored area list.
        findViewById(R.id.ll_back).setOnClickListener(v -> {
            mView_flipper.setDisplayedChild(0);
            mMapView.clearData();
            mMapView.createOldArea(mPresenter.getData20002().getArea());
            mMapView.setOperate(A900MapRenderView.TypeOperate.ONLYSHOW);
            refreshBtnState();
        });
    }

    /**
     * Sends the start command for mSelectorMode and returns false only when a smart-area or
     * custom-area job has nothing selected. Every other path, including the no-auto-area dialog
     * and the mop-missing toast, falls through to reset the map to read-only and return true.
     */
    private boolean startClean() {
        switch (mSelectorMode) {
            case GLOBAL:
                mIv_start_clean.startLoading(3);
                mPresenter.globalCleaning();
                break;
            case MOP:
                if (mPresenter.mopInstalled()) {
                    mIv_start_clean.startLoading(3);
                    mPresenter.mopCleaning();
                } else {
                    ToastUtils.getDefaultMaker().show(R.string.lib_900a_mop_tip1);
                }
                break;
            case SMARTAREA:
                // Read before the count check so the ids reflect the selection made on the map in
                // SMARTAREA mode.
                List<Integer> areaIds = mMapView.getSplitOrMergeAreaId();
                if (mMapView.getAutoAreaCount() <= 0) {
                    if (mCustomDialog != null) {
                        mCustomDialog.doDismiss();
                        mCustomDialog = null;
                    }
                    mCustomDialog = CustomDialog.show(getContext(), R.layout.dialog_900a_tip1, v2 -> {
                        TextView tv = v2.findViewById(R.id.tv_title);
                        tv.setText(R.string.lib_900a_area_tip4);
                        v2.findViewById(R.id.bt_sure).setOnClickListener(v3 -> mCustomDialog.doDismiss());
                    });
                } else if (areaIds.isEmpty()) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_900a_selectarea_tip1);
                    return false;
                } else {
                    mIv_start_clean.startLoading(3);
                    mPresenter.smartSmartAreaCleaning(areaIds);
                }
                break;
            case AREA:
                // Only areas the user toggled to selected are sent. Example: three areas with ids
                // 4, 7 and 9 where 4 and 9 are selected yields [4, 9].
                List<ViewArae> araes = mMapView.getAraeList();
                List<Integer> areaIds1 = new ArrayList<>();
                for (ViewArae viewArae : araes) {
                    if (viewArae.isSelectedState()) {
                        areaIds1.add(viewArae.getAreaId());
                    }
                }
                if (areaIds1.isEmpty()) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_900a_area_tip1);
                    return false;
                } else {
                    mIv_start_clean.startLoading(3);
                    mPresenter.smartAreaCleaning(areaIds1);
                }
                break;
            case POINT:
                mIv_start_clean.startLoading(3);
                // Point cleaning sends whatever point data the map holds; there is no
                // empty-selection check here.
                mPresenter.pointCleaning(mMapView.getPointAreaCleanData());
                break;
        }
        // After a start command the map returns to the stored areas in read-only form, dropping
        // the selection that was just sent.
        mMapView.clearData();
        mMapView.createOldArea(mPresenter.getData20002().getArea());
        mMapView.setOperate(A900MapRenderView.TypeOperate.ONLYSHOW);
        return true;
    }

    /**
     * Receives the edit button, which lives outside this layout, and wires it to open the edit
     * panel. showEditBtn and hideEditBtn rely on this having been called with a non-null view.
     */
    public void setLl_map_edit(View ll_map_edit) {
        mLl_map_edit = ll_map_edit;
        if (null != mLl_map_edit) {
            mLl_map_edit.setOnClickListener(v -> {
                hideEditBtn();
                mView_flipper.setDisplayedChild(1);
                // Global and mop need no editing, so only the three area-style modes reconfigure
                // the map here.
                if (CleanType.SMARTAREA == mSelectorMode) {
                    mMapView.clearData();
                    mMapView.createOldArea(mPresenter.getData20002().getArea());
                    mMapView.setOperate(A900MapRenderView.TypeOperate.SELECTAREA);
                } else if (CleanType.AREA == mSelectorMode) {
                    mMapView.clearData();
                    mMapView.createOldArea(mPresenter.getData20002().getArea());
                    Map<String, Object> dps = new HashMap<>();
                    dps.put("userId", CheckDevice.USER_ID);
                    mPresenter.publishDps(21004, dps, true);
                } else if (CleanType.POINT == mSelectorMode) {
                    mMapView.clearData();
                    mMapView.createOldArea(mPresenter.getData20002().getArea());
                    mMapView.resetPointArea();
                    mMapView.setOperate(A900MapRenderView.TypeOperate.APOINT);
                }
            });
        }
    }

    /**
     * Required before any tab, button or state update uses the map.
     */
    public void setMapView(A900MapRenderView mapView) {
        mMapView = mapView;
    }

    /**
     * Required before any command is published or the stored area list (getData20002) is read.
     */
    public void setPresenter(A900MainPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Last device state as reported by the setters; refreshState and isEditAble read all four
     * together.
     */
    private String mMode, mSubMode;
    private int mCleanMode, mPathType;

    /**
     * Refreshes only on an actual change, so repeated reports of the same mode do not reset the
     * map.
     */
    public void setMode(String mode) {
        if (!TextUtils.equals(mode, mMode)) {
            mMode = mode;
            refreshState();
        }
    }

    public void setSubMode(String subMode) {
        if (!TextUtils.equals(subMode, mSubMode)) {
            mSubMode = subMode;
            refreshState();
        }
    }

    public void setCleanMode(int cleanMode) {
        if (cleanMode != mCleanMode) {
            mCleanMode = cleanMode;
            refreshState();
        }
    }

    /**
     * Does not call refreshState, so a new path type only takes effect when a later setMode,
     * setSubMode or setCleanMode triggers a refresh.
     */
    public void setPathType(int pathType) {
        mPathType = pathType;
    }

    /**
     * Derives mCurrMode from the device state and, when the main bar is showing, brings the map's
     * operate mode in line with the selected tab before repainting the buttons.
     */
    private void refreshState() {
        // Nothing is derived until both mode and subMode are known. A lone setCleanMode call also
        // stops here.
        if (TextUtils.isEmpty(mMode) || TextUtils.isEmpty(mSubMode)) {
            return;
        }
        switch (mMode) {
            case "pause":
            case "sweep":
                switch (mSubMode) {
                    case "smart":
                    case "total":
                        // Example: mode "sweep", subMode "total", cleanMode 1 and pathType 1 give
                        // MOP. cleanMode 1 with pathType 0, or any other cleanMode, gives GLOBAL.
                        if (mCleanMode == 1) {
                            if (mPathType == 1) {
                                mCurrMode = CleanType.MOP;
                            } else {
                                mCurrMode = CleanType.GLOBAL;
                            }
                        } else {
                            mCurrMode = CleanType.GLOBAL;
                        }
                        break;
                    case "smartArea":
                        mCurrMode = CleanType.SMARTAREA;
                        break;
                    case "area":
                        mCurrMode = CleanType.AREA;
                        break;
                    case "curpoint":
                        mCurrMode = CleanType.CURRPOINT;
                        break;
                    case "point":
                        mCurrMode = CleanType.POINT;
                        break;
                }
                break;
            // Any mode other than pause or sweep counts as idle global, and the edit panel is
            // closed so the bar shows the start controls again.
            default:
                mCurrMode = CleanType.GLOBAL;
                mView_flipper.setDisplayedChild(0);
                break;
        }
        // First usable state: the selection adopts the running mode. The map is left untouched
        // because the host may not have populated it yet.
        if (mIsFirst) {
            mIsFirst = false;
            mSelectorMode = mCurrMode;
        } else if (mView_flipper.getDisplayedChild() == 0) {
            // The selected tab matches the running job, so an area-style map is switched back to
            // read-only to show that job instead of an editable selection.
            if (mSelectorMode == mCurrMode) {
                if (mMapView.getOperate() != A900MapRenderView.TypeOperate.ONLYSHOW) {
                    switch (mSelectorMode) {
                        case SMARTAREA:
                        case AREA:
                        case POINT:
                            mMapView.clearData();
                            mMapView.createOldArea(mPresenter.getData20002().getArea());
                            mMapView.setOperate(A900MapRenderView.TypeOperate.ONLYSHOW);
                            break;
                    }
                }
            } else switch (mSelectorMode) {
                case SMARTAREA:
                    if (mMapView.getOperate() != A900MapRenderView.TypeOperate.SELECTAREA) {
                        mMapView.clearData();
                        mMapView.createOldArea(mPresenter.getData20002().getArea());
                        mMapView.setOperate(A900MapRenderView.TypeOperate.SELECTAREA);
                    }
                    break;
                case AREA:
                    if (mMapView.getOperate() != A900MapRenderView.TypeOperate.SELECTCUSTOMIZEAREA) {
                        mMapView.clearData();
                        mMapView.createOldArea(mPresenter.getData20002().getArea());
                        mMapView.setOperate(A900MapRenderView.TypeOperate.SELECTCUSTOMIZEAREA);
                        Map<String, Object> dps = new HashMap<>();
                        dps.put("userId", CheckDevice.USER_ID);
                        mPresenter.publishDps(21004, dps, true);
                    }
                    break;
                case POINT:
                    if (mMapView.getOperate() != A900MapRenderView.TypeOperate.APOINT) {
                        mMapView.clearData();
                        mMapView.createOldArea(mPresenter.getData20002().getArea());
                        mMapView.resetPointArea();
                        mMapView.setOperate(A900MapRenderView.TypeOperate.APOINT);
                    }
                    break;
            }
        }
        refreshBtnState();
    }

    /**
     * Repaints the tabs, the edit button, the start button and the recharge button from mMode,
     * mCurrMode and mSelectorMode. It changes no state of its own.
     */
    private void refreshBtnState() {
        // Enum constants are singletons, so the reference comparison with the tag is exact.
        mTv_global.setSelected(mTv_global.getTag() == mSelectorMode);
        mTv_mop.setSelected(mTv_mop.getTag() == mSelectorMode);
        mTv_smartarea.setSelected(mTv_smartarea.getTag() == mSelectorMode);
        mTv_area.setSelected(mTv_area.getTag() == mSelectorMode);
        mTv_point.setSelected(mTv_point.getTag() == mSelectorMode);

        // The edit button appears only when the selected tab is the job the device is running, and
        // then only while the main bar is showing.
        if (isEditAble()) {
            hideEditBtn();
        }else{
            if(mView_flipper.getDisplayedChild()==0){
                showEditBtn();
            }
        }

        mLl_start_clean.setSelected(false);
        // The pause and resume labels are shown only when the selected tab is the running job.
        // Example: sweeping in AREA with the POINT tab selected still shows the start label, level
        // 0.
        if (TextUtils.isEmpty(mMode) || mCurrMode != mSelectorMode) {
            mIv_start_clean.setImageLevel(0);
            mTv_start_clean.setText(R.string.lib_900a_start_clean_up);
        } else switch (mMode) {
            case "pause":
                mIv_start_clean.setImageLevel(2);
                mTv_start_clean.setText(R.string.lib_900a_robot_state_11);
                mLl_start_clean.setSelected(true);
                break;
            case "sweep":
                mIv_start_clean.setImageLevel(1);
                mTv_start_clean.setText(R.string.lib_900a_pause_clean_up);
                mLl_start_clean.setSelected(true);
                break;
            default:
                mIv_start_clean.setImageLevel(0);
                mTv_start_clean.setText(R.string.lib_900a_start_clean_up);
                break;
        }

        // Until a mode is known the recharge button keeps whatever the layout defined.
        if (!TextUtils.isEmpty(mMode)) {
            switch (mMode) {
                // While returning to the dock the button stays clickable and uses image level 1;
                // its click then sends "pause".
                case "backcharge":
                    mTv_recharge.setText(R.string.lib_900a_robot_state_6);
                    mLl_recharge.setClickable(true);
                    mLl_recharge.setSelected(false);
                    mIv_recharge.setAlpha(1f);
                    mIv_recharge.setImageLevel(1);
                    break;
                // While charged or charging the button is dimmed to 0.3 alpha and made
                // unclickable, because there is nothing to return to.
                case "fullcharge":
                    mTv_recharge.setText(R.string.lib_900a_robot_state_9);
                    mLl_recharge.setClickable(false);
                    mLl_recharge.setSelected(true);
                    mIv_recharge.setAlpha(0.3f);
                    mIv_recharge.setImageLevel(0);
                    break;
                case "charge":
                    mTv_recharge.setText(R.string.lib_900a_charging);
                    mLl_recharge.setClickable(false);
                    mLl_recharge.setSelected(true);
                    mIv_recharge.setAlpha(0.3f);
                    mIv_recharge.setImageLevel(0);
                    break;
                default:
                    mLl_recharge.setClickable(true);
                    mLl_recharge.setSelected(false);
                    mIv_recharge.setAlpha(1f);
                    mIv_recharge.setImageLevel(0);
                    mTv_recharge.setText(R.string.lib_900a_start_recharge);
                    break;
            }
        }
    }

    /**
     * Holds the one open notice dialog so a new one can dismiss it, and so each dialog's own
     * buttons can close it.
     */
    private CustomDialog mCustomDialog;

    /**
     * Returns false only when the device is pausing or sweeping a smart-area, area or point job
     * and the selected tab is that same kind. In every other case the map may be edited. Example:
     * mode "sweep", subMode "area", AREA selected gives false; the same state with POINT selected
     * gives true.
     */
    private boolean isEditAble() {
        Log.d("sdfsdfsdf", "mMode:" + mMode + ",mSubMode:" + mSubMode);
        if (TextUtils.equals(mMode, "pause") || TextUtils.equals(mMode, "sweep")) {
            switch (mSubMode) {
                case "smartArea":
                    if (mSelectorMode != CleanType.SMARTAREA) return true;
                    break;
                case "area":
                    if (mSelectorMode != CleanType.AREA) return true;
                    break;
                case "point":
                    if (mSelectorMode != CleanType.POINT) return true;
                    break;
                default:
                    return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Both helpers require setLl_map_edit to have been called first.
     */
    private void showEditBtn() {
        mLl_map_edit.setVisibility(VISIBLE);
    }

    private void hideEditBtn() {
        mLl_map_edit.setVisibility(GONE);
    }

    /**
     * Pairs with the registration in the constructor so the bus stops calling a view that has left
     * the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the map and dialogs can be touched directly. Only String
     * payloads are handled; others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage msg) {
        int msgType = msg.getTag();
        Object modle = msg.getModle();
        if (modle instanceof String) {
            String json = (String) modle;
            switch (msgType) {
                case 21004:
                    // The reply is used only while the presenter reports it is resumed and the
                    // custom-area tab is selected, since requests are sent from several places.
                    if (mPresenter.isResume() && mSelectorMode == CleanType.AREA) {
                        // If a custom-area job is already running and the edit button is visible,
                        // the map is showing that job read-only and must not be replaced with a
                        // selection list.
                        if (mCurrMode == CleanType.AREA && mLl_map_edit.isShown()) {
                            break;
                        }
                        TyTransferDataR21004 data21004 = mPresenter.fromJson(json, TyTransferDataR21004.class);
                        List<AreaTransferData> value = data21004.getValue();
                        // Stays true for an empty list as well as for one where every entry is
                        // "forbid". Either way no area can be chosen for cleaning.
                        boolean isAllForbid = true;
                        if (!value.isEmpty()) {
                            for (AreaTransferData value1 : value) {
                                if (!TextUtils.equals(value1.getActive(), "forbid")) {
                                    isAllForbid = false;
                                    break;
                                }
                            }
                        }
                        if (mCustomDialog != null) {
                            mCustomDialog.doDismiss();
                            mCustomDialog = null;
                        }
                        if (isAllForbid) {
                            // With no usable areas an editable map is emptied. A read-only map
                            // keeps the stored areas. In both cases a dialog offers to open the
                            // area settings screen.
                            if (isEditAble()) {
                                mMapView.createOldArea(new ArrayList<>());
                                mMapView.setOperate(A900MapRenderView.TypeOperate.SELECTCUSTOMIZEAREA);
                            } else {
                                ArrayList<AreaTransferData> data = new ArrayList<>(mPresenter.getData20002().getArea());
                                mMapView.createOldArea(data);
                                mMapView.setOperate(A900MapRenderView.TypeOperate.ONLYSHOW);
                            }
                            mCustomDialog = CustomDialog.show(getContext(), R.layout.dialog_a900universal_tip, v -> {
                                TextView title = v.findViewById(R.id.title);
                                title.setText(R.string.lib_900a_area_tip15);
                                v.findViewById(R.id.bt_cance).setOnClickListener(v1 -> mCustomDialog.doDismiss());
                                v.findViewById(R.id.bt_confirm).setOnClickListener(v1 -> {
                                    mCustomDialog.doDismiss();
                                    // The settings screen is started from the current activity,
                                    // whose result must be forwarded to onActivityResult here for
                                    // the map to reload.
                                    A900SettingAreaActivity.skip(ActivityManager.getInstance().currentActivity());
                                });
                            });
                        } else {
                            // Starts from the stored areas and appends each reported area the list
                            // does not already contain, as judged by AreaTransferData's equality.
                            List<AreaTransferData> areas = new ArrayList<>(mPresenter.getData20002().getArea());
                            for (AreaTransferData value1 : value) {
                                if (!areas.contains(value1)) {
                                    areas.add(value1);
                                }
                            }
                            mMapView.createOldArea(areas);
                            mMapView.setOperate(A900MapRenderView.TypeOperate.SELECTCUSTOMIZEAREA);

                            // Only normal or depth areas reported by the device become editable
                            for (ViewArae viewArae : mMapView.getAraeList()) {
                                for (AreaTransferData value1 : value) {
                                    // Matched by id; the inner loop stops at the first match
                                    // because each map area corresponds to at most one reported
                                    // entry.
                                    if (viewArae.getAreaId() == value1.getId()) {
                                        if (viewArae.getActive() == com.ps.app.render.lib.bean.AreaActive.NORMAL || viewArae.getActive() == com.ps.app.render.lib.bean.AreaActive.DEPTH) {
                                            viewArae.setEditAble(true);
                                        }
                                        break;
                                    }
                                }
                            }
                            // The editable flags were changed on the area objects directly, so the
                            // map is told to redraw.
                            mMapView.invalidate();
                        }
                    }
                    break;
                // Tag 30000 only triggers a repaint of the buttons from the current fields.
                case 30000:
                    refreshBtnState();
                    break;
            }
        }
    }

    /**
     * The host activity must forward its results here. Only a successful return from the area
     * settings screen while the custom-area tab is selected is acted on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == A900SettingAreaActivity.getRequestCode() && mSelectorMode == CleanType.AREA) {
            mMapView.clearData();
            mMapView.createOldArea(mPresenter.getData20002().getArea());

            if (!isEditAble()) {
                mMapView.setOperate(A900MapRenderView.TypeOperate.ONLYSHOW);
            } else {
                mMapView.setOperate(A900MapRenderView.TypeOperate.SELECTCUSTOMIZEAREA);
            }

            // Requests the custom areas again so the 21004 handler can merge the updated list and
            // mark editable areas.
            Map<String, Object> dps = new HashMap<>();
            dps.put("userId", CheckDevice.USER_ID);
            mPresenter.publishDps(21004, dps, true);
        }
    }
}
