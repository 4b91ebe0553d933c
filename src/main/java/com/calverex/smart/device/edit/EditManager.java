/*
 * Answers every device edit request the same way: each method passes its listener to unserved with
 * a short tag, so the request fails with API_NOT_SUPPORTED on the main thread, or ends quietly
 * when the listener is null.
 */
package com.calverex.smart.device.edit;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.device.UnservedRequests;
import com.calverex.smart.device.edit.bean.ProductImageBean;

import java.util.ArrayList;

/** The device edit manager (icons, names); nothing in the build asks it anything. */
public class EditManager extends UnservedRequests implements IDeviceEditManager {
    /**
     * The tag need not match the method name: this failure is tagged defaultIconList.
     */
    @Override public void getDeviceDefaultIconList(String productId, Business.ResultListener<ArrayList<ProductImageBean>> listener) { unserved("defaultIconList", listener); }
    @Override public void uploadDeviceNameAndIcon(String deviceId, String deviceName, String fileName, Business.ResultListener<String> listener) { unserved("uploadDeviceNameAndIcon", listener); }
    @Override public void uploadGroupIcon(long groupId, String fileName, Business.ResultListener<String> listener) { unserved("uploadGroupIcon", listener); }
    @Override public void uploadDeviceNameAndIconForLocalFile(String deviceId, String deviceName, String fileName, Business.ResultListener<Boolean> listener) { unserved("uploadDeviceNameAndIconForLocalFile", listener); }
    /**
     * The basic and local info requests likewise drop the get prefix, as deviceBasicInfo and
     * deviceLocalInfo.
     */
    @Override public void getDeviceBasicInfo(String deviceId, Business.ResultListener<JSONObject> listener) { unserved("deviceBasicInfo", listener); }
    @Override public void getDeviceLocalInfo(String deviceId, Business.ResultListener<JSONObject> listener) { unserved("deviceLocalInfo", listener); }
    @Override public void resetDefaultIcon(String deviceId, Business.ResultListener<JSONObject> listener) { unserved("resetDefaultIcon", listener); }
}
