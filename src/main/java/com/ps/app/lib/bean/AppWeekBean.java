package com.ps.app.lib.bean;

/**
 * A weekday of the repeat picker, ticked or not.
 */
public class AppWeekBean {

    private int name;
    private boolean select;

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
