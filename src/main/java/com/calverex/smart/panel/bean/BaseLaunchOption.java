/*
 * Collects a device's details and some runtime values into one Android Bundle that a panel reads
 * as its device info. The setters and setBaseLaunchOption all write keys into the shared protected
 * bundle. getBundle then writes the runtime keys (time, app key, timezone, common config, package
 * name) into that same bundle and returns it nested under "devInfo". The helper converters turn
 * the schema map, the standard schema and the panel config into nested Bundles. Because getDevInfo
 * returns the field itself, callers can change what the next getBundle call returns.
 */
package com.calverex.smart.panel.bean;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.util.TimeStampManager;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.panel.reactnative.utils.TypesUtil;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.StandSchema;
import com.calverex.smart.sdk.bean.UiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class BaseLaunchOption {

    /**
     * Every setter writes into this one instance, so a key set twice keeps only the last value.
     */
    protected Bundle bundle = new Bundle();

    public Bundle getBundle() {
        // The wrapper is new on each call, but the device-info bundle nested inside it is the
        // shared field.
        Bundle model = new Bundle();
        model.putBundle("devInfo", bundle);
        // These runtime keys are rewritten on each call, so "t" reflects the time of the latest
        // getBundle call. Any same-named key set earlier by a setter is overwritten.
        bundle.putDouble("t", TimeStampManager.instance().getCurrentTimeStamp());
        bundle.putString("appKey", ThingSmartNetWork.mAppId);
        bundle.putString("timezoneId", ThingCommonUtil.getTimeZoneId());
        bundle.putString("panelCommonConfig", ThingSecurityPreferenceGlobalUtil.getString("panel_common_config"));
        bundle.putString("bundleId", LauncherApplicationAgent.getInstance().getPackageName());
        return model;
    }

    public Bundle getDevInfo() {
        return this.bundle;
    }

    public void setIsTab(boolean isTab) {
        bundle.putBoolean("isTab", isTab);
    }

    public void isVDevice(boolean isVDevice) {
        bundle.putBoolean("isVDevice", isVDevice);
    }

    public void setHomeId(long homeId) {
        // Stored as a double, not a long; ids up to 2^53 convert exactly.
        bundle.putDouble("homeId", homeId);
    }

    public void setRoomId(long roomId) {
        bundle.putDouble("roomId", roomId);
    }

    public void setGroupId(long groupId) {
        // Unlike homeId and roomId, the group id is stored as text, so 42 becomes "42".
        bundle.putString("groupId", String.valueOf(groupId));
    }

    public void isLocalOnline(boolean isLocalOnline) {
        bundle.putBoolean("isLocalOnline", isLocalOnline);
    }

    public void isAdmin(boolean isAdmin) {
        bundle.putBoolean("isAdmin", isAdmin);
    }

    public void setRole(int role) {
        bundle.putInt("role", role);
    }

    public void setName(String name) {
        bundle.putString("name", name);
    }

    public void setNetworkType(String networkType) {
        bundle.putString("networkType", networkType);
    }

    public void isOnline(boolean isOnline) {
        bundle.putBoolean("isOnline", isOnline);
    }

    /**
     * deviceBean must be non-null. Keys that need the product bean (capability, standSchemaModel,
     * the ui keys, bizAttribute) are written only when it exists. Without it, category falls back
     * to "". productId is always written last through setPid.
     */
    public void setBaseLaunchOption(DeviceBean deviceBean) {
        bundle.putBundle("schema", schemaToBundle(deviceBean.getSchemaMap()));
        bundle.putBundle("dps", TypesUtil.mapToBundle(deviceBean.getDps()));
        bundle.putLong("attribute", deviceBean.getAttribute());
        bundle.putLong("protocolAttribute", deviceBean.getProtocolAttribute());
        if (deviceBean.getProductBean() != null) {
            bundle.putInt("capability", deviceBean.getProductBean().getCapability());
        }
        // A null or empty map leaves "dpName" absent rather than storing an empty bundle.
        if (deviceBean.getDpName() != null && deviceBean.getDpName().size() > 0) {
            bundle.putBundle("dpName", TypesUtil.mapToBundle(deviceBean.getDpName()));
        }
        bundle.putString("devTimezoneId", deviceBean.getTimezoneId());
        bundle.putInt("ability", deviceBean.getAbility());
        bundle.putString("icon", deviceBean.getIconUrl());
        bundle.putString("devId", deviceBean.getDevId());
        // devId 等于 gwId
        bundle.putString("gwId", deviceBean.getDevId());
        bundle.putString("verSw", deviceBean.getVerSw());
        bundle.putBoolean("isShare", deviceBean.getIsShare());
        bundle.putString("bv", deviceBean.getBv());
        bundle.putString("uuid", deviceBean.getUuid());
        bundle.putBundle("panelConfig", panelConfigToBundle(deviceBean.getPanelConfig()));
        bundle.putDouble("activeTime", deviceBean.getTime());
        bundle.putDouble("devAttribute", deviceBean.getDevAttribute());
        // Always the empty string here.
        bundle.putString("pcc", "");
        // A null or empty node id is stored as "", so the key always holds a string.
        bundle.putString("nodeId", !TextUtils.isEmpty(deviceBean.getNodeId()) ? deviceBean.getNodeId() : "");
        bundle.putString("parentId",  deviceBean.getMeshId());
        if (deviceBean.getProductBean() != null) {
            bundle.putString("category", deviceBean.getProductBean().getCategory());
            // The product's raw sSchema text is parsed first; if StandSchema.fromJson yields null,
            // sSchemaToBundle stores an empty bundle.
            bundle.putBundle("standSchemaModel", sSchemaToBundle(StandSchema.fromJson(deviceBean.getProductBean().getsSchema())));
            // Writes nothing when the product has no usable ui, so any ui keys set earlier stay in
            // place.
            setBaseUiInfo(deviceBean.getProductBean().getUiInfo());
            bundle.putLong("bizAttribute", deviceBean.getProductBean().getBizAttribute());
        } else {
            bundle.putString("category", "");
        }
        setPid(deviceBean.getProductId());
    }

    /**
     * Acts only when uiInfo is non-null and its ui string is non-empty; otherwise the bundle is
     * left untouched.
     */
    public void setBaseUiInfo(UiInfo uiInfo) {
        if (uiInfo != null && !TextUtils.isEmpty(uiInfo.getUi())) {
            bundle.putString("ui", uiInfo.getUi());
            bundle.putBundle("uiConfig", TypesUtil.mapToBundle(uiInfo.getUiConfig()));
            // Keeps the text before the first underscore, so "abc_1.0" gives "abc", and a ui with
            // no underscore is stored whole.
            bundle.putString("uiId", uiInfo.getUi().split("_")[0]);
            bundle.putString("uiPhase", uiInfo.getPhase());
        }
    }

    public void setPid(String pid) {
        bundle.putString("productId", pid);
    }

    /**
     * Returns an empty bundle for a null schema. A null function or status list leaves its key
     * absent, while an empty list stores an empty list. Each list entry becomes a bundle of its
     * four string fields.
     */
    public Bundle sSchemaToBundle(StandSchema standSchema) {
        Bundle model = new Bundle();
        ArrayList<Bundle> functionModels;
        ArrayList<Bundle> statusModels;
        if (standSchema != null) {
            model.putBoolean("productCompatibled", standSchema.isProductCompatibled());
            List<StandSchema.FunctionSchemaListBean> functionModelList = standSchema.getFunctionSchemaList();
            if (functionModelList != null) {
                functionModels = new ArrayList<Bundle>();
                for (StandSchema.FunctionSchemaListBean s : functionModelList) {
                    Bundle functionModel = new Bundle();
                    functionModel.putString("standardCode", s.getStandardCode());
                    functionModel.putString("standardType", s.getStandardType());
                    functionModel.putString("strategyCode", s.getStrategyCode());
                    functionModel.putString("strategyValue", s.getStrategyValue());
                    functionModels.add(functionModel);
                }
                model.putParcelableArrayList("functionSchemaList", functionModels);
            }

            List<StandSchema.StatusSchemaListBean> statusModelList = standSchema.getStatusSchemaList();
            if (statusModelList != null) {
                statusModels = new ArrayList<Bundle>();
                for (StandSchema.StatusSchemaListBean s : statusModelList) {
                    Bundle statusModel = new Bundle();
                    statusModel.putString("dpCode", s.getDpCode());
                    statusModel.putString("standardType", s.getStandardType());
                    statusModel.putString("strategyCode", s.getStrategyCode());
                    statusModel.putString("strategyValue", s.getStrategyValue());
                    statusModels.add(statusModel);
                }
                model.putParcelableArrayList("statusSchemaList", statusModels);
            }
        }
        return model;
    }

    /**
     * Each schema entry becomes a nested bundle under its own map key. A null map gives an empty
     * bundle, and a null SchemaBean value would fail on its first getter.
     */
    public Bundle schemaToBundle(Map<String, SchemaBean> schemaMap) {
        Bundle model = new Bundle();
        if (schemaMap != null) {
            for (Map.Entry<String, SchemaBean> entry : schemaMap.entrySet()) {

                String key = entry.getKey();
                SchemaBean schemaBean = entry.getValue();
                Bundle schemaBeanModel = new Bundle();
                schemaBeanModel.putString("id", schemaBean.getId());
                schemaBeanModel.putString("code", schemaBean.getCode());
                schemaBeanModel.putString("name", schemaBean.getName());
                schemaBeanModel.putString("mode", schemaBean.getMode());
                schemaBeanModel.putString("type", schemaBean.getType());
                schemaBeanModel.putString("iconname", schemaBean.getIconname());
                schemaBeanModel.putString("schemaType", schemaBean.getSchemaType());
                // "passive" is written only when the value is known, so readers must treat a
                // missing key as unset rather than false.
                if(schemaBean.getPassive() != null){
                    schemaBeanModel.putBoolean("passive", schemaBean.getPassive().booleanValue());
                }
                schemaBeanModel.putString("property", schemaBean.getProperty());
                schemaBeanModel.putString("extContent", schemaBean.getExtContent());
                model.putBundle(key, schemaBeanModel);
            }
        }
        return model;
    }

    /**
     * Each value is stored as its fastjson JSON text, so the number 3 becomes "3" and the string
     * on becomes "\"on\"". A null value becomes "", and a null map gives an empty bundle.
     */
    public Bundle panelConfigToBundle(Map<String, Object> panelConfig) {
        Bundle model = new Bundle();
        if (panelConfig != null) {
            for (Map.Entry<String, Object> entry : panelConfig.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                model.putString(key, value == null ? "" : JSONObject.toJSONString(value));
            }
        }
        return model;
    }
}
