/*
 * Holds the settings for deploying a mini widget. Unless a caller sets them, versionType is
 * release, position is bottom, style is "middle", and autoDismiss, autoCache and supportDark are
 * all true.
 */
package com.calverex.smart.plugin.tunibaseminiprogrammanager.bean;

public class MiniWidgetDeploysBean {
    public String deviceId;
    public String appId;
    public String groupId;
    public String pagePath;
    public WidgetVersionType versionType = WidgetVersionType.release;
    public String style = "middle";
    public String version;
    public WidgetPosition position = WidgetPosition.bottom;
    public boolean autoDismiss = true;
    public boolean autoCache = true;
    public boolean supportDark = true;
    public String dialogId;
}
