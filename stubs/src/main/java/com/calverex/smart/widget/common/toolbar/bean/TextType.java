// Stand-in for the platform UI kit's toolbar text looks (com.calverex.smart.widget.common.toolbar.bean).
package com.calverex.smart.widget.common.toolbar.bean;

public enum TextType {
    Normal, Bold
}
