/*
 * Provides the shared base for React Native device panels. Subclasses supply device data, commands
 * and navigation through the abstract methods, while this class owns an RNPanelEventManager that
 * forwards events to the panel. Construction reads the share flag from the host Activity's intent
 * and registers with the SDK event bus and a Bluetooth state receiver. Alarm-timer and general bus
 * events, Bluetooth on/off broadcasts, pause/resume and gateway sub-device DP updates are all
 * relayed through mManager. onDestroy undoes both registrations, detaches any gateway listener and
 * destroys the manager.
 */
package com.calverex.smart.panel.base.presenter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.api.IPropertyCallback;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.panel.base.event.GeneralEventModel;
import com.calverex.smart.panel.base.event.IGeneralEvent;
import com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.ISubDevListener;
import com.calverex.smart.sdk.api.IThingGateway;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.stencil.event.AlarmTimerEvent;
import com.calverex.stencil.event.type.AlarmTimerEventModel;

import java.util.List;
import java.util.Map;

/**
 * 抽象出面板共有的部分
 *
 */
public abstract class RNPanelPresenter extends BasePresenter implements
        AlarmTimerEvent, IGeneralEvent {
    public final static String TAG = "RNPanelPresenter";
    protected static final String EXTRA_OTA_CHECK_ENABLED = "otaEnable";  // 用于判断是否禁用OTA

    /**
     * Menu-type codes a subclass can return from getMenuType; subclasses pass that value on to the
     * more-menu navigation. TYPE_MENU_GROUP is an instance field, unlike the other codes.
     */
    public final static int TYPE_MENU_DEV_SUPPORT_GROUP = 2;
    public final static int TYPE_MENU_DEV_UNSUPPORT_GROUP = 1;
    public final int TYPE_MENU_GROUP = 3;
    public final static int TYPE_MENU_SHARE = 4;
    public final static int TYPE_MENU_GROUP_SHARE = 5;
    public final static int TYPE_MENU_MESH_SUPPORT_GROUP = 6;
    public final static int TYPE_MENU_MESH_GROUP = 7;
    public final static int TYPE_MENU_MESH_UNSUPPORT_GROUP = 8;

    /**
     * Host Activity. Its intent supplies the share and OTA flags, and it holds the Bluetooth
     * receiver registration. initShareData dereferences it without a check, so it must be
     * non-null.
     */
    protected final Activity mContext;
    protected RNPanelEventManager mManager;
    private boolean mShare;
    public static final String EXTRA_SHARE = "share";//是否是分享设备
    /**
     * Gateway created by registerGateWay and kept so onDestroy can unregister its sub-device
     * listener. It stays null until registerGateWay gets past its early return.
     */
    private IThingGateway mGateWayDeviceByDevId;

    public RNPanelEventManager getRNPanelEventManager() {
        return mManager;
    }

    /**
     * Passes the React context through to the event manager. mManager is created in the
     * constructor, so this can be called at any time after construction.
     */
    public void setReactContext(ReactContext context){
        mManager.setReactContext(context);
    }

    public abstract int getMenuType();

    public abstract String getTitle();

    public abstract Object getDevInfo();

    /**
     * 获取设备信息
     */
    public abstract WritableMap getDevInfo(DeviceBean bean);

    public abstract void getDeviceProperty(IPropertyCallback<Map> callback);
    public abstract void gotoDpAlarmActivity(String title, String devId, int groupId, int pid);

    /**
     * Default no-op; subclasses that support BLE alarms override it.
     */
    public void gotoBleAlarmActivity(String params, String taskName, int repeat, int background) {
    }

    public abstract void gotoAlarmActivity(String devId);

    public abstract void gotoMoreActivity();

    public abstract void saveDeviceProperty(String code, String value, IResultCallback callback);

    /**
     * Order matters here: mContext is assigned before initShareData reads its intent, and mManager
     * exists before the event-bus registration, so any event delivered after registration finds a
     * manager. The receiver field's initialiser runs before this body, so the null check on it
     * passes.
     */
    public RNPanelPresenter(Activity context) {
        mContext = context;
        initShareData();
        mManager = new RNPanelEventManager();
        ThingSdk.getEventBus().register(this);
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        if ((context != null) && (mStatusReceive != null)) {
            context.registerReceiver(mStatusReceive, filter);
        }
    }

    private void initShareData() {
        // A missing share extra counts as not shared.
        Boolean isShare = mContext.getIntent().getBooleanExtra(EXTRA_SHARE, false);
        this.mShare = isShare;
    }

    /**
     * The extra defaults to enabled. The check is therefore disabled only when the intent
     * explicitly carries otaEnable=false.
     */
    protected final boolean isOTACheckDisabled() {
        return !mContext.getIntent().getBooleanExtra(EXTRA_OTA_CHECK_ENABLED, true);
    }

    /**
     * Lifecycle hooks the host calls to report that the panel moved to the background or the
     * foreground.
     */
    public void onPause() {
        mManager.sendEnterBackgroundEvent();
    }

    public void onResume() {
        mManager.sendEnterForegroundEvent();
    }

    public boolean isShare(){
        return mShare;
    }

    /**
     * Both bus handlers only relay. An alarm-timer change triggers an update without passing the
     * model, while general events pass their model through.
     */
    @Override
    public void onEvent(AlarmTimerEventModel model) {
        mManager.alarmTimerUpdate();
    }

    @Override
    public void onEvent(GeneralEventModel model) {
        mManager.generalEvent(model);
    }

    /**
     * Returns early when the device is unknown or when its communication id equals devId. Only a
     * device whose communication id points to another id gets a gateway instance built from that
     * id, along with a listener.
     */
    public void registerGateWay(final String devId) {
        DeviceBean bean = InnerDeviceCoreProxy.getDeviceBean(devId);
        if(bean == null || TextUtils.equals(devId, bean.getCommunicationId())) {
            return;
        }
        mGateWayDeviceByDevId = InnerDeviceCoreProxy.newGatewayInstance(InnerDeviceCoreProxy.getDeviceBean(devId).getCommunicationId());
        final ISubDevListener mDevListener = new ISubDevListener() {

            @Override
            public void onSubDevDpUpdate(String cid, String dpStr) {
                DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(devId);
                if (deviceBean == null) {
                    return;
                }
                String cid1 = deviceBean.getCommunicationId();
                String subCidFromCache = deviceBean.getNodeId();
                // Without a node id there is no prefix to match child sub-devices against.
                if (TextUtils.isEmpty(subCidFromCache)) {
                    return;
                }
                List<DeviceBean> subDeviceList = InnerDeviceCoreProxy.getSubDeviceBean(cid1);
                for (DeviceBean subDeviceBean : subDeviceList) {
                    String subCidFromList = subDeviceBean.getNodeId();
                    if (subCidFromCache.equals(subCidFromList) || !subCidFromList.startsWith(subCidFromCache))
                        continue;
                    mManager.publishSubDevDps(subDeviceBean.getDevId(), JSON.toJSONString(subDeviceBean.getDps()));
                }
            }

            // The remaining sub-device events are not relayed by this listener.
            @Override
            public void onSubDevInfoUpdate(String devId) {

            }

            @Override
            public void onSubDevRemoved(String devId) {


            }

            @Override
            public void onSubDevAdded(String devId) {


            }

            @Override
            public void onSubDevStatusChanged(List<String> onlineMap, List<String> offlineList) {


            }
        };
        mGateWayDeviceByDevId.registerSubDevListener(mDevListener);

    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        ThingSdk.getEventBus().unregister(this);
        if ((mContext != null) && (mStatusReceive != null)) {
            mContext.unregisterReceiver(mStatusReceive);
            mStatusReceive = null;
        }
        if (mGateWayDeviceByDevId != null) {
            mGateWayDeviceByDevId.unRegisterSubDevListener();
        }

        mManager.onDestroy();
    }

    public abstract void getDp(String dpId, IResultCallback callback);

    public abstract void send(String data, IResultCallback callback);

    public abstract void sendByIntranet(String data, IResultCallback callback);

    public abstract void sendByInternet(String data, IResultCallback callback);

    /**
     * Default no-ops that never invoke the callback; subclasses that support these operations
     * override them.
     */
    public void getDpsInfo(List<Integer> dpIds, IResultCallback callback) {
    }

    public void sendCustomOrderDpData(String devId, String data, IResultCallback callback) {
    }

    /**
     * Pushes Bluetooth adapter on/off changes to the panel. Intermediate states such as turning on
     * or turning off are ignored.
     */
    private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                //广播监听蓝牙变化并主动推送给RN
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing state extra yields 0, which matches neither case and is dropped
                    // after logging.
                    int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    L.d(TAG, "bluetooth state change:" + bluetoothState);
                    switch (bluetoothState) {
                        case BluetoothAdapter.STATE_ON:
                            //通知RN蓝牙已打开
                            mManager.notifyBluetoothChanged(true);
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            //通知RN蓝牙已关闭
                            mManager.notifyBluetoothChanged(false);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };


}
