/*
 * Lets the user edit no-go zones and virtual walls on the device's map and publish them back to
 * the device. When the map view reports it is ready, the presenter is asked for map data, and the
 * first map received triggers a request for the current zones and walls. The device answers
 * through onVirtualWall and onRestrictedArea, which draw the items once in editable form and
 * unlock creation and saving. save publishes the walls and then the zones and sets mIsFinish, so
 * the next wall or zone reply closes the screen. The click handlers and the type and rename
 * controls share mMapBean, the edit flags, the selected mAreaBean and the dp values merged into
 * mRobotInfo.
 */
package com.ps.lib_lds_sweeper.t7.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.v2.CustomDialog;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.t6.T6MapRenderView;
import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.AreaShowTypeBean;
import com.ps.app.render.lib.t6.bean.AreaTypeBean;
import com.ps.app.render.lib.t6.bean.MapShowMode;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.app.render.lib.t6.bean.VirtualWallBean;
import com.ps.app.render.lib.t6.interfaces.MapDataChangeListener;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.AreaNameDialog;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.m7.util.Utils;
import com.ps.lib_lds_sweeper.t7.bean.SetRestrictedAreaBean;
import com.ps.lib_lds_sweeper.t7.bean.SetVirtualWallBean;
import com.ps.lib_lds_sweeper.t7.bean.T7SweeperHistoryBean;
import com.ps.lib_lds_sweeper.t7.model.T7SettingRestrictedAreaModel;
import com.ps.lib_lds_sweeper.t7.presenter.T7SettingRestrictedAreaPresenter;
import com.ps.lib_lds_sweeper.t7.ui.T7AreaNameDialog;
import com.ps.lib_lds_sweeper.t7.util.T7Util;
import com.ps.lib_lds_sweeper.t7.view.T7SettingRestrictedAreaView;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 禁区设置
 */
