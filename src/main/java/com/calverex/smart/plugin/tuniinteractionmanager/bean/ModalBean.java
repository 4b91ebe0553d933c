/*
 * Plain data holder for a modal's title, body and buttons, with the cancel button shown by
 * default.
 */
package com.calverex.smart.plugin.tuniinteractionmanager.bean;

public class ModalBean {
    public String title;
    public String content;

    public boolean showCancel = true;

    public String cancelText = "cancel";

    public String cancelColor = "#000000";

    public String confirmText = "confirm";

    public String confirmColor = "#576B95";
}
