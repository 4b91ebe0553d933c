/*
 * Lets the user view, draw, retype, rename and save restricted areas on a robot's map, talking to
 * the device through the presenter. Map monitoring starts only once both the device and the map
 * view report ready. The first non-empty map frame asks for the stored areas, and the 21004 reply
 * loads them into the view and enables editing and the save button. Saving sends a 21003 area list
 * and a 21023 clean-id list inside one 30000 publish, and the 30000 reply closes the screen with
 * RESULT_OK. Boolean fields keep these callbacks in order, and protected hooks hold the values
 * that vary by screen.
 */
package com.ps.lib_lds_sweeper.v100.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.v2.CustomDialog;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.a900.bean.ViewArae;
import com.ps.app.render.lib.a900.view.A900MapRenderView;
import com.ps.app.render.lib.a900.view.MapDataChangeListener;
import com.ps.app.render.lib.bean.AreaActive;
import com.ps.app.render.lib.bean.AreaTransferData;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.AreaNameDialog;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.m7.util.TyTransferDataR21004;
import com.ps.lib_lds_sweeper.m7.util.Utils;
import com.ps.lib_lds_sweeper.v100.bean.V100SweeperHistoryBean;
import com.ps.lib_lds_sweeper.v100.model.V100SettingRestrictedAreaModel;
import com.ps.lib_lds_sweeper.v100.presenter.V100SettingRestrictedAreaPresenter;
import com.ps.lib_lds_sweeper.v100.ui.AreaNameDialogV100;
import com.ps.lib_lds_sweeper.v100.util.V100MapMsgUtil;
import com.ps.lib_lds_sweeper.v100.view.V100SettingRestrictedAreaView;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view and as the click listener for every button; the protected
 * no-argument hooks return fixed values here and can be overridden by subclasses.
 */
public class V100SettingRestrictedAreaActivity extends BaseMvpActivity<V100SettingRestrictedAreaModel, V100SettingRestrictedAreaView, V100SettingRestrictedAreaPresenter> implements V100SettingRestrictedAreaView, View.OnClickListener {
    protected A900MapRenderView mMapView;
    protected View mTv_type_all;
    protected View mTv_type_mop;
    protected View mLl_guide;
    protected TextView mArea_name;
    private View mRl_rename;
    private TextView mTv_type;
    private View mLl_created_arae_room;
    protected View mLl_forbid_area_info;
    /**
     * Collects every dp map passed to onDpUpdate; a later update overwrites values under the same
     * key.
     */
    protected Map<String, Object> mRobotInfo = new HashMap<>();
    private View mLl_save;
    /**
     * The area last reported by the map view's onChangeArea; it stays null until then, and the
     * type buttons and rename dialog act on it.
     */
    protected ViewArae mViewArae;
    /**
     * Set once the 21004 reply has loaded existing areas; it gates saving and area creation and
     * makes later 21004 replies be ignored.
     */
    private boolean mIsEdit;
    private View mLl_charging_tip;
    private View mLl_created_arae;
    /**
     * Latest non-empty map frame; null until the first one arrives, which is how
     * onSweeperMapData20002 tells the first frame apart, and save, onRAW21004 and onRAW30000 do
     * nothing while it is null.
     */
    private LdsMapTransferData mData20002;
    private CustomDialog mCustomDialog;
    /**
     * Areas from the 21004 reply, replaced with an empty list when the reply has none.
     */
    private List<AreaTransferData> mAreaValue;
    /**
     * Auto areas from the 21004 reply, sent back unchanged by save when not empty.
     */
    private List<AreaTransferData> mAutoAreaValue;
    /**
     * Set by intDevice; with mIsMapViewInitFinish it decides which callback starts map monitoring.
     */
    private boolean mIsDeviceInitFinish;
    /**
     * Set just before the save publish; after that new map frames are ignored and the 30000 reply
     * closes the screen.
     */
    private boolean mIsFinish;
    private boolean mIsMapViewInitFinish;
    /**
     * True while the empty-map dialog is up, so the next non-empty frame knows to dismiss it.
     */
    private boolean mMapIsEmpty;
    private TextView mTv_map_name;
    /**
     * Loading indicator calls only take effect while the screen is resumed.
     */
    private boolean mIsResume;
    /**
     * Cloud map history, matched by map id in checkMapName to show the map's name.
     */
    private List<SweeperHistoryBean> mSweeperHistoryBeanList;

