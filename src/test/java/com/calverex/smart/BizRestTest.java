/*
 * Robolectric tests that drive the app's business screens through their real pages: the React
 * Native outdoor-manager module's alarm-mode choice and the notice-way page it starts, the
 * purchase path for a way with nothing left, pinning a device shortcut from panel settings and
 * following its route, and the dynamic-resource language code. Each test logs in through setUp and
 * then chains steps, building each next activity from the intent that the step before recorded as
 * started. The helpers openNoticeWays, row and find let the tests reach views by their visible
 * text rather than by position, so the assertions survive reordering of list rows.
 */
package com.calverex.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.robot.StandIns;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.dynamic.resource.DynamicResource;
import com.calverex.smart.dynamic.resource.ResourceUtil;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.initializer.AppInitializer;
import com.calverex.smart.outdoor.activity.PushOperatorActivity;
import com.calverex.smart.panel.usecase.panelmore.activity.PanelMoreActivity;
import com.calverex.smart.reactnative.bean.ThingBundleInfo;
import com.calverex.smart.reactnative.nativehost.ThingReactNativeHost;
import com.calverex.smart.rnplugin.trctoutdoormanager.TRCTOutdoorManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The platform's business modules: the outdoor alarm ways (values-added services), home-screen shortcuts, dynamic strings. */
@RunWith(RobolectricTestRunner.class)
public class BizRestTest {

    /**
     * Runs before every test, so each one starts logged in and no test depends on another having
     * run first.
     */
    @Before
    public void setUp() {
        StandIns.start();
        StandInPlatform.login("demo@example.com", "demo1234");
    }

    /** A panel's alarm-mode choice lists the cloud's notice ways and hands the chosen ones back to JS. */
    @Test
    public void aPanelsAlarmModeChoiceHandsBackTheNoticeWaysChosen() {
        // Collects every map the module hands to its callback; it stays empty until the page
        // answers, and the later wait relies on that.
        List<ReadableMap> answers = new ArrayList<>();
        // Push starts unchosen and phone chosen, so after App push is clicked the expected answer
        // is push true, phone true, sms false.
        PushOperatorActivity page = openNoticeWays(false, true, answers);
        RecyclerView ways = page.findViewById(com.calverex.smart.outdoor.R.id.rv_func_list);
        // the phone way, chosen already, shows the calls left in the account's pack
        StandIns.waitUntil(() -> row(ways, "Phone call") != null && "5 left".contentEquals(
                ((TextView) row(ways, "Phone call").findViewById(com.calverex.smart.outdoor.R.id.tv_call_to)).getText()));
        // Clicking the row toggles push on; the wait that follows checks that the checkbox has
        // flipped before Next is pressed.
        row(ways, "App push").performClick();
        StandIns.waitUntil(() -> ((android.widget.CheckBox) row(ways, "App push")
                .findViewById(com.calverex.smart.outdoor.R.id.cbwa_checkbox)).isChecked());
        // Next is found by its text under the toolbar view; pressing it sends the current choice
        // back through the callback and finishes the page.
        find(page.findViewById(com.app.robot.R.id.toolbar_top_view), "Next").performClick();

        // The callback may run after the click returns, so the assertions wait for the first
        // answer to arrive.
        StandIns.waitUntil(() -> !answers.isEmpty());
        assertTrue(answers.get(0).getBoolean("choosePush"));
        assertTrue(answers.get(0).getBoolean("choosePhone"));
        assertFalse(answers.get(0).getBoolean("chooseSms"));
        assertTrue(page.isFinishing());
    }

    /** A notice-way page closed without a choice is not answered by the choice made on a later one. */
    @Test
    public void aNoticeWayPageClosedWithoutAChoiceIsNotAnsweredLater() {
        // The first page is opened and finished without pressing Next; its list must stay empty
        // even after the second page answers, which shows each page answers only its own request.
        List<ReadableMap> closed = new ArrayList<>();
        openNoticeWays(true, false, closed).finish();
        List<ReadableMap> answers = new ArrayList<>();
        // Push is already chosen here, so pressing Next without touching any row is enough to
        // answer choosePush true.
        PushOperatorActivity page = openNoticeWays(true, false, answers);
        RecyclerView ways = page.findViewById(com.calverex.smart.outdoor.R.id.rv_func_list);
        StandIns.waitUntil(() -> row(ways, "App push") != null);
        find(page.findViewById(com.app.robot.R.id.toolbar_top_view), "Next").performClick();

        StandIns.waitUntil(() -> !answers.isEmpty());
        assertTrue(answers.get(0).getBoolean("choosePush"));
        assertTrue(closed.isEmpty());
    }

