// Stand-in for the old-name toast utility (com.tuya.smart.utils.ToastUtil): the new-name ToastUtil.
package com.tuya.smart.utils;

public class ToastUtil extends com.calverex.smart.utils.ToastUtil {
}
