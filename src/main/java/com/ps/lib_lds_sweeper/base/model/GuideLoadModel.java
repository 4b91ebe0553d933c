/*
 * Loads guide lists over the network. The base URL is built from a server value saved in
 * preferences, and getGuideByProductTag hands the ApiServer call to subscribeAsk, which reports
 * the result to the given observer.
 */
package com.ps.lib_lds_sweeper.base.model;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.lib_lds_sweeper.base.bean.GuideBean;

import java.util.List;

public class GuideLoadModel extends BaseLdsModel<ApiServer> {

    public GuideLoadModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        String server = SPStaticUtils.getString("server", "");
        return BaseApplication.getInstance().getUrlWithServer(server);
    }

    //按产品标签获取指导列表
    public void getGuideByProductTag(String tag, ApiObserver<List<GuideBean>> apiObserver) {
        subscribeAsk(commonService.getGuideByProductTag(tag), apiObserver);
    }


}
