// Stand-in for the platform scene SDK's choice of a condition value (com.calverex.smart.scene.model.device.OtherTypeData).
package com.calverex.smart.scene.model.device;

public class OtherTypeData {
    private String datapointKey;
    private boolean checked;
    private boolean virtualItem;

    public String getDatapointKey() {
        return datapointKey;
    }

    public void setDatapointKey(String datapointKey) {
        this.datapointKey = datapointKey;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean getVirtualItem() {
        return virtualItem;
    }

    public void setVirtualItem(boolean virtualItem) {
        this.virtualItem = virtualItem;
    }
}
