/*
 * Sends one asynchronous request to the cloud and passes the parsed answer or the error to the
 * caller's callback.
 */
package com.calverex.smart.rnplugin.trctpublicmanager.model;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.rnplugin.trctpublicmanager.bean.RecommendGoodsBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the cloud whether the mall of a site (the user's phone code) recommends goods for a product.
 */
public class RecommendGoodsModel extends Business {
    public void querySupportRecommendGoods(String site, String pid, final IThingResultCallback<RecommendGoodsBean> callback) {
        // The API name and version that the request is sent to.
        ApiParams apiParams = new ApiParams("thing.mall.public.app.site.access", "1.0");
        // The request needs the user's session.
        apiParams.setSessionRequire(true);
        Map<String, Object> input = new HashMap<>();
        input.put("site", site);
        input.put("pid", pid);
        input.put("type", 1);
        // The three values are sent nested under the single key "input".
        apiParams.putPostData("input", input);
        // The reply is parsed into a RecommendGoodsBean, and exactly one of the two listener
        // methods hands the result on.
        asyncRequest(apiParams, RecommendGoodsBean.class, new ResultListener<RecommendGoodsBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, RecommendGoodsBean bizResult, String apiName) {
                // Passes the response's error code and message to the caller unchanged.
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, RecommendGoodsBean bizResult, String apiName) {
                callback.onSuccess(bizResult);
            }
        });
    }
}
