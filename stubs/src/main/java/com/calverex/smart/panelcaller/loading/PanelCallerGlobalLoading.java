// Stand-in for the platform panel launcher (com.calverex.smart.panelcaller.loading.PanelCallerGlobalLoading): hands on to the loading delegate the caller service sets.
package com.calverex.smart.panelcaller.loading;

import android.content.Context;

import com.calverex.smart.panelcaller.api.IPanelCallerLoading;

public class PanelCallerGlobalLoading {
    private static IPanelCallerLoading delegate;

    public static void setDelegate(IPanelCallerLoading loading) {
        delegate = loading;
    }

    public static void show(Context activity) {
        if (delegate != null) delegate.show(activity);
    }

    public static void hide() {
        if (delegate != null) delegate.hide();
    }

    public static void showError(String icon, String msg, String panelData, boolean isGroup) {
        if (delegate != null) delegate.showError(icon, msg, panelData, isGroup);
    }
}
