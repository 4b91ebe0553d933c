/*
 * Immutable result made of a success flag and an int type. The one-argument constructor leaves the
 * type at its default of 0.
 */
package com.calverex.smart.outdoor.bean;

public class PhoneBuyResultModel {
    private boolean isSuc;

    private int type;

    public PhoneBuyResultModel(boolean isSuc) {
        this.isSuc = isSuc;
    }

    public PhoneBuyResultModel(boolean isSuc, int type) {
        this.isSuc = isSuc;
        this.type = type;
    }

    public boolean isSuc() {
        return isSuc;
    }

    public int getType() {
        return type;
    }
}
