// Stand-in for the camera SDK's log (com.calverex.smart.ipc.yuv.monitor.utils.log.L): the platform's log.
package com.calverex.smart.ipc.yuv.monitor.utils.log;

public class L extends com.calverex.smart.android.common.utils.L {
}
