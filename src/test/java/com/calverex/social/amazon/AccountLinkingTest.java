/*
 * Drives the Alexa redirect screen, the Google linking screen and the "My" page bind calls against
 * StandInPlatform, and checks what each does with the answer it gets. Every test starts signed in
 * through signIn, and tests that need a signed-out user log out first. The Alexa test compares the
 * state saved in PreferencesGlobalUtil with the one in the redirect. The Google tests read the
 * result code and error extra the screen finishes with.
 */
package com.calverex.social.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.app.robot.StandIns;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.google_flip.view.GoogleFlipAuthActivity;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.social.amazon.activity.AmazonBindProcessActivity;
import com.calverex.social.amazon.activity.TripleAlexaAccountLinkActivity;
import com.calverex.stencil.utils.PreferencesGlobalUtil;

import com.ps.app.lib.model.MyFragModel;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Google and Alexa account linking: the checks on what comes back from the assistants' sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountLinkingTest {

    @Before
    public void signIn() {
        // Runs before every test, so each one starts with StandIns started and the demo user
        // signed in.
        StandIns.start();
        StandInPlatform.login("demo@example.com", "demo1234");
    }

    /**
     * Builds the screen an Amazon sign-in redirect would open. It uses a VIEW intent whose query
     * carries the fixed code amzn-code and the given state, aimed at
     * TripleAlexaAccountLinkActivity by explicit class name. setup() then creates, starts and
     * resumes the screen.
     */
    private static Activity redirect(String state) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://home.applink.partner.example/triple/alexa?code=amzn-code&state=" + state));
        intent.setClassName("com.app.robot", TripleAlexaAccountLinkActivity.class.getName());
        return Robolectric.buildActivity(TripleAlexaAccountLinkActivity.class, intent).setup().get();
    }

    /** Where the speech-skill mini-app is off (the platform's bare-SDK builds), the app's own pages take the answer. */
    @Test
    public void amazonsAnswerReachesTheBindPageOnlyWithTheStateTheAppAskedFor() {
        PreferencesGlobalUtil.set("alexa_url_state", "st-1");
        // A public static flag, so finally sets it back; otherwise it would still be true for
        // later tests in the same process.
        ThingSmartNetWork.mSdk = true;
        try {
            // A state other than the stored st-1 must start no screen at all.
            assertNull(shadowOf(redirect("forged")).getNextStartedActivity());

            // With the matching state, the code is forwarded to AmazonBindProcessActivity, tagged
            // with type bind_result.
            Intent bind = shadowOf(redirect("st-1")).getNextStartedActivity();
            assertEquals(AmazonBindProcessActivity.class.getName(), bind.getComponent().getClassName());
            assertEquals("amzn-code", bind.getStringExtra("code"));
            assertEquals("bind_result", bind.getStringExtra("type"));
        } finally {
            ThingSmartNetWork.mSdk = false;
        }
    }

    @Test
    public void googleLinkingRefusesACallerThatIsNotTheGoogleApp() {
        // Only a CLIENT_ID extra is given, and the screen is built directly rather than by another
        // app; the test expects it to finish at once.
        Intent intent = new Intent().putExtra("CLIENT_ID", "google-home-client");
        Activity auth = Robolectric.buildActivity(GoogleFlipAuthActivity.class, intent).setup().get();

        assertTrue(auth.isFinishing());
        // The checks compare the result code and the ERROR_CODE extra against the values the
        // screen sets; getIntExtra's default of 0 makes a missing extra fail as well.
        assertEquals(-2, shadowOf(auth).getResultCode());
        assertEquals(8, shadowOf(auth).getResultIntent().getIntExtra("ERROR_CODE", 0));
    }

    /** Opened while signed out, the screen sends the user to sign in and checks the caller when the sign-in brings it back. */
    @Test
    public void googleLinkingChecksTheCallerOnceTheSignInBringsItBack() {
        StandInPlatform.logout();
        Intent intent = new Intent().putExtra("CLIENT_ID", "google-home-client");
        ActivityController<GoogleFlipAuthActivity> auth = Robolectric.buildActivity(GoogleFlipAuthActivity.class, intent).setup();
        // While signed out, the screen stays open rather than finishing.
        assertFalse(auth.get().isFinishing());

        StandInPlatform.login("demo@example.com", "demo1234");
        // newIntent delivers the sign-in's return through onNewIntent, marked by fromLogin; the
        // screen then finishes with the same -2 result.
        auth.newIntent(new Intent().putExtra("fromLogin", true));
        assertTrue(auth.get().isFinishing());
        assertEquals(-2, shadowOf(auth.get()).getResultCode());
    }

    /** A voice-assistant bind from the "My" page that the cloud refuses (the session ended) tells its caller why. */
    @Test
    public void aVoiceAssistantBindTheCloudRefusesTellsTheCallerWhy() {
        StandInPlatform.logout();
        // A plain Activity serves as the context both models are built with.
        Activity my = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> errors = new ArrayList<>();
        new MyFragModel(my).alexaBind(my, "", failures(errors));
        new MyFragModel(my).googleBind(my, "", failures(errors));
        // Both binds answer asynchronously, so the test waits for two error codes; since both
        // expected codes are equal, their arrival order does not matter.
        StandIns.waitUntil(() -> errors.size() == 2);
        assertEquals(List.of(StandInPlatform.ERR_SESSION, StandInPlatform.ERR_SESSION), errors);
    }

    /** A bind callback that keeps the error codes it gets; a success fails the test. */
    private static ITuyaResultCallback<Boolean> failures(List<String> errors) {
        return new ITuyaResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                throw new AssertionError("bound");
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                errors.add(errorCode);
            }
        };
    }
}
