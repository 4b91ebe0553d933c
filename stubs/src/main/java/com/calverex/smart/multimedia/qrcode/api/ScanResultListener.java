// Stand-in for the platform scanner's answer (com.calverex.smart.multimedia.qrcode.api.ScanResultListener): the
// text read, with the scanner's page (which the listener closes).
package com.calverex.smart.multimedia.qrcode.api;

import android.app.Activity;

public interface ScanResultListener {
    void dealDecodeMsg(Activity activity, String msg);
}
