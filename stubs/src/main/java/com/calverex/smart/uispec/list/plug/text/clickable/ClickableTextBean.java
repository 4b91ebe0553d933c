// Stand-in for the platform UI kit's clickable text row of a list (text, action id, the action's extras).
package com.calverex.smart.uispec.list.plug.text.clickable;

import android.os.Bundle;

import com.calverex.smart.uispec.list.bean.IUIItemBean;

public class ClickableTextBean extends IUIItemBean {
    public String text;
    public int id;
    public Bundle bundle;
}
