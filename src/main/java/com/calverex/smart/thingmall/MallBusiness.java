/*
 * Sends a session-bound request that fetches the mall entrance settings for a site code, posting
 * the code as JSON under an input field and delivering a parsed MallInfo to the listener
 * asynchronously.
 */
package com.calverex.smart.thingmall;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.thingmall.bean.MallInfo;

final class MallBusiness extends Business {

    void queryPersonalMallInfo(String code, ResultListener<MallInfo> resultListener){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("site",code);
        ApiParams apiParams = new ApiParams("m.ecm.mall.c.site.app.switch.info.get","1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("input",jsonObject);
        asyncRequest(apiParams,MallInfo.class,resultListener);
    }
}
