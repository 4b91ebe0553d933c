// Stand-in for the platform gallery kit's preview action (com.calverex.smart.gallerypick.bean.PreviewActionItem):
// a button of the preview's action bar: its icon, title and what a tap on it does.
package com.calverex.smart.gallerypick.bean;

import android.app.Activity;

public class PreviewActionItem {
    private Integer actionResId;
    private String actionTitle;
    private OnActionItemClickListener clickListener;

    public interface OnActionItemClickListener {
        void onActionItemClick(Activity context, int photoPosition, PhotoInfo photoInfo);
    }

    public Integer getActionResId() {
        return actionResId;
    }

    public void setActionResId(Integer actionResId) {
        this.actionResId = actionResId;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public OnActionItemClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnActionItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
