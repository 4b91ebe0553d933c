// Stand-in for the device-info API's row base (com.calverex.smart.device.info.api.bean.IThingItem): a row of the
// device info page, keyed by its target, with the flags the page's custom service sets.
package com.calverex.smart.device.info.api.bean;

public abstract class IThingItem {
    public String target;
    public boolean customClick;
    public boolean isCustomUI;
}
