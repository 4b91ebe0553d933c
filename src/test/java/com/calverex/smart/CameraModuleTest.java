/*
 * Exercises four camera-module behaviours under Robolectric, and each test builds its own
 * collaborators. The float-window test reads the dialog, the started intent and the main looper
 * through Robolectric shadows. The audio test decodes one hand-built block, and the cover test
 * creates and removes a snapshot file on disk. The cloud test uses java.lang.reflect.Proxy to
 * build the model and view interfaces that CameraCloudPresenter is attached to, and records the
 * arguments the presenter passes to the model's delete call.
 */
package com.calverex.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.calverex.smart.camera.audiomanager.recorder.bean.AudioBlock;
import com.calverex.smart.camera.base.cover.CoverCallback;
import com.calverex.smart.camera.base.cover.IPCCoverImageUtil;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.panelimpl.cloud.CameraCloudPresenter;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudModel;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDeleteStatus;
import com.calverex.smart.camera.floatwindow.permission.FloatPermissionManager;
import com.ps.app.main.lib.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The camera module's own rules: the float window's permission, the talk-back level, a camera's cover and the
 * cloud video range that a delete takes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CameraModuleTest {

    @Test
    public void withoutTheOverlayPermissionTheFloatWindowAsksAndOkOpensTheSystemPage() {
        // setup() drives the activity through create, start and resume, so it is a live page that
        // can host the asking dialog.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The false result is the no-permission case the test name describes; the call leaves its
        // dialog behind, and the next line reads that dialog as the latest one shown.
        assertFalse(FloatPermissionManager.getInstance().applyFloatWindow(page));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work may be posted to the main looper; idling runs it, so the settings
        // intent has been started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The data URI names this app's package, so the system page opens on this app's entry
        // rather than on a general list.
        assertEquals("package:" + page.getPackageName(), settings.getDataString());
    }

    /**
     * The byte pairs 06 00 and D4 FE decode little-endian to 6 and 0xFED4, which is -300 as a
     * signed 16-bit value; the 1e-9 delta absorbs rounding in the logarithm.
     */
    @Test
    public void theLevelOfASoundBlockIsItsLoudestSampleInDecibels() {
        // little-endian samples 6 and -300: only the positive peak counts, 20 * log10(6 / 0.6) = 20 dB
        assertEquals(20.0, new AudioBlock(new byte[]{6, 0, (byte) 0xD4, (byte) 0xFE}).maxAmplitude(), 1e-9);
    }

    @Test
    public void aCameraCoverIsItsEncryptedSnapshotWhenThereIsOneElseThePlainSnapshot() throws Exception {
        // A one-element array lets the lambda hand back the path, because a lambda can only
        // capture effectively final locals.
        String[] got = new String[1];
        CoverCallback callback = (path, key) -> got[0] = path;
        // got[0] is read straight after this call, so the callback must run before
        // getLatestCoverImage returns; with no encrypted file, the path is the plain snapshot name
        // followed by an underscore.
        IPCCoverImageUtil.INSTANCE.getLatestCoverImage("dev_cellular", callback);
        assertTrue(got[0].startsWith(IPCCameraUtils.silenceSnapshotPath("dev_cellular") + "thing_camera.jpg_"));
        java.io.File encrypted = new java.io.File(IPCCameraUtils.silenceSnapshotPath("dev_cellular"), "encrypt_thing_camera.jpg");
        // mkdirs creates the snapshot folder if it is missing, and the single byte written gives
        // the encrypted file a nonzero length.
        encrypted.getParentFile().mkdirs();
        java.nio.file.Files.write(encrypted.toPath(), new byte[]{1});
        try {
            IPCCoverImageUtil.INSTANCE.getLatestCoverImage("dev_cellular", callback);
            assertTrue(got[0].startsWith(encrypted.getPath() + "_"));
        } finally {
            // Removing the file in finally means that later tests using dev_cellular find no
            // encrypted snapshot, even if the assertion fails.
            encrypted.delete();
        }
    }

    @Test
    public void aCloudDeleteWidensTheChosenRangeToTheWholeRecordedPiecesItTouches() {
        // Two recorded pieces, 100 to 200 and 300 to 400, with a gap between them; the range 150
        // to 350 starts inside the first piece and ends inside the second.
        TimePieceBean first = new TimePieceBean();
        first.setStartTime(100);
        first.setEndTime(200);
        TimePieceBean second = new TimePieceBean();
        second.setStartTime(300);
        second.setEndTime(400);
        java.util.List<Object> deleted = new java.util.ArrayList<>();
        // The proxy answers getmTimePieceList with the two pieces and records every argument of
        // deleteSelectCloudData; all other methods return null.
        ICameraCloudModel model = (ICameraCloudModel) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ICameraCloudModel.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getmTimePieceList")) return java.util.Arrays.asList(first, second);
                    if (method.getName().equals("deleteSelectCloudData")) deleted.addAll(java.util.Arrays.asList(args));
                    return null;
                });
        // This view proxy returns null for every call, so anything the presenter shows on the view
        // has no effect.
        ICameraCloudView view = (ICameraCloudView) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ICameraCloudView.class}, (proxy, method, args) -> null);
        CameraCloudPresenter presenter = new CameraCloudPresenter(Robolectric.buildActivity(Activity.class).get(), "dev_cellular");
        // attachMV gives the presenter both proxies before any delete is requested.
        presenter.attachMV(view, model);
        // The callback checks that a recheck status is reported, and confirm.onConfirm(true)
        // answers that recheck so the delete goes on to the model.
        presenter.deleteSelectRange(150, 350, (status, start, end, today, inDay, confirm) -> {
            assertEquals(CloudDeleteStatus.DeleteStatus.DELETE_TIME_RECHECK, status);
            confirm.onConfirm(true);
        });
        // Worked: 150 lies in 100 to 200 and 350 lies in 300 to 400, so the range widens to 100 to
        // 400; the model receives false followed by those bounds as longs.
        assertEquals(java.util.Arrays.asList(false, 100L, 400L), deleted);
    }
}
