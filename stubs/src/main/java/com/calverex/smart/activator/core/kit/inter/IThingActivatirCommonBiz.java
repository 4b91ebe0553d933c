// Stand-in for the platform pairing kit's common business calls (com.calverex.smart.activator.core.kit.inter).
package com.calverex.smart.activator.core.kit.inter;

import com.calverex.smart.activator.core.kit.bean.CategoryLevelOneBean;
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean;
import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean;
import com.calverex.smart.activator.core.kit.listener.IResultResponse;
import com.calverex.smart.android.network.Business;

import java.util.List;

public interface IThingActivatirCommonBiz {
    /** The pairing guide of a product: the steps the cloud shows before a device of it is paired. */
    void getGuideInfoByPid(String pid, Business.ResultListener<ThingPidGuideInfoBean> listener);

    /** The catalogue's wired Zigbee gateway kind, once the first level was loaded (else null). */
    CategoryLevelThirdBean getCacheCableGatewayData();

    /** The catalogue's Wi-Fi Zigbee gateway kind, once the first level was loaded (else null). */
    CategoryLevelThirdBean getCacheWifiGatewayData();

    /** The first level of the "add device" catalogue. */
    void getDeviceLevelFirstData(IResultResponse<List<CategoryLevelOneBean>> response);
}
