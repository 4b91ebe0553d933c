package com.calverex.smart.device.info.view;

import com.calverex.smart.device.info.api.bean.BaseDeviceInfo;

/**
 * The copy button of a row (virtual id, ICCID).
 */
public interface OnOperationClickListener {
    void onOperationClick(BaseDeviceInfo baseDeviceInfo);
}
