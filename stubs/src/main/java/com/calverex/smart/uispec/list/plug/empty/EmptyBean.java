// Stand-in for the platform UI kit's empty list row (a gap of heightDp).
package com.calverex.smart.uispec.list.plug.empty;

import com.calverex.smart.uispec.list.bean.IUIItemBean;

public class EmptyBean extends IUIItemBean {
    public int heightDp = 12;
}
