/*
 * Fails every device group request with API_NOT_SUPPORTED on the main thread: the four
 * ResultListener requests go through unserved with a short tag, while the standard group list,
 * whose callback is an IThingResultCallback, posts the error itself.
 */
package com.calverex.smart.device.group;

import com.calverex.smart.android.device.bean.GroupDeviceRespBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.device.UnservedRequests;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.device.bean.GroupRespBean;
import com.calverex.smart.sdk.bean.GroupDeviceBean;

import java.util.ArrayList;
import java.util.List;

/** The device group manager (Zigbee and mesh groups); nothing in the build asks it anything. */
public class GroupManager extends UnservedRequests implements IDeviceGroupManager {
    @Override public void createZigbeeStandardGroup(long gId, String groupName, String productId, String meshId, List<String> devIds, Business.ResultListener<GroupRespBean> listener) { unserved("createZigbeeStandardGroup", listener); }
    /**
     * The tag is groupDeviceList, and the failure is the same whatever type or filters are passed.
     */
    @Override public void queryZigbeeOrSigMeshGroupDeviceList(int type, long gid, String devId, String meshId, String categoryCode, List<String> codeList, List<String> pccList, Business.ResultListener<ArrayList<GroupDeviceRespBean>> listener) { unserved("groupDeviceList", listener); }
    @Override public void getMeshGroupLocalId(String meshId, String type, Business.ResultListener<String> listener) { unserved("meshGroupLocalId", listener); }
    @Override public void updateZigbeeOrSigMeshGroupDeviceList(int type, long gid, String devId, List<String> devIdList, String categoryCode, int action, boolean allUpdate, Business.ResultListener<Boolean> listener) { unserved("updateGroupDeviceList", listener); }
    @Override
    public void queryStandardGroupDeviceList(long gid, String productId, long groupId, String meshId, IThingResultCallback<List<GroupDeviceBean>> listener) {
        // unserved takes only a ResultListener, so this callback gets onError with the code and
        // the tag directly, posted to the main looper like the others.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onError("API_NOT_SUPPORTED", "standardGroupDeviceList"));
    }
}
