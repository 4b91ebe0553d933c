// Stand-in for the platform page base's pad layout (com.calverex.stencil.base.activity.PadStyleAdapter): how a
// page sits on a tablet's screen; a phone shows every page full screen.
package com.calverex.stencil.base.activity;

public interface PadStyleAdapter {
    int getStyle();
}
