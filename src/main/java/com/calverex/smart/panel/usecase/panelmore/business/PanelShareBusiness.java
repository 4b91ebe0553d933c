/*
 * Looks up who shared a device or device group, and removes a shared group, each through one
 * request to the inherited Business helpers. The device and group lookups hit the same
 * API_SHARE_DEV_FROM endpoint. They differ only in the type of resId and the resType string,
 * device or device_group. Unlike the other request classes here, none of these methods calls
 * setSessionRequire.
 */
package com.calverex.smart.panel.usecase.panelmore.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.panel.usecase.panelmore.bean.ShareInfoBean;

/**
 *      功能模块说明：
 *      1.获取设备来源接口
 */
public class PanelShareBusiness extends Business {

    public static final String TAG = "PanelShareBusiness";

    /**
     *      功能模块说明：获取设备来源的接口
     */
    public static final String API_SHARE_DEV_FROM = "thing.m.sharing.sharer.resowner.find";

    public void getShareDevFromInfo(String devId, final ResultListener<ShareInfoBean> resultListener) {
        L.d(TAG,"--devId--"+devId);
        ApiParams apiParams = new ApiParams(API_SHARE_DEV_FROM, "1.0");
        apiParams.putPostData("resId", devId);
        // resType is the string "device" here, unlike the numeric resType 1 in
        // PanelMoreBusiness.checkDeviceSupportShare.
        apiParams.putPostData("resType", "device");
        asyncRequest(apiParams, ShareInfoBean.class, resultListener);
    }

    public void getShareGroupFromInfo(long groupId, final ResultListener<ShareInfoBean> resultListener) {
        L.d(TAG,"--devId--"+groupId);
        ApiParams apiParams = new ApiParams(API_SHARE_DEV_FROM, "1.0");
        // The long group id is posted under the same resId key that the device lookup uses for a
        // String id.
        apiParams.putPostData("resId", groupId);
        apiParams.putPostData("resType", "device_group");
        asyncRequest(apiParams, ShareInfoBean.class, resultListener);
    }

    /**
     *      功能解释：移除分享组设备
     *
     * @param groupId 分享设备组的Id
     */
    public void removeShareGroup(long groupId, final ResultListener<Boolean> resultListener) {
        L.d("Business","--groupId--"+groupId);
        ApiParams apiParams = new ApiParams("thing.m.sharing.sharer.remove.res", "1.0");
        apiParams.putPostData("resId", groupId);
        apiParams.putPostData("resType", "device_group");
        // Removal reports through asyncRequestBoolean, so the listener receives a Boolean.
        asyncRequestBoolean(apiParams, resultListener);
    }
}
