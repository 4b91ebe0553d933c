// Stand-in for the platform UI kit's list row model (com.calverex.smart.uispec.list.bean.IUIItemBean): a row
// of a settings list, told apart by its tag.
package com.calverex.smart.uispec.list.bean;

public class IUIItemBean {
    public String tag;
}
