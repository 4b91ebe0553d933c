/*
 * Opens the lib_zxing scanner through DeviceOpenUtil from a plain opener activity, then feeds
 * CaptureActivity two preview frames by hand. The first is blank and must be ignored; the second
 * holds a QR code that must be decoded and returned to the opener. The camera permission is
 * granted first. The scanner is built from the exact intent the opener recorded, so its extras are
 * the ones DeviceOpenUtil set.
 */
package com.google.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;

import com.app.robot.StandIns;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.main.lib.utils.DeviceOpenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** The QR scanner of the tag lib_zxing: the camera's frames are read until a code is found. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    @Test
    public void aCodeInTheCameraFrameGoesBackToTheOpener() throws Exception {
        StandIns.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        SkipLibraryBean bean = new SkipLibraryBean();
        bean.mContext = opener;
        bean.tag = "lib_zxing";
        assertTrue(DeviceOpenUtil.open(bean));
        ShadowActivity.IntentForResult started = shadowOf(opener).getNextStartedActivityForResult();
        // 0x12 is the request code DeviceOpenUtil starts the scanner with.
        assertEquals(0x12, started.requestCode);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();

        // the camera's default preview: 640x480 NV21, a frame without a code, then one with it
        Camera camera = Camera.open();
        // An NV21 frame is a full luma plane plus half as much chroma: 640 * 480 = 307200 luma
        // bytes, 460800 bytes in all.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Setting every byte to 255 makes the luma plane uniformly white, so this frame holds no
        // code.
        Arrays.fill(frame, (byte) 255);
        scanner.onPreviewFrame(frame, camera);
        assertFalse(scanner.isFinishing());
        BitMatrix code = new QRCodeWriter().encode("robot-pair:token-42", BarcodeFormat.QR_CODE, 400, 400);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                // The 400x400 code is drawn into the luma plane only, 120 pixels across and 40
                // down. The last index written is (399 + 40) * 640 + 399 + 120 = 281479, which
                // stays below the 307200 luma bytes.
                frame[(y + 40) * 640 + x + 120] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        scanner.onPreviewFrame(frame, camera);

        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("robot-pair:token-42", shadowOf(scanner).getResultIntent().getStringExtra(CaptureActivity.SCAN_RESULT));
    }
}
