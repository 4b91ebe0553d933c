/*
 * Edits per-area cleaning settings, such as suction and water, for areas that already exist on the
 * map, and serves as the base for the cleaning-order screen. initData asks the presenter for the
 * device, and intDevice then shows loading and requests area info. The map view's first init
 * callback starts map monitoring once, and the first map frame requests areas, virtual walls and
 * restricted areas. onArea either enters edit mode or, when the list is empty, offers to create
 * areas in T6SettingAreaActivity, whose return triggers a reload. Save publishes every editable
 * area and sets mIsFinish, so the next area reply closes the screen. Loading and the empty dialog
 * are only shown while the screen is resumed.
 */
package com.ps.lib_lds_sweeper.t6.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.t6.T6MapRenderView;
import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.AreaCtrlPointBean;
import com.ps.app.render.lib.t6.bean.AreaCtrlPointTypeBean;
import com.ps.app.render.lib.t6.bean.AreaShowTypeBean;
import com.ps.app.render.lib.t6.bean.AreaTypeBean;
import com.ps.app.render.lib.t6.bean.MapShowMode;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.app.render.lib.t6.interfaces.MapDataChangeListener;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.t6.bean.RequestAreaBean;
import com.ps.lib_lds_sweeper.t6.bean.RequestRestrictedAreaBean;
import com.ps.lib_lds_sweeper.t6.bean.RequestVirtualWallBean;
import com.ps.lib_lds_sweeper.t6.bean.SetAreaBean;
import com.ps.lib_lds_sweeper.t6.model.T6SettingAreaModelModel;
import com.ps.lib_lds_sweeper.t6.presenter.T6SettingAreaModelPresenter;
import com.ps.lib_lds_sweeper.t6.ui.T6SettingAreaModelDialog;
import com.ps.lib_lds_sweeper.t6.util.T6Util;
import com.ps.lib_lds_sweeper.t6.view.T6SettingAreaModelView;
import com.suke.widget.SwitchButton;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T6SettingAreaModelActivity extends BaseMvpActivity<T6SettingAreaModelModel, T6SettingAreaModelView, T6SettingAreaModelPresenter> implements T6SettingAreaModelView, View.OnClickListener, MapDataChangeListener, SwitchButton.OnCheckedChangeListener {
    /**
     * Values are merged with putAll, so keys from earlier partial updates are kept.
     */
    protected Map<String, Object> mRobotInfo = new HashMap<>();
    protected T6MapBean mMapBean;
    protected T6MapRenderView mMapView;
    protected View mLl_guide;
    /**
     * Becomes true once the first non-empty area list is drawn; save and redrawing both depend on
     * it.
     */
    protected boolean mIsEdit;
    protected boolean mIsFinish;
    protected SwitchButton mAuto_area_show_switch_button;
    private View mRl_tip;
    /**
     * Ensures onViewInitFinish starts map monitoring once, even if the view reports init again.
     */
    private boolean mIsMapViewInitFinish;
    /**
     * Gates showLoadingView, hideLoadingView and showEmptyDialog, so none of them act while
     * paused.
     */
    protected boolean mIsResume;

    @Override
    public T6SettingAreaModelPresenter initPresenter() {
        return new T6SettingAreaModelPresenter(this);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t6_setting_area_model;
    }

    @Override
    public void initView() {
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_save).setOnClickListener(v -> save());
        mLl_guide = findViewById(R.id.ll_guide);
        mLl_guide.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide(getGuideAction()) ? View.VISIBLE : View.GONE);
        mAuto_area_show_switch_button = findViewById(R.id.auto_area_show_switch_button);
        mAuto_area_show_switch_button.setOnCheckedChangeListener(this);

        mRl_tip = findViewById(R.id.rl_tip);
        findViewById(R.id.iv_tip).setOnClickListener((v) ->
                mRl_tip.setVisibility(View.GONE));
        mMapView = findViewById(R.id.mapView);
        initMapView();
    }

    protected void save() {
        if (mMapBean == null) {
            return;
        }
        if (!mIsEdit) {
            return;
        }
        // Unlike the area editor, this save does no robot support check before publishing.
        showLoadingView();
        List<AreaBean> areaBeanList = mMapView.getAreaDrawEditableList();
        SetAreaBean bean = new SetAreaBean();
        bean.add(areaBeanList);
        mPresenter.publishDps(bean);
        mIsFinish = true;
    }

    protected void initMapView() {
        // The switch state is stored per device under "area_show_model" plus the device id,
        // defaulting to true when nothing is stored.
        mAuto_area_show_switch_button.setChecked(SPStaticUtils.getBoolean("area_show_model" + CheckDevice.DEVICE_ID, true));
        mMapView.setShowAreaFan(true);
        // Water settings are drawn only when the robot has a water tank.
        mMapView.setShowAreaWater(T6Util.isSupportWaterTank());
        mMapView.setMapDataChangeListener(this);
        mMapView.setMapShowMode(MapShowMode.EDIT_MODEL_AREA);
    }

    @Override
    public void initData() {
        findViewById(R.id.iv_clean).setOnClickListener(this);
        mLl_guide.setOnClickListener(this);
        DialogUtil.dismiss();
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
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
    public void intDevice(DeviceBean deviceBean) {
        showLoadingView();
        mPresenter.getAreaInfo(true);
    }

    @Override
    public void onDpUpdate(Map<String, Object> robotInfo) {
        mRobotInfo.putAll(robotInfo);
    }

    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T6SettingAreaModelActivity.class));
        context.startActivity(intent);
    }

    @Override
    public void onSweeperMapData(T6MapBean mapBean) {
        // The null check runs before the assignment, so only the first map frame requests data;
        // later frames only redraw.
        if (mMapBean == null) {
            getData();
        }
        mMapBean = mapBean;
        mMapView.drawMap(mapBean);
    }

    @Override
    public void showLoadingView() {
        if (!mIsResume) {
            return;
        }
        // Posting to the UI thread lets presenter callbacks call this from any thread.
        runOnUiThread(() -> CommRawReceive.startPost(T6SettingAreaModelActivity.this, mHandler));
    }

    @Override
    public void hideLoadingView() {
        if (!mIsResume) {
            return;
        }
        runOnUiThread(() -> CommRawReceive.endPost(mHandler));
    }

    /**
     * Replies come back through onArea and, in subclasses, through onVirtualWall and
     * onRestrictedArea.
     */
    protected void getData() {
        mPresenter.publishDps(new RequestAreaBean());
        mPresenter.publishDps(new RequestVirtualWallBean());
        mPresenter.publishDps(new RequestRestrictedAreaBean());
    }

    @Override
    public void onArea(List<AreaBean> list) {
        // Reached after save: the device's reply to the published areas closes the screen.
        if (mIsFinish) {
            hideLoadingView();
            finish();
            return;
        }
        if (list.isEmpty()) {
            showEmptyDialog();
            return;
        }
        // Later lists are ignored while editing, so user changes stay on screen.
        if (!mIsEdit) {
            for (AreaBean areaBean : list) {
                areaBean.setShowType(AreaShowTypeBean.EDIT);
                // Every control point is set to the move type before drawing.
                for (AreaCtrlPointBean pointBean : areaBean.getPointFList()) {
                    pointBean.setPointType(AreaCtrlPointTypeBean.TYPE_MOVE);
                }
            }
            mMapView.drawArea(list);
            mIsEdit = true;
            hideLoadingView();
            GuideLoadUtil.checkGuide(this, true, getGuideAction());
        }
    }

    protected void cleanTip() {
        DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
            @Override
            public void confirm() {
                // Confirming resets each area's cistern and suction gears to 255 and its type to
                // normal, then calls clearData on the map view.
                List<AreaBean> areaBeanList = mMapView.getAreaDrawEditableList();
                for (AreaBean bean : areaBeanList) {
                    bean.setCisternGears(255);
                    bean.setSuctionGears(255);
                    bean.setAreaType(AreaTypeBean.TYPE_AREA_NORMAL);
                }
                mMapView.clearData();
            }

            @Override
            public void cancel() {

            }
        }, getResources().getString(R.string.lib_lds_sweeper_t6_a_03_22), getResources().getString(R.string.lib_lds_sweeper_t6_a_01_32), getResources().getString(R.string.lib_lds_sweeper_t6_a_01_33));
    }

    protected void showEmptyDialog() {
        if (!mIsResume) {
            return;
        }
        DialogUtil.showDialogStyle2(this, false, new OnDialogCallBack() {
            @Override
            public void confirm() {
                // Opens the area editor for a result, and onActivityResult reloads when it
                // returns; cancelling leaves this screen, since there is nothing to edit.
                T6SettingAreaActivity.skip(T6SettingAreaModelActivity.this);
            }

            @Override
            public void cancel() {
                finish();
            }
        }, getResources().getString(R.string.lib_lds_sweeper_t6_a_01_31),
                getResources().getString(R.string.lib_lds_sweeper_t6_a_01_32), getResources().getString(R.string.lib_lds_sweeper_t6_a_01_33));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code reloads, including a cancel. mMapBean is checked because getData is
        // meant to follow the first map frame.
        if (requestCode == T6SettingAreaActivity.getRequestCode()) {
            if (mMapBean != null) {
                getData();
            }
        }
    }

    @Override
    public void onClick(View v) {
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
    public void onAreaSelected(AreaBean dragAreaBean) {
        // The area is marked selected and redrawn before the dialog opens, and the dialog receives
        // the map view as well.
        dragAreaBean.setSelected(true);
        mMapView.viewFlush();
        T6SettingAreaModelDialog dialog = new T6SettingAreaModelDialog(this, dragAreaBean, mMapView);
        dialog.show();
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
        // The state is saved under the same per-device key that initMapView reads.
        SPStaticUtils.put("area_show_model" + CheckDevice.DEVICE_ID, isChecked);
        view.setChecked(isChecked);
    }

    protected String getGuideAction() {
        return "area_custom_mode";
    }
}
