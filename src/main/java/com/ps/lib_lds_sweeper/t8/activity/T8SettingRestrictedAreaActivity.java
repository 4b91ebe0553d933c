/*
 * Shows the device's map so the user can draw, retype and rename no-go zones and virtual walls,
 * then sends them back to the device. initView finds the views, and initData wires clicks and the
 * presenter and fetches the map history. The first onViewInitFinish starts map monitoring and asks
 * for the map. The first map received triggers getData. onVirtualWall and onRestrictedArea each
 * draw their list once in editable form. save publishes the edited walls and areas and sets
 * mIsFinish, so the next wall or area callback closes the screen. Protected hooks let subclasses
 * change limits, texts, layouts and checks.
 */
package com.ps.lib_lds_sweeper.t8.activity;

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
import com.ps.lib_lds_sweeper.t8.bean.SetRestrictedAreaBean;
import com.ps.lib_lds_sweeper.t8.bean.SetVirtualWallBean;
import com.ps.lib_lds_sweeper.t8.bean.T8SweeperHistoryBean;
import com.ps.lib_lds_sweeper.t8.model.T8SettingRestrictedAreaModel;
import com.ps.lib_lds_sweeper.t8.presenter.T8SettingRestrictedAreaPresenter;
import com.ps.lib_lds_sweeper.t8.ui.T8AreaNameDialog;
import com.ps.lib_lds_sweeper.t8.util.T8Util;
import com.ps.lib_lds_sweeper.t8.view.T8SettingRestrictedAreaView;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class T8SettingRestrictedAreaActivity extends BaseMvpActivity<T8SettingRestrictedAreaModel, T8SettingRestrictedAreaView, T8SettingRestrictedAreaPresenter> implements T8SettingRestrictedAreaView, View.OnClickListener, MapDataChangeListener {

    /**
     * Once true, later wall lists from the device are ignored, so a late reply cannot overwrite
     * the user's unsaved edits.
     */
    protected boolean mIsEdit;
    private CustomDialog mCustomDialog;
    /**
     * Set at the end of save; the next onVirtualWall or onRestrictedArea call finishes the
     * activity instead of drawing.
     */
    protected boolean mIsFinish;
    /**
     * Makes onViewInitFinish start monitoring and request the map only on its first call.
     */
    private boolean mIsMapViewInitFinish;
    /**
     * Plays the same role as mIsEdit but for restricted areas; the two flags are set independently
     * by their own callbacks.
     */
    private boolean mIsRestrictedAreaEdit;
    /**
     * Accumulates every status map passed to onDpUpdate. A later value replaces an earlier one
     * with the same key, and entries are never removed. save reads it through T8Util.isCleaning.
     */
    protected Map<String, Object> mRobotInfo = new HashMap<>();
    /**
     * Null until a map arrives. onSweeperMapData also uses null here to decide whether the wall
     * and area request still has to be sent.
     */
    protected T6MapBean mMapBean;
    /**
     * Tracks whether the screen is between onResume and onPause, so the loading overlay is only
     * posted while visible.
     */
    private boolean mIsResume;
    private View mLl_charging_tip;
    protected T6MapRenderView mMapView;
    protected TextView mArea_name;
    protected View mLl_forbid_area_info;
    private TextView mTv_type;
    /**
     * Area last reported by onAreaSelected. The type buttons and rename dialog change this object
     * in place.
     */
    protected AreaBean mAreaBean;
    protected View mLl_created_arae;
    protected View mLl_created_arae_room;
    private View mRl_rename;
    protected TextView mTv_type_all;
    protected TextView mTv_type_mop;
    private TextView mTv_map_name;
    /**
     * Stays null until the history request succeeds, which keeps checkMapName from doing anything
     * before then.
     */
    private List<SweeperHistoryBean> mSweeperHistoryBeanList;

    private boolean mMapIsEmpty;

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t8_setting_restricted_area;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        registerEventBus();
        mMapView = findViewById(R.id.mapView);
        mMapView.setMapShowMode(MapShowMode.CUSTOMIZE_AREA);
        // Read once here from the isDrawChargeArea hook, so a subclass override must not depend on
        // state set later.
        mMapView.setDrawChargeArea(isDrawChargeArea());
        mLl_charging_tip = findViewById(R.id.ll_charging_tip);
        mLl_created_arae = findViewById(R.id.ll_created_arae);
        mLl_created_arae_room = findViewById(R.id.ll_created_arae_room);
        mRl_rename = findViewById(R.id.rl_rename);
        mTv_type = findViewById(R.id.tv_5);
        // The wall button may be missing from a layout, so its listener is only attached when the
        // view exists.
        View ll_created_arae_line = findViewById(R.id.ll_created_area_line);
        if (ll_created_arae_line != null) {
            ll_created_arae_line.setOnClickListener(this);
        }
        View ll_guide = findViewById(R.id.ll_guide);
        // The guide entry is shown only when the guide helper supports the action from
        // getGuideAction.
        ll_guide.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide(getGuideAction()) ? View.VISIBLE : View.GONE);
        ll_guide.setOnClickListener(this);


        mArea_name = findViewById(R.id.area_name);
        mLl_forbid_area_info = findViewById(R.id.ll_forbid_area_info);
        // Hidden until an area is selected; updateModeUi shows it again for areas that are not
        // walls.
        mLl_forbid_area_info.setVisibility(View.GONE);
        TextView tv_distance_tip = findViewById(R.id.tv_distance_tip);
        tv_distance_tip.setText(getDistanceTip());
        mTv_type_all = findViewById(R.id.tv_type_all);
        mTv_type_mop = findViewById(R.id.tv_type_mop);
        mTv_map_name = findViewById(R.id.tv_map_name);
        // Default name from a fresh history bean; checkMapName replaces it when a history entry
        // matches the current map id.
        T8SweeperHistoryBean t8SweeperHistoryBean = new T8SweeperHistoryBean();
        mTv_map_name.setText(t8SweeperHistoryBean.getFileName());
    }

    /**
     * Any "all" restricted type, TYPE_VIRTUAL_WALL and TYPE_VIRTUAL_WALL_SWEEPER select the "all"
     * button, and every other type selects "mop". All three virtual wall types hide rename and
     * show a fixed type label. For example, TYPE_VIRTUAL_WALL_MOP selects mop and hides rename,
     * while TYPE_RESTRICTED_AREA_MOP selects mop and shows rename with getTypeName. A null area
     * only hides the info panel.
     */
    protected void updateModeUi() {
        if (mAreaBean != null) {
            if (mAreaBean.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_ALL ||
                    mAreaBean.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_ALL ||
                    mAreaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL ||
                    mAreaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL_SWEEPER) {
                mTv_type_all.setSelected(true);
                mTv_type_mop.setSelected(false);
            } else {
                mTv_type_all.setSelected(false);
                mTv_type_mop.setSelected(true);
            }

            mArea_name.setText(mAreaBean.getName());
            if (mAreaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL
                    || mAreaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL_SWEEPER
                    || mAreaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL_MOP) {
                mRl_rename.setVisibility(View.GONE);
                mTv_type.setText(R.string.lib_lds_sweeper_t6_a_02_26);
                mLl_forbid_area_info.setVisibility(View.GONE);
            } else {
                mRl_rename.setVisibility(View.VISIBLE);
                mTv_type.setText(getTypeName());
                mLl_forbid_area_info.setVisibility(View.VISIBLE);
            }
        } else {
            mLl_forbid_area_info.setVisibility(View.GONE);
        }
    }

    protected int getTypeName() {
        return R.string.lib_lds_sweeper_t8_a_02_18;
    }

    @Override
    public void initData() {
        findViewById(R.id.ll_back).setOnClickListener(v -> {
            // Back always reports RESULT_CANCELED, even after save has published changes.
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.ll_save).setOnClickListener(v -> {
            save();
        });

        mLl_created_arae.setOnClickListener(this);
        if (mLl_created_arae_room != null) {
            mLl_created_arae_room.setOnClickListener(this);
        }
        mTv_type_all.setOnClickListener(this);
        mTv_type_mop.setOnClickListener(this);
        findViewById(R.id.rl_rename).setOnClickListener(this);
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mMapView.setMapDataChangeListener(this);
        // On error the list stays null, so the map name keeps the default from initView.
        mPresenter.getSweeperMultiMapHistoryData(new IThingResultCallback<SweeperHistory>() {
            @Override
            public void onSuccess(SweeperHistory result) {
                mSweeperHistoryBeanList = result.getDatas();
                checkMapName();
                LogUtils.d("getSweeperMultiMapHistoryData onSuccess :");
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

                LogUtils.d("getSweeperMultiMapHistoryData onError");
            }
        });
    }

    protected String getDistanceTip() {
        // The value 0.5 is placed into the tip text. The same text is toasted by save while the
        // charging tip is visible.
        return String.format(getString(R.string.lib_lds_sweeper_t8_a_02_21), "0.5");
    }

    /**
     * The guards run in order: charging tip visible, no map yet, walls not yet loaded, then the
     * optional cleaning check. Any of them ends the call before anything is published. Walls are
     * sent first, then areas. The screen is not closed here; mIsFinish makes the next device
     * callback close it.
     */
    protected void save() {
        if (mLl_charging_tip.isShown()) {
            ToastUtils.getDefaultMaker().show(getDistanceTip());
            return;
        }

        if (mMapBean == null) {
            return;
        }

        if (!mIsEdit) {
            return;
        }

        // isCheckSweep returns false in this class, so the cleaning status in mRobotInfo is only
        // checked when a subclass turns it on.
        if (isCheckSweep() && T8Util.isCleaning(mRobotInfo)) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_01_80);
            return;
        }

        List<VirtualWallBean> virtualWallBeanList = mMapView.getVirtualWallBeans();
        SetVirtualWallBean setVirtualWallBean = new SetVirtualWallBean();
        setVirtualWallBean.add(virtualWallBeanList);
        mPresenter.publishDps(setVirtualWallBean);

        List<AreaBean> areaBeanList = mMapView.getAreaBeans();
        List<AreaBean> restrictedAreaList = new ArrayList<>();
        // Only the four restricted "all" and "mop" types are sent. For example, an area of type
        // TYPE_RESTRICTED_AREA_SWEEPER returned by getAreaBeans is left out of restrictedAreaList.
        for (AreaBean a : areaBeanList) {
            if (a.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_ALL ||
                    a.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_MOP ||
                    a.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_ALL ||
                    a.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_MOP) {
                restrictedAreaList.add(a);
            }
        }

        SetRestrictedAreaBean setRestrictedAreaBean = new SetRestrictedAreaBean();
        setRestrictedAreaBean.add(restrictedAreaList);
        mPresenter.publishDps(setRestrictedAreaBean, true);
        mIsFinish = true;
    }

    /**
     * Needs both the history list and the current map. It is called from the history callback and
     * on each map, and on no match the default name set in initView stays.
     */
    private void checkMapName() {
        if (mSweeperHistoryBeanList == null || mMapBean == null) {
            return;
        }
        if (mSweeperHistoryBeanList.isEmpty()) {
            return;
        }
        // The first history entry whose robot map id equals the current map id wins, and the loop
        // stops there.
        for (SweeperHistoryBean sweeperHistoryBean : mSweeperHistoryBeanList) {
            T8SweeperHistoryBean t8SweeperHistoryBean = T8SweeperHistoryBean.getT8SweeperHistoryBean(sweeperHistoryBean);
            if (t8SweeperHistoryBean.getMapIdForRobot() == mMapBean.getMapId()) {
                mTv_map_name.setText(t8SweeperHistoryBean.getFileName());
                return;
            }
        }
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
    public void onSweeperMapData(T6MapBean t6MapBean) {
        // The request is sent whenever no map was held before this call. That covers the first
        // map, and also any map that follows a null one.
        if (mMapBean == null) {
            getData();
        }
        // The field is replaced even with null, and drawMap receives that same value before the
        // null check below.
        mMapBean = t6MapBean;
        mMapView.drawMap(mMapBean);
        checkMapName();
        // A null map opens a dialog whose confirm button closes the screen.
        if (mMapBean == null) {
            showMapEmptyDialog();
        }
    }

    protected void getData() {
        Map<String, Object> mapBody = new HashMap<>();
        // fastjson serialises this one-entry map into a JSON object string for the presenter. The
        // save button only becomes visible once this request has gone out.
        mapBody.put("16", "get_both");
        mPresenter.publishDps(JSON.toJSONString(mapBody));
        findViewById(R.id.ll_save).setVisibility(View.VISIBLE);
    }

    @Override
    public void onVirtualWall(List<VirtualWallBean> dataList) {
        // The loading overlay is hidden on every wall reply, including the one that closes the
        // screen after save.
        hideLoadingView();
        if (mIsFinish) {
            finish();
            return;
        }
        if (mIsEdit) {
            return;
        }

        // Walls are marked EDIT before drawing so the map view treats them as editable.
        for (VirtualWallBean virtualWallBean : dataList) {
            virtualWallBean.setShowType(AreaShowTypeBean.EDIT);
        }
        this.mMapView.drawVirtualWall(dataList);
        mIsEdit = true;
        // Runs only on the first wall list, because the mIsEdit check above returns early
        // afterwards.
        GuideLoadUtil.checkGuide(this, true, getGuideAction());
    }

    @Override
    public void onRestrictedArea(List<AreaBean> dataList) {
        if (mIsFinish) {
            finish();
            return;
        }
        if (mIsRestrictedAreaEdit) {
            return;
        }

        // Unlike onVirtualWall, this path does not hide the loading view or check the guide.
        for (AreaBean sweeperArea : dataList) {
            sweeperArea.setShowType(AreaShowTypeBean.EDIT);
        }
        this.mMapView.drawRestrictedArea(dataList);
        mIsRestrictedAreaEdit = true;
    }

    @Override
    public T8SettingRestrictedAreaPresenter initPresenter() {
        return new T8SettingRestrictedAreaPresenter(this);
    }

    @Override
    public void showLoadingView() {
        // Posting goes through runOnUiThread because presenter callbacks may arrive off the main
        // thread. mHandler comes from the base activity.
        if (mIsResume)
            runOnUiThread(() -> CommRawReceive.startPost(this, mHandler));
    }

    @Override
    public void hideLoadingView() {
        if (mIsResume)
            runOnUiThread(() -> CommRawReceive.endPost(mHandler));
    }


    @Override
    public void onDpUpdate(Map<String, Object> dpStr) {
        mRobotInfo.putAll(dpStr);
    }

    public static void skip(Context context) {
        // The target class goes through ActivityReplaceManager.get instead of being started
        // directly.
        context.startActivity(new Intent(context, ActivityReplaceManager.get(T8SettingRestrictedAreaActivity.class)));
    }

    /**
     * The name dialog's last item means "custom name" and opens a text input. Any other item is
     * used as the area name directly.
     */
    protected void createArea(AreaTypeBean areaTypeBean) {
        AreaNameDialog dialog = new T8AreaNameDialog(this);
        dialog.setOnItemClickListener(content -> {
            List<String> mList = dialog.getList();
            if (content.equals(mList.get(mList.size() - 1))) {
                mCustomDialog = CustomDialog.show(T8SettingRestrictedAreaActivity.this, getAreaNameLayout(), v -> {
                    EditText et_tagName = v.findViewById(R.id.et_tagName);
                    et_tagName.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            String editable = s.toString();
                            // Input is kept within 19 UTF-8 bytes by deleting whole code points at
                            // the edit position. For example, text of 18 bytes plus a 3-byte
                            // character typed at index 6 gives 21 bytes, so that character is
                            // removed. The text goes back to 18 bytes, is set again, and the
                            // cursor returns to 6. The setText call fires this watcher again, but
                            // the text then fits, so it stops there.
                            int len = editable.getBytes(StandardCharsets.UTF_8).length;
                            while (len > 19) {
                                editable = editable.substring(0, start) + editable.substring(start + Character.charCount(editable.codePointAt(start)));
                                len = editable.getBytes(StandardCharsets.UTF_8).length;
                            }
                            if (editable.length() != s.length()) {
                                et_tagName.setText(editable);
                                et_tagName.setSelection(start);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    v.findViewById(R.id.bt_cance).setOnClickListener(v1 -> {
                        mCustomDialog.doDismiss();
                    });
                    v.findViewById(R.id.bt_confirm).setOnClickListener(v12 -> {
                        // An empty name shows a toast and keeps the input dialog open.
                        if (Utils.isViewEmpty(et_tagName)) {
                            ToastUtils.getDefaultMaker().show(getEmptyTip());
                            return;
                        }
                        createdArea(Utils.strFromView(et_tagName), areaTypeBean);
                        mCustomDialog.doDismiss();
                    });
                });

            } else {
                createdArea(content, areaTypeBean);
            }
        });
        dialog.show();
    }

    /**
     * Hook for subclasses; the map view builds a new area of the given type with this name.
     */
    protected void createdArea(String content, AreaTypeBean areaTypeBean) {
        mMapView.createArea(content, areaTypeBean);
    }

    protected void showAreaTip() {
        // The value 10 here matches the count limit checked in onClick.
        ToastUtils.getDefaultMaker().show(String.format(getString(R.string.lib_lds_sweeper_t8_a_02_23), "10"));
    }

    protected int getAreaNameLayout() {
        return R.layout.dialog_lds_t8_input_tagname_1;
    }

    protected int getEmptyTip() {
        return R.string.lib_lds_sweeper_t8_a_02_14;
    }

    @Override
    public void onClick(View v) {
        // mIsEdit is set only once onVirtualWall has drawn the device's walls, so the create
        // buttons and save() wait for that list.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_created_arae) {//自定义区域
            if (mIsEdit && mMapBean != null) {
                // One shared limit of 10 covers polygons, rooms and walls, counted through
                // getAreaDrawEditableList. With 10 items already drawn, any create button only
                // shows the tip.
                int areaCount = mMapView.getAreaDrawEditableList().size();
                if (areaCount >= 10) {
                    showAreaTip();
                } else {
                    createArea(AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_ALL);
                }
            }
        } else if (id == R.id.ll_created_arae_room) {
            if (mIsEdit && mMapBean != null) {
                int areaCount = mMapView.getAreaDrawEditableList().size();
                if (areaCount >= 10) {
                    showAreaTip();
                } else {
                    createArea(AreaTypeBean.TYPE_RESTRICTED_AREA_ALL);
                }
            }
        } else if (id == R.id.ll_created_area_line) {
            if (mIsEdit && mMapBean != null) {
                int areaCount = mMapView.getAreaDrawEditableList().size();
                if (areaCount >= 10) {
                    showAreaTip();
                } else {
                    mMapView.createVirtualWall();
                }
            }
        } else if (id == R.id.tv_type_all) {
            // Only acts when the button is not already selected. Each mop type is mapped to its
            // "all" counterpart, for example TYPE_RESTRICTED_AREA_MOP becomes
            // TYPE_RESTRICTED_AREA_ALL. Any other type is left unchanged, but the view is still
            // redrawn.
            if (!v.isSelected()) {
                if (mAreaBean.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_MOP) {
                    mAreaBean.setAreaType(AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_ALL);
                } else if (mAreaBean.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_MOP) {
                    mAreaBean.setAreaType(AreaTypeBean.TYPE_RESTRICTED_AREA_ALL);
                } else if (mAreaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL_MOP) {
                    mAreaBean.setAreaType(AreaTypeBean.TYPE_VIRTUAL_WALL);
                }
                mMapView.viewFlush();
                updateModeUi();
            }
        } else if (id == R.id.tv_type_mop) {
            if (!v.isSelected()) {
                // Both the "all" and "sweeper" variants of a type map to its mop counterpart. For
                // example, TYPE_VIRTUAL_WALL_SWEEPER becomes TYPE_VIRTUAL_WALL_MOP.
                AreaTypeBean areaTypeBean = mAreaBean.getAreaType();
                if (areaTypeBean == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_ALL ||
                        areaTypeBean == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_SWEEPER) {
                    mAreaBean.setAreaType(AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_MOP);
                } else if (areaTypeBean == AreaTypeBean.TYPE_RESTRICTED_AREA_ALL ||
                        areaTypeBean == AreaTypeBean.TYPE_RESTRICTED_AREA_SWEEPER) {
                    mAreaBean.setAreaType(AreaTypeBean.TYPE_RESTRICTED_AREA_MOP);
                } else if (areaTypeBean == AreaTypeBean.TYPE_VIRTUAL_WALL ||
                        areaTypeBean == AreaTypeBean.TYPE_VIRTUAL_WALL_SWEEPER) {
                    mAreaBean.setAreaType(AreaTypeBean.TYPE_VIRTUAL_WALL_MOP);
                }
                mMapView.viewFlush();
                updateModeUi();
            }
        } else if (id == R.id.rl_rename) {
            // The rename dialog uses the same 19-byte limit as createArea and is pre-filled with
            // the current name. Confirm changes the selected area object and the label only;
            // nothing is published until save.
            mCustomDialog = CustomDialog.show(this, getAreaNameLayout(), v2 -> {
                EditText et_tagName = v2.findViewById(R.id.et_tagName);
                et_tagName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String editable = s.toString();
                        int len = editable.getBytes(StandardCharsets.UTF_8).length;
                        while (len > 19) {
                            editable = editable.substring(0, start) + editable.substring(start + Character.charCount(editable.codePointAt(start)));
                            len = editable.getBytes(StandardCharsets.UTF_8).length;
                        }
                        if (editable.length() != s.length()) {
                            et_tagName.setText(editable);
                            et_tagName.setSelection(start);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                et_tagName.setText(mAreaBean.getName());
                v2.findViewById(R.id.bt_cance).setOnClickListener(v1 -> {
                    mCustomDialog.doDismiss();
                });
                v2.findViewById(R.id.bt_confirm).setOnClickListener(v12 -> {
                    if (Utils.isViewEmpty(et_tagName)) {
                        ToastUtils.showShort(getEmptyTip());
                        return;
                    }
                    mAreaBean.setName(Utils.strFromView(et_tagName));

                    mArea_name.setText(mAreaBean.getName());
                    mCustomDialog.doDismiss();
                });
            });
        } else if (id == R.id.ll_guide) {
            GuideLoadUtil.checkGuide(this, false, getGuideAction());
        }
    }

    @Override
    public void onViewInitFinish() {
        // Only the first call shows loading, starts monitoring and requests the map; repeated init
        // callbacks do nothing.
        if (!mIsMapViewInitFinish) {
            showLoadingView();
            mPresenter.startMonitorMapData();
            mPresenter.getMapBean();
        }
        mIsMapViewInitFinish = true;
    }

    @Override
    public void onChargingTip(boolean m) {
        // While this tip is visible, save refuses to publish and shows the distance tip instead.
        mLl_charging_tip.setVisibility(m ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPointLimit() {
        // The values 10 and 3 are passed as the point limits shown when a polygon is edited past
        // its maximum or below its minimum.
        ToastUtils.showShort(String.format(getString(R.string.lib_lds_sweeper_t8_a_02_24), "10"));
    }

    @Override
    public void onPointLowerLimit() {
        ToastUtils.showShort(String.format(getString(R.string.lib_lds_sweeper_t8_a_02_25), "3"));
    }

    @Override
    public void onAreaSelected(AreaBean m) {
        // A null selection is passed on as is; updateModeUi then hides the info panel.
        mAreaBean = m;
        updateModeUi();
    }

    private void showMapEmptyDialog() {
        // Cancel leaves the screen open on the empty map, and confirm finishes it.
        DialogUtil.showDialogStyle1(this, true, new OnDialogCallBack() {
            @Override
            public void confirm() {
                T8SettingRestrictedAreaActivity.this.finish();
            }

            @Override
            public void cancel() {

            }
        }, getResources().getString(R.string.lib_lds_sweeper_t8_a_01_26),
                getResources().getString(R.string.lib_lds_sweeper_t8_a_01_04) + "\n" + getResources().getString(R.string.lib_lds_sweeper_t8_a_01_67),
                getResources().getString(R.string.lib_lds_sweeper_t8_a_01_28));

    }

    protected String getGuideAction() {
        // The same key controls both the guide entry's visibility in initView and the guide shown
        // by checkGuide.
        return "no_go_zone";
    }

    protected boolean isCheckSweep() {
        // Hook: returning true makes save refuse to publish while the device reports cleaning.
        return false;
    }

    protected boolean isDrawChargeArea() {
        return true;
    }
}
