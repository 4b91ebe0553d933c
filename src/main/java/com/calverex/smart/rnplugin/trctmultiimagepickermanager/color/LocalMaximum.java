package com.calverex.smart.rnplugin.trctmultiimagepickermanager.color;

/**
 * A cube cell with more hits than its neighbours: its mean colour (channels 0 to 1), brightness and hits.
 */
public class LocalMaximum {
    public int hitCount;
    public int cellIndex;
    public double red;
    public double green;
    public double blue;
    public double brightness;

    /** The mean colour as hue (0 to 360), saturation and value (0 to 1). */
    public float[] getHsv() {
        float[] hsv = new float[3];
        android.graphics.Color.RGBToHSV((int) Math.round(red * 255), (int) Math.round(green * 255), (int) Math.round(blue * 255), hsv);
        return hsv;
    }
}
