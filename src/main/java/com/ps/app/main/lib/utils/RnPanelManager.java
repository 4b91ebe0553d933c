/*
 * Singleton front for device panels that forwards each call to a PanelServiceInterface set through
 * setServiceInterface. It also holds an RnDeviceSettingBean that other code can share. Before a
 * service is set, every call is ignored and open returns false.
 */
package com.ps.app.main.lib.utils;

import com.ps.app.main.lib.bean.RnDeviceSettingBean;
import com.ps.app.main.lib.bean.SkipLibraryBean;

public class RnPanelManager {
    /**
     * volatile makes the instance created under the lock visible to threads that read it without
     * locking.
     */
    private static volatile RnPanelManager panelManager = null;
    private PanelServiceInterface serviceInterface;
    private RnDeviceSettingBean mRnDeviceSettingBean;

    private RnPanelManager() {
    }

    public static RnPanelManager getInstance() {
        if (null == panelManager){
            synchronized (RnPanelManager.class){
                if (null == panelManager) {
                    panelManager = new RnPanelManager();
                }
            }
        }
        return panelManager;
    }

    public RnDeviceSettingBean getRnDeviceSettingBean() {
        return mRnDeviceSettingBean;
    }

    public void setRnDeviceSettingBean(RnDeviceSettingBean rnDeviceSettingBean) {
        mRnDeviceSettingBean = rnDeviceSettingBean;
    }



    public void setServiceInterface(PanelServiceInterface serviceInterface) {
        this.serviceInterface = serviceInterface;
    }

    /**
     * The bean is handed to DeviceOpenUtil before delegating, so it is already stored when the
     * service's open runs. With no service set, it is not stored.
     */
    public boolean open(SkipLibraryBean bean){
        if (serviceInterface != null) {
            DeviceOpenUtil.setSkipLibraryBean(bean);
            return serviceInterface.open(bean);
        }
        return false;
    }

    public void initFamily(SkipLibraryBean skipLibraryBean){
        if (serviceInterface != null) {
            serviceInterface.initFamily(skipLibraryBean);
        }
    }
    public void closePanel(){
        if (serviceInterface != null) {
            serviceInterface.closePanel();
        }
    }
    public void deviceOnLine(String devId) {
        if (serviceInterface != null) {
            serviceInterface.deviceOnLine(devId);
        }
    }

    public void isCancer(){
        if (serviceInterface != null) {
            serviceInterface.isCancer();
        }
    }
}
