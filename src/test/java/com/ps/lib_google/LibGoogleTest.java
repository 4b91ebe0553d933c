package com.ps.lib_google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.robot.StandIns;
import com.app.robot.activity.LaunchActivity;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.ps.app.lib.R;
import com.ps.app.lib.activity.AppMainActivity;
import com.ps.app.main.lib.view.VersionNewPopWindow;
import com.ps.lib.smart_voice.activity.AlexaStatusActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stub.cloud.CloudServer;

/**
 * The Google flavour: the update prompt on the main screen when the cloud offers a newer release,
 * and this phone's push token handed to the platform once the user has agreed and logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class LibGoogleTest {

    private CloudServer cloud;

    @Before
    public void setUp() {
        cloud = StandIns.start();
    }

    private static Activity next(Activity from) {
        StandIns.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void tap(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        StandIns.waitUntil(() -> true);
    }

    /** From the launcher: the agreement accepted, then the seeded account logged in; the main screen. */
    private static AppMainActivity agreeAndLogIn() {
        Activity agreement = next(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        tap(agreement.findViewById(R.id.agreement_agree_tv));
        return logIn(next(agreement));
    }

    private static AppMainActivity logIn(Activity login) {
        ((EditText) login.findViewById(R.id.login_account_et)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("demo1234");
        tap(login.findViewById(R.id.login_login_tv));
        return (AppMainActivity) next(login);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A newer release on the cloud: the main screen shows the update prompt; "update" opens the store's page. */
    @Test
    public void newerReleaseShowsTheUpdatePrompt() {
        cloud.appRelease.addProperty("latestVersion", 2);
        cloud.appRelease.addProperty("upgradeDescription", "<p>Faster maps</p>");
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        AppMainActivity main = agreeAndLogIn();

        StandIns.waitUntil(() -> popup() instanceof VersionNewPopWindow && popup().isShowing());
        View prompt = popup().getContentView();
        assertEquals(View.VISIBLE, prompt.findViewById(com.ps.app.main.lib.R.id.my_new_version_cancel).getVisibility());
        tap(prompt.findViewById(com.ps.app.main.lib.R.id.my_new_version_sure));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=" + main.getPackageName(), opened.getDataString());
        assertEquals("com.android.vending", opened.getPackage());
    }

    /** The app's own release or an older one on the cloud: no prompt. */
    @Test
    public void sameOrOlderReleaseShowsNoPrompt() {
        for (int version : new int[]{1, 0}) {
            StandIns.start().appRelease.addProperty("latestVersion", version);
            agreeAndLogIn();
            long end = System.currentTimeMillis() + 1000;
            StandIns.waitUntil(() -> System.currentTimeMillis() > end);
            assertFalse("prompt for version " + version, popup() instanceof VersionNewPopWindow);
        }
    }

    /** Agreed and logged in: Firebase is set up and this phone's token is registered with the platform. */
    @Test
    public void agreeingAndLoggingInRegistersThePushToken() {
        assertNull(StandInPlatform.pushToken("fcm"));
        agreeAndLogIn();
        StandIns.waitUntil(() -> StandInPlatform.pushToken("fcm") != null);
    }

    /** Logging out deletes the token: the next login registers a new one. */
    @Test
    public void logOutDeletesTheToken() {
        AppMainActivity main = agreeAndLogIn();
        StandIns.waitUntil(() -> StandInPlatform.pushToken("fcm") != null);
        String first = StandInPlatform.pushToken("fcm");

        tap(main.findViewById(R.id.tab_my));
        tap(main.findViewById(R.id.my_info_rl));
        Activity profile = next(main);
        tap(profile.findViewById(R.id.my_login_out_tv));
        tap(popup().getContentView().findViewById(com.ps.app.main.lib.R.id.lib_main_pop_sure));
        logIn(next(profile));
        StandIns.waitUntil(() -> !first.equals(StandInPlatform.pushToken("fcm")));
        assertNotNull(StandInPlatform.pushToken("fcm"));
    }

    /** Me → Module versions: the page shows this module's name and version. */
    @Test
    public void meModuleVersionsShowsThisModule() {
        AppMainActivity main = agreeAndLogIn();
        tap(main.findViewById(R.id.tab_my));
        tap(main.findViewById(R.id.my_version_rl));
        android.view.ViewGroup lines = next(main).findViewById(com.ps.app.main.lib.R.id.module_version_view);
        assertEquals("Module: lib_google", ((TextView) lines.getChildAt(0)).getText().toString());
        assertEquals("Version: " + BuildConfig.lib_version, ((TextView) lines.getChildAt(1)).getText().toString());
    }

    /** The seed account supports both voice assistants: Me shows Google Home and Amazon Alexa; Alexa opens its linking page. */
    @Test
    public void meShowsBothVoiceAssistantsAndAlexaOpensItsLinking() {
        AppMainActivity main = agreeAndLogIn();
        tap(main.findViewById(R.id.tab_my));
        View alexa = main.findViewById(com.app.robot.R.id.alexa_rel);
        StandIns.waitUntil(() -> main.findViewById(com.app.robot.R.id.google_rel).isShown() && alexa.isShown());
        tap(alexa);
        assertEquals(AlexaStatusActivity.class, next(main).getClass());
    }
}
