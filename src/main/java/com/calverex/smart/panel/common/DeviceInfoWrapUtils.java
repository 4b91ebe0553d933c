package com.calverex.smart.panel.common;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.panel.base.utils.DeviceRNWrapUtils;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.panelapi.AbsPanelLaunchOptionService;
import com.calverex.stencil.utils.PreferencesUtil;

/**
 * Whether the panel's device information is built by the launch-option service (the new way)
 * rather than by the panel presenters.
 */
public class DeviceInfoWrapUtils {
    /**
     * True when a launch-option service is there and the named demotion switch is not set.
     */
    public static boolean isUseNewWrapUtils(String demotionKey) {
        return MicroContext.getServiceManager().findServiceByInterface(AbsPanelLaunchOptionService.class.getName()) != null
                && !PreferencesUtil.getBoolean(demotionKey, false);
    }

    /** A device as the panel's JS gets it; the device wrapper of the panel base builds it. */
    public static WritableMap wrapRNDeviceBeanToWritableMap(DeviceBean bean, boolean isTasteDevice, long groupId, boolean isMeshDevice) {
        return DeviceRNWrapUtils.wrapRNDeviceBean(bean, isTasteDevice, isMeshDevice);
    }
}
