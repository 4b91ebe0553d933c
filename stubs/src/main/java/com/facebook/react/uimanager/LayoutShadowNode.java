// Stand-in for React Native's layout node of a view (com.facebook.react.uimanager.LayoutShadowNode): the width and
// height the JS style gives the view (dp; NaN when the style has none), and the tag of the view it lays out.
package com.facebook.react.uimanager;

import com.facebook.yoga.YogaValue;

public class LayoutShadowNode {
    private YogaValue width = new YogaValue(Float.NaN);
    private YogaValue height = new YogaValue(Float.NaN);
    private int reactTag;

    public YogaValue getStyleWidth() { return width; }
    public YogaValue getStyleHeight() { return height; }
    public int getReactTag() { return reactTag; }

    void setReactTag(int tag) {
        reactTag = tag;
    }

    void setStyle(float widthDp, float heightDp) {
        width = new YogaValue(widthDp);
        height = new YogaValue(heightDp);
    }
}
