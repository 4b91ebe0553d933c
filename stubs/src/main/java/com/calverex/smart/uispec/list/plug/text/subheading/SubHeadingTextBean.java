// Stand-in for the platform UI kit's section heading row of a list.
package com.calverex.smart.uispec.list.plug.text.subheading;

import com.calverex.smart.uispec.list.bean.IUIItemBean;

public class SubHeadingTextBean extends IUIItemBean {
    public String text;
}
