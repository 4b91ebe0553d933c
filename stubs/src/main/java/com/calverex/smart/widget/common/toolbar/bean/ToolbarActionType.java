// Stand-in for the platform UI kit's toolbar action kinds (com.calverex.smart.widget.common.toolbar.bean).
package com.calverex.smart.widget.common.toolbar.bean;

public enum ToolbarActionType {
    Icon, Text
}
