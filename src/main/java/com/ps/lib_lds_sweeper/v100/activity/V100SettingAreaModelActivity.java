/*
 * Lets the user edit per-area cleaning settings on a robot map and send them back to the device.
 * The map view reports onViewInitFinish, which starts map monitoring once. The first
 * onSweeperMapData20002 draws the map and calls initDevice. intDevice shows the loading overlay
 * and requests area info. onRAW21004 then loads the areas into the map for editing, or offers to
 * open area setup when none is editable. save sends commands 21003 and 21023 together in one 30000
 * publish, and onRAW30000 closes the screen once save has set mIsFinish. mIsResume gates the
 * loading overlay and the empty-area dialog.
 */
package com.ps.lib_lds_sweeper.v100.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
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
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.m7.util.TyTransferDataR21004;
import com.ps.lib_lds_sweeper.v100.model.V100SettingAreaModelModel;
import com.ps.lib_lds_sweeper.v100.presenter.V100SettingAreaModelPresenter;
import com.ps.lib_lds_sweeper.v100.ui.V100SettingAreaModelDialog;
import com.ps.lib_lds_sweeper.v100.util.V100Utils;
import com.ps.lib_lds_sweeper.v100.view.V100SettingAreaModelView;
import com.suke.widget.SwitchButton;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V100SettingAreaModelActivity extends BaseMvpActivity<V100SettingAreaModelModel, V100SettingAreaModelView, V100SettingAreaModelPresenter> implements V100SettingAreaModelView, View.OnClickListener, MapDataChangeListener, SwitchButton.OnCheckedChangeListener {
    /**
     * Collects every data-point update from onDpUpdate; save passes it to
     * V100Utils.isSupportSetArea before sending anything.
     */
    protected Map<String, Object> mRobotInfo = new HashMap<>();
    protected View mLl_guide;
    /**
     * Set by save so that onRAW30000 knows the 30000 reply answers a save and closes the screen.
     */
    protected boolean mIsFinish;
    protected A900MapRenderView mMapView;
    /**
     * Latest map from onSweeperMapData20002; while it is null, save, onRAW21004 and onRAW30000
     * return early.
     */
    protected LdsMapTransferData mData20002;
    /**
     * Area list from the last 21004 reply; cleanTip and the order subclass edit these objects in
     * place and redraw them.
     */
    protected List<AreaTransferData> mValue;
    /**
     * Becomes true once at least one editable area is loaded; after that onRAW21004 ignores new
     * replies so local edits are kept, and save requires it.
     */
    protected boolean mIsEdit;
    /**
     * Returned as received in the 21003 command; nothing on this screen changes it.
     */
    private List<AreaTransferData> mAutoAreaValue;
    /**
     * Guards onViewInitFinish so map monitoring is started only once.
     */
    private boolean mIsMapViewInitFinish;
    protected SwitchButton mAuto_area_show_switch_button;
    /**
     * Tracked in onResume/onPause; the loading overlay and the empty-area dialog are skipped while
     * the screen is not in front.
     */
    protected boolean mIsResume;

    @Override
    public V100SettingAreaModelPresenter initPresenter() {
        return new V100SettingAreaModelPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_v100_setting_area_model;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    private View mRl_tip;


    @Override
    public void initView() {
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_save).setOnClickListener(v -> save());
        mLl_guide = findViewById(R.id.ll_guide);
        // The guide button shows only when GuideLoadUtil supports the action from getGuideAction,
        // which subclasses override.
        mLl_guide.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide(getGuideAction()) ? View.VISIBLE : View.GONE);
        mAuto_area_show_switch_button = findViewById(R.id.auto_area_show_switch_button);
        mAuto_area_show_switch_button.setOnCheckedChangeListener(this);
        mRl_tip = findViewById(R.id.rl_tip);
        findViewById(R.id.iv_tip).setOnClickListener(v -> mRl_tip.setVisibility(View.GONE));
        mMapView = findViewById(R.id.mapView);
        // Must come after the switch and map view are looked up, because initMapView uses both.
        initMapView();
    }

    protected void checkGuide() {
        checkGuide(true);
    }

    protected void checkGuide(boolean showAreaOperate) {
        GuideLoadUtil.getInstance(this).showGuide(this, showAreaOperate, getGuideAction());
    }

    protected void save() {
        if (mData20002 == null)
            return;
        if (!mIsEdit)
            return;
        if (!V100Utils.isSupportSetArea(mRobotInfo)) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_80);
            return;
        }
        mIsFinish = true;
        // Clears the selection flag on every area so none is sent in a selected state.
        List<AreaTransferData> areas = mMapView.getAllArea();
        for (AreaTransferData area : areas) {
            area.setSelectStuta(false);
        }

        int[] cleanId;
        List<Integer> ids = new ArrayList<>();
        // -3 always leads the clean-id list, followed by the id of each non-forbid area of the
        // loaded map. For example, map areas 1 (normal), 2 (forbid) and 5 give {-3, 1, 5}. These
        // ids come from mData20002, not from the edited map view.
        ids.add(-3);
        List<AreaTransferData> areaTransferDataArrayList = mData20002.getArea();
        for (AreaTransferData area : areaTransferDataArrayList) {
            if (TextUtils.equals(area.getActive(), "forbid")) {
                continue;
            }
            ids.add(area.getId());
        }
        int size = ids.size();
        cleanId = new int[size];
        for (int i = 0; i < size; i++) {
            cleanId[i] = ids.get(i);
        }
        List<Object> cmds = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("mapId", mData20002.getMapId());
        params.put("value", areas);
        params.put("autoAreaValue", mAutoAreaValue);
        // Command 21003 carries the map id, the edited areas and the auto-area value.
        cmds.add(mPresenter.createTyTransferDataBaseSendBean(21003, params));
        Map<String, Object> cleanIdParams = new HashMap<>();
        cleanIdParams.put("mapId", mData20002.getMapId());
        cleanIdParams.put("cleanId", cleanId);
        cmds.add(mPresenter.createTyTransferDataBaseSendBean(21023, cleanIdParams));
        mIsFinish = true;
        Map<String, Object> dps = new HashMap<>();
        dps.put("cmds", cmds);
        dps.put("mainCmds", new ArrayList<>());
        // Both commands go out in one 30000 publish with an empty mainCmds list; the reply arrives
        // in onRAW30000.
        mPresenter.publishDps(30000, dps, true);
    }


    protected void initMapView() {
        // The switch state is stored per device under "area_show_model" plus the device id and
        // defaults to on.
        mAuto_area_show_switch_button.setChecked(SPStaticUtils.getBoolean("area_show_model".concat(CheckDevice.DEVICE_ID), true));
        mMapView.setShowAreaModel(true);
        mMapView.setShowAreaFanWater(true);
        // Registers this activity as the map's listener, so onViewInitFinish and onChangeArea are
        // delivered here.
        mMapView.setAddMapData(this);
    }

    @Override
    public void initData() {
        findViewById(R.id.iv_clean).setOnClickListener(this);
        mLl_guide.setOnClickListener(this);
        DialogUtil.dismiss();
    }

    /**
     * Area actives this screen may edit. It is used both for the map's edit mode and by onRAW21004
     * to decide whether any editable area exists.
     */
    protected List<AreaActive> getEditType() {
        List<AreaActive> editType = new ArrayList<>();
        editType.add(AreaActive.NORMAL);
        editType.add(AreaActive.DEPTH);
        return editType;
    }

    @Override
    public void intDevice(DeviceBean device) {
        // Shows the loading overlay and asks the presenter for the area list; the reply arrives in
        // onRAW21004.
        showLoadingView();
        mPresenter.getAreaInfo(true);
    }

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(V100SettingAreaModelActivity.class)));
    }

    @Override
    public void showLoadingView() {
        // Runs only while resumed and is posted to the UI thread, so it can be called from any
        // thread.
        if (mIsResume)
            runOnUiThread(() -> {
                CommRawReceive.startPost(this, mHandler);
            });
    }

    @Override
    public void hideLoadingView() {
        if (mIsResume)
            runOnUiThread(() -> {
                CommRawReceive.endPost(mHandler);
            });
    }


    @Override
    public void onDpUpdate(Map<String, Object> map) {
        mRobotInfo.putAll(map);
    }

    @Override
    public void onSweeperMapData20002(LdsMapTransferData mapTransferData) {
        // Every map update is redrawn, but initDevice runs only for the first one, because
        // mData20002 is assigned after the null check.
        mMapView.drawMap(mapTransferData);
        if (mData20002 == null)
            mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mData20002 = mapTransferData;
    }

    @Override
    public void onRAW21004(String data, TyTransferDataR21004 transferData) {
        if (mData20002 == null)
            return;
        // Once editing has started, later area replies are ignored so they cannot overwrite the
        // user's changes.
        if (mIsEdit)
            return;
        hideLoadingView();
        mValue = transferData.getValue();
        // A null list from the reply becomes an empty list, so the map and cleanTip always get a
        // list.
        if (mValue == null)
            mValue = new ArrayList<>();
        mAutoAreaValue = transferData.getAutoAreaValue();
        mMapView.createOldArea(mValue);
        mMapView.setOperate(A900MapRenderView.TypeOperate.EDIT_MODEL_AREA, getEditType());
        List<ViewArae> araeList = mMapView.getAraeList();
        List<AreaActive> editType = getEditType();
        boolean isEdit = false;
        // Stops at the first area whose active is NORMAL or DEPTH. An empty list, or one where
        // every area is forbid, leaves isEdit false and shows the empty-area dialog instead.
        for (ViewArae viewArae : araeList) {
            isEdit = editType.contains(viewArae.getActive());
            if (isEdit)
                break;
        }
        if (isEdit) {
            mIsEdit = true;
            DialogUtil.dismiss();
            checkGuide();
        } else
            showEmptyDialog();
    }

    @Override
    public void onRAW30000(String data) {
        if (mData20002 == null)
            return;
        // Other 30000 replies are ignored; only one that follows save closes the screen.
        if (mIsFinish) {
            hideLoadingView();
            finish();
        }
    }

    @Override
    public void onChargingTip(boolean isShow) {

    }

    @Override
    public void onPointLimit() {

    }

    @Override
    public void onPointLowerLimit() {

    }

    @Override
    public void onAreaStatu(boolean isStation) {

    }

    /**
     * No map data is supplied from here; the map comes from onSweeperMapData20002.
     */
    @Override
    public LdsMapTransferData setData20002() {
        return null;
    }


    /**
     * With no loaded areas, nothing happens. After confirmation, every non-forbid area is reset to
     * fan -1, water -1 and "normal" and redrawn. The change is local only until save sends it.
     */
    protected void cleanTip() {
        if (mValue == null || mValue.isEmpty())
            return;
        DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
            @Override
            public void confirm() {
                for (AreaTransferData areaTransferData : mValue) {
                    if (TextUtils.equals(areaTransferData.getActive(), "forbid"))
                        continue;
                    areaTransferData.setFanLevel(-1);
                    areaTransferData.setWaterPump(-1);
                    areaTransferData.setActive("normal");
                }
                mMapView.createOldArea(mValue);
                mMapView.setOperate(A900MapRenderView.TypeOperate.EDIT_MODEL_AREA, getEditType());

            }

            @Override
            public void cancel() {

            }
        }, getResources().getString(R.string.lib_lds_sweeper_t4_a_03_22), getResources().getString(R.string.lib_lds_sweeper_t4_a_01_32), getResources().getString(R.string.lib_lds_sweeper_t4_a_01_33));
    }

    protected void showEmptyDialog() {
        // Shown only while resumed. Confirm opens area setup; cancel closes this screen.
        if (!mIsResume)
            return;
        DialogUtil.showDialogStyle2(this, false, new OnDialogCallBack() {
            @Override
            public void confirm() {
                V100SettingAreaActivity.skip(V100SettingAreaModelActivity.this);
            }

            @Override
            public void cancel() {
                V100SettingAreaModelActivity.this.finish();
            }
        }, getResources().getString(R.string.lib_lds_sweeper_t4_a_01_31), getResources().getString(R.string.lib_lds_sweeper_t4_a_01_32), getResources().getString(R.string.lib_lds_sweeper_t4_a_01_33));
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When returning from area setup with a map loaded, the area list is requested again.
        // mIsEdit is still false at that point, so the new reply is applied.
        if (requestCode == V100SettingAreaActivity.getRequestCode() && mData20002 != null) {
            mPresenter.getAreaInfo(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks too close together are dropped.
        if (ClickUtils.isFastClick())
            return;
        int id = v.getId();
        if (id == R.id.iv_clean) {
            cleanTip();
        } else if (id == R.id.ll_guide) {
            // The guide button passes false, while the automatic guide after loading passes true.
            checkGuide(false);
        }
    }

    @Override
    public void onChangeArea(ViewArae choiceArea) {
        // Marks the tapped area selected in edit mode and redraws before opening the settings
        // dialog for it.
        choiceArea.setOperate(A900MapRenderView.TypeOperate.EDIT_MODEL_AREA);
        choiceArea.setSelectedState(true);
        mMapView.invalidate();
        new V100SettingAreaModelDialog(this, choiceArea, mMapView).show();
    }

    @Override
    public void onViewInitFinish() {
        if (!mIsMapViewInitFinish) {
            mIsMapViewInitFinish = true;
            mPresenter.startMonitorMapData();
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Saves the switch state under the same per-device key that initMapView reads.
        SPStaticUtils.put("area_show_model".concat(CheckDevice.DEVICE_ID), isChecked);
        view.setChecked(isChecked);
    }

    protected String getGuideAction() {
        return "area_custom_mode";
    }
}
