// Stand-in for the platform UI kit's toolbar action (com.calverex.smart.widget.common.toolbar.bean.ToolbarBean):
// an icon or a text on the toolbar and what a tap on it does.
package com.calverex.smart.widget.common.toolbar.bean;

import android.view.View;

public class ToolbarBean {
    public ToolbarActionType actionType;
    public Integer resId;
    public String text;
    public TextType textType;
    public View.OnClickListener clickListener;

    public ToolbarBean(ToolbarActionType actionType, Integer resId, View.OnClickListener clickListener) {
        this.actionType = actionType;
        this.resId = resId;
        this.clickListener = clickListener;
    }

    public ToolbarBean(ToolbarActionType actionType, String text, TextType textType, View.OnClickListener clickListener) {
        this.actionType = actionType;
        this.text = text;
        this.textType = textType;
        this.clickListener = clickListener;
    }

    public ToolbarActionType getActionType() { return actionType; }
    public Integer getResId() { return resId; }
    public String getText() { return text; }
    public TextType getTextType() { return textType; }
    public View.OnClickListener getClickListener() { return clickListener; }
}
