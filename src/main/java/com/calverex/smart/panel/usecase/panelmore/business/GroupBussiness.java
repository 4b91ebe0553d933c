/*
 * Asks for the standard dp count of a device group and dp code in one session-bound call, and
 * delivers the Integer result to the listener.
 */
package com.calverex.smart.panel.usecase.panelmore.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

public class GroupBussiness extends Business {

    /**
     *      标准的dp总数
     *
     * @param groupId
     * @param dpCode
     * @param resultListener
     */
    public void standardDpCount(long groupId, String dpCode, final ResultListener<Integer> resultListener) {
        ApiParams apiParams = new ApiParams("thing.m.device.group.standard.dp.count", "1.0");
        apiParams.setSessionRequire(true);
        // groupId is a long and is posted as-is next to dpCode.
        apiParams.putPostData("groupId", groupId);
        apiParams.putPostData("dpCode", dpCode);
        asyncRequest(apiParams, Integer.class, resultListener);
    }
}
