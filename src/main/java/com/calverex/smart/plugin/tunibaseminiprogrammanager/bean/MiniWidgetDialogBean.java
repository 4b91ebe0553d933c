package com.calverex.smart.plugin.tunibaseminiprogrammanager.bean;

public class MiniWidgetDialogBean {
    public String dialogId;
}
