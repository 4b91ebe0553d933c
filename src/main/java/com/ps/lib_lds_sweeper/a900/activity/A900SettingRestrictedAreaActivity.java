/*
 * Lets the user view a device map, add, rename and retype restricted areas on it, and save them
 * all in one batched command. Startup runs initView, then initData, which asks the presenter to
 * load the device; its intDevice callback loads cloud config, and map data arrives in
 * onSweeperMapData20002. When that map is editable, a 21004 request is published, and its reply on
 * the event bus draws the existing areas and sets mIsEdit, which unlocks area creation and saving.
 * Saving publishes command 30000 and sets mIsFinish, so the 30000 reply closes the screen with
 * RESULT_OK. The protected get/is methods let subclasses change the editable area kinds, the
 * creation kind, the dialog layout and the charge-area drawing.
 */
package com.ps.lib_lds_sweeper.a900.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.CustomDialog;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.app.render.lib.a900.bean.ViewArae;
import com.ps.app.render.lib.a900.view.A900MapRenderView;
import com.ps.app.render.lib.bean.AreaTransferData;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.model.A900SettingRestrictedAreaModel;
import com.ps.lib_lds_sweeper.a900.presenter.A900SettingRestrictedAreaPresenter;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.a900.util.EventBusUtils;
import com.ps.lib_lds_sweeper.a900.view.A900SettingRestrictedAreaView;
import com.ps.lib_lds_sweeper.m7.ui.AreaNameDialog;
import com.ps.lib_lds_sweeper.m7.util.TyTransferDataR21004;
import com.ps.lib_lds_sweeper.m7.util.Utils;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class A900SettingRestrictedAreaActivity extends BaseMvpActivity<A900SettingRestrictedAreaModel, A900SettingRestrictedAreaView, A900SettingRestrictedAreaPresenter> implements A900SettingRestrictedAreaView, View.OnClickListener {

    protected A900MapRenderView mMapView;
    protected Titlebar mTitle_bar;
    private View mLl_charging_tip;
    private View mLl_created_arae;
    private View mLl_created_arae_room;
    protected TextView mArea_name;
    protected View mLl_forbid_area_info;
    protected TextView mTv_type_all;
    protected TextView mTv_type_mop;
    /**
     * Area currently picked on the map, set by the map listener; the type buttons and the rename
     * dialog change it directly.
     */
    protected ViewArae mViewArae;
    private Gson mGson = new Gson();
    private CustomDialog mCustomDialog;
    /**
     * Set only just before the save command is published, so a 30000 event that arrives earlier
     * does not close the screen.
     */
    private boolean mIsFinish;
    /**
     * False until the first 21004 event has drawn the existing areas; it gates saving and both
     * create buttons, and makes later 21004 events be ignored.
     */
    private boolean mIsEdit;
    /**
     * Last map received in onSweeperMapData20002; saving does nothing while it is null.
     */
    private LdsMapTransferData mData20002;

    @Override
    public int onBindLayout() {
        return R.layout.activity_a900_setting_restricted_area;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        // Registered before any command is published, so the 21004 and 30000 replies reach
        // onEventMainThread.
        registerEventBus();
        mMapView = (A900MapRenderView) findViewById(R.id.mapView);
        mTitle_bar = (Titlebar) findViewById(R.id.title_bar);
        mLl_charging_tip = findViewById(R.id.ll_charging_tip);
        mLl_created_arae = findViewById(R.id.ll_created_arae);
        mLl_created_arae_room = findViewById(R.id.ll_created_arae_room);
        mArea_name = (TextView) findViewById(R.id.area_name);
        mLl_forbid_area_info = findViewById(R.id.ll_forbid_area_info);
        mTv_type_all = (TextView) findViewById(R.id.tv_type_all);
        mTv_type_mop = (TextView) findViewById(R.id.tv_type_mop);

        mMapView.setAddMapData(new A900MapRenderView.MapDataChangeListener() {
            @Override
            public void onChangeArea(ViewArae araeStart) {
                // The picked area can be null; updateModeUi then hides the info panel.
                mViewArae = araeStart;
                updateModeUi();
            }

            @Override
            public void onPointLimit() {
                ToastUtils.showShort(R.string.lib_900a_area_tip13);
            }

            @Override
            public void onAreaStatu(boolean isCurrentAreaErr) {

            }

            @Override
            public LdsMapTransferData setData20002() {
                return null;
            }

            @Override
            public void onChargingTip(boolean show) {
                // The visibility set here is also checked on save, which refuses to send while the
                // tip is shown.
                mLl_charging_tip.setVisibility(show ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPointLowerLimit() {
                ToastUtils.showShort(R.string.lib_900a_area_tip16);
            }
        });
        // Subclasses can override isDrawChargeArea to turn this off.
        mMapView.setDrawChargeArea(isDrawChargeArea());
    }

    /**
     * Shows the info panel only for a picked area whose id is not -1, and marks the type button
     * that matches its kind. An area of any kind other than FORBID_ALL or FORBID_MOP keeps the
     * previous button selection but still shows its name.
     */
    protected void updateModeUi() {
        if (mViewArae != null) {
            if (mViewArae.getAreaId() != -1) {
                if (mViewArae.getActive() == com.ps.app.render.lib.bean.AreaActive.FORBID_ALL) {
                    mTv_type_all.setSelected(true);
                    mTv_type_mop.setSelected(false);
                } else if (mViewArae.getActive() == com.ps.app.render.lib.bean.AreaActive.FORBID_MOP) {
                    mTv_type_all.setSelected(false);
                    mTv_type_mop.setSelected(true);
                }
                mArea_name.setText(mViewArae.getRoomName());


            }
            mLl_forbid_area_info.setVisibility(mViewArae.getAreaId() != -1 ? View.VISIBLE : View.GONE);
        } else {
            mLl_forbid_area_info.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        mTitle_bar.setLeftTitleClickListener(v -> {
            // Back leaves without publishing anything.
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
        // Save is ignored until map data exists and the existing areas have loaded.
        mTitle_bar.setRightTitleClickListener(v -> {
            if (mData20002 == null) {
                return;
            }
            if (!mIsEdit) {
                return;
            }
            if (mLl_charging_tip.isShown()) {
                ToastUtils.getDefaultMaker().show(R.string.lib_900a_area_tip2);
                return;
            }
            // Selection flags are cleared on every area before the list is sent as the 21003
            // value.
            List<AreaTransferData> allArea = mMapView.getAllArea();
            for (AreaTransferData allArea1 : allArea) {
                allArea1.setSelectStuta(false);
            }
            // The list starts with -3, followed by the id of each area in the received map whose
            // active value is not "forbid". For example, areas 1 "forbid", 4 and 7 of other kinds
            // give [-3, 4, 7]. These ids come from mData20002, not from the areas edited on
            // screen.
            List<Integer> cleanId = new ArrayList<>();
            cleanId.add(-3);
            for (AreaTransferData areaTransferData : mData20002.getArea()) {
                if (!TextUtils.equals(areaTransferData.getActive(), "forbid")) {
                    cleanId.add(areaTransferData.getId());
                }
            }
            // The boxed list is copied into a primitive int array for the payload.
            int[] ints = new int[cleanId.size()];
            for (int i = 0; i < cleanId.size(); i++) {
                ints[i] = cleanId.get(i);
            }

            // Both sub-commands go out together inside a single 30000 publish, with an empty
            // mainCmds list.
            List<Object> cmds = new ArrayList<>();
            Map<String, Object> r21003 = new HashMap<>();
            r21003.put("mapId", mData20002.getMapId());
            r21003.put("value", allArea);
            cmds.add(mPresenter.createTyTransferDataBaseSendBean(21003, r21003));
            Map<String, Object> r21023 = new HashMap<>();
            r21023.put("mapId", mData20002.getMapId());
            r21023.put("cleanId", ints);
            cmds.add(mPresenter.createTyTransferDataBaseSendBean(21023, r21023));

            // Must be set before publishing, or the 30000 reply would not finish the activity.
            mIsFinish = true;
            Map<String, Object> params = new HashMap<>();
            params.put("cmds", cmds);
            params.put("mainCmds", new ArrayList<>());
            mPresenter.publishDps(30000, params, true);
        });

        mLl_created_arae.setOnClickListener(this);
        if (mLl_created_arae_room != null) {
            mLl_created_arae_room.setOnClickListener(this);
        }
        mTv_type_all.setOnClickListener(this);
        mTv_type_mop.setOnClickListener(this);

        (findViewById(R.id.rl_rename)).setOnClickListener(v -> {
            mCustomDialog = CustomDialog.show(A900SettingRestrictedAreaActivity.this, getAreaNameLayout(), v12 -> {
                EditText et_tagName = v12.findViewById(R.id.et_tagName);

                et_tagName.setText(mViewArae.getRoomName());

                v12.findViewById(R.id.bt_cance).setOnClickListener(((v1) -> {
                    mCustomDialog.doDismiss();
                }));

                v12.findViewById(R.id.bt_confirm).setOnClickListener(((v1) -> {
                    if (Utils.isViewEmpty(et_tagName)) {
                        ToastUtils.showShort(getResources().getString(R.string.lib_900a_resetname));
                        return;
                    }
                    mViewArae.setRoomName(Utils.strFromView(et_tagName));
                    mArea_name.setText(mViewArae.getRoomName());
                    mCustomDialog.doDismiss();
                }));
            });
        });

        // The presenter answers through intDevice, which continues the loading chain.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
    }


    @Override
    public void intDevice(DeviceBean deviceBean) {
        // The loading view started here is hidden by the 21004 or 30000 event handlers.
        showLoadingView();
        mPresenter.initCloudConfig(CheckDevice.DEVICE_ID);
    }

    @Override
    public A900SettingRestrictedAreaPresenter initPresenter() {
        return new A900SettingRestrictedAreaPresenter(this);
    }

    @Override
    public void onSweeperMapData20002(LdsMapTransferData transferData, boolean isEdit) {
        //更新地图
        this.mData20002 = transferData;
        mMapView.drawMap(mData20002);
        mMapView.setOperate(A900MapRenderView.TypeOperate.CUSTOMIZEAREA);

        if (isEdit) {
            showLoadingView();

            Map<String, Object> r21004 = new HashMap<>();
            r21004.put("userId", CheckDevice.USER_ID);
            mPresenter.publishDps(21004, r21004, true);
        }
    }

    @Override
    public void showLoadingView() {
        // Loading display is delegated to CommRawReceive, using the base activity's handler.
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        int tag = eventMessage.getTag();
        String str = (String) eventMessage.getModle();
        switch (tag) {
            case 21004: {
                LogUtils.d("EventBusUtils = EVENT_RAW21004");
                // Only the first 21004 reply is used, because mIsEdit is set at the end of this
                // block. It shows the save icon, draws the stored areas and switches the map into
                // editing with the kinds from getEditType.
                if (!mIsEdit) {
                    mTitle_bar.setRightTitleDrawable(R.drawable.svg_m7_save);
                    hideLoadingView();
                    TyTransferDataR21004 r21004 = mGson.fromJson(str, TyTransferDataR21004.class);
                    List<AreaTransferData> value = r21004.getValue();
                    mMapView.createOldArea(value);
                    mMapView.setOperate(A900MapRenderView.TypeOperate.CUSTOMIZEAREA, getEditType());
                    mIsEdit = true;
                }

            }
            break;
            case 30000: {
                LogUtils.d("EventBusUtils = EVENT_RAW30000");
                // A 30000 reply is ignored unless this screen started a save.
                if (mIsFinish) {
                    hideLoadingView();
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Kinds the map may edit; the creation limit also counts only areas of these kinds.
     */
    protected List<com.ps.app.render.lib.bean.AreaActive> getEditType() {
        List<com.ps.app.render.lib.bean.AreaActive> list = new ArrayList<>();
        list.add(com.ps.app.render.lib.bean.AreaActive.FORBID_ALL);
        list.add(com.ps.app.render.lib.bean.AreaActive.FORBID_MOP);
        return list;
    }

    public static void skip(Activity mContext) {
        // Starts whichever activity class ActivityReplaceManager returns for this one.
        mContext.startActivity(new Intent(mContext, ActivityReplaceManager.get(A900SettingRestrictedAreaActivity.class)));
    }

    protected void createdArea(String areaName) {
        Log.d("dljjfsd","createdArea");
        // Creates a new area of the kind from getCreateAreaType.
        mMapView.createNewArea(areaName, getCreateAreaType());
    }

    protected void createdAreaRoom(String areaName) {
        Log.d("dljjfsd","createdAreaRoom");
        // Same as createdArea, but passes the extra "room" argument to the map.
        mMapView.createNewArea(areaName, getCreateAreaType(),"room");
    }

    protected void showAreaTip() {
        ToastUtils.getDefaultMaker().show(R.string.lib_900a_area_tip11);
    }

    /**
     * Kind given to newly created areas; subclasses may override it.
     */
    protected com.ps.app.render.lib.bean.AreaActive getCreateAreaType() {
        return com.ps.app.render.lib.bean.AreaActive.FORBID_ALL;
    }

    protected int getAreaNameLayout() {
        return R.layout.dialog_a900_input_tagname_1;
    }

    protected int getEmptyTip() {
        return R.string.lib_900a_resetname;
    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks are dropped.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_created_arae) {
            // Create does nothing before the existing areas load. At most 10 editable areas are
            // allowed: with 10 areas of the getEditType kinds on the map, the tip is shown and no
            // dialog opens.
            if (mIsEdit) {
                List<ViewArae> araeList = mMapView.getAraeList();
                List<com.ps.app.render.lib.bean.AreaActive> editType = getEditType();
                int arae = 0;
                for (ViewArae arae1 : araeList) {
                    if (editType.contains(arae1.getActive())) {
                        arae++;
                    }
                }
                if (arae >= 10) {
                    showAreaTip();
                    return;
                }
                AreaNameDialog dialog = new AreaNameDialog(this);
                dialog.setOnItemClickListener(areaName -> {
                    List<String> list = dialog.getList();
                    // The last name in the preset list opens a free-text dialog; any other choice
                    // is used directly as the area name.
                    if (areaName.equals(list.get(list.size() - 1))) {
                        mCustomDialog = CustomDialog.show(A900SettingRestrictedAreaActivity.this, getAreaNameLayout(), v12 -> {
                            EditText et_tagName = v12.findViewById(R.id.et_tagName);

                            v12.findViewById(R.id.bt_cance).setOnClickListener(((v1) -> {
                                mCustomDialog.doDismiss();
                            }));

                            v12.findViewById(R.id.bt_confirm).setOnClickListener(((v1) -> {
                                // An empty name shows the getEmptyTip toast and keeps the input
                                // dialog open.
                                if (Utils.isViewEmpty(et_tagName)) {
                                    ToastUtils.showShort(getEmptyTip());
                                    return;
                                }
                                createdArea(Utils.strFromView(et_tagName));
                                mCustomDialog.doDismiss();
                            }));
                        });
                    } else {
                        createdArea(areaName);
                    }
                });
                dialog.show();
            }
        } else if (id == R.id.ll_created_arae_room) {
            // Same limit and naming flow as the plain create button, but the area is made through
            // createdAreaRoom.
            if (mIsEdit) {
                List<ViewArae> araeList = mMapView.getAraeList();
                List<com.ps.app.render.lib.bean.AreaActive> editType = getEditType();
                int arae = 0;
                for (ViewArae arae1 : araeList) {
                    if (editType.contains(arae1.getActive())) {
                        arae++;
                    }
                }
                if (arae >= 10) {
                    showAreaTip();
                    return;
                }
                AreaNameDialog dialog = new AreaNameDialog(this);
                dialog.setOnItemClickListener(areaName -> {
                    List<String> list = dialog.getList();
                    if (areaName.equals(list.get(list.size() - 1))) {
                        mCustomDialog = CustomDialog.show(A900SettingRestrictedAreaActivity.this, getAreaNameLayout(), v12 -> {
                            EditText et_tagName = v12.findViewById(R.id.et_tagName);

                            v12.findViewById(R.id.bt_cance).setOnClickListener(((v1) -> {
                                mCustomDialog.doDismiss();
                            }));

                            v12.findViewById(R.id.bt_confirm).setOnClickListener(((v1) -> {
                                if (Utils.isViewEmpty(et_tagName)) {
                                    ToastUtils.showShort(getEmptyTip());
                                    return;
                                }
                                createdAreaRoom(Utils.strFromView(et_tagName));
                                mCustomDialog.doDismiss();
                            }));
                        });
                    } else {
                        createdAreaRoom(areaName);
                    }
                });
                dialog.show();
            }
        } else if (id == R.id.tv_type_all) {
            // Clicking the already selected type does nothing. Otherwise the picked area's kind
            // changes, the map redraws and the buttons are refreshed. These buttons sit in the
            // panel that updateModeUi shows only when an area is picked.
            if (!v.isSelected()) {
                mViewArae.setActive(com.ps.app.render.lib.bean.AreaActive.FORBID_ALL);
                mMapView.invalidate();
                updateModeUi();
            }
        } else if (id == R.id.tv_type_mop) {
            if (!v.isSelected()) {
                mViewArae.setActive(com.ps.app.render.lib.bean.AreaActive.FORBID_MOP);
                mMapView.invalidate();
                updateModeUi();
            }
        }
    }

    /**
     * Hook read once in initView; the default draws the charge area.
     */
    protected boolean isDrawChargeArea() {
        return true;
    }
}
