// Stand-in for the platform scanner module's service (ScanQRCodeService): scans with the app's ZXing page
// (com.google.zxing.client.android.CaptureActivity, which answers its opener) through ScanRelayActivity, which
// opens it and hands the text read to the listener. The page reads every kind of code; it has no album or torch.
package stub.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.multimedia.qrcode.ScanQRCodeOptions;
import com.calverex.smart.multimedia.qrcode.api.ScanQRCodeService;
import com.calverex.smart.multimedia.qrcode.api.ScanResultListener;

public class ScanService extends ScanQRCodeService {
    /** The listener of the scan under way (one at a time). */
    static ScanResultListener pending;

    @Override
    public void openScanWithOption(Activity activity, ScanQRCodeOptions options, Bundle extra, ScanResultListener listener) {
        pending = listener;
        activity.startActivity(new Intent(activity, ScanRelayActivity.class));
    }
}