    @Override
    public int onBindLayout() {
        return R.layout.activity_v100_setting_restricted_area;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        registerEventBus();
        mMapView = findViewById(R.id.mapView);
        mLl_charging_tip = findViewById(R.id.ll_charging_tip);
        mLl_created_arae = findViewById(R.id.ll_created_arae);
        mLl_created_arae_room = findViewById(R.id.ll_created_arae_room);
        mRl_rename = findViewById(R.id.rl_rename);
        mLl_save = findViewById(R.id.ll_save);
        // Hidden until onRAW21004 loads the existing areas, so nothing can be saved before the
        // device's areas are known.
        mLl_save.setVisibility(View.GONE);
        mTv_type = findViewById(R.id.tv_5);
        View line = findViewById(R.id.ll_created_area_line);
        if (line != null) {
            line.setOnClickListener(this);
        }
        mArea_name = findViewById(R.id.area_name);
        mLl_forbid_area_info = findViewById(R.id.ll_forbid_area_info);
        TextView tvDistanceTip = findViewById(R.id.tv_distance_tip);
        tvDistanceTip.setText(getDistanceTip());
        mTv_type_all = findViewById(R.id.tv_type_all);
        mTv_type_mop = findViewById(R.id.tv_type_mop);
        mLl_guide = findViewById(R.id.ll_guide);
        // The guide button is shown only when the guide utility supports the action key from
        // getGuideAction.
        mLl_guide.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide(getGuideAction()) ? View.VISIBLE : View.GONE);
        mMapView.setAddMapData(new MapDataChangeListener() {

            @Override
            public LdsMapTransferData setData20002() {
                return null;
            }

            @Override
            public void onChangeArea(ViewArae viewArae) {
                // Stores the newly selected area and refreshes the info panel for it.
                mViewArae = viewArae;
                updateModeUi();
            }

            @Override
            public void onAreaStatu(boolean isEdting) {

            }

            @Override
            public void onPointLowerLimit() {
                // Fills the message placeholder with 3.
                ToastUtils.showShort(String.format(getString(R.string.lib_lds_sweeper_t4_a_02_25), "3"));
            }

            @Override
            public void onPointLimit() {
                // Fills the message placeholder with 10.
                ToastUtils.showShort(String.format(getString(R.string.lib_lds_sweeper_t4_a_02_24), "10"));
            }

            @Override
            public void onViewInitFinish() {
                // Whichever readiness signal arrives second starts monitoring: if the device is
                // already ready, start now, otherwise intDevice will; the second flag check stops
                // a repeated callback from starting it twice.
                if (mIsDeviceInitFinish && !mIsMapViewInitFinish) {
                    showLoadingView();
                    mPresenter.startMonitorMapData();
                }
                mIsMapViewInitFinish = true;
            }

            @Override
            public void onChargingTip(boolean isShow) {
                // This view's visibility is also checked by save, which refuses to save while it
                // is shown.
                mLl_charging_tip.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
        mMapView.setDrawChargeArea(isDrawChargeArea());
        mTv_map_name = findViewById(R.id.tv_map_name);
        // Shows a default bean's file name until checkMapName finds the history entry for the
        // current map.
        mTv_map_name.setText(new V100SweeperHistoryBean().getFileName());
    }

    /**
     * Formats 0.5 into the tip; the same text is shown in the layout and as the toast when save is
     * refused.
     */
    protected String getDistanceTip() {
        return String.format(getString(R.string.lib_lds_sweeper_t4_a_02_21), "0.5");
    }

    /**
     * An area id of -1 hides the panel. Otherwise the type button matching the active is selected
     * (an active other than the two leaves the buttons as they were), and "line" areas hide rename
     * and show the line label while other areas show rename and getTypeName. Example: a selected
     * FORBID_MOP room area selects the mop button and shows the rename row.
     */
    protected void updateModeUi() {
        if (mViewArae != null) {
            if (mViewArae.getAreaId() != -1) {
                if (mViewArae.getActive() == AreaActive.FORBID_ALL) {
                    mTv_type_all.setSelected(true);
                    mTv_type_mop.setSelected(false);
                } else if (mViewArae.getActive() == AreaActive.FORBID_MOP) {
                    mTv_type_all.setSelected(false);
                    mTv_type_mop.setSelected(true);
                }
                mArea_name.setText(mViewArae.getRoomName());
                if (TextUtils.equals(mViewArae.getAppModel(), "line")) {
                    mRl_rename.setVisibility(View.GONE);
                    mTv_type.setText(R.string.lib_lds_sweeper_t4_a_02_26);
                } else {
                    mRl_rename.setVisibility(View.VISIBLE);
                    mTv_type.setText(getTypeName());
                }
            }
            mLl_forbid_area_info.setVisibility(mViewArae.getAreaId() != -1 ? View.VISIBLE : View.GONE);
        } else {
            mLl_forbid_area_info.setVisibility(View.GONE);
        }
    }

    protected int getTypeName() {
        return R.string.lib_lds_sweeper_t4_a_02_18;
    }

    @Override
    public void initData() {
        // Back leaves without saving and reports RESULT_CANCELED.
        findViewById(R.id.ll_back).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        mLl_save.setOnClickListener(v -> save());
        mLl_created_arae.setOnClickListener(this);
        mLl_guide.setOnClickListener(this);
        if (mLl_created_arae_room != null) {
            mLl_created_arae_room.setOnClickListener(this);
        }
        mTv_type_all.setOnClickListener(this);
        mTv_type_mop.setOnClickListener(this);
        findViewById(R.id.rl_rename).setOnClickListener(this);
        // Device setup answers through intDevice.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        // The history can arrive before or after the first map frame, so checkMapName runs from
        // both places and whichever finishes last sets the name.
        mPresenter.getSweeperMultiMapHistoryData(new IThingResultCallback<SweeperHistory>() {
            @Override
            public void onSuccess(SweeperHistory sweeperHistory) {
                mSweeperHistoryBeanList = sweeperHistory.getDatas();
                checkMapName();
                LogUtils.d("getSweeperMultiMapHistoryData onSuccess :");
            }

            @Override
            public void onError(String s, String s1) {
                LogUtils.d("getSweeperMultiMapHistoryData onError");
            }
        });
    }

    /**
     * Saves only after a map frame and the stored areas have both arrived, and refuses while the
     * robot is cleaning (when isCheckSweep is true) or while the charging tip is shown.
     */
    protected void save() {
        if (mData20002 == null) {
            return;
        }
        if (!mIsEdit) {
            return;
        }
        if (isCheckSweep() && V100MapMsgUtil.getInstance(this).isCleaning()) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_80);
            return;
        }
        if (mLl_charging_tip.isShown()) {
            ToastUtils.getDefaultMaker().show(getDistanceTip());
            return;
        }
        // Clears the selection flag on every area, and gives a default clean order to each area
        // that is not "forbid", does not have id 999 and has a tag.
        List<AreaTransferData> areaTransferDataList = mMapView.getAllArea();
        for (AreaTransferData data : areaTransferDataList) {
            data.setSelectStuta(false);
            if (TextUtils.equals(data.getActive(), "forbid")) {
                continue;
            }
            if (data.getId() == 999) {
                continue;
            }
            if (TextUtils.isEmpty(data.getTag())) {
                continue;
            }
            setDefaultClearOrder(areaTransferDataList, data);
        }
        // The clean-id list starts with -3, then lists the ids of non-forbid areas in the last
        // received map frame, not in the edited list. Example: map areas 1 (forbid), 2 and 5 give
        // [-3, 2, 5].
        List<Integer> setClean = new ArrayList<>();
        setClean.add(-3);
        for (AreaTransferData data : mData20002.getArea()) {
            if (TextUtils.equals(data.getActive(), "forbid")) {
                continue;
            }
            setClean.add(data.getId());
        }
        // Copied into an int array before being put in the command map.
        int[] cleanId = new int[setClean.size()];
        for (int i = 0; i < setClean.size(); i++) {
            cleanId[i] = setClean.get(i);
        }
        List<Object> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("mapId", mData20002.getMapId());
        map.put("value", areaTransferDataList);
        if (mAutoAreaValue != null && !mAutoAreaValue.isEmpty()) {
            map.put("autoAreaValue", mAutoAreaValue);
        }
        // The 21003 command carries the map id and the full edited area list, plus the auto areas
        // when there are any.
        list.add(mPresenter.createTyTransferDataBaseSendBean(21003, map));
        HashMap<String, Object> hashMap2 = new HashMap<>();
        hashMap2.put("mapId", mData20002.getMapId());
        hashMap2.put("cleanId", cleanId);
        list.add(mPresenter.createTyTransferDataBaseSendBean(21023, hashMap2));
        // Set before publishing so a map frame arriving meanwhile cannot redraw the edited areas,
        // and so the 30000 reply closes the screen.
        mIsFinish = true;
        HashMap<String, Object> publishData = new HashMap<>();
        publishData.put("cmds", list);
        publishData.put("mainCmds", new ArrayList<>());
        // Both commands go under "cmds" in one 30000 publish, with an empty "mainCmds" list.
        mPresenter.publishDps(30000, publishData, true);
    }

