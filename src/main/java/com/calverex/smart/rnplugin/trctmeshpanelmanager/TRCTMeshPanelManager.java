/*
 * Exposes two React Native panel calls for a Bluetooth SIG mesh device: a multicast publish of
 * several data points, and navigation to a mesh local group screen. The device id comes from the
 * current activity's intent. It is used to look up the device bean, its mesh id and a mesh device
 * instance. The constructor resolves these once, and each call resolves them again if they are
 * still missing, for example when no activity existed at construction. The publish call chooses a
 * target category by matching the caller's comma-separated pcc list against the devices of the
 * current home.
 */
package com.calverex.smart.rnplugin.trctmeshpanelmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TRCTMeshPanelManager extends ReactContextBaseJavaModule implements ITRCTMeshPanelManagerSpec {

    /**
     * Cached once it becomes non-null; while it is null, each call to getDeviceID reads the id
     * again from the current activity's intent.
     */
    private String mDeviceId;
    private String mMeshId;
    private DeviceBean devBean;
    /**
     * Created only when the mesh id is non-empty, so a null value here means the publish call
     * cannot proceed.
     */
    private IThingBlueMeshDevice mThingBlueMeshDevice;

    private String getDeviceID() {
        // With no current activity, the id stays null and the next call tries again.
        if (mDeviceId == null && getCurrentActivity() != null) {
            Intent intent = getCurrentActivity().getIntent();
            mDeviceId = intent.getStringExtra("devId");
        }
        return mDeviceId;
    }
    public TRCTMeshPanelManager(ReactApplicationContext reactContext) {
        super(reactContext);
        initDeviceInfo();
    }

    /**
     * Safe to call more than once: each call re-reads the device bean and overwrites the cached
     * bean, mesh id and mesh device when they can be resolved.
     */
    private void initDeviceInfo() {
        devBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(getDeviceID());
        if (null != devBean) {
            mMeshId = devBean.getMeshId();
        }
        // Normalising null to an empty string lets the single isEmpty check below cover both
        // cases.
        if (mMeshId == null) {
            mMeshId = "";
        }
        if (!TextUtils.isEmpty(mMeshId)) {
            mThingBlueMeshDevice = BusinessInjectManager.getInstance().getDeviceCoreCache().newSigMeshDeviceInstance(mMeshId);
        }

    }

    @Override
    public String getName() {
        return "TYRCTMeshPanelManager";
    }

    @Override
    @ReactMethod
    public void sigMeshMultiDpDataPublish(ReadableMap readableMap, Callback success, Callback failure) {
        if (mThingBlueMeshDevice == null) {
            initDeviceInfo();
        }
        if (mThingBlueMeshDevice == null) {
            failure.invoke(TRCTCommonUtil.toErrorResult("devicebean is not exist"));
            return;
        }
        String localId = readableMap.getString("localId");
        String dps = JSON.toJSONString(TRCTCommonUtil.parseToMap(readableMap.getMap("dps")));
        String pcc = readableMap.getString("pcc");
        AbsRelationService absRelationService = (AbsRelationService) MicroContext.findServiceByInterface("com.calverex.smart.commonbiz.relation.api.AbsRelationService");
        if (null == absRelationService) {
            failure.invoke(TRCTCommonUtil.toErrorResult("home is not exist"));
            return;
        }
        long gid = absRelationService.getCurrentGid();
        // A gid of -1 means there is no current home, which is reported the same way as a missing
        // relation service.
        if (-1 == gid) {
            failure.invoke(TRCTCommonUtil.toErrorResult("home is not exist"));
            return;
        }
        List<DeviceBean> deviceBeans = BusinessInjectManager.getInstance().getRelationCacheByGid().getDeviceListByGid(gid);
        boolean sent = false;
        if (null != deviceBeans) {
            List<String> vendorList = getVendorIdList(pcc);
            for (DeviceBean deviceBean : deviceBeans) {
                if (deviceBean.getProductBean() == null) {
                    // A single device without a product bean aborts the whole call, even when a
                    // later device would match. This message is passed as a plain string, not
                    // wrapped by toErrorResult.
                    failure.invoke("ProductBean is not exist");
                    return;
                }
                if (isPccAbled(vendorList, deviceBean.getProductBean().getMeshCategory())) {
                    sent = true;
                    mThingBlueMeshDevice.multicastDps(localId, deviceBean.getProductBean().getMeshCategory(), dps, deviceBean.getSchemaMap(), new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            failure.invoke(TRCTCommonUtil.toErrorResult(error));
                        }

                        @Override
                        public void onSuccess() {
                            success.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
                        }
                    });
                    // Only one multicast is sent per call; success or failure then arrives
                    // asynchronously through the callback above.
                    break;
                }
            }
        }
        // Also covers a null device list and an empty pcc, since both leave sent false.
        if (!sent) {
            failure.invoke(TRCTCommonUtil.toErrorResult("pcc is not exist"));
        }
    }

    /**
     * Vendor ids whose second character is "F" match by product type, meaning the last character
     * followed by the first. For example, "1F02" gives "21" and matches a target "1A02", which
     * also gives "21". Any other vendor id must equal the target exactly.
     */
    private boolean isPccAbled(List<String> vendors, String targetvendor) {
        for (String vendorId : vendors) {
          if (getSigMeshSmallProductType(vendorId).equals("F")) {
                if (TextUtils.equals(getSigMeshProductType(vendorId), getSigMeshProductType(targetvendor))) {
                    return true;
                }
            } else if (TextUtils.equals(vendorId, targetvendor)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the second character of a 4-character id, or "" for any other length, so ids that
     * are not 4 characters long fall back to exact matching.
     */
    public String getSigMeshSmallProductType(String productId) {
        String productType = "";
        if (!TextUtils.isEmpty(productId) && productId.length() == 4) {
            productType = productId.substring(1, 2);
        }

        return productType;
    }

    /**
     * For "1A02" this returns "2" + "1" = "21"; ids that are not 4 characters long give "", and
     * two such ids would compare equal.
     */
    public static String getSigMeshProductType(String productId) {
        String productType = "";
        if (!TextUtils.isEmpty(productId) && productId.length() == 4) {
            productType = productId.substring(3, 4) + productId.substring(0, 1);
        }
        return productType;
    }

    /**
     * Arrays.asList gives a fixed-size list, so callers may read it but not add to it. A null or
     * empty pcc yields an empty list, which matches nothing.
     */
    private List<String> getVendorIdList(String pcc) {
        List<String> vendorList = new ArrayList<>();
        if (!TextUtils.isEmpty(pcc)) {
            vendorList = Arrays.asList(pcc.split(","));
        }
        return vendorList;
    }

    @Override
    @ReactMethod
    public void jumpToMeshLocalGroup(ReadableMap readableMap, Callback success, Callback failure) {

        if (devBean == null) {
            initDeviceInfo();
        }
        if(devBean!=null){
            Bundle bundle = new Bundle();
            bundle.putString("devId", devBean.getDevId());
            bundle.putString("vendorIds", readableMap.getString("vendorIds"));
            bundle.putString("localId", readableMap.getString("localId"));
            // A missing isSupportLowPower key defaults to false.
            bundle.putBoolean("isSupportLowPower", readableMap.hasKey("isSupportLowPower") ? readableMap.getBoolean("isSupportLowPower") : false);
            List<String> pccs = new ArrayList<>();
            List<String> codes = new ArrayList<>();
            if (readableMap.hasKey("categoryCode")) {
                bundle.putString("categoryCode", readableMap.getString("categoryCode"));
            }
            if (readableMap.hasKey("type")) {
                bundle.putString("type", readableMap.getString("type"));
            }

            if (readableMap.hasKey("pccs")) {
                ReadableArray pccsArray = readableMap.getArray("pccs");
                if(null != pccsArray&&pccsArray.size()>0){
                    for (int i = 0; i < pccsArray.size(); i++) {
                        pccs.add(pccsArray.getString(i));
                    }
                }

            }
            if (readableMap.hasKey("codes")) {
                ReadableArray codesArray = readableMap.getArray("codes");
                if(null != codesArray&&codesArray.size()>0) {
                    for (int i = 0; i < codesArray.size(); i++) {
                        codes.add(codesArray.getString(i));
                    }
                }
            }
            // The casts hold because both lists were created as ArrayList. pccs and codes are
            // always put, as empty lists when the keys are absent.
            bundle.putStringArrayList("pccs",(ArrayList<String>) pccs);
            bundle.putStringArrayList("codes",(ArrayList<String>) codes);
            UrlRouter.execute(UrlRouter.makeBuilder(this.getCurrentActivity(), "meshLocalGroup", bundle));
        }else {
            failure.invoke(TRCTCommonUtil.toErrorResult("devicebean is not exist"));
        }
    }
}
