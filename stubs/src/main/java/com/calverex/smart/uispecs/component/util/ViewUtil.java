// Stand-in for the platform UI kit's view helper (com.calverex.smart.uispecs.component.util.ViewUtil):
// shows or hides a view, with the members called.
package com.calverex.smart.uispecs.component.util;

import android.view.View;

public class ViewUtil {
    public static void setViewVisible(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    public static void setViewGone(View view) {
        if (view != null) view.setVisibility(View.GONE);
    }
}
