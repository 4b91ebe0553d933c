// Stand-in for the platform panel launcher (com.calverex.smart.panelcaller.event.type.PanelLoadCancelEventModel): the panel load was cancelled.
package com.calverex.smart.panelcaller.event.type;

public class PanelLoadCancelEventModel {
}
