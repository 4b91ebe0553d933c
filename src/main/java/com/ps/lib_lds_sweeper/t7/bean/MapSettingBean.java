package com.ps.lib_lds_sweeper.t7.bean;

/**
 * One toggle row of the map settings list: its type (the row index), the text shown, whether it is
 * on, and whether it is disabled.
 */
public class MapSettingBean {

    private int mType;

    private String mContent;

    private boolean mSelect;

    private boolean mNoClick;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public boolean isSelect() {
        return mSelect;
    }

    public void setSelect(boolean select) {
        mSelect = select;
    }

    public boolean isNoClick() {
        return mNoClick;
    }

    public void setNoClick(boolean noClick) {
        mNoClick = noClick;
    }
}