    /**
     * An area whose clean order is below 1 gets the smallest unused order from 1 to 100, or 1 if
     * all are taken. Example: orders 1, 2 and 4 in use give 3. Since the new order is written into
     * a list item, the next area sees it: two unset areas next to order 1 get 2, then 3.
     */
    protected void setDefaultClearOrder(List<AreaTransferData> areaTransferDataList, AreaTransferData data) {
        if (data.getCleanOrder() < 1) {
            int defaultClearOrder = 1;
            for (int i = 1; i <= 100; i++) {
                boolean find = false;
                for (AreaTransferData cData : areaTransferDataList) {
                    if (cData.getCleanOrder() == i) {
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    defaultClearOrder = i;
                    break;
                }
            }
            data.setCleanOrder(defaultClearOrder);
        }
    }

    /**
     * Needs both the history and a map frame; the first entry whose robot map id equals the
     * frame's map id sets the name, and with no match the text stays as it was.
     */
    private void checkMapName() {
        if (mSweeperHistoryBeanList != null && mData20002 != null && !mSweeperHistoryBeanList.isEmpty()) {
            for (SweeperHistoryBean v : mSweeperHistoryBeanList) {
                V100SweeperHistoryBean bean = V100SweeperHistoryBean.getV100SweeperHistoryBean(v);
                if (bean.getMapIdForRobot() == mData20002.getMapId()) {
                    mTv_map_name.setText(bean.getFileName());
                    return;
                }
            }
        }
    }

    @Override
    public void intDevice(DeviceBean bean) {
        // Mirrors onViewInitFinish: start monitoring only if the map view finished first, so
        // monitoring starts once.
        if (!mIsDeviceInitFinish && mIsMapViewInitFinish) {
            showLoadingView();
            mPresenter.startMonitorMapData();
        }
        mIsDeviceInitFinish = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }

    @Override
    public V100SettingRestrictedAreaPresenter initPresenter() {
        return new V100SettingRestrictedAreaPresenter(this);
    }

    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        mRobotInfo.putAll(dps);
    }

