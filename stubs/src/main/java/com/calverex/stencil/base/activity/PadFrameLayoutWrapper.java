// Stand-in for the platform page base's pad layout (com.calverex.stencil.base.activity.PadFrameLayoutWrapper):
// a page of the given style in a frame; a phone shows it full screen.
package com.calverex.stencil.base.activity;

public class PadFrameLayoutWrapper implements PadStyleAdapter {
    private final int style;

    public PadFrameLayoutWrapper(int style) {
        this.style = style;
    }

    @Override
    public int getStyle() {
        return style;
    }
}
