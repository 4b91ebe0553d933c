package com.app.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.robot.activity.LaunchActivity;
import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.lib.activity.AppMainActivity;
import com.ps.app.lib.activity.InputCodeActivity;
import com.ps.app.lib.activity.LoginAndRegisterActivity;
import com.ps.app.lib.activity.RegisterActivity;
import com.ps.app.lib.activity.SetPasswordActivity;
import com.ps.app.lib.activity.UserAgreementActivity;
import com.ps.app.main.lib.utils.CacheUtil;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stub.cloud.CloudServer;

/** The start: agreement, registration and login, from the launcher as a user goes; the start command's walks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartTest {
    private CloudServer cloud;

    @Before
    public void setUp() {
        cloud = StandIns.start();
    }

    /** The activity the given one started, created and shown; fails when it started none. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void type(Activity a, String idName, String text) {
        ((TextView) view(a, idName)).setText(text);
    }

    /** A user's tap: a moment after the last one, then the app runs until it is idle. */
    static void tap(Activity a, String idName) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view(a, idName).performClick();
        StandIns.waitUntil(() -> true);
    }

    static View view(Activity a, String idName) {
        return a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()));
    }

    /** The login screen, reached from the launcher through the agreement. */
    private Activity loginScreen() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Activity agreement = next(launch);
        assertTrue(agreement instanceof UserAgreementActivity);
        tap(agreement, "agreement_agree_tv");
        Activity login = next(agreement);
        assertTrue(login instanceof LoginAndRegisterActivity);
        return login;
    }

    /** The seeded user signed in from the launcher, through the agreement: the screen after login. */
    static Activity signIn() {
        Activity agreement = next(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        tap(agreement, "agreement_agree_tv");
        Activity login = next(agreement);
        type(login, "login_account_et", "demo@example.com");
        type(login, "login_password_et", "demo1234");
        tap(login, "login_login_tv");
        return waitForNext(login);
    }

    private static Activity waitForNext(Activity from) {
        Intent[] started = new Intent[1];
        StandIns.waitUntil(() -> (started[0] = shadowOf(from).peekNextStartedActivity()) != null);
        return next(from);
    }

    private static void waitForText(Activity a, String idName) {
        StandIns.waitUntil(() -> view(a, idName).getVisibility() == View.VISIBLE && ((TextView) view(a, idName)).length() > 0);
    }

    /** The start command's walk after the README login: the screen reached. */
    private static Activity walk(String taps) throws Exception {
        return new StartApp().walk("Agree,login_account_et=demo@example.com,login_password_et=demo1234,Log in," + taps);
    }

    /** The new nickname comes back to the profile and, after Back, to the Me tab, each by its screen's result. */
    @Test
    public void walkHandsResultsBack() throws Exception {
        Activity main = walk("Me,my_info_rl,nick_name_rl,nickname_et=Robin,Save,back");
        assertEquals("Robin", ((TextView) view(main, "my_nick_name_tv")).getText().toString());
    }

    /** A tap reaches the do-not-disturb switch as a finger's touch: it turns on. */
    @Test
    public void walkTouchesTheSwitch() throws Exception {
        assertTrue(((SwitchButton) view(walk("Me,Do not disturb,switch_button"), "switch_button")).isChecked());
    }

    /** A tap on a wheel's row picks it: the fryer's delay start shows 20. */
    @Test
    public void walkPicksTheWheelRow() throws Exception {
        assertEquals("20min", ((TextView) view(walk("Air fryer,Delay start,20,OK"), "t21_home_appointment_tv")).getText().toString());
    }

    /** A tap goes to the pager's shown page: the pairing guide's Next goes one page on at a time, to the Wi-Fi page. */
    @Test
    public void walkTapsOnlyWhatIsShown() throws Exception {
        Activity guide = walk("home_add_iv,Cancel,back,Gateway T2,btn_next,btn_next,Cancel");
        assertEquals(2, ((ViewPager) view(guide, "vp_bindstep")).getCurrentItem());
    }

    @Test
    public void registerNewUser() {
        Activity register = loginScreen();
        tap(register, "login_register_tv");
        register = next(register);
        assertTrue(register instanceof RegisterActivity);
        type(register, "register_edt_phone_et", "new@example.com");
        tap(register, "register_choose_iv");
        tap(register, "register_register_tv");
        Activity code = waitForNext(register);
        assertTrue(code instanceof InputCodeActivity);
        type(code, "input_code_et", cloud.captcha("new@example.com"));
        tap(code, "input_code_next_tv");
        Activity password = waitForNext(code);
        assertTrue(password instanceof SetPasswordActivity);
        type(password, "set_password_et", "secret99");
        tap(password, "set_password_done_tv");
        Activity login = waitForNext(password);

        assertTrue(login instanceof LoginAndRegisterActivity);
        assertEquals("new@example.com", ((TextView) view(login, "login_account_et")).getText().toString());
        assertEquals("secret99", cloud.user("new@example.com").password);
    }

    @Test
    public void logIn() {
        Activity login = loginScreen();
        type(login, "login_account_et", "demo@example.com");
        type(login, "login_password_et", "demo1234");
        tap(login, "login_login_tv");

        Activity main = waitForNext(login);
        assertTrue(main instanceof AppMainActivity);
        assertFalse(SPStaticUtils.getString("token").isEmpty());
        assertTrue(CacheUtil.loadFile(main, "products_id.json").contains("lib_gateway_u0_t1"));
    }

    @Test
    public void wrongPasswordAndEmptyFieldAreRefused() {
        Activity login = loginScreen();
        type(login, "login_account_et", "demo@example.com");
        tap(login, "login_login_tv");
        assertEquals(login.getString(com.ps.app.lib.R.string.ps_login_empty), ((TextView) view(login, "login_error_tv")).getText().toString());

        type(login, "login_password_et", "wrong-pass");
        tap(login, "login_login_tv");
        waitForText(login, "login_error_tv");
        StandIns.waitUntil(() -> ((TextView) view(login, "login_error_tv")).getText().toString().contains("Wrong"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(SPStaticUtils.getString("token").isEmpty());
    }
}
