// Stand-in for Yoga's style value (com.facebook.yoga.YogaValue): a length in dp, NaN when the style leaves it unset.
package com.facebook.yoga;

public class YogaValue {
    public final float value;

    public YogaValue(float value) {
        this.value = value;
    }
}
