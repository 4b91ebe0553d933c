/*
 * Drives the operation bar over a sweeper map. The mode buttons choose a cleaning type, the
 * recharge and start buttons send device commands through the presenter, and the map view switches
 * between display and editing modes to match. Device state arrives as key/value data points in
 * onDpUpdate, is merged into mRobotInfo, and then drives refreshState and refreshBtnState, which
 * update button states and labels and redraw working points and areas. Map, area and pose-area
 * data arrive through the MapDataListener callbacks, registered in setLl_map_edit and removed on
 * detach. The presenter, map view and left-bottom flipper are supplied by setters after
 * construction and must be set before the bar is tapped or refreshed.
 */
package com.ps.lib_lds_sweeper.t7.ui;

import android.content.Context;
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
import com.ps.lib_lds_sweeper.t7.bean.ChargeState;
import com.ps.lib_lds_sweeper.t7.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t7.presenter.T7MainPresenter;
import com.ps.lib_lds_sweeper.t7.util.T7MapMsgUtil;
import com.ps.lib_lds_sweeper.t7.util.T7Util;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 7代机 便捷操作
 **/
public class T7OperateBar extends LinearLayout implements MapDataListener {
    /**
     * Holds the latest value of every data point received, keyed by data-point id. onDpUpdate
     * merges each update in, so keys absent from an update keep their last value. Charge state,
     * clean type, pause flag and robot state are all read from this map.
     */
    public Map<String, Object> mRobotInfo=new HashMap<>();
    private MainModeGuideListener mModeGuideListener;


    //充电状态
    private ViewFlipper mView_flipper;
    private View mLl_recharge;
    private A900LoadingBtn mIv_recharge;
    private TextView mTv_recharge;
    //开始清扫
    private View mLl_start_clean;
    private A900LoadingBtn mIv_start_clean;
    private TextView mTv_start_clean;
    //模式选择
    private View mTv_global, mTv_mop, mTv_smartarea, mTv_area, mTv_point;
    private TextView mTv_mode_tip;
    /**
     * Static, so every instance shares it: it maps each clean type to a tip string resource. A
     * missing entry or a value of 0 leaves the tip text empty, as setModeTipFromTag shows.
     */
    public static Map<CleanType, Integer> mModeTipStr = new HashMap<>();
    //创建分区
    private View mLl_map_edit;
    private View mLl_clean_count, mLl_create_area;
    private ViewFlipper mView_flipper_left_bottom;
    private T7MainPresenter mPresenter;
    //地图数据
    private T6MapBean mMapBean;
    private T6MapRenderView mMapView;
    //当前工作模式(机器)
    private CleanType mCurrMode;//当前机器工作模式
    /**
     * The chained assignment starts both the device mode and the selected mode at GLOBAL.
     * refreshState overwrites mCurrMode from device data, and copies it into the selection only on
     * its first run.
     */
    private CleanType mSelectorMode = mCurrMode = CleanType.GLOBAL;//选择的工作模式(选择)
    //动态时是否是第一次显示
    private boolean mIsFirst = true;
    private T7MapMsgUtil mMapMsgUtil;

    public T7OperateBar(Context context) {
        this(context, null);
    }

    /**
     * Field initializers run before the constructor body, so these fields and lists are ready even
     * though they are declared after the first constructor.
     */
    private boolean mAreaEmptyDialogIsShow = false;
    /**
     * Holds the work areas from onArea, which are drawn only while the device itself is in AREA
     * mode.
     */
    private List<AreaBean> mAreaBeans = new ArrayList<>();
    /**
     * Redrawn onto the map after a GLOBAL, MOP, SMARTAREA or POINT selection whenever it is
     * non-empty.
     */
    private List<AreaBean> mActiveAreaBeans = new ArrayList<>();
    /**
     * Holds the working points from onPoseArea, which are drawn only while the device itself is in
     * POINT mode.
     */
    private List<AreaBean> mPoseAreaList = new ArrayList<>();

    public T7OperateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the bar layout into this LinearLayout itself, so every findViewById below
        // searches that layout.
        inflate(context, R.layout.layout_lds_t7_perate_bar, this);

