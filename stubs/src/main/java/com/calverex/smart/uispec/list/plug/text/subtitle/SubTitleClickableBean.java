// Stand-in for the platform UI kit's clickable row with a subtitle (text, subtitle, action id, extras).
package com.calverex.smart.uispec.list.plug.text.subtitle;

import android.os.Bundle;

import com.calverex.smart.uispec.list.bean.IUIItemBean;

public class SubTitleClickableBean extends IUIItemBean {
    public String text;
    public String subTitle;
    public int id;
    public Bundle bundle;
}
