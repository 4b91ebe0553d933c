package com.caldator.rg.sweeper.sweeper830.bean;

/**
 * One day of a repeat list: its name (a string resource) and whether it is chosen.
 */
public class Sweeper830WeekBean {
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
