// Stand-in for the platform panel launcher (com.calverex.smart.panelcaller.manager.PanelLoadProgressViewManager): it holds no progress view here.
package com.calverex.smart.panelcaller.manager;

public class PanelLoadProgressViewManager {
    public static void onDestroy() {
    }
}
