// Stand-in for the platform scanner's service (com.calverex.smart.multimedia.qrcode.api.ScanQRCodeService): the
// platform's scanner module is not in the tree, so the service table names stub.scan.ScanService, which scans
// with the app's own ZXing page.
package com.calverex.smart.multimedia.qrcode.api;

import android.app.Activity;
import android.os.Bundle;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.multimedia.qrcode.ScanQRCodeOptions;

public abstract class ScanQRCodeService extends MicroService {
    /** Opens the scanner; the text read goes to the listener with the scanner's page. */
    public abstract void openScanWithOption(Activity activity, ScanQRCodeOptions options, Bundle extra, ScanResultListener listener);
}
