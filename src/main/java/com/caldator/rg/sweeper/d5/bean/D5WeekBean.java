package com.caldator.rg.sweeper.d5.bean;

/**
 * A weekday row of the repeat picker: its name and whether it is chosen.
 */
public class D5WeekBean {
    private final int name;
    private boolean select;

    public D5WeekBean(int name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public int getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