    @Override
    public void onSweeperMapData20002(LdsMapTransferData data) {
        // Frames that arrive after save has been published are ignored.
        if (mIsFinish) {
            return;
        }
        // An empty map shows a dialog whose confirm closes the screen; returning here leaves
        // mData20002 unchanged, so the first non-empty frame still counts as the first.
        if (A900Utlis.mapIsEmpty(data)) {
            mMapIsEmpty = true;
            DialogUtil.showDialogStyle1(V100SettingRestrictedAreaActivity.this, false, new OnDialogCallBack() {
                @Override
                public void cancel() {

                }

                @Override
                public void confirm() {
                    finish();
                }
            }, getResources().getString(R.string.lib_lds_sweeper_t4_a_01_26), getResources().getString(R.string.lib_lds_sweeper_t4_a_01_04) + "\r\n" + getResources().getString(R.string.lib_lds_sweeper_t4_a_01_67), getResources().getString(R.string.lib_lds_sweeper_t4_a_01_28));
            return;
        }
        // A map that has become non-empty again dismisses the dialog shown for the empty one.
        if (mMapIsEmpty) {
            mMapIsEmpty = false;
            DialogUtil.dismiss();
        }
        mMapView.drawMap(data);
        mMapView.setOperate(A900MapRenderView.TypeOperate.CUSTOMIZEAREA);
        // Only on the first non-empty frame: show the guide automatically, then redraw
        // already-loaded areas or request them from the device, whose reply arrives in onRAW21004.
        if (mData20002 == null) {
            checkGuide();
            if (mAreaValue != null && mAreaValue.size() > 0) {
                hideLoadingView();
                mMapView.createOldArea(mAreaValue);
                mMapView.setOperate(A900MapRenderView.TypeOperate.CUSTOMIZEAREA, getEditType());
            } else {
                showLoadingView();
                mPresenter.getAreaInfo(true);
            }
        }
        // Stored after the first-frame check so that check sees the earlier value.
        mData20002 = data;
        checkMapName();
    }

