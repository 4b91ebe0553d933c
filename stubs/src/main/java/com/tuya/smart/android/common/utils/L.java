// Stand-in for the old-name SDK logger (com.tuya.smart.android.common.utils.L): the new-name L.
package com.tuya.smart.android.common.utils;

public class L extends com.calverex.smart.android.common.utils.L {
}
