package com.calverex.smart.device.info.view;

import com.calverex.smart.device.info.api.bean.IThingItem;

import java.util.List;

/**
 * The device info page: shows the rows the presenter hands it.
 */
public interface IDevInfoView {
    void updateData(List<IThingItem> list);
}
