/*
 * Mutable data holder: a status flag plus a list of per-device entries, each entry holding an id,
 * icon, name and a list of UpgradeInfoBean records.
 */
package com.calverex.smart.device.ota.bean;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

public class UpgradeDevListBean {

    /**
     * Public fields and accessors reach the same storage, so a value set either way is seen both
     * ways; setList keeps the given reference rather than copying it.
     */
    public List<UpgradeDeviceBean> list;
    public boolean status;

    public List<UpgradeDeviceBean> getList() {
        return this.list;
    }

    public boolean isStatus() {
        return this.status;
    }

    public void setList(List<UpgradeDeviceBean> list) {
        this.list = list;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Static nested class, so entries can be created without an enclosing UpgradeDevListBean.
     */
    public static class UpgradeDeviceBean {
        public String devId;
        public String icon;
        public String name;
        public List<UpgradeInfoBean> upgradeList;

        public String getDevId() {
            return this.devId;
        }

        public String getIcon() {
            return this.icon;
        }

        public String getName() {
            return this.name;
        }

        public List<UpgradeInfoBean> getUpgradeList() {
            return this.upgradeList;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUpgradeList(List<UpgradeInfoBean> upgradeList) {
            this.upgradeList = upgradeList;
        }
    }

}
