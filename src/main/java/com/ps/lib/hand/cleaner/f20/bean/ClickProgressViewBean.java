package com.ps.lib.hand.cleaner.f20.bean;

/**
 * One arc of the mode ring: the mode's name, colour and share in percent.
 */
public class ClickProgressViewBean {
    private String name;
    private int color;
    private int proportion;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getProportion() {
        return proportion;
    }

    public void setProportion(int proportion) {
        this.proportion = proportion;
    }
}
