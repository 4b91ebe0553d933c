/*
 * Callbacks for disturb switch, time list, add, modify and device list results; every method has
 * an empty default, so implementers override only what they use.
 */
package com.ps.app.lib.view;

import com.ps.app.main.lib.uiview.BaseView;
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean;

import java.util.List;

public interface DisturbTimeView extends BaseView {

    default void getDisturbSwitchSuccess(boolean open) {
    }

    default void setDisturbSwitchSuccess(boolean open) {
    }

    default void getDisturbTimeListSuccess(List<DeviceAlarmNotDisturbVO> data) {
    }

    default void addSuccess(Long id) {
    }

    default void modifyDisturbTimeSuccess() {
    }

    default void getDisturbDeviceListSuccess(List<NodisturbDevicesBean> data) {
    }


}
