/*
 * Lets the user set a cleaning mode for each auto-partitioned area of the device's map and send
 * those settings to the device. When the map view reports it is ready, the presenter starts
 * monitoring map data. Each map that then arrives is redrawn with the areas' unsaved local
 * settings carried over. Tapping an area opens an edit dialog, and closing it records that area in
 * mEditData by area id; the reset behind the clean button does the same for every area. Saving
 * packs mEditData into one command, and the screen closes when the presenter reports success.
 * Subclasses change the screen by overriding initMapView, cleanTip, save and getGuideAction.
 */
package com.ps.lib_lds_sweeper.t6.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.app.render.lib.t6.T6MapRenderView;
import com.ps.app.render.lib.t6.bean.MapAutoAreaBean;
import com.ps.app.render.lib.t6.bean.MapShowMode;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.app.render.lib.t6.interfaces.MapDataChangeListener;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.t6.bean.SetAutoAreaCleanMode;
import com.ps.lib_lds_sweeper.t6.model.T6SettingAreaModelModel;
import com.ps.lib_lds_sweeper.t6.presenter.T6SettingAreaModelPresenter;
import com.ps.lib_lds_sweeper.t6.ui.T6SettingAutoAreaModelDialog;
import com.ps.lib_lds_sweeper.t6.util.T6Util;
import com.ps.lib_lds_sweeper.t6.view.T6SettingAreaModelView;
import com.suke.widget.SwitchButton;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts at once as the presenter's view, the map's data listener, the click handler and the switch
 * listener, so all these callbacks share the fields below.
 */
