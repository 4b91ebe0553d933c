// Stand-in for the platform pairing kit's common business calls (com.calverex.smart.activator.core.kit.inter).
package com.calverex.smart.activator.core.kit.inter;

import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean;
import com.calverex.smart.android.network.Business;

public interface IThingActivatirCommonBiz {
    /** The pairing guide of a product: the steps the cloud shows before a device of it is paired. */
    void getGuideInfoByPid(String pid, Business.ResultListener<ThingPidGuideInfoBean> listener);
}
