/*
 * Runs a singleton that, once started, listens to the home's device list, keeps the devices whose
 * category allows local data handling, and asks for a product whitelist for them. Devices whose
 * product is not on the whitelist get their own data listener. The DP updates that listener
 * receives go to HealthDataManager along with the cached category config for the product. A
 * local-processing listener registered with the BLE manager treats every device that has a
 * listener as processed locally and returns null instead of its data. Whitelist callbacks do
 * nothing while serviceStarted is false, so startService must come first; stopService removes
 * device listeners and clears state but keeps the combined-device listener registered.
 */
package com.calverex.smart.health;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.android.ble.api.OnDataLocalProcessingListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.bluet.api.BlueCommonService;
import com.calverex.smart.bluet.api.ThingCombineDeviceUpdateListener;
import com.calverex.smart.health.atop.bean.LocalCategoryBean;
import com.calverex.smart.health.atop.bean.LocalConfigBean;
import com.calverex.smart.health.utils.LocalCategoryUtils;
import com.calverex.smart.health.utils.LocalPidManager;
import com.calverex.smart.health.utils.RopeDpManager;
import com.calverex.smart.health.utils.Utils;
import com.calverex.smart.health.utils.WatchDpManager;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IExtDevListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.DpsInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备管理
 * device management
 */
public class HealthDeviceManager {

    private static final String TAG = "health_data_center";

    /**
     * Created lazily by the synchronized getInstance and never reset, so the maps below live as
     * long as the process.
     */
    private static HealthDeviceManager instance;

    // 数据中心监听设备状态的监听列表 listener list event
    private final HashMap<String, IThingDevice> listenerMap = new HashMap<>();
    // 品类配置信息 category list
    private final HashMap<String, LocalConfigBean> localConfigList = new HashMap<>();
    // 品类开关信息 switch list
    private final HashMap<String, String> localValidateList = new HashMap<>();
    // 蓝牙设备信息 ble device information
    private final HashMap<String, DeviceBean> bleList = new HashMap<>();
    // 服务运行状态 service running state
    private volatile boolean serviceStarted;
    /**
     * Set only in startService and never cleared, so starting again after stopService does not
     * register blueServiceListener a second time.
     */
    private boolean combineListenerRegistered;

    /**
     * Receives the home device list and single additions from BlueCommonService; it only chooses
     * devices, and the registration itself happens in registerTransferListener.
     */
    private final ThingCombineDeviceUpdateListener blueServiceListener = new ThingCombineDeviceUpdateListener() {
        @Override
        public void onFamilyDeviceListUpdate(long homeId, List<DeviceBean> list) {
            L.i(TAG, "onFamilyDeviceListUpdate size: " + list.size());
            // bleList is rebuilt on every update, but listeners already in listenerMap are left as
            // they are, so a device that leaves the list keeps its listener until onRemoved or
            // stopService.
            bleList.clear();

            List<String> productIds = new ArrayList<>();

            for (DeviceBean bean : list) {
                if (Utils.isLocalDataCategory(bean)) {
                    // A devId that appears twice keeps its first bean, and productIds stays
                    // unique, so two devices of one product add a single pid to the whitelist
                    // request.
                    if (!bleList.containsKey(bean.devId)) {
                        bleList.put(bean.devId, bean);
                    }
                    if (!productIds.contains(bean.productId)) {
                        productIds.add(bean.productId);
                    }
                }
            }

            // With no qualifying device no whitelist request is made, and bleList stays empty.
            if (bleList.size() == 0) {
                L.w(TAG, "bleList is 0");
                return;
            }

            // The whitelist arrives asynchronously, so stopService may have run in between; the
            // serviceStarted check then drops the result. The loop reads bleList at callback time,
            // which a later list update may already have replaced.
            LocalPidManager.getInstance().getWhiteList(productIds, whitelist -> {
                if (!serviceStarted) return;
                for (Map.Entry<String, DeviceBean> entry : bleList.entrySet()) {
                    DeviceBean value = entry.getValue();
                    if (whitelist.contains(value.productId)) {
                        continue;
                    }
                    // 注册设备数据监听器
                    registerTransferListener(value);
                    // 延迟主动获取手表与跳绳的dp数据
                    if (value.getProductBean().getCategory().equals("sb")) {
                        // The DP fetch runs on the io scheduler 300 ms later, after iDevListener
                        // is already attached by registerTransferListener above, so the reply
                        // reaches onDpUpdate.
                        ThreadEnv.io().executeDelay(()-> WatchDpManager.getDp(value.devId), 300);
                    } else if (value.getProductBean().getCategory().equals("ts")) {
                        ThreadEnv.io().executeDelay(()-> RopeDpManager.getDp(value.devId), 300);
                    }
                }
            });
        }

        @Override
        public void onDeviceAdd(DeviceBean deviceBean) {
            L.d(TAG, "onDeviceAdd:" + deviceBean.getName()
                    + ", devID:" + deviceBean.devId
                    + ", pid:" + deviceBean.productId);

            // Same filter and whitelist check as the list path for one new device, but no delayed
            // DP fetch follows.
            if (Utils.isLocalDataCategory(deviceBean)) {
                List<String> productIds = new ArrayList<>();
                productIds.add(deviceBean.productId);
                LocalPidManager.getInstance().getWhiteList(productIds, whitelist -> {
                    if (!serviceStarted) return;
                    if (whitelist.contains(deviceBean.productId)) {
                        return;
                    }
                    // 注册设备数据监听器
                    registerTransferListener(deviceBean);
                });
            }
        }

        @Override
        public void onDeviceDelete(String devId) {
        }
    };

