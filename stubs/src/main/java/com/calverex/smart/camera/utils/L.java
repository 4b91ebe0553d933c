// Stand-in for the camera module's logger (com.calverex.smart.camera.utils.L): the platform logger's lines.
package com.calverex.smart.camera.utils;

public class L extends com.calverex.smart.android.common.utils.L {
}
