/*
 * Wraps one session-bound remote API call that looks up the family a device belongs to. It sends
 * the device id as post data and delivers the parsed GroupBean to the caller's listener
 * asynchronously.
 */
package com.calverex.smart.pushcenter.Business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.pushcenter.bean.GroupBean;

public class PushAlarmBusiness extends Business {

    public static final String GET_FAMILY_BY_DEVICE = "thing.m.device.family.get";



    public void getFamilyByDevice(String devId, Business.ResultListener<GroupBean> listener) {
        ApiParams apiParams = new ApiParams(GET_FAMILY_BY_DEVICE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, GroupBean.class, listener);
    }

}