    protected void checkGuide() {
        checkGuide(true);
    }

    /**
     * isAuto is true for the automatic call on the first map frame and false when the guide button
     * is tapped.
     */
    protected void checkGuide(boolean isAuto) {
        GuideLoadUtil.getInstance(this).showGuide(this, isAuto, getGuideAction());
    }

    @Override
    public void onRAW21004(String devId, TyTransferDataR21004 tyData) {
        // Replies before the first map frame are dropped, since the areas need a map to be drawn
        // on.
        if (mData20002 == null) {
            return;
        }
        if (mIsEdit) return;//已编辑过，防止多次返回一直刷新地图
        hideLoadingView();
        mAreaValue = tyData.getValue();
        mAutoAreaValue = tyData.getAutoAreaValue();
        // An empty reply still loads an empty list and enables editing, so areas can be created
        // from scratch.
        if (mAreaValue == null) {
            mAreaValue = new ArrayList<>();
        }
        if (mData20002 != null) {
            mMapView.createOldArea(mAreaValue);
            mMapView.setOperate(A900MapRenderView.TypeOperate.CUSTOMIZEAREA, getEditType());
        }
        // Editing and the save button are enabled only here, after the stored areas are loaded.
        mLl_save.setVisibility(View.VISIBLE);
        mIsEdit = true;
    }

