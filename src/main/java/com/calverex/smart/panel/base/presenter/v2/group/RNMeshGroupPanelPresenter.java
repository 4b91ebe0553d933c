/*
 * Drives a panel for a mesh group, using one member device (mDevId) to stand for the whole group.
 * The constructor reads that device's mesh id and sig-mesh flag and registers a device listener.
 * That listener passes dp reports to the panel, keeping only keys in the device schema. The
 * constructor then joins the group's listener and asks the mesh to query the device's status
 * locally. Sending multicasts dps to the group's local id. On success, sig mesh publishes the dps
 * straight to the panel, while other mesh also merges them into the device's cached dps. onDestroy
 * releases both the device instance and the group instance.
 */
package com.calverex.smart.panel.base.presenter.v2.group;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.android.blemesh.IMeshCommonControl;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.panel.base.utils.DeviceRNWrapUtils;
import com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.calverex.smart.panel.common.DeviceInfoWrapUtils;
import com.calverex.smart.rnplugin.trctpanelmanager.utils.PanelUtil;
import com.calverex.smart.sdk.api.IExtDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.DpsInfoBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RNMeshGroupPanelPresenter extends BaseGroupPanelPresenter {
    /**
     * This is the mesh device instance for the representative device; its listener is removed and
     * the instance destroyed in onDestroy.
     */
    private final IThingDevice mThingMeshDevice;
    /**
     * If the device lookup fails this stays null, and every dp report from the listener is then
     * dropped.
     */
    private final DeviceBean firstDevBean;

    private static final String TAG = "RNMeshGroupPanelPresenterV2";
    GroupBean groupBean;
    /**
     * Empty when the device has no mesh id, but left null when no device bean was found; it is
     * passed to the mesh alarm page.
     */
    private String mMeshId;
    /**
     * Stays false when no device bean was found; it limits network and info callbacks to sig mesh
     * and picks the publish path in send.
     */
    private boolean isSigMesh;

    public RNMeshGroupPanelPresenter(Activity activity, long groupId, String devId) {
        super(activity, groupId, devId);

        firstDevBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        if (firstDevBean != null) {
            mMeshId = firstDevBean.getMeshId();
            if (mMeshId == null) {
                mMeshId = "";
            }
            isSigMesh = firstDevBean.isSigMesh();
        }
        // The instance is created and the listener registered even when firstDevBean is null.
        mThingMeshDevice = InnerDeviceCoreProxy.newDeviceInstance(mDevId);
        L.i("DeviceListener", "RNMeshGroupPanelPresenterV2 start registerDevListener => mDevId:" + mDevId);
        mThingMeshDevice.registerDevListener(new IExtDevListener() {
            @Override
            public void onDpUpdate(String devId, DpsInfoBean dpsInfoBean) {
                L.d(TAG, "devId:" + devId + "  dps:" + dpsInfoBean.getDps());
                if (firstDevBean != null) {
                    // source 0 is always forwarded, other sources only while the device is not locally online
                    if (dpsInfoBean.getDpsSource() == 0) {
                        publishDpsToPanel(dpsInfoBean.getDps());
                    } else if (!firstDevBean.getIsLocalOnline()) {
                        publishDpsToPanel(dpsInfoBean.getDps());
                    }
                }
            }

            @Override
            public void onRemoved(String devId) {

            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean online) {
                // Only sig mesh forwards network status changes to the panel.
                if (isSigMesh) mManager.networkChanged(online);
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                // Only sig mesh forwards device info updates to the panel.
                if (isSigMesh) mManager.deviceChanged();
            }
        });
        // initGroup sets mThingGroup, and send refuses to act through checkGroupInit until it is
        // set.
        initGroup();
        requestDeviceInfo();
    }

    private void initGroup() {
        groupBean = InnerDeviceCoreProxy.getGroupBean(mGroupId);
        // When the group is not found, mThingGroup stays null, so each later send is refused and
        // the panel is told the device is offline.
        if (groupBean == null) return;
        // The group instance type follows isSigMesh; registering this presenter routes group
        // callbacks, such as onGroupRemoved, to the base class.
        mThingGroup = InnerDeviceCoreProxy.newMeshGroupInstance(mGroupId, isSigMesh);
        if (mThingGroup != null) {
            mThingGroup.registerGroupListener(this);
        }
    }

    private void requestDeviceInfo() {
        IMeshCommonControl meshCommonControl = InnerDeviceCoreProxy.getMeshControl(mDevId);
        if (meshCommonControl != null) {
            // No callback is passed, so the outcome of this status query is not observed here.
            meshCommonControl.querySubDevStatusByLocal(firstDevBean.getCategory(), firstDevBean.getNodeId(), null);
        }
    }

    @Override
    public void send(final String dps, final IResultCallback callback) {
        L.e("RNMeshGroupPanelPresenterV2", "rn send:" + dps);
        if (!checkGroupInit()) {
            return;
        }

        IMeshCommonControl meshControl = InnerDeviceCoreProxy.getMeshControl(mDevId);
        // Without a mesh control nothing is sent, and the callback is not invoked.
        if (meshControl != null) {
            // The multicast is addressed by the group's local id, and it uses the representative
            // device's category for the whole group.
            meshControl.multicastDps(groupBean.getLocalId(), firstDevBean.getCategory(), dps, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    L.e("RNMeshGroupPanelPresenterV2", "rn send onError :" + errorCode + "  " + errorMessage);
                    callback.onError(errorCode, errorMessage);
                }

                @Override
                public void onSuccess() {
                    L.d("RNMeshGroupPanelPresenterV2", "rn send onSuccess ");
                    callback.onSuccess();
                    // Sig mesh publishes the raw dps string; other mesh goes through updateCache,
                    // which also writes the values into the cached device dps.
                    if (isSigMesh) {
                        mManager.publishDps(dps);
                    } else {
                        updateCache(dps);
                    }
                }
            });
        }
    }

    @Override
    public void gotoDpAlarmActivity(String params, String taskName, int repeat, int background) {
        Bundle bundle = new Bundle();
        // The same device id is supplied as both the gateway id and the device id.
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putString("extra_dp", params);
        bundle.putString("extra_task_name", taskName);
        bundle.putInt("extra_repeat_mode", repeat);
        bundle.putLong("extra_group_id", mGroupId);
        bundle.putInt("extra_title_background_color", background);
        bundle.putString("extra_mesh_id", mMeshId);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "meshAlarm", bundle));
    }

    @Override
    public boolean checkGroupId(long mGroupId) {
        return this.mGroupId == mGroupId;
    }

    @Override
    public Object getDevInfo() {
        DeviceBean bean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        if (bean == null) {
            return null;
        }
        return getDevInfo(bean);
    }

    @Override
    public WritableMap getDevInfo(DeviceBean bean) {
        // The "demotionDeviceInfo" switch selects the newer wrapper; both paths include the group
        // id in the map.
        if (DeviceInfoWrapUtils.isUseNewWrapUtils("demotionDeviceInfo")) {
            return DeviceInfoWrapUtils.wrapRNDeviceBeanToWritableMap(bean, false, mGroupId, true);
        }
        return DeviceRNWrapUtils.wrapRNMeshDeviceBean(bean, mGroupId);
    }

    @Override
    public int getMenuType() {
        L.e("RNMeshGroupPanelPresenterV2", "rn getMenuType");
        // Shared groups get menu type 5 and owned groups get 7; gotoMoreActivity passes this value
        // on.
        if (isShare()) {
            return 5;
        } else {
            return 7;
        }
    }

    public boolean checkGroupInit() {
        if (mThingGroup == null) {
            // When no group instance exists, the panel is marked offline before the send is
            // rejected.
            mManager.notifyDevOnline(false);
            return false;
        }
        return true;
    }

    @Override
    public void gotoMoreActivity() {
        L.e("RNMeshGroupPanelPresenterV2", "rn gotoMoreActivity");
        PanelUtil.gotoMoreActivity(mContext, false, getMenuType(), mDevId, getTitle(), mGroupId);
    }

    // forwards only the dps that are part of the device schema
    private void publishDpsToPanel(String dps) {
        // With no schema nothing is published. For example, dps {"1":true,"99":5} with schema keys
        // {"1"} publishes {"1":true}. The result is built in a HashMap, so the original key order
        // is not kept.
        Map<String, SchemaBean> schemaMap = firstDevBean.getSchemaMap();
        if (schemaMap != null) {
            Map needMap = JSONObject.parseObject(dps, (new TypeReference<LinkedHashMap<String, Object>>() {
            }));
            Map newMap = new HashMap();
            for (Object ent : needMap.entrySet()) {
                if (schemaMap.containsKey(((Map.Entry<String, Object>) ent).getKey())) {
                    newMap.put(((Map.Entry<String, Object>) ent).getKey(), ((Map.Entry<String, Object>) ent).getValue());
                }
            }
            JSONObject object = new JSONObject(newMap);
            String finalDps = object.toJSONString();
            mManager.publishDps(finalDps);
        }
    }

    private void updateCache(String dps) {
        DeviceRespBean deviceRespBean = InnerDeviceCoreProxy.getDeviceRespBean(mDevId);
        // The sent dps are published first and then merged over the cached ones. For example,
        // cache {"1":false,"2":10} and dps {"1":true} give {"1":true,"2":10}; when the cached map
        // is null, the dps are only published.
        Map newDps = JSONObject.parseObject(dps, (new TypeReference<LinkedHashMap<String, Object>>() {
        }));
        Map dpsMap = deviceRespBean.getDps();
        JSONObject object = new JSONObject(newDps);
        String finalDps = object.toJSONString();
        mManager.publishDps(finalDps);
        if (dpsMap != null) {
            dpsMap.putAll(newDps);
        }
    }


    @Override
    public void onDestroy() {
        // The base cleanup runs first, then the device instance is destroyed and its listener
        // removed, and then the group listener is removed before the group instance is destroyed.
        super.onDestroy();
        if (mThingMeshDevice != null) {
            mThingMeshDevice.onDestroy();
            mThingMeshDevice.unRegisterDevListener();
        }
        if (mThingGroup != null) {
            mThingGroup.unRegisterGroupListener();
            mThingGroup.onDestroy();
        }
    }

    @Override
    public void gotoAlarmActivity(String params) {
    }

    @Override
    public void gotoBleAlarmActivity(String params, String taskName, int repeat, int background) {
    }
}
