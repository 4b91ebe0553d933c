/*
 * Main control screen for one sweeper robot. The presenter loads the device into intDevice,
 * reports data-point changes to onDpUpdate and delivers map bytes to the map callbacks.
 * freshViewsWithDps turns each batch of data points, keyed by id strings, into fields and views:
 * the status title, battery texts, bottom bar, tips line and the popup if it is open. The fields
 * cleanMode, equipmentState, sweepOrMop, suck, water, electricity and errorCode keep their last
 * reported values between batches, so a batch that carries only some keys combines with earlier
 * ones. Commands go out as one-key JSON through sendCommand, either from this screen or from
 * EventBus events.
 */
package com.caldator.rg.sweeper.d7.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caldator.rg.sweeper.CheckDevice;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d7.popup.D7MainMorePopWindow;
import com.caldator.rg.sweeper.d7.ui.D7MainBottomBar;
import com.caldator.rg.sweeper.d7.utils.D7Utils;
import com.ps.app.main.lib.activity.CommonSettingActivity;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bean.CommonSettingBean;
import com.ps.app.main.lib.bean.SharedEventBean;
import com.ps.app.main.lib.bean.SweeperData;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.model.RgSweeperDeviceModel;
import com.ps.app.main.lib.ota.OtaManager;
import com.ps.app.main.lib.presenter.RgSweeperDevicePresenter;
import com.ps.app.main.lib.uiview.RgSweeperDeviceView;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.bean.RgMapTeansferData;
import com.ps.app.render.lib.view.RgMapRenderView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for the presenter, receiving device, status and map callbacks, and handles taps
 * on the location point and the more button.
 */
public class D7MainActivity extends BaseMvpActivity<RgSweeperDeviceModel, RgSweeperDeviceView, RgSweeperDevicePresenter> implements RgSweeperDeviceView, View.OnClickListener {

    public Animation circleAnim;   //Loading动画
    public Animation mShowAction;   //底部导航栏动画
    public Animation mHiddenAction;
    private boolean isShowBottomBar = true;

    private TextView d7_main_title, d7_main_title_status, d7_main_battery_tv1, d7_main_battery_tv2, d7_main_battery_tv3;
    private ImageView d7_main_location_point, d7_main_more, d7_gif_image;

    private D7MainBottomBar d7_main_bottom;
    private RgMapRenderView mapRenderView;
    private RgMapTeansferData mapTeansferData;
    private TextView tipsTv;
    /**
     * isOnline gates onDpUpdate: while it is false, incoming data-point batches are dropped
     * instead of drawn.
     */
    private boolean lightSwitch, fanSwitch, isOnline;
    /**
     * Each holds the last value reported under its data-point key and stays null until that key
     * first arrives. A batch without the key leaves the old value in place.
     */
    private String cleanMode, equipmentState, sweepOrMop, suck, water, case103String;
    /**
     * errorCode stays 0 until key "104" is reported and then keeps its latest value. Every batch
     * passes it to the tips line again.
     */
    private int electricity, errorCode;
    private View main_mask_offline;
    private OtaManager mOtaManager;
    private D7MainMorePopWindow morePopWindow;
    private Runnable runnable;