    @Override
    public void onRAW30000(String devId) {
        if (mData20002 == null) {
            return;
        }
        // A 30000 reply counts only after save has been published; earlier ones are ignored.
        if (mIsFinish) {
            hideLoadingView();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void showLoadingView() {
        // A call made while paused does nothing and is not repeated on resume.
        if (mIsResume) {
            runOnUiThread(() -> CommRawReceive.startPost(this, mHandler));
        }
    }

    @Override
    public void hideLoadingView() {
        if (mIsResume) {
            runOnUiThread(() -> CommRawReceive.endPost(mHandler));
        }
    }

    /**
     * The area kinds the user can edit; used both for the map view's edit mode and for counting
     * areas against the limit of 10.
     */
    protected List<AreaActive> getEditType() {
        List<AreaActive> areaActiveList = new ArrayList<>();
        areaActiveList.add(AreaActive.FORBID_ALL);
        areaActiveList.add(AreaActive.FORBID_MOP);
        return areaActiveList;
    }

    /**
     * Refuses to open while the robot is cleaning; otherwise starts the class that
     * ActivityReplaceManager.get returns for this one.
     */
    public static void skip(Context context) {
        if (V100MapMsgUtil.getInstance(context).isCleaning()) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_80);
            return;
        }
        context.startActivity(new Intent(context, ActivityReplaceManager.get(V100SettingRestrictedAreaActivity.class)));
    }

    /**
     * The tag comes from the name dialog; the type comes from getCreateAreaType.
     */
    protected void createdArea(String tag) {
        mMapView.createNewArea(tag, getCreateAreaType());
    }

    /**
     * Same as createdArea but passes "room" to the map view.
     */
    protected void createdAreaRoom(String tag) {
        mMapView.createNewArea(tag, getCreateAreaType(), "room");
    }

    /**
     * Formats 10 into the tip, matching the count checked in onClick.
     */
    protected void showAreaTip() {
        ToastUtils.getDefaultMaker().show(String.format(getString(R.string.lib_lds_sweeper_t4_a_02_23), "10"));
    }

    protected AreaActive getCreateAreaType() {
        return AreaActive.FORBID_ALL;
    }

    protected int getAreaNameLayout() {
        return R.layout.dialog_v100_input_tagname_1;
    }

    protected int getEmptyTip() {
        return R.string.lib_lds_sweeper_t4_a_02_14;
    }

