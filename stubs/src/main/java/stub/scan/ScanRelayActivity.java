// Stand-in for the platform scanner's page: opens the app's ZXing page for its result and hands the text read to
// the scan's listener with this page (which the listener closes); with no text it closes.
package stub.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.multimedia.qrcode.api.ScanResultListener;
import com.google.zxing.client.android.CaptureActivity;

public class ScanRelayActivity extends Activity {
    private static final int SCAN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, CaptureActivity.class), SCAN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ScanResultListener listener = ScanService.pending;
        String text = data == null ? null : data.getStringExtra(CaptureActivity.SCAN_RESULT);
        if (requestCode != SCAN || resultCode != RESULT_OK || text == null || listener == null) {
            finish();
            return;
        }
        ScanService.pending = null;
        listener.dealDecodeMsg(this, text);
    }
}
