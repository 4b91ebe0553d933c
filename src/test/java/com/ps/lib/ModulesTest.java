/*
 * Exercises feature modules one screen at a time under Robolectric. Each screen is opened either
 * by its tag through DeviceOpenUtil or by device through StandIns.openDevice, and the tests then
 * check both the screen and the state the CloudServer or StandInPlatform holds. setUp recreates a
 * signed-in session: it logs in over HTTP, stores the token and uid in preferences, signs in to
 * StandInPlatform and caches the user info before building the host. Screens that a tap starts are
 * captured with next and built from that intent. Asynchronous results are awaited with
 * StandIns.waitUntil, often while advancing the main looper.
 */
package com.ps.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.app.robot.StandIns;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.ps.app.lib_gateway.t1.activity.GatewayHomeActivity;
import com.ps.app.lib_gateway.t2.activity.T2AddDeviceToGatewayActivity;
import com.ps.app.lib_gateway.t2.activity.T2GatewayHomeActivity;
import com.suke.widget.SwitchButton;
import com.ps.app.main.lib.utils.CacheUtil;
import com.ps.lib.hand.cleaner.f20.activity.F20ConsumablesAndMaintenanceActivity;
import com.ps.lib.hand.cleaner.f20.activity.F20MainActivity;
import com.ps.lib_google.activity.SceneMapActivity;
import com.calverex.smart.scene.model.condition.LocationCity;
import com.ps.lib.hand.cleaner.f20.activity.F20OtaActivity;
import com.ps.lib.hand.cleaner.f20.activity.F20SettingActivity;
import com.ps.lib.hand.cleaner.f20.activity.F20VoiceSettingEzActivity;
import com.ps.lib.hand.cleaner.p11.activity.HandCleanerMainActivity;
import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.main.lib.utils.DeviceOpenUtil;
import com.ps.lib.smart_voice.R;
import com.ps.lib.smart_voice.activity.AlexaAppUrlActivity;
import com.ps.lib.smart_voice.activity.AlexaStatusActivity;
import com.ps.lib.smart_voice.activity.AlexaWebUrlActivity;
import com.ps.lib.smart_voice.activity.GoogleStatusActivity;
import com.ps.lib.smart_voice.activity.UnBindActivity;
import com.ps.lib.smart_voice.activity.UnBindSmartVoiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stub.cloud.CloudServer;

/** The modules' jobs, each opened by its tag as the home list or My page does. */
@RunWith(RobolectricTestRunner.class)
public class ModulesTest {

