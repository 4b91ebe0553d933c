// Stand-in for the platform's action-sheet menu entry (com.calverex.stencil.bean.PanelMenuBean): the entry's title
// as a string resource.
package com.calverex.stencil.bean;

public class PanelMenuBean {
    private int stringId;

    public int getStringId() {
        return stringId;
    }

    public void setStringId(int stringId) {
        this.stringId = stringId;
    }
}