    @Override
    public RgSweeperDevicePresenter initPresenter() {
        return new RgSweeperDevicePresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_d7_main;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        findViewById(R.id.d7_main_back).setOnClickListener(v -> {
            finish();
        });

        findViewById(R.id.d7_main_list_nav).setOnClickListener(v -> {
            // Drops taps that come too quickly after the previous one, so a double tap does not
            // open the screen twice.
            if (ClickUtils.isFastClick()) {
                return;
            }
            D7MoreSettingActivity.skip(this);
        });


        findViewById(R.id.d7_main_set_nav).setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Builds the common settings screen's input from the static CheckDevice values, with a
            // fixed device type of 3.
            CommonSettingBean commonSettingBean = new CommonSettingBean();
            commonSettingBean.setAdmin(CheckDevice.IS_ADMIN);
            commonSettingBean.setShare(CheckDevice.IS_SHARE);
            commonSettingBean.setHomeId(CheckDevice.HOME_ID);
            commonSettingBean.setCountryCode(CheckDevice.COUNTRY_CODE);
            commonSettingBean.setDeviceId(CheckDevice.DEVICE_ID);
            commonSettingBean.setDeviceName(CheckDevice.DEVICE_NAME);
            commonSettingBean.setDeviceType(3);
            CommonSettingActivity.skip(this, commonSettingBean);
        });

        d7_main_title = (TextView) findViewById(R.id.d7_main_title);
        d7_main_title_status = (TextView) findViewById(R.id.d7_main_title_status);
        d7_main_battery_tv1 = (TextView) findViewById(R.id.d7_main_battery_tv1);
        d7_main_battery_tv2 = (TextView) findViewById(R.id.d7_main_battery_tv2);
        d7_main_battery_tv3 = (TextView) findViewById(R.id.d7_main_battery_tv3);
        d7_main_location_point = (ImageView) findViewById(R.id.d7_main_location_point);
        d7_main_more = (ImageView) findViewById(R.id.d7_main_more);
        d7_main_bottom = (D7MainBottomBar) findViewById(R.id.d7_main_bottom);
        mapRenderView = (RgMapRenderView) findViewById(R.id.d7_RgMapRenderView);
        d7_gif_image = (ImageView) findViewById(R.id.d7_gif_image);
        tipsTv = (TextView) findViewById(R.id.d7_main_tips_tv);
        main_mask_offline = findViewById(R.id.main_mask_offline);


        // The 260 by 260 size is set once here. The map callbacks later replace only the byte
        // data, so every redraw reuses this size.
        mapTeansferData = new RgMapTeansferData();
        mapTeansferData.setHeight(260);
        mapTeansferData.setWidth(260);

        mShowAction = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);
        mHiddenAction = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in_40);

        d7_main_location_point.setOnClickListener(this);
        d7_main_more.setOnClickListener(this);


        circleAnim = AnimationUtils.loadAnimation(this, R.anim.d7_loading_circle);//Loading动画
        LinearInterpolator interpolator = new LinearInterpolator();  // 匀速旋转
        circleAnim.setInterpolator(interpolator);

        // Gives the bottom bar the base class's mHandler, the same handler whose runnable is
        // removed in onDestroy.
        d7_main_bottom.setHandler(mHandler);
    }

    @Override
    public void initData() {
        // Asks the presenter for the device. The result comes back in intDevice, which draws the
        // first state and then requests the map.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.d7_main_location_point) {//地图复位
            mapRenderView.repositionMap();
        } else if (id == R.id.d7_main_more) {
            // A new popup is built on every tap with the current mode, state and sweep/mop values,
            // which may still be null. The reference is kept so later batches can refresh it in
            // freshViewsWithDps.
            morePopWindow = new D7MainMorePopWindow(this, cleanMode, equipmentState, sweepOrMop);
            morePopWindow.show(v);
        }
    }

    /**
     * Walks every key in the batch. Recognised keys update fields and views, several keys are read
     * and discarded, and unknown keys are ignored. The casts assume the matching value types: key
     * "39" and key "104" are unboxed to int, so their values must be non-null Integers.
     */
    private void freshViewsWithDps(Map<String, Object> result) {
        // Each batch is first announced to other EventBus subscribers with event code 2003.
        EventBus.getDefault().post(new BaseEvent<>(2003));
        Log.i(TAG, "reultSchema  >>>>> " + JSON.toJSONString(result));
        for (String key : result.keySet()) {
            if ("1".equals(key)) {
                boolean action = (Boolean) result.get(key);
            } else if ("11".equals(key)) {
                result.get(key);
            } else if ("25".equals(key)) {//设备模式
                cleanMode = (String) result.get(key);
                d7_main_bottom.setMode(cleanMode);
            } else if ("26".equals(key)) {
                String pc_suct = (String) result.get(key);
            } else if ("27".equals(key)) {//吸力
                suck = (String) result.get(key);
            } else if ("33".equals(key)) {
                boolean action = (Boolean) result.get(key);
            } else if ("38".equals(key)) { // 扫地机工作状态
                equipmentState = (String) result.get(key);
                workStatu(equipmentState);
                d7_main_bottom.setEquipmentState(equipmentState);
            } else if ("39".equals(key)) {  //电量百分比
                electricity = (int) result.get(key);
                // A value of 57 for key "39" is shown as "57" and is also kept for the full-charge
                // check in setEquipmentState.
                d7_main_battery_tv1.setText("" + electricity);
            } else if ("40".equals(key)) {
            } else if ("41".equals(key)) {
                Integer pc_control = (Integer) result.get(key);
                // Keys "41" and "42" are null-checked, so a null value leaves the earlier text
                // unchanged.
                if (pc_control != null) {
                    d7_main_battery_tv3.setText(String.valueOf(pc_control));
                }
            } else if ("42".equals(key)) {
                Integer pc_battery = (Integer) result.get(key);
                if (pc_battery != null) {
                    d7_main_battery_tv2.setText(String.valueOf(pc_battery));
                }
            } else if ("43".equals(key)) {
            } else if ("44".equals(key)) {
            } else if ("45".equals(key)) {
            } else if ("47".equals(key)) {
            } else if ("48".equals(key)) {
            } else if ("49".equals(key)) {//表示拖地 （mop）或者扫地
                sweepOrMop = (String) result.get(key);
            } else if ("50".equals(key)) {
            } else if ("51".equals(key)) {
                lightSwitch = (boolean) result.get(key);
            } else if ("53".equals(key)) {
                fanSwitch = (boolean) result.get(key);
            } else if ("58".equals(key)) {
            } else if ("60".equals(key)) { //水量
                water = (String) result.get(key);
            } else if ("61".equals(key)) {
            } else if ("52".equals(key)) {
                boolean error = (Boolean) result.get(key);
            } else if ("103".equals(key)) {
                Integer pro_control = (Integer) result.get(key);
                // The result is stored rather than shown here and is displayed with errorCode
                // after the loop. A null key "103" value is passed through as null.
                case103String = D7Utils.showInfoMessage(this, pro_control);
            } else if ("104".equals(key)) {
                errorCode = (int) result.get(key);
            }
        }
        // Runs after the loop, so errorCode and case103String may come from this batch or an
        // earlier one.
        D7Utils.showErrorMessage(this, tipsTv, errorCode, case103String);
        // 工作状态可能尚未上报
        if (equipmentState != null) {
            setEquipmentState(equipmentState);
        }

        // The popup is refreshed only after it has been opened at least once. It receives the
        // retained suction, water, mode and state values.
        if (morePopWindow != null) {
            morePopWindow.freshSuction(suck);
            morePopWindow.freshWater(water);
            morePopWindow.setWaterAndSuctionVisible(cleanMode, sweepOrMop, equipmentState);
        }
    }

    /**
     * Maps a work-state code to the status title. Codes outside "0" to "9" leave the title
     * unchanged. The string must be non-null because a switch on a null String throws, which is
     * why the callers check it first.
     */
    private void setEquipmentState(String equipmentState) {
        switch (equipmentState) {
            case "0"://待命
                d7_main_title_status.setText(R.string.pc_waiting);
                break;
            case "1": //扫地模式
                // State "1" depends on sweepOrMop: only the exact value "mop" selects the mop
                // text, and a null or other value selects the sweep text.
                d7_main_title_status.setText(TextUtils.equals("mop", sweepOrMop) ? R.string.pc_m7pro_moporclenn : R.string.rg_sweeper_all);
                break;
            case "2"://拖地模式
                d7_main_title_status.setText(R.string.rg_sweeper_mop_mode);
                break;
            case "3": //沿边模式
                d7_main_title_status.setText(R.string.rg_sweeper_side);
                break;
            case "4"://回充中
                d7_main_title_status.setText(R.string.pc_recharging);
                break;
            case "5"://充电中
                // The finished text needs exactly 100, so an electricity value of 99 still shows
                // charging.
                d7_main_title_status.setText(electricity == 100 ? R.string.pc_lds_charge_finish : R.string.pc_charging);
                break;
            case "6"://定点模式
                d7_main_title_status.setText(R.string.rg_sweeper_point);
                break;
            case "7"://暂停
                d7_main_title_status.setText(R.string.pc_pause);
                break;
            case "8"://沿边(深度)
                d7_main_title_status.setText(R.string.rg_sweeper_deep_d7_main);
                break;
            case "9"://控制模式
                d7_main_title_status.setText(R.string.control_mode);
                break;
        }
    }

    // 沿边、回充、定点时隐藏地图并显示对应的 Gif
    private void workStatu(String equipmentState) {
        // States "3", "4" and "6" swap the map for an animation. The map becomes INVISIBLE and
        // keeps its layout space, while for other states the GIF becomes GONE.
        boolean b = "3".equals(equipmentState) || "4".equals(equipmentState) || "6".equals(equipmentState);
        mapRenderView.setVisibility(b ? View.INVISIBLE : View.VISIBLE);
        d7_gif_image.setVisibility(b ? View.VISIBLE : View.GONE);
        LogUtils.d("equipmentState = " + equipmentState);
        if (b) {
            int gifId = 0;
            // The three conditions match the three states in b, so gifId is never left at 0 here.
            // For example, state "4" loads d7_chargego.
            gifId = "3".equals(equipmentState) ? R.drawable.d7_wallfollow : gifId; //使用本地gif
            gifId = "4".equals(equipmentState) ? R.drawable.d7_chargego : gifId;
            gifId = "6".equals(equipmentState) ? R.drawable.d7_sprial : gifId;
            // Loads a local GIF resource with the disk cache disabled.
            Glide.with(this).asGif().load(gifId).diskCacheStrategy(DiskCacheStrategy.NONE).into(d7_gif_image);
        }
    }

    // 发送指令
    public void sendCommand(String schema, Object value) {
        // For example, sendCommand("25", "sprial") publishes {"25":"sprial"}.
        String commandParam = getCommandStr(schema, value);
        LogUtils.d("发送指令 转换后的值 commandParam = {}", commandParam);
        mPresenter.publishDps(commandParam);
    }

    /**
     * @param schema 对应标识符
     * @param value  对应标识符下的某个属性值
     * @return json 字符串
     */
    private String getCommandStr(String schema, Object value) {
        // Holds exactly one entry, so each command sets a single data point.
        Map map =new HashMap();
        map.put(schema, value);
        return JSON.toJSONString(map);
    }

    //EventBus Subscriber
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void eventBusParam(BaseEvent<T> eventBusParam) {
        // Runs on the main thread. Code 2001 sends its payload as the value of key "26", codes
        // 2002 and 2004 set key "25" to fixed values, code 2010 expects an already serialised JSON
        // string, and code 263 expects a SharedEventBean.
        if (eventBusParam.getCode() == 2001) {
            sendCommand("26", eventBusParam.getData());
        } else if (eventBusParam.getCode() == 2002) {//发送螺旋模式命令
            sendCommand("25", "sprial");
        } else if (eventBusParam.getCode() == 2004) {//发送去充电命令
            sendCommand("25", "chargego");
        } else if (eventBusParam.getCode() == 2010) {//发送指令
            mPresenter.publishDps((String) eventBusParam.getData());
        } else if (eventBusParam.getCode() == 263) {
            SharedEventBean eventBean = (SharedEventBean) eventBusParam.getData();
            if (CheckDevice.DEVICE_ID.equals(eventBean.getDevId())) {
                // Only a share event for this device leaves the screen, returning to the app's
                // main activity.
                ActivityManager.getInstance().returnToMainActivity();
            }
        }
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {
        // A null bean is ignored. The data points are drawn through freshViewsWithDps directly,
        // before isOnline is set, so the first batch is applied whether or not the device is
        // online.
        if (deviceBean != null) {
            // 初始化界面数据
            d7_main_title.setText(deviceBean.getName());
            freshViewsWithDps(deviceBean.getDps());
            //设备在线
            if (deviceBean.getIsOnline()) {
                isOnline = true;
                main_mask_offline.setVisibility(View.GONE);
                // The state is applied again here because the online branch runs after the batch
                // was drawn.
                if (!TextUtils.isEmpty(equipmentState)) {
                    setEquipmentState(equipmentState);
                }
                //初始化 OTA
                mOtaManager = new OtaManager(this, false, CheckDevice.DEVICE_ID, CheckDevice.IS_ADMIN, CheckDevice.IS_SHARE);
            } else {
                isOnline = false;
                d7_gif_image.setVisibility(View.GONE);
                main_mask_offline.setVisibility(View.VISIBLE);
                // The offline text replaces any status title drawn from the batch above. The map
                // is still requested for an offline device.
                d7_main_title_status.setText(getString(R.string.pc_device_offline));
            }
            //获取地图数据
            mPresenter.obtainCurrentSweeperData(deviceBean.getDevId());
        }
    }

    @Override
    public void onDpUpdate(String s, Map<String, Object> map) {
        // Batches that arrive while offline are lost. On reconnect, onStatusChanged redraws only
        // from the retained fields.
        if (map != null && isOnline) {
            freshViewsWithDps(map);
        }
    }

    @Override
    public void onRemoved(String s) {
        // Closes the screen for its own device. The toast appears only when this activity's simple
        // class name matches the current top activity.
        if (CheckDevice.DEVICE_ID.equals(s)) {
            //当前界面在顶层时才提示
            if (getClass().getSimpleName().equals(ActivityManager
                        .getInstance()
                        .currentActivity().getClass().getSimpleName())) {
                ToastUtils.getDefaultMaker().show(getString(R.string.t31_pop_result_delete));
            }
            finish();
        }
    }

    @Override
    public void onStatusChanged(String s, boolean b) {
        if (CheckDevice.DEVICE_ID.equals(s)) {
            // Coming online restores both the status text and the map or GIF from the retained
            // state. Going offline hides the GIF but leaves the map's visibility as it was.
            if (b) {
                isOnline = true;
                main_mask_offline.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(equipmentState)) {
                    setEquipmentState(equipmentState);
                    workStatu(equipmentState);
                }

            } else {
                d7_gif_image.setVisibility(View.GONE);
                isOnline = false;
                main_mask_offline.setVisibility(View.VISIBLE);
                d7_main_title_status.setText(getString(R.string.pc_device_offline));
            }
        }
    }

    @Override
    public void onNetworkStatusChanged(String s, boolean b) {

    }

    @Override
    public void onDevInfoUpdate(String s) {
        if (TextUtils.equals(s, CheckDevice.DEVICE_ID)){
            // Reads the device's current name from the SDK's cached device data. An empty name is
            // ignored, so the title and CheckDevice.DEVICE_NAME keep the old one.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
            String deviceName=deviceBean.getName();
            if (!TextUtils.isEmpty(deviceName)){
                CheckDevice.DEVICE_NAME=deviceName;
                if (d7_main_title != null) {
                    d7_main_title.setText(deviceName);
                }
            }
        }
    }

    @Override
    public void onCloudTransportSuccess() {

    }

    @Override
    public void onCloudTransportFail(String s) {
        ToastUtils.getDefaultMaker().show(s);
    }

    @Override
    public void onFailed(String s, String s1) {
        ToastUtils.getDefaultMaker().show(s1);
    }


    @Override
    public void removeSuccess() {
        finish();
    }

    @Override
    public void removeFailed(String merrage) {

    }

    @Override
    public void resetSuccess() {
        finish();
    }

    @Override
    public void resetFailed(String merrage) {
    }

    @Override
    public void removeShareSuccess() {
        finish();
    }

    @Override
    public void removeShareFailed(String merrage) {

    }

    @Override
    public void renameDeviceSuccess() {

    }
    /**地图数据回调**/
    @Override
    public void obtainCurrentSweeperMapDataSuccess(SweeperData sweeperData, byte[] mapData) {
        // Each map callback replaces the bytes in the shared transfer data and then redraws the
        // whole map.
        mapTeansferData.setMapBtye(mapData);
        mapRenderView.drawMap(mapTeansferData);
    }

    @Override
    public void obtainCurrentSweeperMapDataFail(String errorCode, String errorMessage) {
        // The three map error toasts differ only in the fixed number in brackets. For example,
        // code "E1" with message "timeout" shows "E1,timeout(20001)".
        ToastUtils.showShort(String.format(Locale.getDefault(), "%s,%s(%d)", errorCode, errorMessage, 20001));
    }

    @Override
    public void realTimeSweeperMapDataObtainFail(String errorCode, String errorMessage) {
        ToastUtils.showShort(String.format(Locale.getDefault(), "%s,%s(%d)", errorCode, errorMessage, 20002));
    }

    @Override
    public void registerTransferFail(String errorCode, String errorMessage) {
        ToastUtils.showShort(String.format(Locale.getDefault(), "%s,%s(%d)", errorCode, errorMessage, 20003));
    }

    @Override
    public void realTimeSweeperMapData(String realtimeMapUrl, byte[] mapData) {
        mapTeansferData.setMapBtye(mapData);
        mapRenderView.drawMap(mapTeansferData);
    }

    @Override
    public void resetSweeperMap() {
        mapRenderView.resetMap();
    }

    @Override
    protected void onDestroy() {

        // Releases the map transfer listener, the pending runnable and the OTA manager before the
        // base class is destroyed.
        mPresenter.unRegisterTransferDataListener();

        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }

        if (mOtaManager != null) {
            mOtaManager.destroyOta();
            mOtaManager = null;
        }
        super.onDestroy();
    }
}
