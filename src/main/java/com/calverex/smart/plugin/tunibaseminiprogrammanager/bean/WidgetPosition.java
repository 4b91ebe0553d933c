package com.calverex.smart.plugin.tunibaseminiprogrammanager.bean;

/**
 * Where the widget's dialog is shown.
 */
public enum WidgetPosition {
    top, center, bottom
}
