/*
 * Fulfils the device share interface without any network work. Each of the nine requests hands its
 * listener and a short tag to the inherited unserved method. Ids, paging values, deadlines, urls
 * and the accept request are never read, so null or out-of-range values behave like any other.
 */
package com.calverex.smart.device.share;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.device.UnservedRequests;
import com.calverex.smart.device.share.bean.AcceptShareRequestBean;
import com.calverex.smart.device.share.bean.ShareDeviceLinkResultBean;
import com.calverex.smart.device.share.bean.ShareDevicesContactListResultBean;
import com.calverex.smart.device.share.bean.ShareShortLinkResult;
import com.calverex.smart.device.share.bean.SharedUserInfoListBean;
import com.calverex.smart.device.share.bean.ShortLinkScanBean;

/** The device share manager of the cloud; nothing in the build asks it anything. */
public class ShareManager extends UnservedRequests implements IDeviceShareManager {
    @Override public void createShareLink(String uiName, int type, long groupId, int shareSource, int shareCount, Business.ResultListener<ShareDeviceLinkResultBean> listener) { unserved("createShareLink", listener); }
    /**
     * Tags are shortened names, not method names: this call goes out as isSupportShare, so code
     * keyed on the tag must use that string.
     */
    @Override public void checkDeviceIsSupportShare(String devId, int type, Business.ResultListener<Boolean> listener) { unserved("isSupportShare", listener); }
    /**
     * page and pageSize are ignored, so page zero, a negative page or a zero page size reaches
     * unserved just like a valid one.
     */
    @Override public void queryDeviceSharedUserList(String resId, int type, int page, int pageSize, Business.ResultListener<SharedUserInfoListBean> listener) { unserved("sharedUserList", listener); }
    @Override public void querySharedCount(String resId, int type, Business.ResultListener<Long> listener) { unserved("sharedCount", listener); }
    @Override public void queryShareDeviceContactListByPage(int page, int pageSize, Business.ResultListener<ShareDevicesContactListResultBean> listener) { unserved("shareContactList", listener); }
    @Override public void acceptSharedDevice(AcceptShareRequestBean acceptShareRequestBean, Business.ResultListener<Boolean> listener) { unserved("acceptSharedDevice", listener); }
    @Override public void updateSharedDeadline(long relationId, String resId, int type, int mode, long limitTime, Business.ResultListener<Boolean> listener) { unserved("updateSharedDeadline", listener); }
    /**
     * The url is not parsed or checked here. The tag parseShareLink is all that tells this request
     * from parseShortLinkScan below.
     */
    @Override public void parseSharedDeviceLinkResult(String url, Business.ResultListener<ShareShortLinkResult> listener) { unserved("parseShareLink", listener); }
    @Override public void parseShortLinkScanResult(String url, Business.ResultListener<ShortLinkScanBean> listener) { unserved("parseShortLinkScan", listener); }
}
