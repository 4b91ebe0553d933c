package com.ps.lib.panel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.app.robot.StandIns;
import com.calverex.smart.reactnative.bean.ThingBundleInfo;
import com.calverex.smart.reactnative.nativehost.ThingReactNativeHost;
import com.calverex.smart.rnplugin.trctapmeventmanager.TRCTAPMEventManager;
import com.calverex.smart.rnplugin.trctapmtrackmanager.TRCTAPMTrackManager;
import com.calverex.smart.rnplugin.trctaudioplayermanager.TRCTAudioPlayerManager;
import com.calverex.smart.rnplugin.trctbtmanager.TRCTBTManager;
import com.calverex.smart.rnplugin.trctusermanager.TRCTUserManager;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.rnplugin.trctcountryselectmanager.TRCTCountrySelectManager;
import com.calverex.smart.rnplugin.trctmqttmanager.TRCTMqttManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stub.stat.StandInStat;

/**
 * More native modules of the panel host's package list, called as a panel's JS calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelNativeModulesTest {

    /**
     * Rebuilt before every test and made the host's current activity, so pages the modules start
     * can be read from its shadow.
     */
    private Activity activity;
    /**
     * Read once the main looper has idled, so the React context has been built.
     */
    private ReactContext context;

    /**
     * Builds the host for dev_socket only, with no other extras, and idles the main looper so
     * tests find the React context ready.
     */
    @Before
    public void startHost() {
        StandIns.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extra = new Bundle();
        extra.putString("devId", "dev_socket");
        ReactInstanceManager manager = new ThingReactNativeHost(activity.getApplication(), false, extra, new ThingBundleInfo())
                .getReactInstanceManager();
        manager.onHostResume(activity);
        manager.createReactContextInBackground();
        ShadowLooper.idleMainLooper();
        context = manager.getCurrentReactContext();
    }

    /**
     * Generic type erasure moves the actual cast to the caller's assignment, so a module under the
     * name but of another type fails there with ClassCastException.
     */
    private <T> T module(String name) {
        @SuppressWarnings("unchecked") T m = (T) context.getCatalystInstance().getNativeModule(name);
        return m;
    }

    /** The country picked on the country page (request 1036) comes back to the JS callback. */
    @Test
    public void countryPickedComesBackToTheCallback() {
        List<Object[]> answers = new ArrayList<>();
        TRCTCountrySelectManager countries = module("TYRCTCountrySelectManager");
        // show starts the country page, and the idle lets that start finish before a result is
        // sent back.
        countries.show(answers::add);
        ShadowLooper.idleMainLooper();
        // Request code 1036 is the one the module answers; the PHONE_CODE and COUNTRY_NAME extras
        // come back as code and name in the map given to the callback.
        context.onActivityResult(activity, 1036, Activity.RESULT_OK,
                new Intent().putExtra("PHONE_CODE", "49").putExtra("COUNTRY_NAME", "Germany"));
        ReadableMap picked = (ReadableMap) answers.get(0)[0];
        assertEquals("49", picked.getString("code"));
        assertEquals("Germany", picked.getString("name"));

        // A second show with a fresh callback; a cancelled result with no intent answers it with
        // no arguments, so answers.get(1) is an empty array.
        countries.show(answers::add);
        ShadowLooper.idleMainLooper();
        context.onActivityResult(activity, 1036, Activity.RESULT_CANCELED, null);
        assertEquals(0, answers.get(1).length);
    }

    /** Another page's result, while the country page is open, leaves the pick to the country page. */
    @Test
    public void otherResultDoesNotAnswerTheCountryPick() {
        List<Object[]> answers = new ArrayList<>();
        TRCTCountrySelectManager countries = module("TYRCTCountrySelectManager");
        countries.show(answers::add);
        ShadowLooper.idleMainLooper();
        // A result for request 101 arrives first and must be ignored, so answers stays empty until
        // the 1036 result comes.
        context.onActivityResult(activity, 101, Activity.RESULT_OK, new Intent());
        context.onActivityResult(activity, 1036, Activity.RESULT_OK,
                new Intent().putExtra("PHONE_CODE", "33").putExtra("COUNTRY_NAME", "France"));
        // Exactly one answer, from France, shows that the 101 result neither answered the callback
        // nor used it up.
        assertEquals(1, answers.size());
        assertEquals("33", ((ReadableMap) answers.get(0)[0]).getString("code"));
    }

    /** A sound plays, pauses, goes on from where it stopped and reports its end once. */
    @Test
    public void audioPlaysPausesResumesAndReportsItsEnd() {
        String url = "file:///sdcard/panel/ring.mp3";
        // Registers the URL with the media player shadow as 1000 ms long with no preparation
        // delay, so the time the test idles decides where playback has got to.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        TRCTAudioPlayerManager audio = module("TYRCTAudioPlayerManager");
        List<Object[]> ends = new ArrayList<>();
        List<Object[]> now = new ArrayList<>();
        audio.audioPlay(url, ends::add);
        // After 400 of the 1000 ms the sound is still playing, so the info callback gets the URL
        // as its only argument.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        audio.getCurrentAudioInfo(now::add);
        assertArrayEquals(new Object[]{url}, now.get(0));

        // While the sound is paused, the info callback is answered with no arguments.
        audio.audioPause();
        audio.getCurrentAudioInfo(now::add);
        assertEquals(0, now.get(1).length);

        // Playback resumes from 400 ms, and 700 ms more takes it past the end (400 + 700 = 1100 >
        // 1000). The end callback then fires once with true; from 0, 700 ms would fall short.
        audio.audioResume(url, ends::add);
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        assertEquals(1, ends.size());
        assertArrayEquals(new Object[]{true}, ends.get(0));
    }

    /** A message over MQTT reaches a device the platform holds; one to a device it doesn't hold fails. */
    @Test
    public void mqttMessageGoesToTheDevice() {
        TRCTMqttManager mqtt = module("TYRCTMqttManager");
        WritableMap data = Arguments.createMap();
        data.putString("reqType", "status");
        List<Object[]> sent = new ArrayList<>();
        List<Object[]> failed = new ArrayList<>();
        mqtt.sendMqttDataWithDevId("dev_socket", 5, data, sent::add, failed::add);
        mqtt.sendMqttDataWithDevId("dev_gone", 5, data, sent::add, failed::add);
        ShadowLooper.idleMainLooper();
        // The success answer carries THING_SUCCESS under result, and each list holds exactly one
        // answer.
        assertEquals("THING_SUCCESS", ((ReadableMap) sent.get(0)[0]).getString("result"));
        assertEquals(1, sent.size());
        assertEquals(1, failed.size());
    }

    /** Text is read aloud in the language JS asks for, and the end of the speech comes back. */
    @Test
    public void textIsSpokenInTheAskedLanguage() {
        // Marks German as available on the shadow, so setting the requested language can succeed.
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        TRCTAudioPlayerManager audio = module("TYRCTAudioPlayerManager");
        List<Object[]> ends = new ArrayList<>();
        audio.textSpeechPlay("Reinigung fertig", 1.5f, "de_DE", ends::add);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow does not call onInit by itself, so the test fires it with SUCCESS before
        // checking the spoken text and the language, which de_DE selects.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Reinigung fertig", tts.getLastSpokenText());
        assertEquals(Locale.GERMANY, tts.getCurrentLanguage());
        // Ends the utterance, using the spoken text as its id; the module then answers the end
        // callback with true.
        tts.getUtteranceProgressListener().onDone("Reinigung fertig");
        assertArrayEquals(new Object[]{true}, ends.get(0));
    }

    /** The phone bonds with the device by its MAC: the device's Bluetooth state shows the bond until it is removed. */
    @Test
    public void bluetoothBondIsMadeShownAndRemoved() {
        TRCTBTManager bt = module("TYRCTBTManager");
        List<Object[]> answers = new ArrayList<>();
        bt.isBTCapabilitySupport("dev_socket", answers::add);
        assertEquals(true, ((ReadableMap) answers.get(0)[0]).getBoolean("isSupport"));

        List<Object[]> failed = new ArrayList<>();
        // Two bond requests: the one for ...51 succeeds and the one for ...99 fails, so answers
        // gains one entry and failed has one.
        bt.createBTbond("AA:BB:CC:00:00:51", answers::add, failed::add);
        bt.createBTbond("AA:BB:CC:00:00:99", answers::add, failed::add);
        ShadowLooper.idleMainLooper();
        assertEquals(1, failed.size());
        bt.getBTInfo("dev_socket", answers::add, failed::add);
        ShadowLooper.idleMainLooper();
        // Index 2, because answers already holds the support check at 0 and the successful bond of
        // ...51 at 1.
        ReadableMap info = (ReadableMap) answers.get(2)[0];
        assertEquals("Wall socket", info.getString("deviceName"));
        assertEquals(true, info.getBoolean("isBond"));
        assertEquals(true, info.getBoolean("isConnected"));

        // The same bond is removed twice. The first removal succeeds (answers index 3) and the
        // second fails, making two failures in all, and the device info then lands at index 4 with
        // isBond false.
        bt.removeBTbond("AA:BB:CC:00:00:51", answers::add, failed::add);
        bt.removeBTbond("AA:BB:CC:00:00:51", answers::add, failed::add);
        bt.getBTInfo("dev_socket", answers::add, failed::add);
        ShadowLooper.idleMainLooper();
        assertEquals(2, failed.size());
        assertEquals(false, ((ReadableMap) answers.get(4)[0]).getBoolean("isBond"));
    }

    /** A panel's analytics reach the platform's statistics: a plain event, and a timed one reported at its end. */
    @Test
    public void analyticsEventsAreReported() {
        WritableMap attributes = Arguments.createMap();
        attributes.putString("page", "timer");
        attributes.putInt("count", 3);
        ((TRCTAPMEventManager) module("TYRCTAPMEventManager")).event("panel_open", attributes);
        TRCTAPMTrackManager track = module("TYRCTAPMTrackManager");
        WritableMap begin = Arguments.createMap();
        begin.putString("step", "begin");
        // The begin and end calls share the event id and the load-1 key, which joins them into one
        // timed report carrying values from both maps.
        track.beginEvent("panel_load", begin, Arguments.createMap(), "load-1");
        WritableMap end = Arguments.createMap();
        end.putBoolean("ok", true);
        track.endEvent("panel_load", end, Arguments.createMap(), "load-1");

        // The two newest reports are the plain event and then the timed one; count stays the
        // integer 3.
        List<StandInStat.Event> events = StandInStat.reported();
        StandInStat.Event open = events.get(events.size() - 2);
        assertEquals("panel_open", open.eventId);
        assertEquals(3, open.values.get("count"));
        StandInStat.Event load = events.get(events.size() - 1);
        assertEquals("panel_load", load.eventId);
        assertEquals("begin", load.values.get("step"));
        assertEquals(true, load.values.get("ok"));
    }

    /** The user module tells a temporary account (registered by its uid, no e-mail yet) from a full one. */
    @Test
    public void userInfoTellsATemporaryAccount() {
        TRCTUserManager user = module("TYRCTUserManager");
        List<Object[]> answers = new ArrayList<>();
        // The first login is a full account and the second is flagged as temporary with a uid;
        // getUserInfo after each answers in that order.
        StandInPlatform.login("demo@example.com", "demo1234");
        user.getUserInfo(answers::add, null);
        StandInPlatform.login("u777", "secret12", true);
        user.getUserInfo(answers::add, null);
        assertEquals(false, ((ReadableMap) answers.get(0)[0]).getBoolean("temporaryUser"));
        assertEquals(true, ((ReadableMap) answers.get(1)[0]).getBoolean("temporaryUser"));
    }

    /** A panel's timer on a device whose timers run over Bluetooth opens its alarms, a new one for the data points named. */
    @Test
    public void timerOfABluetoothTimerDeviceOpensItsAlarms() {
        WritableMap param = Arguments.createMap();
        param.putString("category", "Power");
        // data lists the data point ids, here only "1".
        com.facebook.react.bridge.WritableArray dps = Arguments.createArray();
        dps.pushString("1");
        param.putArray("data", dps);
        ((com.calverex.smart.rnplugin.trctpanelmanager.TRCTPanelManager) module("TYRCTPanelManager")).gotoDpAlarm(param);
        // For dev_socket the module starts the Bluetooth alarm page on the host activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.calverex.smart.timer.ui.activity.BleAlarmActivity.class.getName(), next.getComponent().getClassName());

        Activity alarms = Robolectric.buildActivity(com.calverex.smart.timer.ui.activity.BleAlarmActivity.class, next).setup().get();
        // Waits until the empty hint is visible, which means the alarm list has loaded with no
        // timers in it.
        StandIns.waitUntil(() -> alarms.findViewById(com.calverex.smart.timer.ui.R.id.timer_tv_empty).getVisibility() == android.view.View.VISIBLE);
        // Adding a timer starts a page with a wrapper under GWTIMER. Its value maps each named
        // data point to true, here {"1":true} from the single id "1".
        alarms.findViewById(com.calverex.smart.timer.ui.R.id.timer_btn_add).performClick();
        com.calverex.stencil.bean.AlarmTimerWrapperBean timer = shadowOf(alarms).getNextStartedActivity().getParcelableExtra("GWTIMER");
        assertEquals("{\"1\":true}", timer.getAlarmTimerBean().getValue());
    }

    /**
     * The device's LAN gateway bean is pointed at localhost before the stream is started and then
     * opened, each step answering its callback once with code 0, and startPlay returns 0.
     */
    @Test
    public void theRtspPlayerSetsTheDevicesStreamPasswordOverTheLanThenOpensItsStream() {
        com.calverex.smart.camera.ffmpeg.FFmpegManager.mIsLibLoaded = true; // loaded once per process
        com.calverex.smart.sdk.bean.HgwBean lan = new com.calverex.smart.sdk.bean.HgwBean();
        lan.ip = "localhost";
        // hgwBean carries the LAN ip for dev_socket; localhost keeps the stream requests on this
        // machine.
        StandInPlatform.device("dev_socket").hgwBean = lan;
        // devId is put on the activity's intent, and the React context resumed on this activity
        // below has it as its current activity.
        Activity panel = Robolectric.buildActivity(Activity.class, new Intent().putExtra("devId", "dev_socket")).setup().get();
        com.facebook.react.bridge.ReactApplicationContext rn = new com.facebook.react.bridge.ReactApplicationContext(panel);
        rn.onHostResume(panel);
        com.calverex.smart.rnplugin.trctrtspmediaplayermanager.utils.TRTSMediaPlayer player =
                new com.calverex.smart.rnplugin.trctrtspmediaplayermanager.utils.TRTSMediaPlayer();
        player.init(rn, () -> { });
        List<String> results = new ArrayList<>();
        com.calverex.smart.rnplugin.trctrtspmediaplayermanager.view.IRTSPResultCallback callback =
                new com.calverex.smart.rnplugin.trctrtspmediaplayermanager.view.IRTSPResultCallback() {
                    @Override
                    public void onSuccess(int code) {
                        results.add("ok " + code);
                    }

                    @Override
                    public void onError(String code, String message) {
                        results.add(code + " " + message);
                    }
                };
        player.initStream(callback);
        // Waiting for the first result before calling openStream keeps the two stream steps in
        // order; the second wait does the same for startPlay.
        StandIns.waitUntil(() -> results.size() == 1);
        player.openStream(callback);
        StandIns.waitUntil(() -> results.size() == 2);
        assertEquals("[ok 0, ok 0]", results.toString());
        assertEquals(0, player.startPlay());
        player.onDestroy();
    }
}
