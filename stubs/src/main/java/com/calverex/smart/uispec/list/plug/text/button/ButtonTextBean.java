// Stand-in for the platform UI kit's button row of a list (text, action id).
package com.calverex.smart.uispec.list.plug.text.button;

import com.calverex.smart.uispec.list.bean.IUIItemBean;

public class ButtonTextBean extends IUIItemBean {
    public String text;
    public int id;
}