        // The guide listener receives each selected mode through setSelectorMode, and later the
        // guide view through setMain_mode_guide.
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
        // The mop button is hidden on devices without a water tank, so it cannot be tapped there.
        mTv_mop.setVisibility(T7Util.isSupportWaterTank() ? VISIBLE : GONE);
        mTv_smartarea = findViewById(R.id.tv_smartarea);
        mTv_area = findViewById(R.id.tv_area);
        mTv_point = findViewById(R.id.tv_point);
        // Each mode button carries its clean type as its tag; the shared click listener and
        // refreshBtnState both read the mode back from this tag.
        mTv_global.setTag(CleanType.GLOBAL);
        mTv_mop.setTag(CleanType.MOP);
        mTv_smartarea.setTag(CleanType.SMARTAREA);
        mTv_area.setTag(CleanType.AREA);
        mTv_point.setTag(CleanType.POINT);
        mTv_mode_tip = findViewById(R.id.tv_mode_tip);

        // One listener serves all five mode buttons. It stores the new selection, updates the tip,
        // returns both flippers to their first child, and sets the map's show mode for that
        // selection before refreshBtnState syncs the buttons.
        OnClickListener listener = v -> {
            setSelectorMode((CleanType) v.getTag());
            setModeTipFromTag(mSelectorMode);
            mView_flipper.setDisplayedChild(0);
            mView_flipper_left_bottom.setDisplayedChild(0);

            switch (mSelectorMode) {
                case GLOBAL:
                case CURRPOINT:
                    // Staging areas drawn for point-and-clean are dropped so they do not stay on
                    // the display-only map.
                    cleanStagingArea();
                    //全局清扫
                    mMapView.clearData();
                    mMapView.setMapShowMode(MapShowMode.ONLY_SHOW);
                    //绘制禁区
                    if(!mActiveAreaBeans.isEmpty())
                    mMapView.drawArea(mActiveAreaBeans);
                    break;
                case MOP:
                    //拖地清扫
                    cleanStagingArea();
                    mMapView.clearData();
                    mMapView.setMapShowMode(MapShowMode.ONLY_SHOW);
                    // A missing mop only produces a warning here: the selection still changes, and
                    // startClean checks the mop again before sending the command.
                    if (!mPresenter.mopInstalled()) {
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_01_25);
                    }
                    //绘制禁区
                    if(!mActiveAreaBeans.isEmpty())
                    mMapView.drawArea(mActiveAreaBeans);
                    break;
                case SMARTAREA:
                    //分区清扫
                    cleanStagingArea();
                    // When editing is allowed, the map is cleared only if its show mode differs,
                    // so tapping the already selected button keeps any area choices made on the
                    // map.
                    if (isEditAble()) {
                        if (mMapView.getMapShowMode() != MapShowMode.SELECT_AREA) {
                            mMapView.clearData();
                            mMapView.setMapShowMode(MapShowMode.SELECT_AREA);
                        }
                        // An empty map is checked before an empty auto-area list, so at most one
                        // of the two dialogs appears.
                        if (T7Util.mapIsEmpty(mMapBean)) {
                            showMapEmptyDialog();
                        } else if (mMapView.getAutoAreaCount() <= 0) {
                            showAutoAreaEmptyDialog();
                        }
                    } else {
                        //显示
                        mMapView.clearData();
                        mMapView.setMapShowMode(MapShowMode.ONLY_SHOW);
                        showEditBtn();
                    }
                    //绘制禁区
                    if(!mActiveAreaBeans.isEmpty())
                    mMapView.drawArea(mActiveAreaBeans);
                    break;
                case AREA:
                    //指哪扫哪
                    if (isEditAble()) {
                        // Unlike the other cases, staging areas are kept here when editing is
                        // allowed, so areas drawn earlier survive reselecting AREA.
                        mView_flipper_left_bottom.setDisplayedChild(1);
                        if (mMapView.getMapShowMode() != MapShowMode.CUSTOMIZE_AREA) {
                            mMapView.clearData();
                            mMapView.setMapShowMode(MapShowMode.CUSTOMIZE_AREA);
                            if (T7Util.mapIsEmpty(mMapBean)) {
                                showMapEmptyDialog();
                                // Records whether the empty-map dialog was shown on entering this
                                // mode; refreshBtnState and the edit button reset it to false.
                                mAreaEmptyDialogIsShow = true;
                            } else {
                                mAreaEmptyDialogIsShow = false;
                            }
                        }
                    } else {
                        cleanStagingArea();
                        //显示
                        mMapView.clearData();
                        mMapView.setMapShowMode(MapShowMode.ONLY_SHOW);
                        showEditBtn();
                    }
                    break;
                case POINT:
                    cleanStagingArea();
                    //点位清扫
                    if (isEditAble()) {
                        if (mMapView.getMapShowMode() != MapShowMode.APOINT) {
                            mMapView.clearData();
                            mMapView.setMapShowMode(MapShowMode.APOINT);
                            // Entering point mode creates a fresh pose area for the user to place;
                            // startClean later sends the first selected area as the target.
                            mMapView.createArea(AreaTypeBean.TYPE_POSE_AREA);
                        }
                    } else {
                        //显示
                        mMapView.clearData();
                        mMapView.setMapShowMode(MapShowMode.ONLY_SHOW);
                        showEditBtn();
                    }
                    //禁区绘制
                    if(!mActiveAreaBeans.isEmpty())
                    mMapView.drawArea(mActiveAreaBeans);
                    break;
            }
            // Runs after the map mode is set, so for editable selections its own checks find the
            // mode already matching and do not clear the map again.
            refreshBtnState();
        };
        mTv_global.setOnClickListener(listener);
        mTv_mop.setOnClickListener(listener);
        mTv_smartarea.setOnClickListener(listener);
        mTv_area.setOnClickListener(listener);
        mTv_point.setOnClickListener(listener);
        //回充
        mLl_recharge.setOnClickListener(v -> {
            // The raw map is reused inside the async callback; onSuccess clears it before putting
            // in the second command.
            Map map = new HashMap<>();
            ChargeState chargeState = T7Util.getChargeState(mRobotInfo);
            // There are three paths by charge state. With NULL, key "1" is published as false, and
            // key "3" as true only after that succeeds. With RECHARGE_PAUSE, key "3" is published
            // as true directly. Any other state publishes key "2" as true.
            if (chargeState == ChargeState.NULL) {
                map.put("1", false);
                mPresenter.publishDps(map, new IResultCallback() {
                    // On failure the error text is shown as a toast and the second command is
                    // never sent.
                    @Override
                    public void onError(String code, String error) {
                        ToastUtils.getDefaultMaker().show(error);
                    }

                    @Override
                    public void onSuccess() {
                        map.clear();
                        map.put("3", true);
                        mPresenter.publishDps(JSON.toJSONString(map));
                    }
                });
            } else if (chargeState == ChargeState.RECHARGE_PAUSE) {
                map.put("3", true);
                mPresenter.publishDps(JSON.toJSONString(map));
            } else {
                map.put("2", true);
                mPresenter.publishDps(JSON.toJSONString(map));
            }
            // The loading animation starts right after the request is issued rather than in a
            // callback, so it runs even if publishing later fails.
            mIv_recharge.startLoading(2);
        });
        //开始清扫
        mLl_start_clean.setOnClickListener(v -> {
            // When the device is already working in the selected mode, the button toggles pause
            // and resume; in every other case it starts a new clean in the selected mode. Example:
            // if the device is cleaning in AREA while GLOBAL is selected, this calls startClean
            // for a global clean.
            if (getIsCleaning() && mSelectorMode == mCurrMode) {
                if (T7Util.isPause(mRobotInfo)) {
                    // Resuming a mop clean is refused while the mop is missing; the return also
                    // skips the loading animation.
                    if (mSelectorMode == CleanType.MOP) {
                        //拖地前检测
                        if (!mPresenter.mopInstalled()) {
                            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_01_25);
                            return;
                        }
                        mPresenter.continueCleaning();    //继续
                    } else {//继续
                        mPresenter.continueCleaning();
                    }
                } else {
                    mPresenter.pauseCleaning();    //暂停
                }
                mIv_start_clean.startLoading(3);
            } else {
                // The boolean result of startClean is ignored here; only the edit-panel start
                // button uses it, to decide whether to leave the edit panel.
                startClean();
            }
        });
        //开始清扫
        findViewById(R.id.ll_start_clean_1).setOnClickListener(v -> {
            //未选择分区时会返回false
            if (startClean())
                mView_flipper.setDisplayedChild(0);
        });

        // Back leaves the edit panel. Both flippers return to their first child, staging areas are
        // removed, and the map goes display-only once map data has arrived.
        findViewById(R.id.ll_back).setOnClickListener(v -> {
            mView_flipper.setDisplayedChild(0);
            mView_flipper_left_bottom.setDisplayedChild(0);
            cleanStagingArea();

            if (mMapBean != null) {
                mMapView.clearData();
                mMapView.setMapShowMode(MapShowMode.ONLY_SHOW);
            }
            refreshBtnState();
        });
    }

    /**
     * Keeps the guide listener in step so it sees each selection made here.
     */
    public void setSelectorMode(CleanType selectorMode) {
        this.mSelectorMode = selectorMode;
        mModeGuideListener.setSelectorMode(selectorMode);
    }

    /**
     * 设置提示语
     */
    private void setModeTipFromTag(CleanType tag) {
        // Example: a type mapped to 0 and a type absent from the map both blank the tip; any other
        // value is set as a string resource id.
        if (mModeTipStr.containsKey(tag)) {
            int resId = mModeTipStr.get(tag);
            if (resId == 0) {
                setModeTip("");
            } else setModeTip(resId);
        } else setModeTip("");
    }

    private void setModeTip(String text) {
        if (mTv_mode_tip != null)
            mTv_mode_tip.setText(text);
    }

    private void setModeTip(int resId) {
        if (mTv_mode_tip != null)
            mTv_mode_tip.setText(resId);
    }

    /**
     * 恢复地图显示
     */
    public void onResume() {
        // Only reapplies the map label settings; it does not re-read device state.
        initMapViewShowModel();
    }

    /**
     * 更新状态，同步设备
     */
    public void refreshState() {
        // The device's clean type is re-read from mRobotInfo on every call.
        mCurrMode = T7Util.getCleanType(mRobotInfo);

        // Only the first refresh copies the device mode into the selection, so later refreshes
        // leave a mode the user picked alone.
        if (mIsFirst) {
            mIsFirst = false;
            setSelectorMode(mCurrMode);
        }
        refreshBtnState();
    }

    /**
     * 根据当前状态刷新按钮状态
     */
    private void refreshBtnState() {
        //选择的 工作模式可以与 其他模式互斥,开启别的模式会关闭之前的模式
        if (mTv_global.getTag() == mSelectorMode) {
            // Exactly one of the five checks matches when the selection is a button's type. For
            // CURRPOINT no button is selected and the tip is left unchanged.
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
            // Mirrors the click listener, so a refresh after the device stops working in the
            // selected mode puts the map back into area selection.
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
                if (mMapView.getMapShowMode() != MapShowMode.CUSTOMIZE_AREA) {
                    mMapView.clearData();
                    mMapView.setMapShowMode(MapShowMode.CUSTOMIZE_AREA);
                    mAreaEmptyDialogIsShow = false;
                    mView_flipper_left_bottom.setDisplayedChild(1);
                }
            } else {
                // While not editable, staging areas are removed and the left-bottom flipper reset,
                // unless the map is still in custom-area mode.
                if (mMapView.getMapShowMode() != MapShowMode.CUSTOMIZE_AREA) {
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
            if (isEditAble() ) {
                // Point editing waits for map data; until it arrives, the map keeps its current
                // mode.
                if (mMapBean != null) {
                    if (mMapView.getMapShowMode() != MapShowMode.APOINT) {
                        mMapView.clearData();
                        mMapView.setMapShowMode(MapShowMode.APOINT);
                        mMapView.createArea(AreaTypeBean.TYPE_POSE_AREA);
                    }
                }
            }
        } else {
            mTv_point.setSelected(false);
        }
        //地图编辑显示
        if (isEditAble()) {
            // Editable selections hide the edit button and force the main flipper back to its
            // first child.
            hideEditBtn();
            mView_flipper.setDisplayedChild(0);
        } else {
            // When the device is busy in the selected mode, the display is reset only while the
            // main flipper shows its first child, so an open edit panel is left as is.
            if (mView_flipper.getDisplayedChild() == 0) {
                showEditBtn();
                cleanStagingArea();
                mView_flipper_left_bottom.setDisplayedChild(0);
                if (mMapView != null) {
                    mMapView.clearData();
                    mMapView.setMapShowMode(MapShowMode.ONLY_SHOW);
                }
            }
        }
        // Label settings depend on the selected mode and the custom-model flag, so they are
        // reapplied on each refresh.
        initMapViewShowModel();
        //充电状态
        mLl_recharge.setSelected(false);
        // The button starts each refresh enabled and unselected; only CHARGING and FULLY_CHARGED
        // below select it, disable it and dim the icon to 0.4 alpha.
        mLl_recharge.setClickable(true);
        ChargeState chargeState = T7Util.getChargeState(mRobotInfo);
        mIv_recharge.setAlpha(1);
        if (chargeState == ChargeState.NULL || chargeState == ChargeState.RECHARGE_PAUSE) {
            mTv_recharge.setText(R.string.lib_lds_sweeper_t7_a_01_12);
            mIv_recharge.setImageLevel(0);
        } else if (chargeState == ChargeState.RECHARGING) {
            mTv_recharge.setText(R.string.lib_lds_sweeper_t7_a_01_15);
            mIv_recharge.setImageLevel(1);
        } else if (chargeState == ChargeState.CHARGING) {
            mTv_recharge.setText(R.string.lib_lds_sweeper_t7_a_01_16);
            mIv_recharge.setImageLevel(0);
            mIv_recharge.setAlpha(0.4f);
            mLl_recharge.setSelected(true);
            mLl_recharge.setClickable(false);
        } else if (chargeState == ChargeState.FULLY_CHARGED) {
            mLl_recharge.setSelected(true);
            mIv_recharge.setAlpha(0.4f);
            mLl_recharge.setClickable(false);
            mTv_recharge.setText(R.string.lib_lds_sweeper_t7_a_01_18);
            mIv_recharge.setImageLevel(0);
        }
        //开始清扫
        if (getIsCleaning() && mSelectorMode == mCurrMode) {
            // The icon shows level 2 when paused, level 1 while running, and level 0 when the
            // device is not working in the selected mode; each level has its own label.
            mLl_start_clean.setSelected(true);
            if (T7Util.isPause(mRobotInfo)) {
                mIv_start_clean.setImageLevel(2);
                mTv_start_clean.setText(R.string.lib_lds_sweeper_t7_a_01_23);
            } else {
                mIv_start_clean.setImageLevel(1);
                mTv_start_clean.setText(R.string.lib_lds_sweeper_t7_a_01_21);
            }
        } else {
            mLl_start_clean.setSelected(false);
            mIv_start_clean.setImageLevel(0);
            mTv_start_clean.setText(R.string.lib_lds_sweeper_t7_a_01_13);
        }

        //绘制工作点
        checkDrawPoseArea();
        //绘制工作区域
        checkDrawArea();

    }

    /**
     * 配置显示配置
     */
    private void initMapViewShowModel() {
        // Runs only once a map view is set, so earlier refreshes do nothing here.
        if (mMapView != null) {
            mMapView.setShowAutoAreaFan(isShowAutoAreaFanWater());
            // Water labels need both tank support and the fan/water setting. Point-and-clean
            // labels are always off because isShowAreaOrder and isShowAreaFanWater return false.
            mMapView.setShowAutoAreaWater(T7Util.isSupportWaterTank() && isShowAutoAreaFanWater());
            mMapView.setShowAutoAreaOrder(isShowAutoAreaOrder());
            mMapView.setShowAutoAreaName(isShowAutoAreaName());

            mMapView.setShowAreaOrder(isShowAreaOrder());
            mMapView.setShowAreaFan(isShowAreaFanWater());
            mMapView.setShowAreaWater(T7Util.isSupportWaterTank() && isShowAreaFanWater());

            mMapView.viewFlush();
        }
    }

    /**
     * 开始清扫
     */
    private boolean startClean() {
        // Returns false only when SMARTAREA has no selected auto area or AREA has no staging area.
        // Every other path returns true, including paths that showed a dialog or sent nothing.
        switch (mSelectorMode) {
            case GLOBAL:// 全局清扫
                mIv_start_clean.startLoading(3);
                mPresenter.globalCleaning();
                break;
            case MOP: // 拖地清扫
                //拖地前检测
                if (mPresenter.mopInstalled()) {
                    mIv_start_clean.startLoading(3);
                    mPresenter.mopCleaning();
                } else {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_01_25);
                }
                break;
            case SMARTAREA: // 分区清扫
                // Each dialog path breaks out without starting the loading animation or sending a
                // command.
                if (T7Util.mapIsEmpty(mMapBean)) {
                    showMapEmptyDialog();
                    break;
                }
                if (mMapView.getAutoAreaCount() <= 0) {
                    showAutoAreaEmptyDialog();
                    break;
                }
                List<MapAutoAreaBean> list = mMapView.getSelectedAutoArea();
                if (list.isEmpty()) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_01_29);
                    return false;
                }
                mIv_start_clean.startLoading(3);
                mPresenter.smartSmartAreaCleaning(list);
                break;
            case AREA:// 指哪扫哪
                if (T7Util.mapIsEmpty(mMapBean)) {
                    showMapEmptyDialog();
                    break;
                }
                List<AreaBean> areaList = mMapView.getStagingArea();
                if (areaList.isEmpty()) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_01_100);
                    return false;
                }
                mIv_start_clean.startLoading(3);
                mPresenter.smartAreaCleaning(areaList);
                break;
            case POINT:// 点位清扫
                if (T7Util.mapIsEmpty(mMapBean)) {
                    showMapEmptyDialog();
                    break;
                }
                // Only the first selected area is sent; with none selected, nothing happens and no
                // message is shown.
                if (!mMapView.getSelectedArea().isEmpty()) {
                    mIv_start_clean.startLoading(3);
                    mPresenter.pointCleaning(mMapView.getSelectedArea().get(0));
                }
                break;
            case CURRPOINT://当前位置清扫
                // Only the loading animation starts here; no command is sent for CURRPOINT.
                mIv_start_clean.startLoading(3);
                break;
        }
        return true;
    }


    /**
     * Must be set before any button is tapped, since the handlers call the presenter directly.
     */
    public void setPresenter(T7MainPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }


    public void setMain_mode_guide(MainModeGuideView main_mode_guide) {
        mModeGuideListener.setMain_mode_guide(main_mode_guide);
    }

    /**
     * 分区地图为空
     */
    private void showAutoAreaEmptyDialog() {
        // The message resource is a format string and receives "5" as its argument.
        DialogUtil.showDialogStyle1(getContext(), true, null
                , getResources().getString(R.string.lib_lds_sweeper_t7_a_01_26)
                , String.format(getResources().getString(R.string.lib_lds_sweeper_t7_a_01_27), "5")
                , getResources().getString(R.string.lib_lds_sweeper_t7_a_01_28));
    }

    /**
     * 地图为空
     */
    private void showMapEmptyDialog() {
        // The message joins two string resources on separate lines.
        DialogUtil.showDialogStyle1(getContext(), true, null
                , getResources().getString(R.string.lib_lds_sweeper_t7_a_01_26)
                , getResources().getString(R.string.lib_lds_sweeper_t7_a_01_04) + "\n" + getResources().getString(R.string.lib_lds_sweeper_t7_a_01_67)
                , getResources().getString(R.string.lib_lds_sweeper_t7_a_01_28));
    }


    /**
     * 更新DP点
     */
    @Override
    public void onDpUpdate(Map<String, Object> dpMap) {
        // Merged before any check, so later reads see the new values even when no refresh is
        // triggered.
        mRobotInfo.putAll(dpMap);

        // Any of these keys triggers a full refreshState. That refresh also reapplies the map
        // labels, so a key "39" arriving in the same update needs no separate handling.
        if (dpMap.containsKey("4") || dpMap.containsKey("5") || dpMap.containsKey("9") || dpMap.containsKey("10") || dpMap.containsKey("40") || dpMap.containsKey("41")) {
            refreshState();
            return;
        }
        // Key "39" without the keys above only reapplies the map label settings.
        if(dpMap.containsKey("39")){//更新地图显示配置
            initMapViewShowModel();
            return;
        }
    }


    @Override
    public void onArea(List<AreaBean> areaBeans) {
        // Replaces rather than appends, so the list holds the full area set from the latest
        // callback.
        mAreaBeans.clear();
        mAreaBeans.addAll(areaBeans);
        checkDrawArea();
    }

    @Override
    public void onPoseArea(List<AreaBean> list) {
        mPoseAreaList.clear();
        // A null list simply clears the stored working points.
        if (list != null)
            mPoseAreaList.addAll(list);
        checkDrawPoseArea();
    }

    /**
     * 检测绘制工作点
     */
    private void checkDrawPoseArea() {
        if (mMapView == null) return;
        // Working points show only while the device itself is in POINT mode; otherwise an empty
        // list is passed to clear them.
        if (mCurrMode == CleanType.POINT)
            mMapView.drawPoseArea(mPoseAreaList);
        else mMapView.drawPoseArea(new ArrayList<>());
    }

    /**
     * 检测绘制工作区域
     */
    private void checkDrawArea() {
        if (mMapView == null) return;
        // Work areas show only while the device itself is in AREA mode; otherwise an empty list is
        // passed to clear them.
        if (mCurrMode == CleanType.AREA)
            mMapView.drawArea(mAreaBeans);
        else mMapView.drawArea(new ArrayList<>());
    }


    private void showEditBtn() {
        if (mLl_map_edit != null)
            mLl_map_edit.setVisibility(View.VISIBLE);
    }

    private void hideEditBtn() {
        if (mLl_map_edit != null)
            mLl_map_edit.setVisibility(View.GONE);
    }

    /**
     * Example: with AREA selected, charge state NULL and robot state "zone_clean", the result is
     * false if the device mode is also AREA. With GLOBAL selected, the result is true whatever the
     * device is doing.
     */
    private boolean isEditAble() {
        switch (mSelectorMode) {
            case GLOBAL://全局清扫
            case MOP://拖地清扫
            case CURRPOINT:
                return true;
        }
        if (getIsCleaning() && mSelectorMode == mCurrMode) {
            return false;
        }
        return true;
    }

    /**
     * Besides wiring the edit button, this setter registers the bar for map data, so map, area and
     * pose updates arrive only after it is called. onDetachedFromWindow removes the registration.
     */
    public void setLl_map_edit(View ll_map_edit) {
        this.mLl_map_edit = ll_map_edit;
        if (mLl_map_edit != null) {
            mLl_map_edit.setOnClickListener(v -> {
                //双重校验，防止地图对象为空导致程序崩溃
                if (mMapBean == null) return;
                // Opening the edit panel switches the main flipper to its second child and puts
                // the map into the editing mode of the selected type; other types only switch the
                // panel.
                hideEditBtn();
                mView_flipper.setDisplayedChild(1);
                if (CleanType.SMARTAREA == mSelectorMode) {
                    mMapView.clearData();
                    mMapView.setMapShowMode(MapShowMode.SELECT_AREA);
                } else if (CleanType.AREA == mSelectorMode) {
                    mMapView.clearData();
                    mMapView.setMapShowMode(MapShowMode.CUSTOMIZE_AREA);
                    mAreaEmptyDialogIsShow = false;
                    mView_flipper_left_bottom.setDisplayedChild(1);
                } else if (CleanType.POINT == mSelectorMode) {
                    mMapView.clearData();
                    mMapView.setMapShowMode(MapShowMode.APOINT);
                    mMapView.createArea(AreaTypeBean.TYPE_POSE_AREA);
                }
                //绘制工作区域
                checkDrawArea();
            });
        }
        //地图数据监听
        mMapMsgUtil = T7MapMsgUtil.getInstance(getContext());
        mMapMsgUtil.addMapDataListener(this);
    }

    public void setLl_clean_count(View ll_clean_count) {
        this.mLl_clean_count = ll_clean_count;

        mLl_clean_count.setOnClickListener(v -> {
            // Toggles the clean count: selected means each staging area is cleaned twice,
            // unselected means once. The count is applied to existing staging areas immediately.
            v.setSelected(!v.isSelected());
            // 需要更新阶段区域的工作次数
            List<AreaBean> areaBeans = mMapView.getAreaDrawEditableList();
            for (AreaBean bean : areaBeans) {
                if (bean.getAreaType() == AreaTypeBean.TYPE_STAGING_AREA) {
                    bean.setCleaningTimes(v.isSelected() ? 2 : 1);
                }
            }
            mMapView.viewFlush();
        });
    }

    public void setLl_create_area(View ll_create_area) {
        this.mLl_create_area = ll_create_area;
        mLl_create_area.setOnClickListener(v -> {
            if (mMapBean == null) return;
            // At most six staging areas are allowed; a tap with six already present shows the
            // limit message instead of creating one.
            if (mMapView.getStagingArea().size() >= 6) {
                String msg = String.format(getResources().getString(R.string.lib_lds_sweeper_t7_a_03_13), "6");
                ToastUtils.getDefaultMaker().show(msg);
                return;
            }
            // After creating, every staging area's count is reset from the clean-count toggle, so
            // setLl_clean_count must have been called first.
            mMapView.createArea(AreaTypeBean.TYPE_STAGING_AREA);
            //更新工作次数
            List<AreaBean> areaBeans = mMapView.getAreaDrawEditableList();
            for (AreaBean bean : areaBeans) {
                if (bean.getAreaType() == AreaTypeBean.TYPE_STAGING_AREA) {
                    bean.setCleaningTimes(mLl_clean_count.isSelected() ? 2 : 1);
                }
            }
            mMapView.viewFlush();
        });
    }

    /**
     * 清除地图上的暂存区域(指哪扫哪)
     **/
    private void cleanStagingArea() {
        // Edits the list returned by the map view in place, then flushes the view.
        List<AreaBean> areaList = mMapView.getAreaBeans();
        for (int i = 0; i < areaList.size(); i++) {
            AreaBean areaBean = areaList.get(i);
            if (areaBean.getAreaType() == AreaTypeBean.TYPE_STAGING_AREA) {
                // The index steps back after a removal so the element shifted into slot i is
                // checked too. Example: [staging, staging, other] removes at index 0 twice and
                // keeps the third.
                areaList.remove(i);
                i--;
            }
        }
        mMapView.viewFlush();
    }

    public void setView_flipper_left_bottom(ViewFlipper view_flipper_left_bottom) {
        this.mView_flipper_left_bottom = view_flipper_left_bottom;
    }

    public void setMapView(T6MapRenderView mMapView) {
        this.mMapView = mMapView;
    }

    /**
     * 是否正在作业
     */
    private boolean getIsCleaning() {
        // The device counts as working only when the charge state is NULL; any other charge state
        // reports not working, whatever the robot state.
        ChargeState state = T7Util.getChargeState(mRobotInfo);
        if (state == ChargeState.NULL) {
            // The robot state string comes from key "5"; states not listed here count as not
            // working.
            switch (getRobotState()) {
                case "pos_arrived":
                case "goto_pos":
                case "select_room":
                case "repositing":
                case "paused":
                case "part_clean":
                case "in_trouble":
                case "mapping":
                case "pos_unarrive":
                case "zone_clean":
                case "smart":
                    return true;
            }
        }
        return false;
    }


    /**
     * 地图相关操作监听与数据更新
     */
    @Override
    public void onSweeperMapData(T6MapBean mapBean) {
        //地图数据更新
        mMapBean = mapBean;
    }

    /**
     * 自动区域自定义名字显示使能
     */
    private boolean isShowAutoAreaName() {
        boolean isShow = false;
        switch (mSelectorMode) {
            case GLOBAL:
            case MOP:
            case SMARTAREA:
                isShow = true;
                break;
        }
        // This is a per-device preference: the key is suffixed with the device id and defaults to
        // true when unset. For other modes, false is returned without reading it.
        return isShow ? (SPStaticUtils.getBoolean("auto_area_show_name".concat(CheckDevice.DEVICE_ID), true)) : isShow;
    }

    /**
     * 自动区域显示清扫顺序的使能
     */
    private boolean isShowAutoAreaOrder() {
        boolean isShow = false;
        // Order labels need the custom-model flag and a mode of GLOBAL, MOP or SMARTAREA, and then
        // follow the stored preference, which defaults to true.
        boolean isCustomModel = T7Util.isCustomModel(mRobotInfo);
        if (isCustomModel) {
            switch (mSelectorMode) {
                case GLOBAL:
                case MOP:
                case SMARTAREA:
                    isShow = SPStaticUtils.getBoolean("auto_area_show_order".concat(CheckDevice.DEVICE_ID), true);
                    break;
            }
        }
        return isShow;
    }

    /**
     * 自动区域显示功率模式(水箱) 的使能
     */
    private boolean isShowAutoAreaFanWater() {
        // Follows the same rule as the order setting but with its own preference key;
        // initMapViewShowModel also uses it to decide the water labels.
        boolean isShow = false;
        boolean isCustomModel = T7Util.isCustomModel(mRobotInfo);
        if (isCustomModel) {
            switch (mSelectorMode) {
                case GLOBAL:
                case MOP:
                case SMARTAREA:
                    isShow = SPStaticUtils.getBoolean("auto_area_show_model".concat(CheckDevice.DEVICE_ID), true);
                    break;
            }
        }
        return isShow;
    }

    /**
     * 指哪扫哪-显示顺序 不用显示
     */
    private boolean isShowAreaOrder() {
        return false;
    }

    /**
     * 指哪扫哪-显示功率模式和清扫方式(水箱) 不用显示
     */
    private boolean isShowAreaFanWater() {
        return false;
    }

    /**
     * 机器状态
     */
    private String getRobotState() {
        return T7Util.getStringDp(mRobotInfo, "5");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the map data registration made in setLl_map_edit; the null check covers a bar
        // whose edit view was never set.
        if (mMapMsgUtil != null)
            mMapMsgUtil.removeMapDataListener(this);
    }
}
