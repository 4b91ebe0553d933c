package com.calverex.smart.rnplugin.trctmultiimagepickermanager.color;

/**
 * One cell of the colour cube: how many pixels fell in it and the sums of their channels.
 */
public class CubeCell {
    public int hitCount;
    public double redAcc;
    public double greenAcc;
    public double blueAcc;
}
