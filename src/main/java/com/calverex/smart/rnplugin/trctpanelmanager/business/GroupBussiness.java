/*
 * Asks the server for an Integer count tied to a group id and a dp code. The request runs
 * asynchronously through the inherited Business call, requires a session, and delivers its result
 * only to the caller's listener.
 */
package com.calverex.smart.rnplugin.trctpanelmanager.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

public class GroupBussiness extends Business {

    public void standardDpCount(long groupId, String dpCode, ResultListener<Integer> listener){

        ApiParams apiParams = new ApiParams("thing.m.device.group.standard.dp.count", "1.0");
        apiParams.setSessionRequire(true);

        apiParams.putPostData("groupId", groupId);
        apiParams.putPostData("dpCode", dpCode);

        asyncRequest(apiParams, Integer.class, listener);

    }
}