    /**
     * The server StandIns.start returns; tests build request addresses and expected links from its
     * url() and read each user's voiceLinks from it.
     */
    private CloudServer cloud;
    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        cloud = StandIns.start();
        // the signed-in session the login screen leaves behind
        HttpURLConnection c = (HttpURLConnection) new URL(cloud.url() + "api/v1/user/login").openConnection();
        // setDoOutput plus writing a body makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // Closing the stream in try-with-resources completes the JSON body before getInputStream
        // reads the reply.
        try (OutputStream out = c.getOutputStream()) {
            out.write("{\"username\":\"demo@example.com\",\"password\":\"demo1234\"}".getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The whole-string pattern keeps only the token value: a body holding "token":"abc" stores
        // abc. Since . stops at line breaks, it needs a one-line body, and a body with no token
        // field is stored unchanged.
        SPStaticUtils.put("token", body.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1"));
        // This uid is the one the linking tests expect in the web link and the home link the cloud
        // returns.
        SPStaticUtils.put("uid", "u100001");
        StandInPlatform.login("demo@example.com", "demo1234");
        HttpURLConnection info = (HttpURLConnection) new URL(cloud.url() + "api/v1/user/info").openConnection();
        // The user-info request sends the stored token in a header named token.
        info.setRequestProperty("token", SPStaticUtils.getString("token"));
        String user = new String(info.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The data member of the user-info reply is cached as products_id.json through CacheUtil
        // before any module screen opens.
        CacheUtil.saveFile(RuntimeEnvironment.getApplication(), "products_id.json", JSON.parseObject(user).getString("data"));
        // Built last, so every screen opened from it finds the token, uid and cached file already
        // in place.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** A module the My page opens by its tag alone, with no device. */
    private <T extends Activity> T openTag(String tag, Class<T> screen) {
        // The bean carries only a context and a tag, with no device. open must return true and
        // start the given screen, which is then built from that same intent so its extras reach
        // it.
        SkipLibraryBean bean = new SkipLibraryBean();
        bean.mContext = host;
        bean.tag = tag;
        assertTrue(DeviceOpenUtil.open(bean));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** A user's tap: a moment after the last one, as the app ignores double taps. */
    private static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so the waits use
     * peekNextStartedActivity and then call this once to take the intent.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void alexaNotLinkedOffersLinkingThroughTheWebWithoutTheAlexaApp() {
        AlexaStatusActivity status = openTag("smart_voice_alexa", AlexaStatusActivity.class);
        View login = status.findViewById(R.id.login_alexa);
        // the layout shows both until the cloud's answer says which one applies
        StandIns.waitUntil(() -> status.findViewById(R.id.back_alexa).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, login.getVisibility());
        tap(login);
        StandIns.waitUntil(() -> shadowOf(status).peekNextStartedActivity() != null);
        Intent web = next(status);
        assertEquals(AlexaWebUrlActivity.class.getName(), web.getComponent().getClassName());
        // The web link carries the cloud's own address and the uid stored in setUp.
        assertEquals(cloud.url() + "alexa/web?uid=u100001", web.getStringExtra("alexaAppUrl"));
    }

    @Test
    public void alexaRedirectLinksTheAccountAndTheListUnlinksIt() {
        // the Alexa app returns to the app with the authorization link
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(cloud.url() + "api/v1/alexa/authorization?code=c1"));
        back.setClass(RuntimeEnvironment.getApplication(), AlexaAppUrlActivity.class);
        AlexaAppUrlActivity relay = Robolectric.buildActivity(AlexaAppUrlActivity.class, back).setup().get();
        // Opening the relay is enough to make the link: the wait ends when the cloud user's
        // voiceLinks holds an Alexa key.
        StandIns.waitUntil(() -> cloud.user("demo@example.com").voiceLinks.containsKey("Alexa"));
        // the relay closes two seconds after the link is made
        StandIns.waitUntil(() -> {
            // Each poll moves the looper clock 500 ms, so the two-second close is reached after
            // about four polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return relay.isFinishing();
        });

        UnBindSmartVoiceActivity list = openTag("smart_voice_list", UnBindSmartVoiceActivity.class);
        RecyclerView recycle = list.findViewById(R.id.recycle);
        // The list shows the one link just made; its row is then laid out so it can be tapped.
        StandIns.waitUntil(() -> recycle.getAdapter().getItemCount() == 1);
        recycle.measure(0, 0);
        recycle.layout(0, 0, 1000, 1000);
        tap(recycle.getChildAt(0));
        Intent detail = next(list);
        assertEquals(UnBindActivity.class.getName(), detail.getComponent().getClassName());

        UnBindActivity unbind = Robolectric.buildActivity(UnBindActivity.class, detail).setup().get();
        tap(unbind.findViewById(R.id.unbind));
        // Unbinding first asks for confirmation in a popup, and the popup's pop_sure confirms it.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        tap(pop.getContentView().findViewById(R.id.pop_sure));
        StandIns.waitUntil(unbind::isFinishing);
        // Success ends the screen with RESULT_OK and empties the user's voiceLinks on the cloud.
        assertEquals(Activity.RESULT_OK, shadowOf(unbind).getResultCode());
        assertTrue(cloud.user("demo@example.com").voiceLinks.isEmpty());
    }

    @Test
    public void googleLinkingOpensTheGoogleHomeLink() {
        GoogleStatusActivity status = openTag("smart_voice_google", GoogleStatusActivity.class);
        // The status screen's link button uses the login_alexa id.
        View login = status.findViewById(R.id.login_alexa);
        StandIns.waitUntil(() -> login.getVisibility() == View.VISIBLE);
        tap(login);
        StandIns.waitUntil(() -> shadowOf(status).peekNextStartedActivity() != null);
        Intent home = next(status);
        // The link opens as a plain ACTION_VIEW intent on the cloud's home address with the uid,
        // not as a screen of the app.
        assertEquals(Intent.ACTION_VIEW, home.getAction());
        assertEquals(cloud.url() + "google/home?uid=u100001", home.getDataString());
        // Opening the link leaves no Google entry in the user's voiceLinks.
        assertFalse(cloud.user("demo@example.com").voiceLinks.containsKey("Google"));
    }

    @Test
    public void f20ModeTapIsSentToTheCleanerAndShown() {
        F20MainActivity main = StandIns.openDevice(host, "lib_hand_cleaner_u0_t2", null, "dev_hc_t2", F20MainActivity.class);
        View strong = main.findViewById(com.ps.lib.hand.cleaner.R.id.ll_mode_strong);
        // Waiting for smart mode to be selected makes sure the screen has applied the cleaner's
        // reported state before the tap.
        StandIns.waitUntil(() -> main.findViewById(com.ps.lib.hand.cleaner.R.id.ll_mode_smart).isSelected());
        tap(strong);
        StandIns.waitUntil(strong::isSelected);
        // The tap reaches the device, where data point "3" now holds "strong", and the smart tile
        // loses its selection.
        assertEquals("strong", StandInPlatform.device("dev_hc_t2").getDps().get("3"));
        assertFalse(main.findViewById(com.ps.lib.hand.cleaner.R.id.ll_mode_smart).isSelected());
    }

    /** The F20 shows today's minutes, cleans and self-cleans from the cleaning record it reports (101). */
    @Test
    public void f20ShowsTodaysFiguresFromItsRecord() {
        F20MainActivity main = StandIns.openDevice(host, "lib_hand_cleaner_u0_t2", null, "dev_hc_t2", F20MainActivity.class);
        // These are read right after openDevice with no wait, so the record must already be shown
        // when openDevice returns.
        assertEquals("18 min", ((TextView) main.findViewById(com.ps.lib.hand.cleaner.R.id.tv_today_clean_time)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(com.ps.lib.hand.cleaner.R.id.tv_today_clean_count)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(com.ps.lib.hand.cleaner.R.id.tv_today_self_clean_time)).getText().toString());
    }

    /** The F20 on its base self-cleans: its progress rises on the cleaner's clock to the end. */
    @Test
    public void f20OnItsBaseSelfCleansToTheEnd() {
        F20MainActivity main = StandIns.openDevice(host, "lib_hand_cleaner_u0_t2", null, "dev_hc_t2_dock", F20MainActivity.class);
        TextView state = main.findViewById(com.ps.lib.hand.cleaner.R.id.tv_auto_clean);
        tap(main.findViewById(com.ps.lib.hand.cleaner.R.id.tv_start_self_clean));
        StandIns.waitUntil(() -> state.getText().toString().equals("Self-cleaning…"));
        // The progress follows the main looper's clock, so idleFor moves it on without real
        // waiting; 33 seconds in, it reads 25%.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(33));
        assertEquals("25%", ((TextView) main.findViewById(com.ps.lib.hand.cleaner.R.id.tv_self_clean_progress)).getText().toString());
        // After the end, the day's self-clean count and data point "4" change as well, so the
        // finish shows on the device's data as well as on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals("Self-clean done", state.getText().toString());
        assertEquals("2", ((TextView) main.findViewById(com.ps.lib.hand.cleaner.R.id.tv_today_self_clean_time)).getText().toString());
        assertEquals("charging", StandInPlatform.device("dev_hc_t2_dock").getDps().get("4"));
    }

    /** The F20 that drops off line while its page is open shows itself offline. */
    @Test
    public void f20GoingOfflineShowsOffline() {
        F20MainActivity main = StandIns.openDevice(host, "lib_hand_cleaner_u0_t2", null, "dev_hc_t2", F20MainActivity.class);
        // The state text is taken from inside the title bar main_title_ll.
        TextView state = main.findViewById(com.ps.lib.hand.cleaner.R.id.main_title_ll).findViewById(com.ps.lib.hand.cleaner.R.id.tv_robot_state);
        StandInPlatform.status("dev_hc_t2", false);
        // status marks the device offline, and idle runs the resulting update on the main looper
        // before the text is compared with the offline string resource.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(com.ps.lib.hand.cleaner.R.string.lib_hand_cleaner_t2_a_00_10), state.getText().toString());
    }

    /** The F20's consumables open on the parts' use that the cleaner holds. */
    @Test
    public void f20ConsumablesListThePartsWithTheirUse() {
        F20SettingActivity setting = f20Settings();
        tap(setting.findViewById(com.ps.lib.hand.cleaner.R.id.ll_consumables));
        Activity parts = Robolectric.buildActivity(F20ConsumablesAndMaintenanceActivity.class, next(setting)).setup().get();
        assertEquals("Consumables", ((TextView) parts.findViewById(com.ps.app.main.lib.R.id.lib_main_title_text)).getText().toString());
        RecyclerView list = parts.findViewById(com.ps.lib.hand.cleaner.R.id.rc_consumab);
        list.measure(0, 0);
        // A 1080 by 2000 box is large enough for the first two rows to be bound, and the
        // assertions below read both.
        list.layout(0, 0, 1080, 2000);
        View filter = list.getChildAt(0);
        assertEquals("Filter", ((TextView) filter.findViewById(com.ps.lib.hand.cleaner.R.id.d7_item_consumables_name)).getText().toString());
        assertEquals("Used 30 h", ((TextView) filter.findViewById(com.ps.lib.hand.cleaner.R.id.d7_item_consumables_time)).getText().toString());
        assertEquals("15%", ((TextView) list.getChildAt(1).findViewById(com.ps.lib.hand.cleaner.R.id.d7_item_consumables_percent)).getText().toString());
    }

    /** A share picture (the F20's, a laser vacuum's map) goes up once, as its file part, with a text description beside it. */
    @Test
    public void sharePicturesAreUploadedOnce() throws Exception {
        java.io.File picture = new java.io.File(host.getCacheDir(), "share.png");
        java.nio.file.Files.write(picture.toPath(), "png bytes".getBytes(StandardCharsets.UTF_8));
        // The server handles requests on its own threads while the test thread reads the list, so
        // a copy-on-write list is used.
        java.util.List<String> received = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back with getAddress; backlog 0
        // takes the default.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v1/clean/share/upload", exchange -> {
            received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Every upload gets a 500 with no body (-1 length); only the request bodies matter
            // here, and the ignored observers drop the reply.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        String cloudUrl = System.getProperty("robot.cloud.url");
        // The robot.cloud.url property points at the local server until the finally block restores
        // it and stops the server, even when an assertion fails.
        System.setProperty("robot.cloud.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            new com.ps.lib.hand.cleaner.f20.model.F20ShareModel(host).uploadFile(picture, ignored());
            new com.ps.lib_lds_sweeper.t6.model.T6CleanMapFileModel(host).uploadFile(picture, ignored());
            new com.ps.lib_lds_sweeper.t7.model.T7CleanMapFileModel(host).uploadFile(picture, ignored());
            new com.ps.lib_lds_sweeper.t8.model.T8CleanMapFileModel(host).uploadFile(picture, ignored());
            new com.ps.lib_lds_sweeper.v100.model.V100CleanMapFileModel(host).uploadFile(picture, ignored());
            StandIns.waitUntil(() -> received.size() == 5);
            for (String body : received) {
                // split with limit -1 keeps trailing empty pieces, so the piece count minus one
                // counts copies of the file bytes exactly: one copy gives two pieces and passes,
                // two copies give three and fail.
                assertEquals(1, body.split("png bytes", -1).length - 1);
                assertTrue(body.contains("filename=\"share.png\""));
            }
        } finally {
            System.setProperty("robot.cloud.url", cloudUrl);
            server.stop(0);
        }
    }

    /**
     * A listener with empty callbacks, so the upload outcomes are dropped; T is inferred at each
     * call.
     */
    private <T> com.ps.app.main.lib.api.ApiObserver<T> ignored() {
        return new com.ps.app.main.lib.api.ApiObserver<>(host, new com.ps.app.main.lib.api.ApiResultListener<T>() {
            @Override
            public void onSuccess(int code, String msg, T data) {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /** The F20's voice page lists the cleaner's voice packages with the one in use ticked; a tap picks another. */
    @Test
    public void f20VoiceListsTheCleanersPackagesAndPicksOne() {
        F20SettingActivity setting = f20Settings();
        tap(setting.findViewById(com.ps.lib.hand.cleaner.R.id.ll_voice));
        Activity voice = Robolectric.buildActivity(F20VoiceSettingEzActivity.class, next(setting)).setup().get();
        RecyclerView list = voice.findViewById(com.ps.lib.hand.cleaner.R.id.rv);
        // The page fills from the cleaner's voice packages, so the test waits for both before
        // laying out.
        StandIns.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        View deutsch = list.getChildAt(1);
        assertEquals("Deutsch", ((TextView) deutsch.findViewById(com.ps.lib.hand.cleaner.R.id.tv_0)).getText().toString());
        // The first row's iv_0 tick is visible, marking the package in use before the tap.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(com.ps.lib.hand.cleaner.R.id.iv_0).getVisibility());
        tap(deutsch.findViewById(com.ps.lib.hand.cleaner.R.id.sel_0));
        // Each poll measures and lays out the list again, since the rows rebind after the pick and
        // only laid-out children can be read.
        StandIns.waitUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 2000);
            return list.getChildAt(1).findViewById(com.ps.lib.hand.cleaner.R.id.iv_0).getVisibility() == View.VISIBLE;
        });
        // The earlier package's tick hides as the new one shows.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(com.ps.lib.hand.cleaner.R.id.iv_0).getVisibility());
    }

    /** The F20's settings, opened from its main page's title bar. */
    private F20SettingActivity f20Settings() {
        F20MainActivity main = StandIns.openDevice(host, "lib_hand_cleaner_u0_t2", null, "dev_hc_t2", F20MainActivity.class);
        // The settings icon sits in the main page's title bar, so it is looked up inside
        // main_title_ll.
        tap(main.findViewById(com.ps.lib.hand.cleaner.R.id.main_title_ll).findViewById(com.ps.lib.hand.cleaner.R.id.iv_title_setting));
        return Robolectric.buildActivity(F20SettingActivity.class, next(main)).setup().get();
    }

    @Test
    public void f20SettingsOpenItsFirmwareUpdateWhichWaitsForChargingThenUpgrades() throws Exception {
        F20SettingActivity setting = f20Settings();
        tap(setting.findViewById(com.ps.lib.hand.cleaner.R.id.ll_ota));
        Intent ota = next(setting);
        assertEquals(F20OtaActivity.class.getName(), ota.getComponent().getClassName());
        F20OtaActivity screen = Robolectric.buildActivity(F20OtaActivity.class, ota).setup().get();
        View start = screen.findViewById(com.ps.app.main.lib.R.id.main_start_ota);
        // The start button becomes visible asynchronously, so the first tap waits for it.
        StandIns.waitUntil(() -> start.getVisibility() == View.VISIBLE);
        // standing by: the upgrade is refused with a tip
        tap(start);
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The tip is checked only for "30%"; the firmware staying at 1.0.0 shows that the refused
        // tap started no upgrade.
        assertTrue(((TextView) tip.getContentView().findViewById(com.ps.lib.hand.cleaner.R.id.pop_app_describe)).getText().toString().contains("30%"));
        assertEquals("1.0.0", StandInPlatform.firmware("dev_hc_t2").get(0).getCurrentVersion());
        // Dismissing the tip leaves no popup over the screen for the second tap.
        tip.dismiss();
        // the cleaner reports that it charges; the screen ignores a second tap within 800 ms (wall clock)
        StandInPlatform.report("dev_hc_t2", java.util.Collections.singletonMap("4", "charging"));
        // 900 ms of real sleep clears the 800 ms window with 100 ms to spare; the looper idle
        // inside tap would not, since that window runs on wall time.
        Thread.sleep(900);
        tap(start);
        StandIns.waitUntil(() -> start.getVisibility() == View.GONE);
        assertEquals("1.1.0", StandInPlatform.firmware("dev_hc_t2").get(0).getCurrentVersion());
        assertEquals(screen.getString(com.ps.app.main.lib.R.string.lib_main_version),
                ((TextView) screen.findViewById(com.ps.app.main.lib.R.id.ota_title)).getText().toString());
    }

    @Test
    public void sceneMapReturnsTheTappedPlaceAsItsLocation() {
        Intent in = new Intent(host, SceneMapActivity.class).putExtra("titleName", "Pick a place")
                .putExtra("nextButtonName", "Next").putExtra("errorToast", "No city there");
        SceneMapActivity map = Robolectric.buildActivity(SceneMapActivity.class, in).setup().get();
        // idle runs pending main-looper work before the map fragment's view is looked up and
        // touched.
        shadowOf(Looper.getMainLooper()).idle();
        View mapView = map.getSupportFragmentManager().findFragmentById(com.ps.lib_google.R.id.map).getView();
        // A single ACTION_UP, three quarters across the view's width and a quarter down its
        // height, in view coordinates, serves as the tap.
        mapView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP,
                0.75f * mapView.getWidth(), 0.25f * mapView.getHeight(), 0));
        tap(map.findViewById(com.ps.lib_google.R.id.next_tv));
        StandIns.waitUntil(map::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        // The tapped point comes back in a LocationCity extra, with the same text in both its city
        // id and its pinyin field.
        LocationCity city = (LocationCity) shadowOf(map).getResultIntent().getSerializableExtra("LocationCity");
        assertEquals("45.0,90.0", city.getCityId());
        assertEquals("45.0,90.0", city.getPinyin());
    }

    @Test
    public void p11ConnectsAndShowsItsRecordWhoseTotalsReset() {
        // Bluetooth is enabled before the screen opens so it can connect; the reconnect test turns
        // it off instead.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        HandCleanerMainActivity main = StandIns.openDevice(host, "lib_hand_cleaner_u0_t1", null, "dev_hc_t1", HandCleanerMainActivity.class);
        TextView totals = main.findViewById(com.ps.lib.hand.cleaner.R.id.hand_to_zero);
        // connected, it asks for its record (103): its three uses since the reset, 1 h 9 min
        StandIns.waitUntil(() -> {
            // Each poll advances the looper half a second so that delayed connection and reply
            // steps can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return totals.getText().toString().startsWith("Total use: 1 h 9 min");
        });
        // Once connected, the reconnect panel is hidden.
        assertEquals(View.GONE, main.findViewById(com.ps.lib.hand.cleaner.R.id.hand_reconnect_rel).getVisibility());
        // The 45-minute auto figure is read again after the reset and must be unchanged, so the
        // reset does not touch it.
        assertEquals("45 min", ((TextView) main.findViewById(com.ps.lib.hand.cleaner.R.id.hand_progress_auto_tv)).getText().toString());
        // the totals' Reset is the link
        android.text.Spanned text = (android.text.Spanned) totals.getText();
        // The first ClickableSpan in the totals text must cover exactly the word Reset.
        android.text.style.ClickableSpan reset = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0];
        assertEquals("Reset", text.subSequence(text.getSpanStart(reset), text.getSpanEnd(reset)).toString());
        // The span is clicked directly rather than through tap, so the same one-second gap is made
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        reset.onClick(totals);
        // The reset asks for confirmation in a popup, and pop_sure confirms it.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.ps.lib.hand.cleaner.R.id.pop_sure));
        StandIns.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return totals.getText().toString().startsWith("Total use: 0 h 0 min");
        });
        assertEquals("45 min", ((TextView) main.findViewById(com.ps.lib.hand.cleaner.R.id.hand_progress_auto_tv)).getText().toString());
    }

    /** Reconnect tapped while Bluetooth is off turns it on and can be tapped again. */
    @Test
    public void p11ReconnectWithBluetoothOffCanBeTappedAgain() {
        HandCleanerMainActivity main = StandIns.openDevice(host, "lib_hand_cleaner_u0_t1", null, "dev_hc_t1", HandCleanerMainActivity.class);
        View reconnect = main.findViewById(com.ps.lib.hand.cleaner.R.id.hand_reconnect_iv);
        // Bluetooth is switched off only after the screen has opened, so the tap finds it off.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        tap(reconnect);
        assertTrue(reconnect.isEnabled());
    }

    @Test
    public void gatewayListsItsSubDevicesAndRemovesOne() {
        GatewayHomeActivity home = StandIns.openDevice(host, "lib_gateway_u0_t1", null, "dev_gw_t1", GatewayHomeActivity.class);
        RecyclerView list = home.findViewById(com.ps.app.lib_gateway.R.id.recycler);
        // Sub-devices load asynchronously; one is expected under dev_gw_t1.
        StandIns.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return list.getAdapter().getItemCount() == 1;
        });
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The row's more icon opens an options popup; its pop_photo_ll entry opens a confirm
        // popup, and lib_main_pop_sure confirms the removal.
        tap(list.getChildAt(0).findViewById(com.ps.app.lib_gateway.R.id.item_more_image));
        PopupWindow options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(options.getContentView().findViewById(com.ps.app.lib_gateway.R.id.pop_photo_ll));
        PopupWindow sure = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(sure.getContentView().findViewById(com.ps.app.main.lib.R.id.lib_main_pop_sure));
        // Removal is complete once StandInPlatform no longer returns dev_gw_t1_sub.
        StandIns.waitUntil(() -> StandInPlatform.device("dev_gw_t1_sub") == null);
    }

    @Test
    public void t2GatewayShowsItsWifiAndSwitchesItsLightOff() {
        T2GatewayHomeActivity home = StandIns.openDevice(host, "lib_gateway_u0_t2", null, "dev_gw_t2", T2GatewayHomeActivity.class);
        RecyclerView list = home.findViewById(com.ps.app.lib_gateway.R.id.recycler);
        StandIns.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            // The getChildCount guard keeps getChildAt(0) from returning null before the first row
            // binds; the list is laid out again on each poll.
            TextView wifi = list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(com.ps.app.lib_gateway.R.id.tv_wifi_name);
            return wifi != null && wifi.getText().toString().endsWith("HomeWiFi");
        });
        // The LED starts on; toggling the switch turns it off, which the test reads back through
        // the activity's isLedIsOpen.
        assertTrue(home.isLedIsOpen());
        SwitchButton led = list.getChildAt(0).findViewById(com.ps.app.lib_gateway.R.id.led_switch_button);
        led.toggle();
        StandIns.waitUntil(() -> !home.isLedIsOpen());
    }

    @Test
    public void t2GatewayOffersTheHomesBluetoothDevicesAndAddsOne() {
        // homeId is stored before openDevice so it is already set when the gateway screen starts.
        SPStaticUtils.put("homeId", 1001L);
        T2GatewayHomeActivity home = StandIns.openDevice(host, "lib_gateway_u0_t2", null, "dev_gw_t2", T2GatewayHomeActivity.class);
        // the home has Bluetooth devices under no gateway: the gateway opens its add page once
        Intent[] guide = new Intent[1];
        StandIns.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return (guide[0] = next(home)) != null;
        });
        T2AddDeviceToGatewayActivity add = Robolectric.buildActivity(T2AddDeviceToGatewayActivity.class, guide[0]).setup().get();
        RecyclerView list = add.findViewById(com.ps.app.lib_gateway.R.id.recycler);
        StandIns.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Three candidate devices are listed; only the row named Front door is then selected.
            return list.getAdapter().getItemCount() == 3;
        });
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // contentEquals compares directly with the CharSequence that getText returns, with no
            // conversion.
            if ("Front door".contentEquals(((TextView) row.findViewById(com.ps.app.lib_gateway.R.id.item_name)).getText())) {
                tap(row.findViewById(com.ps.app.lib_gateway.R.id.ll_sel));
            }
        }
        tap(add.findViewById(com.ps.app.lib_gateway.R.id.tv_add));
        // Binding is complete when dev_lock_t1's parent becomes dev_gw_t2 on the platform.
        StandIns.waitUntil(() -> "dev_gw_t2".equals(StandInPlatform.device("dev_lock_t1").getParentId()));
        ViewFlipper pages = add.findViewById(com.ps.app.lib_gateway.R.id.view_flipper);
        // The flipper's page 1 holds the success count, which reports one device.
        StandIns.waitUntil(() -> pages.getDisplayedChild() == 1);
        assertEquals("1 devices bound", ((TextView) add.findViewById(com.ps.app.lib_gateway.R.id.tv_success_count)).getText().toString());
        // The bind leaves dev_lock_t3 without a parent.
        assertTrue(StandInPlatform.device("dev_lock_t3").getParentId() == null);
    }
}
