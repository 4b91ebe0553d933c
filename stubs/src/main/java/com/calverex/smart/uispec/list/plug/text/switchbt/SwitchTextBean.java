// Stand-in for the platform UI kit's switch row of a list (text, on or off).
package com.calverex.smart.uispec.list.plug.text.switchbt;

import com.calverex.smart.uispec.list.bean.IUIItemBean;

public class SwitchTextBean extends IUIItemBean {
    public String text;
    public boolean isOpen;
}
