// Stand-in for the device-info API's customising service (com.calverex.smart.device.info.api.custom.AbsDeviceInfoCustomService):
// a panel may replace, add, hide or take over rows; the app registers no implementation.
package com.calverex.smart.device.info.api.custom;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.device.info.api.bean.IThingItem;

import java.util.List;

public abstract class AbsDeviceInfoCustomService extends MicroService {
    public abstract List<IThingItem> replaceDeviceInfo();
    public abstract List<IThingItem> addDeviceInfoList();
    public abstract List<String> hiddenItems();
    public abstract List<String> customClick();
    public abstract List<String> customUI();
}
