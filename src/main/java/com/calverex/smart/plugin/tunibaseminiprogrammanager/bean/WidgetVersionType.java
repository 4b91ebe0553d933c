package com.calverex.smart.plugin.tunibaseminiprogrammanager.bean;

/**
 * Which build of the widget's mini-app is shown.
 */
public enum WidgetVersionType {
    release, trial, develop
}
