/*
 * Lazily created singleton data source that sends each family lookup for a device straight to a
 * DeviceBusiness network call, which delivers the result to the caller's listener.
 */
package com.calverex.smart.commonbiz.shortcut.data.source.remote;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.commonbiz.shortcut.data.source.ShortcutDataSource;
import com.calverex.smart.commonbiz.shortcut.device.domain.business.DeviceBusiness;
import com.calverex.smart.commonbiz.shortcut.device.domain.model.GroupBean;

public class ShortcutRemoteDataSource implements ShortcutDataSource {

    private static volatile ShortcutRemoteDataSource INSTANCE;

    private DeviceBusiness mDeviceBusiness;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance. There is no reset method, so the first DeviceBusiness lives for the process.
     */
    public static ShortcutRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            synchronized (ShortcutRemoteDataSource.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ShortcutRemoteDataSource();
                }
            }
        }
        return INSTANCE;
    }

    private ShortcutRemoteDataSource() {
        mDeviceBusiness = new DeviceBusiness();
    }

    @Override
    public void getFamilyByDevice(String devId, Business.ResultListener<GroupBean> beanResultListener) {
        mDeviceBusiness.getFamilyByDevice(devId, beanResultListener);
    }
}
