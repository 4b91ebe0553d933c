// Stand-in for the platform gallery kit's preview options (com.calverex.smart.gallerypick.bean.PreviewConfigBean).
package com.calverex.smart.gallerypick.bean;

import java.util.ArrayList;

public class PreviewConfigBean {
    private ArrayList<PreviewActionItem> actionItems;
    private boolean panToDismiss;
    private float maxZoomScale = 3.0f;
    private boolean showIndexIndicator;
    private boolean displayActionTitle;
    private boolean containActionItem;

    public ArrayList<PreviewActionItem> getActionItems() {
        return actionItems;
    }

    public void setActionItems(ArrayList<PreviewActionItem> actionItems) {
        this.actionItems = actionItems;
    }

    public boolean getPanToDismiss() {
        return panToDismiss;
    }

    public void setPanToDismiss(boolean panToDismiss) {
        this.panToDismiss = panToDismiss;
    }

    public float getMaxZoomScale() {
        return maxZoomScale;
    }

    public void setMaxZoomScale(float maxZoomScale) {
        this.maxZoomScale = maxZoomScale;
    }

    public boolean getShowIndexIndicator() {
        return showIndexIndicator;
    }

    public void setShowIndexIndicator(boolean showIndexIndicator) {
        this.showIndexIndicator = showIndexIndicator;
    }

    public boolean getDisplayActionTitle() {
        return displayActionTitle;
    }

    public void setDisplayActionTitle(boolean displayActionTitle) {
        this.displayActionTitle = displayActionTitle;
    }

    public boolean getContainActionItem() {
        return containActionItem;
    }

    public void setContainActionItem(boolean containActionItem) {
        this.containActionItem = containActionItem;
    }
}