public class T6SettingAutoAreaModelActivity extends BaseMvpActivity<T6SettingAreaModelModel, T6SettingAreaModelView, T6SettingAreaModelPresenter> implements T6SettingAreaModelView, View.OnClickListener,
        MapDataChangeListener, SwitchButton.OnCheckedChangeListener {

    private Titlebar mTitle_bar;
    protected View mLl_guide;
    /**
     * Latest device data points, merged by onDpUpdate; save checks them with
     * T6Util.isSupportSetAutoArea and shows a toast instead of sending if that check fails.
     */
    protected Map<String, Object> mRobotInfo = new HashMap<>();
    /**
     * Areas changed since the screen opened, keyed by area id, so editing the same area again
     * replaces its entry instead of adding one. save sends exactly these entries, and if the map
     * is empty save just closes the screen.
     */
    protected Map<Integer, MapAutoAreaBean> mEditData = new HashMap<>();
    /**
     * True only between onResume and onPause; the loading show and hide calls are skipped while it
     * is false.
     */
    private boolean mIsResume;
    private View mRl_tip;
    protected T6MapBean mMapBean;
    protected T6MapRenderView mMapView;
    protected SwitchButton mAuto_area_show_switch_button;
    /**
     * Set just before the save command is published, so the success callback closes the screen
     * only after a save started here.
     */
    protected boolean mIsFinish;
    private boolean mIsEdit;
    /**
     * Guards onViewInitFinish so map monitoring is started once, even if the map view reports
     * readiness more than once.
     */
    private boolean mIsMapViewInitFinish;

    @Override
    public T6SettingAreaModelPresenter initPresenter() {
        return new T6SettingAreaModelPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t6_setting_area_model;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_save).setOnClickListener(v -> {
            save();
        });
        mLl_guide = findViewById(R.id.ll_guide);
        // The guide entry is visible only when GuideLoadUtil supports the action from
        // getGuideAction, which subclasses override.
        mLl_guide.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide(getGuideAction()) ? View.VISIBLE : View.GONE);
        mAuto_area_show_switch_button = (SwitchButton) findViewById(R.id.auto_area_show_switch_button);
        mAuto_area_show_switch_button.setOnCheckedChangeListener(this);

        mRl_tip = findViewById(R.id.rl_tip);
        findViewById(R.id.iv_tip).setOnClickListener(v -> mRl_tip.setVisibility(View.GONE));

        mMapView = (T6MapRenderView) findViewById(R.id.mapView);
        mMapView.setMapDataChangeListener(this);
        // Called last so that overrides of initMapView can use mMapView and the switch, which are
        // assigned above.
        initMapView();
    }

    protected void initMapView() {
        // The switch state is stored per device id under this key and defaults to on;
        // onCheckedChanged writes the same key.
        mAuto_area_show_switch_button.setChecked(SPStaticUtils.getBoolean("auto_area_show_model" + CheckDevice.DEVICE_ID, true));
        mMapView.setShowAutoAreaFan(true);
        mMapView.setShowAutoAreaWater(T6Util.isSupportWaterTank());
        mMapView.setMapShowMode(MapShowMode.EDIT_MODEL_AUTO_AREA);
    }

    @Override
    public void initData() {
        // Only starts the presenter on the current device; map data is requested separately, in
        // onViewInitFinish.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        findViewById(R.id.iv_clean).setOnClickListener(this);
        mLl_guide.setOnClickListener(this);
        DialogUtil.dismiss();
        GuideLoadUtil.checkGuide(this, true, getGuideAction());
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

    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T6SettingAutoAreaModelActivity.class));
        context.startActivity(intent);
    }

    @Override
    public void showLoadingView() {
        if (mIsResume) {
            // Posted with runOnUiThread so the loading indicator is driven from the UI thread,
            // whichever thread calls this method.
            runOnUiThread(() -> CommRawReceive.startPost(T6SettingAutoAreaModelActivity.this, mHandler));
        }
    }

    @Override
    public void hideLoadingView() {
        if (mIsResume) {
            runOnUiThread(() -> CommRawReceive.endPost(mHandler));
        }
    }

    @Override
    public void onSweeperMapData(T6MapBean bean) {
        mMapBean = bean;
        // The area list is read both before and after drawMap, so the settings on the areas shown
        // before the redraw can be matched by id to those shown after it.
        List<MapAutoAreaBean> list1 = mMapView.getAutoArea();
        mMapView.drawMap(bean);
        List<MapAutoAreaBean> list2 = mMapView.getAutoArea();
        // Carry the local edits over to the freshly drawn areas
        for (MapAutoAreaBean area1 : list2) {
            for (MapAutoAreaBean area : list1) {
                if (area1.getAutoAreaId() == area.getAutoAreaId()) {
                    area1.setSelected(area.isSelected());
                    area1.setCleaningOrder(area.getCleaningOrder());
                    area1.setFanLevel(area.getFanLevel());
                    area1.setWaterPump(area.getWaterPump());
                    area1.setCleaningTimes(area.getCleaningTimes());
                    // Called only after all five values are copied, so it sees the final settings
                    // of the area.
                    area1.initModelBitmap();
                    break;
                }
            }
        }
        // Nothing is flushed when the new map has no areas.
        if (!list2.isEmpty()) {
            mMapView.viewFlush();
        }
    }

    @Override
    public void onDpUpdate(Map<String, Object> deviceDataMap) {
        // putAll keeps earlier keys and overwrites repeated ones, so mRobotInfo builds up the
        // device state across updates.
        mRobotInfo.putAll(deviceDataMap);
    }

    @Override
    public void onSetAutoAreaCleanModeSuccess(byte[] dps) {
        // Ignored unless save set mIsFinish; the loading indicator is hidden before the screen
        // finishes.
        if (mIsFinish) {
            hideLoadingView();
            finish();
        }
    }

    protected void cleanTip() {
        // Until a map has been received there are no areas to reset, so no dialog is shown.
        if (mMapBean == null) {
            return;
        }
        DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
            @Override
            public void confirm() {
                List<MapAutoAreaBean> list = mMapView.getAutoArea();
                for (MapAutoAreaBean area : list) {
                    // Only area ids 0..31 are editable
                    if ((area.getAutoAreaId() < 0) | (area.getAutoAreaId() > 31)) {
                        continue;
                    }
                    // Each in-range area gets fan and pump 0xFF and one cleaning pass, and is
                    // recorded in mEditData, so the next save sends the reset even for areas never
                    // opened in the dialog.
                    area.setFanLevel(0xFF);
                    area.setWaterPump(0xFF);
                    area.setCleaningTimes(1);
                    area.initModelBitmap();
                    mEditData.put(area.getAutoAreaId(), area);
                }
                mMapView.clearData();
            }

            @Override
            public void cancel() {
            }
        }, getResources().getString(R.string.lib_lds_sweeper_t6_a_03_22), getResources().getString(R.string.lib_lds_sweeper_t6_a_01_32), getResources().getString(R.string.lib_lds_sweeper_t6_a_01_33));
    }

    protected void save() {
        // The support check comes first, so nothing is sent and the screen stays open when the
        // device data does not allow setting areas.
        if (!T6Util.isSupportSetAutoArea(mRobotInfo)) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_80);
            return;
        }
        if (mEditData.isEmpty()) {
            finish();
        } else {
            // One SetAutoAreaCleanMode collects every edited area; with edits to areas 2 and 5,
            // both are added in the HashMap's iteration order and published in a single call.
            SetAutoAreaCleanMode model = new SetAutoAreaCleanMode();
            Iterator<Map.Entry<Integer, MapAutoAreaBean>> iterator = mEditData.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, MapAutoAreaBean> entry = iterator.next();
                MapAutoAreaBean value = entry.getValue();
                model.add(value);
            }
            mIsFinish = true;
            mPresenter.publishDps(model, true);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps for which ClickUtils.isFastClick returns true are dropped for both buttons.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_clean) {
            cleanTip();

        } else if (id == R.id.ll_guide) {
            GuideLoadUtil.checkGuide(this, false, getGuideAction());
        }
    }

    @Override
    public void onViewInitFinish() {
        if (!mIsMapViewInitFinish) {
            mIsMapViewInitFinish = true;
            mPresenter.startMonitorMapData();
        }
    }

    @Override
    public void onAutoAreaSelected(MapAutoAreaBean mapAutoAreaBean) {
        T6SettingAutoAreaModelDialog dialog = new T6SettingAutoAreaModelDialog(this, mapAutoAreaBean, mMapView);
        dialog.setOnDismissListener(dialog1 -> {
            // The area is recorded on every dismissal, whether or not the dialog changed it, and
            // the map is then cleared and flushed.
            mEditData.put(mapAutoAreaBean.getAutoAreaId(), mapAutoAreaBean);
            mMapView.clearData();
            mMapView.viewFlush();
        });
        dialog.show();
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Only the preference is written here; setChecked passes the same value back to the
        // switch.
        SPStaticUtils.put("auto_area_show_model" + CheckDevice.DEVICE_ID, isChecked);
        view.setChecked(isChecked);
    }

    /**
     * Key passed to GuideLoadUtil for both the visibility check and checkGuide; the order subclass
     * returns its own key.
     */
    protected String getGuideAction() {
        return "partition_custom_mode";
    }
}
