/*
 * Checks two start-up behaviours under Robolectric. When the platform ends the session of a
 * signed-in user, the app returns to the login screen, shows the multi-device re-login tip and
 * empties the stored token. When the manifest meta-data lacks the app key, the lookup falls back
 * to its default.
 */
package com.app.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.SPStaticUtils;
import com.calverex.smart.framework.util.MetaUtils;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.ps.app.lib.activity.AppMainActivity;
import com.ps.app.lib.activity.LoginAndRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The platform's start-up (AppInitializer), run by the application once the user has agreed. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void sessionEndedByThePlatformSendsTheUserBackToLogin() {
        StandIns.start();
        Activity main = StartTest.signIn();
        assertTrue(main instanceof AppMainActivity);

        StandInPlatform.endSession("accountChange");
        // Returning to login happens asynchronously after endSession, so the test waits until the
        // main screen has queued a new activity. peek leaves that intent in place for
        // StartTest.next to read.
        StandIns.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);

        assertTrue(StartTest.next(main) instanceof LoginAndRegisterActivity);
        assertEquals(main.getString(com.calverex.smart.initializer.R.string.initializer_multi_devices_relogin_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(SPStaticUtils.getString("token").isEmpty());
    }

    /** The app key the start-up reads from the manifest's meta-data is its default when the meta-data holds only other keys. */
    @Test
    public void appKeyAbsentFromTheMetaDataReadsAsItsDefault() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("com.google.android.geo.API_KEY", "maps");
        // Replaces the package's meta-data Bundle outright, so the lookup below finds only the
        // maps key and must return the default it is given.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        assertEquals("", MetaUtils.getMetaData(app, "THING_SMART_APPKEY", ""));
    }
}