public class T7SettingRestrictedAreaActivity extends BaseMvpActivity<T7SettingRestrictedAreaModel, T7SettingRestrictedAreaView, T7SettingRestrictedAreaPresenter> implements T7SettingRestrictedAreaView, View.OnClickListener, MapDataChangeListener {
    /**
     * Renders the map and holds the zones and walls being edited; save reads them back from here.
     */
    protected T6MapRenderView mMapView;
    private View mLl_charging_tip;
    /**
     * Null until the first onSweeperMapData; save and the create buttons do nothing while it is
     * null.
     */
    protected T6MapBean mMapBean;
    /**
     * Becomes true once the device's walls have been drawn; save returns early until then.
     */
    protected boolean mIsEdit;
    /**
     * Set by save so that the device's next wall or zone reply finishes the activity instead of
     * redrawing.
     */
    protected boolean mIsFinish;
    /**
     * Keeps onRestrictedArea from drawing the device's zones a second time.
     */
    private boolean mIsRestrictedAreaEdit;
    /**
     * Ensures onViewInitFinish requests map data only on its first call.
     */
    private boolean mIsMapViewInitFinish;
    /**
     * Tracks the resumed state; the loading view is shown or hidden only while it is true.
     */
    private boolean mIsResume;
    private boolean mMapIsEmpty;
    /**
     * Accumulates every dp map passed to onDpUpdate; save hands it to T7Util.isCleaning.
     */
    protected Map<String, Object> mRobotInfo = new HashMap<>();
    protected TextView mTv_type_all; // 全部
    protected TextView mTv_type_mop; // 拖地
    /**
     * Set by onAreaSelected and possibly null; the type tabs and rename dialog change this object
     * directly.
     */
    protected AreaBean mAreaBean; // 当前被选中区域
    protected View mLl_forbid_area_info;
    protected View mLl_created_arae;
    protected View mLl_created_arae_room;
    protected TextView mArea_name;
    private View mRl_rename;
    /**
     * Kept in a field so the dialog's own buttons can dismiss it.
     */
    private CustomDialog mCustomDialog;
    private TextView mTv_type;
    /**
     * Filled by the history callback and searched by checkMapName for the entry of the current
     * map.
     */
    private List<SweeperHistoryBean> mSweeperHistoryBeanList;
    private TextView mTv_map_name;


    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t7_setting_restricted_area;
    }

    @Override
    public void initView() {
        registerEventBus();
        mMapView = findViewById(R.id.mapView);
        // CUSTOMIZE_AREA mode is set before any map is drawn.
        mMapView.setMapShowMode(MapShowMode.CUSTOMIZE_AREA);
        // Subclasses can override isDrawChargeArea to turn this off.
        mMapView.setDrawChargeArea(isDrawChargeArea());
        // 提示
        mLl_charging_tip = findViewById(R.id.ll_charging_tip);
        // 创建禁区
        mLl_created_arae = findViewById(R.id.ll_created_arae);
        mLl_created_arae_room = findViewById(R.id.ll_created_arae_room);
        // 重命名
        mRl_rename = findViewById(R.id.rl_rename);
        // 禁区类型
        mTv_type = findViewById(R.id.tv_5);
        // 创建禁线
        View ll_created_line = findViewById(R.id.ll_created_area_line);
        // The wall button may be missing from the layout, so it is only wired when found.
        if (ll_created_line != null) {
            ll_created_line.setOnClickListener(this);
        }
        // 引导
        View ll_guide = findViewById(R.id.ll_guide);
        // The guide entry appears only if GuideLoadUtil supports the action returned by
        // getGuideAction.
        ll_guide.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide(getGuideAction()) ? View.VISIBLE : View.GONE);
        ll_guide.setOnClickListener(this);
        mArea_name = findViewById(R.id.area_name);
        // 禁区操作
        mLl_forbid_area_info = findViewById(R.id.ll_forbid_area_info);
        // The zone info panel stays hidden until updateModeUi finds a selected zone.
        mLl_forbid_area_info.setVisibility(View.GONE);
        TextView tv_distance_tip = findViewById(R.id.tv_distance_tip);
        tv_distance_tip.setText(getDistanceTip());
        mTv_type_all = findViewById(R.id.tv_type_all);
        mTv_type_mop = findViewById(R.id.tv_type_mop);
        mTv_map_name = findViewById(R.id.tv_map_name);
        // Shows the file name of a newly built T7SweeperHistoryBean until checkMapName finds the
        // entry for this map.
        mTv_map_name.setText(new T7SweeperHistoryBean().getFileName());

    }

    /**
     * The "all" tab is selected for the whole-area zone types and the plain and sweeper walls, and
     * "mop" is selected for every other type. For example, TYPE_RESTRICTED_AREA_MOP selects mop
     * and shows the info panel, while TYPE_VIRTUAL_WALL_MOP selects mop but hides the panel,
     * because all three wall types hide it. With no selection the panel is hidden.
     */
    protected void updateModeUi() {
        if (mAreaBean != null) {
            if (mAreaBean.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_ALL || mAreaBean.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_ALL || mAreaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL || mAreaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL_SWEEPER) {
                mTv_type_all.setSelected(true);
                mTv_type_mop.setSelected(false);
            } else {
                mTv_type_all.setSelected(false);
                mTv_type_mop.setSelected(true);
            }
            mArea_name.setText(mAreaBean.getName());
            if (mAreaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL || mAreaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL_SWEEPER || mAreaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL_MOP) {
                mLl_forbid_area_info.setVisibility(View.GONE);
            } else {
                mLl_forbid_area_info.setVisibility(View.VISIBLE);
            }
        } else {
            mLl_forbid_area_info.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {
        // Back leaves with RESULT_CANCELED and publishes nothing.
        findViewById(R.id.ll_back).setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.ll_save).setOnClickListener(v -> save());
        mLl_created_arae.setOnClickListener(this);
        if (mLl_created_arae_room != null) {
            mLl_created_arae_room.setOnClickListener(this);
        }
        mTv_type_all.setOnClickListener(this);
        mTv_type_mop.setOnClickListener(this);
        findViewById(R.id.rl_rename).setOnClickListener(this);
        // The presenter is bound to the device id before the map listener is set and map history
        // is requested.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mMapView.setMapDataChangeListener(this);
        // This reply can come before or after the map data. checkMapName runs here and in
        // onSweeperMapData, so whichever arrives last sets the map name.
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
     * Formats 0.5 into the tip text; save shows the same text when it refuses to save.
     */
    protected String getDistanceTip() {
        return String.format(getString(R.string.lib_lds_sweeper_t7_a_02_21), 0.5 + "");
    }

    /**
     * 保存
     */
    protected void save() {
        // While the charging tip is visible, saving is refused with the distance tip, before any
        // other check.
        if (mLl_charging_tip.isShown()) {
            ToastUtils.getDefaultMaker().show(getDistanceTip());
            return;
        }
        if (mMapBean == null) {
            return;
        }
        // Until the device's walls have been drawn there is nothing to save, so this returns
        // without a message.
        if (!mIsEdit) {
            return;
        }
        // Publishing goes ahead when isCheckSweep is false or the merged dp values do not report
        // cleaning. Otherwise a toast is shown and nothing is sent.
        if (!isCheckSweep() || !T7Util.isCleaning(mRobotInfo)) {
            // The walls go out first, as their own SetVirtualWallBean.
            List<VirtualWallBean> virtualWallBeanList = mMapView.getVirtualWallBeans();
            SetVirtualWallBean setVirtualWallBean = new SetVirtualWallBean();
            setVirtualWallBean.add(virtualWallBeanList);
            mPresenter.publishDps(setVirtualWallBean);
            // 保存禁区
            List<AreaBean> areaBeanList = mMapView.getAreaBeans();
            List<AreaBean> areaBeans = new ArrayList<>();
            // Only the four restricted zone types are kept; any walls in the area list were
            // already sent above.
            for (AreaBean areaBean : areaBeanList) {
                if (areaBean.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_ALL || areaBean.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_MOP || areaBean.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_ALL || areaBean.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_MOP) {
                    areaBeans.add(areaBean);
                }
            }
            SetRestrictedAreaBean setRestrictedAreaBean = new SetRestrictedAreaBean();
            setRestrictedAreaBean.add(areaBeans);
            mPresenter.publishDps(setRestrictedAreaBean, true);
            // The device's reply to these publishes arrives in onVirtualWall or onRestrictedArea,
            // which then finishes the screen.
            mIsFinish = true;
        } else {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_01_80);
        }

    }

    /**
     * Needs both the history list and a map. The first entry whose robot map id equals the map's
     * id sets the label. If nothing matches, the label keeps its current text.
     */
    private void checkMapName() {
        if (mSweeperHistoryBeanList != null && mMapBean != null && !mSweeperHistoryBeanList.isEmpty()) {
            for (SweeperHistoryBean sweeperHistoryBean : mSweeperHistoryBeanList) {
                T7SweeperHistoryBean t7SweeperHistoryBean = T7SweeperHistoryBean.getT7SweeperHistoryBean(sweeperHistoryBean);
                if (t7SweeperHistoryBean.getMapIdForRobot() == mMapBean.getMapId()) {
                    mTv_map_name.setText(t7SweeperHistoryBean.getFileName());
                    return;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showLoadingView and hideLoadingView act only while this flag is true.
        mIsResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }

    @Override
    public void onSweeperMapData(T6MapBean mapBean) {
        // Checked before the assignment, so zones and walls are requested only while no map is
        // held yet, not on every map update.
        if (this.mMapBean == null) {
            getData();
        }
        this.mMapBean = mapBean;
        mMapView.drawMap(mMapBean);
        // The name lookup reruns for each map because the history list may already be loaded.
        checkMapName();
        // With no map the user gets a dialog whose confirm button closes the screen.
        if (mMapBean == null) {
            showMapEmptyDialog();
        }
    }

    /**
     * Sends {"16":"get_both"} as JSON through the presenter and only then reveals the save button.
     */
    protected void getData() {
        Map<String, Object> publishData = new HashMap<>();
        publishData.put("16", "get_both");// 获取禁区
        mPresenter.publishDps(JSON.toJSONString(publishData));
        findViewById(R.id.ll_save).setVisibility(View.VISIBLE);
    }

    @Override
    public void onVirtualWall(List<VirtualWallBean> list) {
        // Ends the loading view started in onViewInitFinish.
        hideLoadingView();
        // After save, this reply only closes the screen.
        if (mIsFinish) {
            finish();
        } else {
            if (mIsEdit) return;// 避免重复绘制
            for (VirtualWallBean virtualWallBean : list) {
                // Marked EDIT so the drawn walls can be changed on the map.
                virtualWallBean.setShowType(AreaShowTypeBean.EDIT);
            }
            mMapView.drawVirtualWall(list);
            // Unlocks save and the create buttons. The guide check runs only after this first
            // drawing.
            mIsEdit = true;
            GuideLoadUtil.checkGuide(T7SettingRestrictedAreaActivity.this, true, getGuideAction());
        }
    }

    @Override
    public void onRestrictedArea(List<AreaBean> list) {
        if (mIsFinish) {
            // As with walls, a reply that arrives after save closes the screen.
            finish();
        } else {
            if (mIsRestrictedAreaEdit) return;// 避免重复绘制
            for (AreaBean areaBean : list) {
                // The device's zones are drawn in EDIT mode so they can be moved or removed.
                areaBean.setShowType(AreaShowTypeBean.EDIT);
            }
            mMapView.drawRestrictedArea(list);
            mIsRestrictedAreaEdit = true;
        }
    }

    @Override
    public T7SettingRestrictedAreaPresenter initPresenter() {
        return new T7SettingRestrictedAreaPresenter(this);
    }

    @Override
    public void showLoadingView() {
        if (mIsResume) {
            // Posted with runOnUiThread so it can be called from any thread; nothing is shown
            // while paused.
            runOnUiThread(() -> CommRawReceive.startPost(this, mHandler));
        }
    }

    @Override
    public void hideLoadingView() {
        if (mIsResume) {
            // Mirrors showLoadingView and is likewise skipped while paused.
            runOnUiThread(() -> CommRawReceive.endPost(mHandler));
        }
    }

    @Override
    public void onDpUpdate(Map<String, Object> map) {
        // Keys that come again overwrite earlier values, so save sees the latest state.
        mRobotInfo.putAll(map);
    }

    public static void skip(Context context) {
        // The class started is whatever ActivityReplaceManager.get returns for this one.
        Intent intent = new Intent(context, ActivityReplaceManager.get(T7SettingRestrictedAreaActivity.class));
        context.startActivity(intent);
    }

    /**
     * The last entry of the name list opens a free-text dialog. Any other entry is used directly
     * as the zone name.
     */
    protected void createArea(AreaTypeBean areaTypeBean) {
        AreaNameDialog nameDialog = new T7AreaNameDialog(this);
        nameDialog.setOnItemClickListener(name -> {
            List<String> list = nameDialog.getList();
            if (name.equals(list.get(list.size() - 1))) {
                // 自定义名字
                this.mCustomDialog = CustomDialog.show(T7SettingRestrictedAreaActivity.this, getAreaNameLayout(), v -> {
                    EditText et_tagName = (EditText) v.findViewById(R.id.et_tagName);
                    et_tagName.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
                            String editStr = charSequence.toString();
                            byte[] strByte = editStr.getBytes(StandardCharsets.UTF_8);
                            int len = strByte.length;
                            // Removes code points at the edit position until the UTF-8 length is
                            // at most 19 bytes. For example, with 18 ASCII bytes, typing a 3-byte
                            // character at position 18 gives 21 bytes, the character at 18 is
                            // removed, and 18 bytes remain.
                            while (len > 19) {
                                editStr = editStr.substring(0, start) + editStr.substring(start + Character.charCount(editStr.codePointAt(start)));
                                strByte = editStr.getBytes(StandardCharsets.UTF_8);
                                len = strByte.length;
                            }
                            // The text is replaced only when something was removed. The caret goes
                            // back to the edit position, and the watcher's second run finds
                            // nothing to trim.
                            if (editStr.length() != charSequence.length()) {
                                et_tagName.setText(editStr);
                                et_tagName.setSelection(start);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                    v.findViewById(R.id.bt_cance).setOnClickListener(v1 -> {
                        mCustomDialog.doDismiss();
                    });
                    v.findViewById(R.id.bt_confirm).setOnClickListener(v1 -> {
                        // A blank name is rejected with the tip from getEmptyTip and the dialog
                        // stays open.
                        if (Utils.isViewEmpty(et_tagName)) {
                            ToastUtils.getDefaultMaker().show(getEmptyTip());
                            return;
                        }
                        createdArea(Utils.strFromView(et_tagName), areaTypeBean);
                        mCustomDialog.doDismiss();
                    });
                });
            } else {
                createdArea(name, areaTypeBean);
            }
        });
        nameDialog.show();
    }

    /**
     * Called with the chosen name for polygon zones and with the fixed name "name" for room zones.
     */
    protected void createdArea(String name, AreaTypeBean areaTypeBean) {
        mMapView.createArea(name, areaTypeBean);
    }

    protected void showAreaTip() {
        // Formats the limit of 10 into the message shown when a create button finds 10 editable
        // items.
        ToastUtils.getDefaultMaker().show(String.format(getString(R.string.lib_lds_sweeper_t7_a_02_23), 10 + ""));
    }

    protected int getAreaNameLayout() {
        return R.layout.dialog_v100_input_tagname_1;
    }

    protected int getEmptyTip() {
        return R.string.lib_lds_sweeper_t7_a_02_14;
    }

    @Override
    public void onClick(View view) {
        // mIsEdit is set only by onVirtualWall once the device data has been drawn, so the create
        // branches below wait for it.
        // Clicks that come too close together are dropped.
        if (ClickUtils.isFastClick()) return;
        int id = view.getId();
        if (id == R.id.ll_created_arae) {
            // Like the other create buttons, this does nothing until the device's walls are drawn
            // and a map is held.
            if (mIsEdit && mMapBean != null) {
                // 检查禁区数量
                List<AreaBean> areaBeans = mMapView.getAreaDrawEditableList();
                // The limit counts getAreaDrawEditableList, and all three create buttons check it
                // against 10.
                if (areaBeans.size() >= 10) {
                    showAreaTip();
                    return;
                }
                createArea(AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_ALL);
            }
        } else if (id == R.id.ll_created_arae_room) {
            if (mIsEdit && mMapBean != null) {
                List<AreaBean> areaBeans = mMapView.getAreaDrawEditableList();
                if (areaBeans.size() >= 10) {
                    showAreaTip();
                    return;
                }
                // Room zones skip the name dialog and are created straight away.
                createdArea("name", AreaTypeBean.TYPE_RESTRICTED_AREA_ALL);
            }
        } else if (id == R.id.ll_created_area_line) {
            if (mIsEdit && mMapBean != null) {
                // 检查禁区数量
                List<AreaBean> areaBeans = mMapView.getAreaDrawEditableList();
                if (areaBeans.size() >= 10) {
                    showAreaTip();
                    return;
                }
                // New walls count against the same limit of 10 as zones.
                mMapView.createVirtualWall();
            }
        } else if (id == R.id.tv_type_all) {
            // Acts only when the tab is not already selected. It relies on mAreaBean set by
            // onAreaSelected.
            if (!view.isSelected()) {
                // Each mop type maps to its "all" counterpart: polygon and rectangle zones go to
                // their ALL type and the mop wall goes to TYPE_VIRTUAL_WALL. Other types are left
                // as they are.
                if (mAreaBean.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_MOP) {
                    mAreaBean.setAreaType(AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_ALL);
                } else if (mAreaBean.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_MOP) {
                    mAreaBean.setAreaType(AreaTypeBean.TYPE_RESTRICTED_AREA_ALL);
                } else if (mAreaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL_MOP) {
                    mAreaBean.setAreaType(AreaTypeBean.TYPE_VIRTUAL_WALL);
                }
                // The map is redrawn first, then updateModeUi refreshes the tabs and the info
                // panel from the new type.
                mMapView.viewFlush();
                updateModeUi();
            }

        } else if (id == R.id.tv_type_mop) {
            if (!view.isSelected()) {
                AreaTypeBean areaType = mAreaBean.getAreaType();
                // Both the ALL and SWEEPER variants of each family become that family's MOP type.
                if (areaType == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_ALL || areaType == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_SWEEPER) {
                    mAreaBean.setAreaType(AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_MOP);
                } else if (areaType == AreaTypeBean.TYPE_RESTRICTED_AREA_ALL || areaType == AreaTypeBean.TYPE_RESTRICTED_AREA_SWEEPER) {
                    mAreaBean.setAreaType(AreaTypeBean.TYPE_RESTRICTED_AREA_MOP);
                } else if (areaType == AreaTypeBean.TYPE_VIRTUAL_WALL || areaType == AreaTypeBean.TYPE_VIRTUAL_WALL_SWEEPER) {
                    mAreaBean.setAreaType(AreaTypeBean.TYPE_VIRTUAL_WALL_MOP);
                }
                mMapView.viewFlush();
                updateModeUi();
            }
        } else if (id == R.id.rl_rename) {
            // Renaming edits mAreaBean in place; save sends the new name with the other zones.
            this.mCustomDialog = CustomDialog.show(this, getAreaNameLayout(), v -> {
                EditText et_tagName = (EditText) v.findViewById(R.id.et_tagName);
                et_tagName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
                        String editStr = charSequence.toString();
                        byte[] strByte = editStr.getBytes(StandardCharsets.UTF_8);
                        int len = strByte.length;
                        while (len > 19) {
                            editStr = editStr.substring(0, start) + editStr.substring(start + Character.charCount(editStr.codePointAt(start)));
                            strByte = editStr.getBytes(StandardCharsets.UTF_8);
                            len = strByte.length;
                        }
                        if (editStr.length() != charSequence.length()) {
                            et_tagName.setText(editStr);
                            et_tagName.setSelection(start);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                // Prefills the field with the current name. The watcher is already attached, so
                // this text is also limited to 19 bytes.
                et_tagName.setText(mAreaBean.getName());
                v.findViewById(R.id.bt_cance).setOnClickListener(v1 -> {
                    mCustomDialog.doDismiss();
                });
                v.findViewById(R.id.bt_confirm).setOnClickListener(v1 -> {
                    if (Utils.isViewEmpty(et_tagName)) {
                        // The rename dialog stays open until a non-empty name is confirmed.
                        ToastUtils.showShort(getEmptyTip());
                        return;
                    }
                    // The new name is written to the zone and the label at once, without redrawing
                    // the map.
                    mAreaBean.setName(Utils.strFromView(et_tagName));
                    mArea_name.setText(mAreaBean.getName());
                    mCustomDialog.doDismiss();
                });
            });
        } else if (id == R.id.ll_guide) {
            // The guide button passes false, unlike the automatic check in onVirtualWall.
            GuideLoadUtil.checkGuide(this, false, getGuideAction());
        }
    }

    @Override
    public void onViewInitFinish() {
        // 地图渲染
        if (!mIsMapViewInitFinish) {
            showLoadingView();// 打开弹窗
            mPresenter.startMonitorMapData();
            mPresenter.getMapBean();
        }
        mIsMapViewInitFinish = true;
    }

    @Override
    public void onChargingTip(boolean isShowTip) {
        // save refuses to run while this tip is visible.
        mLl_charging_tip.setVisibility(isShowTip ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPointLimit() {
        // Formats 10 into the message reported by the map view.
        ToastUtils.showShort(String.format(getString(R.string.lib_lds_sweeper_t7_a_02_24), 10 + ""));
    }

    @Override
    public void onPointLowerLimit() {
        // Formats 3 into the message reported by the map view.
        ToastUtils.showShort(String.format(getString(R.string.lib_lds_sweeper_t7_a_02_25), 3 + ""));
    }

    @Override
    public void onAreaSelected(AreaBean areaBean) {
        // May be null, in which case updateModeUi hides the info panel.
        mAreaBean = areaBean;
        updateModeUi();
    }

    //地图为空时的提示弹窗
    private void showMapEmptyDialog() {
        // Confirm closes the activity. Cancel keeps it open with no map.
        DialogUtil.showDialogStyle1(this, true, new OnDialogCallBack() {
            @Override
            public void confirm() {
                finish();
            }

            @Override
            public void cancel() {
            }
        }, getResources().getString(R.string.lib_lds_sweeper_t7_a_01_26), getResources().getString(R.string.lib_lds_sweeper_t7_a_01_04) + "\n" + getResources().getString(R.string.lib_lds_sweeper_t7_a_01_67), getResources().getString(R.string.lib_lds_sweeper_t7_a_01_28));
    }


    /**
     * Used for the guide button's visibility and for both guide checks; subclasses may give
     * another key.
     */
    protected String getGuideAction() {
        return "no_go_zone";
    }

    /**
     * When true, save refuses to publish while mRobotInfo reports cleaning.
     */
    protected boolean isCheckSweep() {
        return true;
    }

    /**
     * Read once in initView to decide whether the map view draws the charge area.
     */
    protected boolean isDrawChargeArea() {
        return true;
    }
}
