/*
 * Queries, in one session-bound request, whether the evaluation entry applies to a device and
 * product, and passes the IsSupportEvaluateBean result to the listener.
 */
package com.calverex.smart.panel.usecase.panelmore.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.panel.usecase.panelmore.bean.IsSupportEvaluateBean;

public class EvaluationBusiness extends Business {

    /**
     * API name used only by queryEvaluationEnable; changing it redirects that query.
     */
    private static final String evaluationEnableApi = "thing.m.app.dev.config.get";

    /**
     *      查询评价入口
     */
    public void queryEvaluationEnable(String devId, String productId, final ResultListener<IsSupportEvaluateBean> listener)
    {
        ApiParams apiParams = new ApiParams(evaluationEnableApi, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("productId", productId);
        asyncRequest(apiParams, IsSupportEvaluateBean.class, listener);
    }
}