    private final OnDataLocalProcessingListener localProcessingListener = new OnDataLocalProcessingListener() {

        @Override
        public boolean isBigDataLocalProcess(String devId) {
            // A device counts as processed locally exactly while it has an entry in listenerMap,
            // so registerTransferListener and onRemoved switch this answer on and off.
            return listenerMap.containsKey(devId);
        }

        @Override
        public String filterLocalProcessingData(String devId, String data) {
            // Returning null keeps the raw data of listened devices from going on; the data of
            // every other device comes back unchanged.
            if (listenerMap.containsKey(devId)) {
                return null;
            }
            return data;
        }
    };

    // 数据监听器
    private final IExtDevListener iDevListener = new IExtDevListener() {
        @Override
        public void onDpUpdate(String devId, DpsInfoBean dpsInfoBean) {
            if (dpsInfoBean == null) {
                return;
            }
            L.d(TAG, "onDpUpdate" + JSONObject.toJSONString(dpsInfoBean));

            // Without a data instance or a known device bean the update is dropped. The config
            // passed on is null if getCategoryConfig has not finished for that product or has
            // failed.
            if (Utils.getDataInstance() != null) {
                DeviceBean deviceBean = Utils.getDataInstance().getDeviceBean(devId);
                if (deviceBean != null) {
                    // 调用数据处理方法
                    HealthDataManager.onDpUpdate(devId,
                            deviceBean.getProductBean().getCategory(),
                            dpsInfoBean,
                            localConfigList.get(deviceBean.productId));
                }
            }
        }

        @Override
        public void onRemoved(String devId) {
            // 删除数据监听器
            if (listenerMap.get(devId) != null) {
                // The listener is unregistered and the entry removed, so the device stops counting
                // as local and a later registration can create a fresh instance.
                IThingDevice device = listenerMap.get(devId);
                if (device != null) {
                    device.unRegisterDevListener();
                }
                listenerMap.remove(devId);
            }
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            L.i(TAG, "online: " + online);
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {
            L.i(TAG, "onNetworkStatusChanged status: " + status);
        }

        @Override
        public void onDevInfoUpdate(String devId) {
            L.i(TAG, "onDevInfoUpdate: " + devId);
        }

    };

    public static synchronized HealthDeviceManager getInstance() {
        if (instance == null) instance = new HealthDeviceManager();
        return instance;
    }

    private HealthDeviceManager() {
        L.i(TAG, "HealthDeviceManager");
    }

    /**
     * 开启服务
     */
    public void startService() {
        L.i(TAG, "startService");
        // Set before the combined listener is registered, so whitelist callbacks started by its
        // first list update go ahead.
        serviceStarted = true;

        // 注册蓝牙服务监听器
        if (!combineListenerRegistered) {
            ((BlueCommonService) MicroContext.getServiceManager().findServiceByInterface(BlueCommonService.class.getName()))
                    .registerCombineDeviceListener(blueServiceListener);
            combineListenerRegistered = true;
        }

        // 获取本地品类列表
        getLocalCategoryList();
    }

    /**
     * 关闭服务
     */
    public void stopService() {
        L.i(TAG, "stopService");
        // Cleared first, so whitelist callbacks still pending return without registering anything.
        serviceStarted = false;
        // 注销数据监听器
        for (Map.Entry<String, IThingDevice> entry : listenerMap.entrySet()) {
            if (entry != null && entry.getValue() != null) {
                entry.getValue().unRegisterDevListener();
            }
        }

        // After this, isBigDataLocalProcess is false for every device. localConfigList and
        // localValidateList are not cleared and remain a cache for the next start.
        listenerMap.clear();
        bleList.clear();
        LocalPidManager.getInstance().clear();
    }

    /**
     * /品类开关信息，本地化处理数据（先获取本地品类白名单，再处理）
     * /local category switch information, localize processing data (first get the local category whitelist, then process it)
     */
    private void getLocalCategoryList() {
        // init runs whether the category list loads or fails, and the returned bean is not read
        // here.
        LocalCategoryUtils.getLocalCategoryList(new LocalCategoryUtils.LocalCategoryCallback() {
            @Override
            public void onSuccess(LocalCategoryBean bizResult) {
                init();
            }

            @Override
            public void onFailure(String error) {
                init();
            }
        });
    }

    private void init() {
        // Local processing is switched on and visitor data deleted only when Utils reports a local
        // country; otherwise start only listens for devices.
        if (Utils.isLocalCountry()) {
            setDataLocalProcessing();

            // 删除游客数据
            HealthDataManager.deleteVisitor();
        }
    }

    /**
     * 注册数据监听器
     *
     * @param deviceBean 设备实体
     */
    private void registerTransferListener(DeviceBean deviceBean) {

        if (deviceBean == null) return;

        String devId = deviceBean.devId;
        // The devId check makes repeated list updates harmless, because a device that already has
        // a listener is neither registered again nor fetched again.
        if (listenerMap.get(devId) != null) {
            L.w(TAG, "listenerMap devId already exists");
            return;
        }

        L.i(TAG, "registerTransferListener name:" + deviceBean.getName() + ", devId: " + devId
                + ", pid:" + deviceBean.productId);

        // 注册设备监听
        IThingDevice device = ThingOSDevice.newDeviceInstance(devId);
        // The entry is stored before the listener is attached, so localProcessingListener already
        // treats the device as local when its first data arrives.
        listenerMap.put(devId, device);
        device.registerDevListener(iDevListener);

        // 获取品类配置信息与数据开关状态
        getCategoryConfig(deviceBean.productId);
        getLocalValidate(deviceBean.productId);
    }

    /**
     * 获取品类相关开关配置项
     * Get the relevant switch configuration items of the category
     *
     * @param productId 设备productId
     */
    private void getCategoryConfig(String productId) {
        // Config is requested once per product. A failure stores nothing, so the next registration
        // for that product asks again.
        if (localConfigList.get(productId) == null) {
            LocalCategoryUtils.getCategoryConfig(productId, new LocalCategoryUtils.LocalCategoryConfigCallback() {
                @Override
                public void onSuccess(LocalConfigBean bizResult) {
                    localConfigList.put(productId, bizResult);
                    L.w(TAG, "localConfigList size:" + localConfigList.size());
                }

                @Override
                public void onFailure(String error) {
                }
            });
        }
    }

    /**
     * 获取数据开关状态
     * Get data switch status
     *
     * @param productId 品类产品id
     */
    private void getLocalValidate(String productId) {
        // Same fetch-once rule as the config; an error leaves the product absent so it is
        // requested again later.
        if (localValidateList.get(productId) == null) {
            LocalCategoryUtils.getLocalValidate(productId, new IThingResultCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    localValidateList.put(productId, data);
                    L.w(TAG, "getLocalValidate size:" + localConfigList.size());

                }

                @Override
                public void onError(String code, String error) {
                }
            });
        }
    }

    /**
     * 注册本地数据处理监听器
     */
    private void setDataLocalProcessing() {
        L.i(TAG, "setDataLocalProcessing");
        // Without a BLE manager nothing is registered, and data for every device passes through
        // unfiltered.
        if (Utils.getBleManager() == null) return;
        Utils.getBleManager().registerDataLocalProcessingListener(localProcessingListener);
    }

}