    /** A way with nothing left offers its pack, whose "Buy" opens the pack's purchase page with the app's parameters. */
    @Test
    public void aWayWithNothingLeftOffersItsPackAndBuyOpensThePurchasePage() {
        // The user gets a mobile number before the page opens; the test then expects the Text
        // message row to start the pack offer rather than toggle.
        StandInPlatform.user().setMobile("5550100");
        PushOperatorActivity page = openNoticeWays(true, false, new ArrayList<>());
        RecyclerView ways = page.findViewById(com.calverex.smart.outdoor.R.id.rv_func_list);
        StandIns.waitUntil(() -> row(ways, "Text message") != null);
        row(ways, "Text message").performClick();
        // getNextStartedActivity consumes the recorded intent, and its url extra names the sms
        // pack page.
        Intent offer = shadowOf(page).getNextStartedActivity();
        assertEquals("https://vas.example.com/sms", offer.getStringExtra("url"));
        // The offer intent is replayed into PhoneBuyActivity, as the system would launch it, so
        // its Buy button can be pressed.
        Activity pack = Robolectric.buildActivity(com.calverex.smart.outdoor.activity.PhoneBuyActivity.class, offer).setup().get();
        pack.findViewById(com.calverex.smart.outdoor.R.id.btn_buy).performClick();
        Intent web = shadowOf(pack).getNextStartedActivity();
        assertEquals("com.calverex.smart.jsbridge.base.webview.WebViewActivity", web.getComponent().getClassName());
        // The message argument prints the whole Uri if the check fails; the Uri must be the pack
        // url followed by a query that begins with clientId.
        assertTrue(web.getStringExtra("Uri"), web.getStringExtra("Uri").startsWith("https://vas.example.com/sms?clientId="));
        assertTrue(pack.isFinishing());
    }

