/*
 * Builds session-bound cloud requests that mark messages as read and that find the family owning a
 * device or a scene rule. Each method sends one ApiParams at version 1.0 through the inherited
 * async helpers, passing along the caller's listener.
 */
package com.calverex.smart.personal.core;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.personal.core.bean.FamilyGroupBean;

class MessageBusiness extends Business {

    private static final String API_MESSAGE_HAS_READ = "thing.m.msg.read.batch";
    public final static String GET_FAMILY_BY_DEVICE = "thing.m.device.family.get";
    public final static String GET_FAMILY_BY_SCENE = "thing.m.linkage.rule.queryFamilyName";
    private static final String API_MESSAGE_HAS_READ_ALL = "thing.m.msg.read.all";

    /**
     * Posts the id under devId and asks for the reply parsed as a FamilyGroupBean.
     */
    public void getFamilyByDevice(String id, ResultListener<FamilyGroupBean> listener) {
        ApiParams apiParams = new ApiParams(GET_FAMILY_BY_DEVICE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId",id);
        asyncRequest(apiParams, FamilyGroupBean.class, listener);
    }

    /**
     * Same shape as getFamilyByDevice, but the id is posted under ruleId.
     */
    public void getFamilyByScene(String id, ResultListener<FamilyGroupBean> listener) {
        ApiParams apiParams = new ApiParams(GET_FAMILY_BY_SCENE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ruleId",id);
        asyncRequest(apiParams, FamilyGroupBean.class, listener);
    }

    public void readMessageList(int type, String ids, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_MESSAGE_HAS_READ, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("msgType", type);
        // ids is sent only when it is non-empty. A null or empty string leaves it out, so the
        // request then carries msgType alone.
        if (ids != null && !ids.isEmpty()) {
            apiParams.putPostData("ids", ids);
        }

        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * Sends only msgType, with no ids field.
     */
    public void readAllMessage(int type, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_MESSAGE_HAS_READ_ALL, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("msgType", type);

        asyncRequestBoolean(apiParams, listener);
    }

}
