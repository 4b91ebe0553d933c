/*
 * Builds session-bound requests for the offline-warning features and device updates, and hands
 * each one to the inherited Business async helpers with a result type and the caller's listener.
 * Each method creates a fresh ApiParams with an API name and version, marks it as needing a
 * session, adds post fields and returns void, so results arrive only through the listener. The
 * class declares no fields beyond TAG, so calls can be made in any order. The offline status read
 * and the offline switch write both send functionType 2.
 */
package com.calverex.smart.panel.usecase.panelmore.business;

import android.text.TextUtils;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.panel.usecase.panelmore.bean.IsSupportOffLineBean;
import com.calverex.smart.panel.usecase.panelmore.bean.OffLineStatusBean;
import com.calverex.smart.panel.usecase.panelmore.bean.OffLineWarnText;

import java.util.ArrayList;

public class BasePanelMoreBusiness extends Business{
    public static final String TAG = "PanelMoreBusiness";

    public void getOffLineWarnStatus(String hdId, ResultListener<ArrayList<OffLineStatusBean>> listener){

        ApiParams apiParams = new ApiParams("thing.m.linkage.quick.function.list","1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId",hdId);
        apiParams.putPostData("functionType",2);

        // Uses the list helper with OffLineStatusBean as the element class, so the listener
        // receives an ArrayList rather than a single bean.
        asyncArrayList(apiParams, OffLineStatusBean.class,listener);
    }
    public void getOffLineWarnText(final ResultListener<OffLineWarnText> listener){
        ApiParams apiParams = new ApiParams("thing.m.client.conf.get","1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, OffLineWarnText.class, listener);
    }

    public void uploadOffLineWarnStatus(String hdid, boolean isWarn, final ResultListener<Boolean> listener){

        ApiParams apiParams = new ApiParams("thing.m.linkage.quick.function.switch","1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId",hdid);
        apiParams.putPostData("functionType",2);
        // dpId is fixed at 0 and functionType at 2, so only devId and the enable flag vary between
        // calls.
        apiParams.putPostData("dpId",0);
        apiParams.putPostData("enable",isWarn);
        asyncRequest(apiParams, Boolean.class, listener);

    }

    @Deprecated
    public void uploadDevice(String devId, String devName, String fileName, final ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams("thing.m.device.update", "1.2");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // name and icon are added only when non-empty; a null or "" argument leaves that field out
        // of the request instead of sending it blank.
        if (!TextUtils.isEmpty(devName))
            apiParams.putPostData("name", devName);
        if (!TextUtils.isEmpty(fileName))
            apiParams.putPostData("icon", fileName);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     *      判断是否为可离线正向开关的接口
     */
    public void getIsSupportOffLine(String hdId, final ResultListener<IsSupportOffLineBean> listener) {
        ApiParams apiParams = new ApiParams("thing.m.linkage.dynamic.configuration", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("entityId", hdId);
        // The device id is posted as entityId, with entityType fixed at 1.
        apiParams.putPostData("entityType", 1);
        asyncRequest(apiParams, IsSupportOffLineBean.class, listener);
    }
}