    /** The panel settings' add-to-home-screen row pins the device's shortcut, which opens the device's panel. */
    @Test
    public void aDeviceShortcutIsPinnedFromThePanelSettingsAndOpensThePanel() {
        // the platform's start-up (with the image loader the dialog shows the icon with), as the application runs it
        // once the user has agreed
        Application app = RuntimeEnvironment.getApplication();
        // Runs the app-wide initializer on the Robolectric application with the environment that
        // getEnv returns for false; the shortcut dialog below depends on this set-up.
        AppInitializer.init(app, "", "", AppInitializer.getEnv(false, app), "thingSmart", "robot", false);
        // the plug's panel is open, which makes its home the current one (as PanelContentProvider does)
        ((AbsFamilyService) MicroContext.findServiceByInterface(AbsFamilyService.class.getName())).shiftCurrentFamily(1001L, "My Home");
        // A bare host activity acts as the router's caller, and Robolectric records on it every
        // activity the router starts.
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Routing to panelMore with the device id only records an intent on the host; the next
        // line builds the settings page from that intent.
        UrlRouter.execute(UrlRouter.makeBuilder(host, "panelMore").putString("extra_panel_dev_id", "dev_plug"));
        Activity settings = Robolectric.buildActivity(PanelMoreActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ViewGroup list = settings.findViewById(com.calverex.smart.panel.usecase.R.id.panel_more_list);
        // The settings list fills after setup returns, so the test waits until the row's text
        // appears before clicking.
        StandIns.waitUntil(() -> find(list, "Add to home screen") != null);
        // row climbs from the matching text view to the list's direct child, so the click lands on
        // the row itself rather than on its label.
        row(list, "Add to home screen").performClick();
        // The latest alert dialog is the add-to-home confirmation, whose label must show the
        // device's name.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Smart plug", ((TextView) dialog.findViewById(com.calverex.smart.commonbiz.shortcut.R.id.shortcut_device_tv_label)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIns.waitUntil(() -> "Shortcut added".equals(ShadowToast.getTextOfLatestToast()));

        // The first pinned shortcut's id is "device_" followed by the device id.
        List<ShortcutInfo> pinned = settings.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals("device_dev_plug", pinned.get(0).getId());
        // the launcher opens the app with the shortcut's route, which opens the device's panel
        Intent shortcut = pinned.get(0).getIntent();
        // The shortcut's intent carries the app-scheme url of the pinned_shortcut route; its
        // extras are fed back to the router as the launcher would.
        assertEquals("thingSmart://pinned_shortcut", shortcut.getStringExtra("url"));
        UrlRouter.execute(UrlRouter.makeBuilder(host, "pinned_shortcut", shortcut.getExtras()));
        // the panel opens 100 ms after its checks
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // peekNextStartedActivity waits for the panel intent without consuming it, so the next
        // line can still take it with getNextStartedActivity.
        StandIns.waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("dev_plug", devIdOf(shadowOf(host).getNextStartedActivity()));
    }

    /** The dynamic strings' language code for the cloud: Spanish in a Latin American country is its es_419. */
    @Test
    @Config(qualifiers = "es-rMX")
    public void spanishInMexicoAsksTheCloudForLatinAmericanSpanish() {
        // A null debug manager means normal mode; under the es-rMX qualifiers the locale is
        // Spanish in Mexico, which maps to es_419.
        DynamicResource.init(RuntimeEnvironment.getApplication(), null);
        assertEquals("es_419", ResourceUtil.getLanguageZone());
    }

    /** In the language debug mode with no app language chosen, the language code keeps the phone's language and country. */
    @Test
    @Config(qualifiers = "es-rMX")
    public void theLanguageDebugModeWithNoAppLanguageKeepsThePhonesLanguageCode() throws Exception {
        // The static currentZone is cleared through reflection, so getLanguageZone must work out
        // the zone again under the debug manager set below instead of returning a value set
        // earlier.
        java.lang.reflect.Field zone = ResourceUtil.class.getDeclaredField("currentZone");
        zone.setAccessible(true);
        zone.set(null, null);
        // The anonymous manager reports debug mode on and returns a null app locale, which is the
        // no-app-language case under test.
        DynamicResource.init(RuntimeEnvironment.getApplication(), new com.calverex.smart.dynamic.resource.DebugModeManager() {
            @Override public boolean isDebugMode() { return true; }
            @Override public String getString(String key, String defaultString) { return null; }
            @Override protected boolean debugToolShowKey() { return false; }
            @Override protected boolean showStringEntryName() { return false; }
            @Override protected String transitionStr(String value) { return value; }
            @Override protected java.util.Locale getAppLocale(android.content.Context context) { return null; }
        });
        try {
            assertEquals("es_419", ResourceUtil.getLanguageZone());
        } finally {
            DynamicResource.init(RuntimeEnvironment.getApplication(), null);
        }
    }

    /** A panel of the doorbell asks for its alarm ways as panel JS does; the notice-way page it opens. */
    private static PushOperatorActivity openNoticeWays(boolean push, boolean phone, List<ReadableMap> answers) {
        // A bare activity stands as the panel host: the React instance is resumed on it, and it
        // records the notice-way intent that the module starts.
        Activity panel = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle extra = new Bundle();
        extra.putString("devId", "dev_doorbell");
        // The host receives the devId extra and an empty ThingBundleInfo; only its instance
        // manager is used.
        ReactInstanceManager manager = new ThingReactNativeHost(panel.getApplication(), false, extra, new ThingBundleInfo())
                .getReactInstanceManager();
        manager.onHostResume(panel);
        // The context is created in the background, and the test relies on it being present once
        // the main looper has idled on the next line.
        manager.createReactContextInBackground();
        ShadowLooper.idleMainLooper();
        // The module is looked up by its registered name, TYRCTOutdoorManager, and cast to
        // TRCTOutdoorManager so selectAlarmMode can be called directly.
        TRCTOutdoorManager module = (TRCTOutdoorManager) manager.getCurrentReactContext().getCatalystInstance()
                .getNativeModule("TYRCTOutdoorManager");
        // The map mirrors the arguments panel JS would pass; sms is always false here.
        WritableMap chosen = Arguments.createMap();
        chosen.putBoolean("choosePush", push);
        chosen.putBoolean("choosePhone", phone);
        chosen.putBoolean("chooseSms", false);
        // The callback adds its first argument to answers, which is the only way the tests see
        // what the page chose.
        module.selectAlarmMode(chosen, args -> answers.add((ReadableMap) args[0]));
        Intent next = shadowOf(panel).getNextStartedActivity();
        // The intent the module started on the host is built into the notice-way page, which is
        // returned already through setup.
        return Robolectric.buildActivity(PushOperatorActivity.class, next).setup().get();
    }

    /**
     * Returns "dev_plug" when the string form of any extra's value equals it; otherwise it returns
     * the whole bundle as a string, so a failed assertEquals shows every extra. Null extras fail
     * assertNotNull.
     */
    private static String devIdOf(Intent panel) {
        Bundle extras = panel.getExtras();
        assertNotNull(extras);
        for (String key : extras.keySet()) {
            if ("dev_plug".equals(String.valueOf(extras.get(key)))) return "dev_plug";
        }
        return extras.toString();
    }

    /**
     * Climbs parents from the matching view until it reaches the list's direct child; it returns
     * null when no view carries the title, and returns the match itself when the match is already
     * a direct child.
     */
    private static View row(ViewGroup list, String title) {
        View row = find(list, title);
        while (row != null && row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    /** The view whose text is the given one, under the root. */
    private static View find(View root, String text) {
        // This is a depth-first, pre-order search, so the first match in child order wins;
        // contentEquals compares the characters of the view's text, and a root that is neither a
        // TextView nor a ViewGroup yields null.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
