// Stand-in for the platform pairing kit's entry (com.calverex.smart.activator.core.kit.ThingActivatorCoreKit):
// its common business calls go to the platform cloud (the platform stand-in answers them).
package com.calverex.smart.activator.core.kit;

import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean;
import com.calverex.smart.activator.core.kit.inter.IThingActivatirCommonBiz;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

public class ThingActivatorCoreKit {
    private static final IThingActivatirCommonBiz COMMON_BIZ = new IThingActivatirCommonBiz() {
        @Override
        public void getGuideInfoByPid(String pid, Business.ResultListener<ThingPidGuideInfoBean> listener) {
            ApiParams params = new ApiParams("thing.m.device.guide.info", "1.0");
            params.putPostData("productId", pid);
            new Business().asyncRequest(params, ThingPidGuideInfoBean.class, listener);
        }
    };

    public static IThingActivatirCommonBiz getCommonBizOpt() {
        return COMMON_BIZ;
    }
}