    /**
     * Fast repeat clicks are dropped. Each create button counts existing areas whose active is in
     * getEditType and stops at 10, so with ten FORBID_ALL or FORBID_MOP areas another cannot be
     * added.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_created_arae) {
            if (mIsEdit) {
                List<ViewArae> list = mMapView.getAraeList();
                int areaNum = 0;
                List<AreaActive> areaActives = getEditType();
                for (ViewArae viewArae : list) {
                    if (areaActives.contains(viewArae.getActive())) {
                        areaNum++;
                    }
                }

                if (areaNum >= 10) {
                    showAreaTip();
                    return;
                }
                // Choosing the last entry in the name list opens a free-text input; any other
                // entry is used directly as the new area's tag.
                AreaNameDialog areaNameDialog = new AreaNameDialogV100(this);
                areaNameDialog.setOnItemClickListener(str -> {
                    List<String> strings = areaNameDialog.getList();
                    if (str.equals(strings.get(strings.size() - 1))) {
                        mCustomDialog = CustomDialog.show(this, getAreaNameLayout(), v1 -> {
                            EditText editText = v1.findViewById(R.id.et_tagName);
                            v1.findViewById(R.id.bt_cance).setOnClickListener(v11 -> mCustomDialog.doDismiss());
                            v1.findViewById(R.id.bt_confirm).setOnClickListener(v111 -> {
                                // Empty input shows a toast and leaves the dialog open.
                                if (Utils.isViewEmpty(editText)) {
                                    ToastUtils.showShort(getEmptyTip());
                                    return;
                                }
                                createdArea(Utils.strFromView(editText));
                                mCustomDialog.doDismiss();
                            });
                        });
                    } else {
                        createdArea(str);
                    }
                });
                areaNameDialog.show();
            }
        } else if (id == R.id.ll_created_arae_room) {
            // Same flow as the area button, but the area is created as a room.
            if (mIsEdit) {
                List<ViewArae> list = mMapView.getAraeList();
                int areaNum = 0;
                List<AreaActive> areaActives = getEditType();
                for (ViewArae viewArae : list) {
                    if (areaActives.contains(viewArae.getActive())) {
                        areaNum++;
                    }
                }
                if (areaNum >= 10) {
                    showAreaTip();
                    return;
                }
                AreaNameDialog areaNameDialog = new AreaNameDialogV100(this);
                areaNameDialog.setOnItemClickListener(str -> {
                    List<String> strings = areaNameDialog.getList();
                    if (str.equals(strings.get(strings.size() - 1))) {
                        mCustomDialog = CustomDialog.show(this, getAreaNameLayout(), v1 -> {
                            EditText editText = v1.findViewById(R.id.et_tagName);
                            v1.findViewById(R.id.bt_cance).setOnClickListener(v11 -> mCustomDialog.doDismiss());
                            v1.findViewById(R.id.bt_confirm).setOnClickListener(v111 -> {
                                if (Utils.isViewEmpty(editText)) {
                                    ToastUtils.showShort(getEmptyTip());
                                    return;
                                }
                                createdAreaRoom(Utils.strFromView(editText));
                                mCustomDialog.doDismiss();
                            });
                        });
                    } else {
                        createdAreaRoom(str);
                    }
                });
                areaNameDialog.show();
            }
        } else if (id == R.id.ll_created_area_line) {
            // A line area is created directly with tag and model "line", which updateModeUi uses
            // to hide rename.
            if (mIsEdit) {
                List<ViewArae> list = mMapView.getAraeList();
                int areaNum = 0;
                List<AreaActive> areaActives = getEditType();
                for (ViewArae viewArae : list) {
                    if (areaActives.contains(viewArae.getActive())) {
                        areaNum++;
                    }
                }
                if (areaNum >= 10) {
                    showAreaTip();
                    return;
                }
                mMapView.createNewArea("line", getCreateAreaType(), "line");
            }
        } else if (id == R.id.tv_type_all) {
            // Tapping the type that is already selected does nothing; otherwise the area's active
            // changes, the map redraws and the panel refreshes.
            if (!v.isSelected()) {
                mViewArae.setActive(AreaActive.FORBID_ALL);
                mMapView.invalidate();
                updateModeUi();
            }
        } else if (id == R.id.tv_type_mop) {
            if (!v.isSelected()) {
                mViewArae.setActive(AreaActive.FORBID_MOP);
                mMapView.invalidate();
                updateModeUi();
            }
        } else if (id == R.id.rl_rename) {
            // The input is prefilled with the current name; confirming an empty name is refused,
            // and a valid one updates both the area and the label.
            mCustomDialog = CustomDialog.show(this, getAreaNameLayout(), v1 -> {
                EditText editText = v1.findViewById(R.id.et_tagName);
                editText.setText(mViewArae.getRoomName());
                v1.findViewById(R.id.bt_cance).setOnClickListener(v11 -> mCustomDialog.doDismiss());
                v1.findViewById(R.id.bt_confirm).setOnClickListener(v111 -> {
                    if (Utils.isViewEmpty(editText)) {
                        ToastUtils.showShort(getEmptyTip());
                        return;
                    }
                    mViewArae.setRoomName(Utils.strFromView(editText));
                    mArea_name.setText(mViewArae.getRoomName());
                    mCustomDialog.doDismiss();
                });
            });
        } else if (id == R.id.ll_guide) {
            // The guide button shows the guide with isAuto false.
            checkGuide(false);
        }
    }

    /**
     * Guide key passed to the guide utility for both the visibility check and showing the guide.
     */
    protected String getGuideAction() {
        return "no_go_zone";
    }

    /**
     * When true, save refuses while the robot is cleaning.
     */
    protected boolean isCheckSweep() {
        return true;
    }

    /**
     * Passed to the map view in initView.
     */
    protected boolean isDrawChargeArea() {
        return true;
    }

}
