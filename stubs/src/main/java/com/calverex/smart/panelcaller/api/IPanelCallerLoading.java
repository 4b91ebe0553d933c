// Stand-in for the platform panel launcher (com.calverex.smart.panelcaller.api.IPanelCallerLoading): the pre-loading screen delegate.
package com.calverex.smart.panelcaller.api;

import android.content.Context;

public interface IPanelCallerLoading {
    void show(Context activity);

    void hide();

    void showError(String icon, String msg, String panelData, boolean isGroup);
}
