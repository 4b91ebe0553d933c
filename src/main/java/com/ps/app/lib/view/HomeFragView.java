package com.ps.app.lib.view;

import com.ps.app.lib.bean.HomeDeviceBean;
import com.ps.app.lib.bean.UserInfo;
import com.ps.app.main.lib.uiview.BaseView;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * Callbacks of the home screen: homes, devices and shared devices, device and home events, ads and
 * the marquee text.
 */
public interface HomeFragView extends BaseView {

    void adsSuccess(UserInfo userInfo);

    void adsFailed(int code, String msg);

    void marqueeSuccess(String text);

    /**
     * homeBean may be null when no home is saved, matching or owned.
     */
    void queryHomeSuccess(HomeBean homeBean, List<HomeBean> list);

    void queryFailed(String errorCode, String error);

    void queryDeviceListSuccess(List<HomeDeviceBean> list, List<DeviceBean> sharedDeviceList);

    void queryShareDeviceListSuccess(HomeDeviceBean bean);

    void removeDeviceSuccess();

    void onDeviceDpUpdate(String devId, String dpStr);

    void onDeviceStatusChanged(String devId, boolean online);

    void onDeviceInfoUpdate(String devId);

    void onHomeAdded(long homeId);

    void onHomeInvite(long homeId, String homeName);

    void onHomeRemoved(long homeId);

    void onHomeInfoChanged(long homeId);

    void onSharedDeviceList(List<DeviceBean> sharedDeviceList);
}
