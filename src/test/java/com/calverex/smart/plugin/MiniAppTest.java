package com.calverex.smart.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.view.WindowManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.robot.StandIns;
import com.blankj.utilcode.util.SPStaticUtils;
import com.calverex.smart.group.manager.GroupInitBuilder;
import com.calverex.smart.group.manager.GroupOperateBuilder;
import com.calverex.smart.group.manager.IThingGroupManager;
import com.calverex.smart.group.manager.ThingGroupBizKit;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.AIDBManager;
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.ThingAIDatabase;
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text.ThingAIHistory;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.ps.app.lib.R;
import com.ps.app.lib.activity.AppMainActivity;
import com.ps.app.lib.activity.LoginAndRegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.miniapp.MiniAppHostActivity;
import stub.stat.StandInStat;

/**
 * Mini-apps: a device whose panel is a mini-app opens, from the home list, on the mini-app host's
 * stand-in, which calls the plugins through TUNIApiManager as the mini-app's JS would.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniAppTest {

    private Activity host;

    @Before
    public void openAMiniApp() {
        StandIns.start();
        host = Robolectric.buildActivity(MiniAppHostActivity.class,
                new Intent().putExtra("url", "godzilla://mp_desk_lamp").putExtra("deviceId", "dev_lamp")).setup().get();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static Intent next(Activity from, Class<?> screen) {
        idle();
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Calls a plugin from the host's call line and answers the result it shows. */
    private JSONObject call(String module, String method, String params) {
        View root = host.findViewById(android.R.id.content);
        ((EditText) root.findViewWithTag("module")).setText(module);
        ((EditText) root.findViewWithTag("method")).setText(method);
        ((EditText) root.findViewWithTag("params")).setText(params);
        TextView result = root.findViewWithTag("result");
        result.setText("");
        // the Call button (a module or method named ...Call... shows the word too)
        for (View v : shown("Call")) if (v instanceof android.widget.Button) v.performClick();
        idle();
        return JSON.parseObject(result.getText().toString());
    }

    /** The host's views that show the text. */
    private List<View> shown(String text) {
        ArrayList<View> found = new ArrayList<>();
        host.findViewById(android.R.id.content).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private static void assertError(TUNIPluginError expected, JSONObject result) {
        assertEquals(result.toJSONString(), expected.getCode(), result.getIntValue("errorCode"));
    }

    /** The lamp's panel is a mini-app: from the home list it opens on the host, with the mini-app's id. */
    @Test
    public void theLampOpensOnItsMiniAppFromTheHomeList() {
        SPStaticUtils.clear();
        Activity login = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account_et)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("demo1234");
        idle();
        login.findViewById(R.id.login_login_tv).performClick();
        StandIns.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        RecyclerView list = main.findViewById(R.id.device_recycle);
        StandIns.waitUntil(() -> list.getAdapter().getItemCount() > 1);
        idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_name);
            if (title != null && "Desk lamp".contentEquals(title.getText())) {
                list.getChildAt(i).performClick();
            }
        }
        Intent intent = next(main, MiniAppHostActivity.class);
        assertNotNull("the mini-app was not opened", intent);
        assertEquals("dev_lamp", intent.getStringExtra("deviceId"));
        host = Robolectric.buildActivity(MiniAppHostActivity.class, intent).setup().get();
        assertEquals(1, shown("Mini-app mp_desk_lamp").size());
        assertEquals(1, shown("Desk lamp").size());
    }

    /** Unknown modules and methods and parameters of the wrong form are answered with their errors. */
    @Test
    public void callsThatReachNoMethodAreAnsweredWithTheirError() {
        assertError(TUNIPluginError.UNDEFINED_MODULE, call("TUNINoSuchManager", "router", ""));
        assertError(TUNIPluginError.UNDEFINED_METHOD, call("TUNIRouterManager", "fly", ""));
        assertError(TUNIPluginError.INCORRECT_PARAM, call("TUNIRouterManager", "router", "[1,"));
    }

    /** The router opens a route of the app (here another mini-app) with the url's values; a route no module owns is refused. */
    @Test
    public void routerOpensARouteAndRefusesAnUnknownOne() {
        JSONObject usable = call("TUNIRouterManager", "canIUseRouter", "{\"url\":\"miniApp\"}");
        assertEquals(true, usable.getJSONObject("data").getBoolean("result"));
        assertError(TUNIPluginError.BASEKIT_ROUTE_CAN_NOT_USED, call("TUNIRouterManager", "router", "{\"url\":\"nowhere/x\"}"));

        assertEquals(0, call("TUNIRouterManager", "router", "{\"url\":\"thingsmart://miniApp?url=godzilla%3A%2F%2Fmp_timer\"}").getIntValue("errorCode"));
        Intent opened = next(host, MiniAppHostActivity.class);
        assertNotNull("the route was not opened", opened);
        assertEquals("godzilla://mp_timer", opened.getStringExtra("url"));
    }

    /** The router opens a device's alarm page and answers the call. */
    @Test
    public void routerOpensTheDeviceAlarmPage() {
        assertEquals(0, call("TUNIRouterManager", "goDeviceAlarm", "{\"deviceId\":\"dev_lamp\"}").getIntValue("errorCode"));
    }

    /** The router opens a group's alarm page with the group it names; an unknown group is refused. */
    @Test
    public void routerOpensTheGroupAlarmPageWithTheGroup() {
        List<android.os.Bundle> asked = new ArrayList<>();
        com.calverex.smart.api.router.UrlRouter.registerRouteEventListener((code, request) -> asked.add(request.params));
        IThingGroupManager maker = ThingGroupBizKit.getGroupBizManager(1L, new GroupInitBuilder.Builder().setDevId("dev_plug").build());
        long[] made = {0};
        maker.createGroup(new GroupOperateBuilder.Builder().setGroupName("Plugs").setAllSelectDeviceList(List.of("dev_plug", "dev_shared_plug"))
                .setSuccessCallback((groupId, failed) -> made[0] = groupId).build());
        StandIns.waitUntil(() -> made[0] > 0);

        assertEquals(0, call("TUNIRouterManager", "goDeviceAlarm", "{\"groupId\":\"" + made[0] + "\"}").getIntValue("errorCode"));
        assertEquals(made[0], asked.get(asked.size() - 1).getLong("extra_group_id"));
        assertError(TUNIPluginError.LACK_OF_PARAM, call("TUNIRouterManager", "goDeviceAlarm", "{\"groupId\":\"1\"}"));
    }

    /** What a mini-app stores it reads back, until it removes it. */
    @Test
    public void storageKeepsAValueUntilItIsRemoved() {
        assertEquals(0, call("TUNIStorageManager", "setStorage", "{\"key\":\"brightness\",\"data\":\"70\"}").getIntValue("errorCode"));
        assertEquals("70", call("TUNIStorageManager", "getStorage", "{\"key\":\"brightness\"}").getJSONObject("data").getString("data"));
        call("TUNIStorageManager", "removeStorage", "{\"key\":\"brightness\"}");
        assertEquals(null, call("TUNIStorageManager", "getStorage", "{\"key\":\"brightness\"}").getJSONObject("data").getString("data"));
    }

    /** A share needs its type and the content its content type names; the system share is always offered. */
    @Test
    public void shareChecksItsContentAndOffersTheSystemShare() {
        JSONObject noImage = call("TUNIShareManager", "share", "{\"type\":\"Email\",\"contentType\":\"image\"}");
        assertError(TUNIPluginError.ThingKIT_SHARE_FAILED, noImage);
        assertTrue(noImage.getString("errorMsg").contains("imagePath"));
        assertTrue(call("TUNIShareManager", "getShareChannelList", "").getJSONObject("data").getJSONArray("shareChannelList").contains("More"));
    }

    /** A short vibration vibrates the phone briefly. */
    @Test
    public void vibrateShortVibratesThePhone() {
        assertEquals(0, call("TUNIPhoneVibrateManager", "vibrateShort", "{\"type\":\"heavy\"}").getIntValue("errorCode"));
        assertEquals(30, shadowOf((Vibrator) host.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }
    /** The mini-app sets its page's brightness and reads it back; keep-screen-on holds the screen on. */
    @Test
    public void screenBrightnessAndKeepOnSetThePage() {
        assertEquals(0, call("TUNIPhoneScreenManager", "setScreenBrightness", "{\"value\":0.4}").getIntValue("errorCode"));
        assertEquals(0.4f, host.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(0.4f, call("TUNIPhoneScreenManager", "getScreenBrightness", "").getJSONObject("data").getFloatValue("value"), 0.001f);
        call("TUNIPhoneScreenManager", "setKeepScreenOn", "{\"keepScreenOn\":true}");
        assertTrue((host.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    /** Once started and listened to, the accelerometer's readings reach the mini-app as events; without a sensor it fails. */
    @Test
    public void accelerometerReadingsReachTheMiniApp() {
        assertError(TUNIPluginError.BASEKIT_SENSORS_INIT_ERROR, call("TUNIAccelerometerManager", "startAccelerometer", "{\"interval\":\"game\"}"));
        SensorManager sensors = (SensorManager) host.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        assertEquals(0, call("TUNIAccelerometerManager", "startAccelerometer", "{\"interval\":\"game\"}").getIntValue("errorCode"));
        call("TUNIAccelerometerManager", "onAccelerometerChange", "");
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[]{1.5f, 0f, 9.8f}).build());
        JSONObject shown = JSON.parseObject(((TextView) host.findViewById(android.R.id.content).findViewWithTag("events")).getText().toString());
        assertEquals("TUNIAccelerometerManager.accelerometerChange", shown.getString("eventName"));
        assertEquals(1.5f, shown.getJSONObject("data").getFloatValue("x"), 0.001f);
    }

    /** The country the country page answers (request 1036) reaches the mini-app as an event. */
    @Test
    public void theCountryPickedComesBackAsAnEvent() {
        call("TUNICountrySelectManager", "openCountrySelectPage", "");
        Intent picked = new Intent().putExtra("PHONE_CODE", "49").putExtra("COUNTRY_NAME", "Germany").putExtra("country_key", "DE");
        shadowOf(host).callOnActivityResult(1036, Activity.RESULT_OK, picked);
        JSONObject shown = JSON.parseObject(((TextView) host.findViewById(android.R.id.content).findViewWithTag("events")).getText().toString());
        assertEquals("TUNICountrySelectManager.onCountrySelectResult", shown.getString("eventName"));
        assertEquals("DE", shown.getJSONObject("data").getString("countryAbb"));
    }

    /** The mini-app reads the phone's language. */
    @Test
    public void localizationAnswersThePhonesLanguage() {
        assertEquals("en", call("TUNILocalizationManager", "getLangKey", "").getJSONObject("data").getString("langKey"));
    }
    /** A mini-app opens another mini-app on the host. */
    @Test
    public void navigateToMiniProgramOpensTheOtherMiniApp() {
        assertEquals(0, call("TUNIBaseMiniProgramManager", "navigateToMiniProgram", "{\"appId\":\"mp_timer\",\"path\":\"pages/edit\"}").getIntValue("errorCode"));
        Intent other = next(host, MiniAppHostActivity.class);
        assertNotNull("the other mini-app was not opened", other);
        assertEquals("godzilla://mp_timer/pages/edit", other.getStringExtra("url"));
    }

    /** A widget opens as a dialog over the page; when it is dismissed a listening mini-app is told. */
    @Test
    public void miniWidgetOpensAsADialogAndTellsItsDismissal() {
        assertEquals(0, call("TUNIBaseMiniProgramManager", "openMiniWidget", "{\"appId\":\"mp_scene\",\"pagePath\":\"card\",\"dialogId\":\"d1\"}").getIntValue("errorCode"));
        Dialog widget = ShadowDialog.getLatestDialog();
        assertTrue(widget.isShowing());
        call("TUNIBaseMiniProgramManager", "onWidgetDismiss", "{\"dialogId\":\"d1\"}");
        assertEquals(0, call("TUNIBaseMiniProgramManager", "dismissMiniWidget", "{\"dialogId\":\"d1\"}").getIntValue("errorCode"));
        assertTrue(!widget.isShowing());
        JSONObject shown = JSON.parseObject(((TextView) host.findViewById(android.R.id.content).findViewWithTag("events")).getText().toString());
        assertEquals("TUNIBaseMiniProgramManager.widgetDismiss", shown.getString("eventName"));
        assertEquals("d1", shown.getString("id"));
    }
    /** Authorizing a scope asks the user for its permissions; the answer is the call's result. An unknown scope is refused. */
    @Test
    public void authorizeAsksForTheScopesPermissions() {
        assertError(TUNIPluginError.UNDEFINED_SCOPE_PERMISSION_ERROR, call("TUNIAuthorizeManager", "authorizeStatus", "{\"scope\":\"scope.telepathy\"}"));
        assertError(TUNIPluginError.APP_NO_PERMISSION_ERROR, call("TUNIAuthorizeManager", "authorizeStatus", "{\"scope\":\"scope.camera\"}"));
        call("TUNIAuthorizeManager", "authorize", "{\"scope\":\"scope.camera\"}");
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        TextView result = host.findViewById(android.R.id.content).findViewWithTag("result");
        assertEquals(0, JSON.parseObject(result.getText().toString()).getIntValue("errorCode"));
    }
    /** A toast shows its text; a modal answers the button the user taps; an action sheet answers the item tapped. */
    @Test
    public void interactionShowsToastModalAndActionSheet() {
        call("TUNIInteractionManager", "showToast", "{\"title\":\"Saved\"}");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        TextView result = host.findViewById(android.R.id.content).findViewWithTag("result");
        call("TUNIInteractionManager", "showModal", "{\"title\":\"Reset\",\"content\":\"Reset the lamp?\",\"confirmText\":\"Reset\"}");
        AlertDialog modal = ShadowAlertDialog.getLatestAlertDialog();
        modal.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(true, JSON.parseObject(result.getText().toString()).getJSONObject("data").getBoolean("confirm"));

        call("TUNIInteractionManager", "showActionSheet", "{\"itemList\":[\"Warm\",\"Cold\"]}");
        Dialog sheet = ShadowDialog.getLatestDialog();
        ArrayList<View> cold = new ArrayList<>();
        sheet.getWindow().getDecorView().findViewsWithText(cold, "Cold", View.FIND_VIEWS_WITH_TEXT);
        cold.get(0).performClick();
        idle();
        assertEquals(1, JSON.parseObject(result.getText().toString()).getJSONObject("data").getIntValue("tapIndex"));
        assertTrue(!sheet.isShowing());
    }

    /** Loading shows over the page until the mini-app hides it. */
    @Test
    public void loadingShowsUntilHidden() {
        call("TUNIInteractionManager", "showLoading", "{\"title\":\"Connecting\",\"mask\":true}");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        call("TUNIInteractionManager", "hideLoading", "");
        assertTrue(!loading.isShowing());
    }
    /** The mini-app writes a file in a folder of its own, reads it back in an encoding and removes it; without the storage permission it may not. */
    @Test
    public void fileManagerWritesReadsAndRemovesAFile() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String dir = call("TUNIFileManager", "getTempDirectory", "").getJSONObject("data").getString("tempDirectory") + "/notes";
        assertError(TUNIPluginError.APP_NO_PERMISSION_ERROR, call("TUNIFileManager", "mkdir", "{\"dirPath\":\"" + dir + "\",\"recursive\":true}"));
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        assertEquals(0, call("TUNIFileManager", "mkdir", "{\"dirPath\":\"" + dir + "\",\"recursive\":true}").getIntValue("errorCode"));
        String file = dir + "/lamp.txt";
        assertEquals(0, call("TUNIFileManager", "writeFile", "{\"filePath\":\"" + file + "\",\"data\":\"warm white\"}").getIntValue("errorCode"));
        assertEquals("warm white", call("TUNIFileManager", "readFile", "{\"filePath\":\"" + file + "\",\"encoding\":\"utf8\",\"position\":0}").getJSONObject("data").getString("data"));
        assertEquals("d2FybQ==", call("TUNIFileManager", "readFile", "{\"filePath\":\"" + file + "\",\"encoding\":\"base64\",\"length\":4}").getJSONObject("data").getString("data"));
        assertEquals(10, call("TUNIFileManager", "stat", "{\"path\":\"" + file + "\"}").getJSONObject("data").getJSONArray("fileStatsList").getJSONObject(0).getIntValue("size"));

        assertEquals(0, call("TUNIFileManager", "removeSavedFile", "{\"filePath\":\"" + file + "\"}").getIntValue("errorCode"));
        assertTrue(!new File(file).exists());
        assertError(TUNIPluginError.BASEKIT_FILE_NOT_EXIST, call("TUNIFileManager", "readFile", "{\"filePath\":\"" + file + "\"}"));
    }
    /** The sync rmdir removes folders only: given a file's path it is refused and the file stays. */
    @Test
    public void rmdirSyncKeepsAFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(host.getCacheDir(), "lamp.txt");
        Files.write(file.toPath(), "warm white".getBytes(StandardCharsets.UTF_8));
        assertError(TUNIPluginError.BASEKIT_RMDIR_ERROR, callSync("TUNIFileManager", "rmdirSync", "{\"dirPath\":\"" + file.getPath() + "\"}"));
        assertTrue(file.exists());
    }

    /** A sync save whose temp file is not there yet fails; once it is there the same save is made. */
    @Test
    public void saveFileSyncSavesOnceTheTempFileIsThere() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File temp = new File(host.getCacheDir(), "photo.tmp");
        File saved = new File(host.getCacheDir(), "photo.jpg");
        String save = "{\"fileId\":\"f1\",\"tempFilePath\":\"" + temp.getPath() + "\",\"filePath\":\"" + saved.getPath() + "\"}";
        assertError(TUNIPluginError.BASEKIT_FILE_NOT_EXIST, callSync("TUNIFileManager", "saveFileSync", save));
        Files.write(temp.toPath(), "jpeg bytes".getBytes(StandardCharsets.UTF_8));
        assertEquals(0, callSync("TUNIFileManager", "saveFileSync", save).getIntValue("errorCode"));
        assertTrue(saved.exists());
    }

    /** Calls a plugin's sync method as the mini-app's JS would and answers its result. */
    private JSONObject callSync(String module, String method, String params) throws Exception {
        java.lang.reflect.Field field = MiniAppHostActivity.class.getDeclaredField("uniContext");
        field.setAccessible(true);
        return JSON.parseObject(com.calverex.android.universal.apimanager.TUNIApiManager.callSync(
                (com.calverex.android.universal.base.TUNIContext) field.get(host), module, method, params));
    }
    /** An audio context plays its source and pauses; a context that never played is refused; a file's length is read. */
    @Test
    public void audioPlaysAndPausesAContext() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host, Uri.parse("file:///chime.mp3")), new ShadowMediaPlayer.MediaInfo(3000, 0));
        assertEquals(0, call("TUNIAudioManager", "play", "{\"contextId\":\"c1\",\"src\":\"file:///chime.mp3\"}").getIntValue("errorCode"));
        assertEquals(0, call("TUNIAudioManager", "pause", "{\"contextId\":\"c1\"}").getIntValue("errorCode"));
        assertError(TUNIPluginError.INCORRECT_PARAM, call("TUNIAudioManager", "pause", "{\"contextId\":\"c2\"}"));
        ShadowMediaMetadataRetriever.addMetadata("/chime.mp3", MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        assertEquals(3000, call("TUNIAudioManager", "getAudioFileDuration", "{\"path\":\"/chime.mp3\"}").getJSONObject("data").getIntValue("duration"));
        call("TUNIAudioManager", "destroy", "{\"contextId\":\"c1\"}");
    }
    /** A file uploads as a form to the mini-app's url; the server's answer is the call's result. */
    @Test
    public void uploadFilePostsTheFileAsAForm() throws Exception {
        File photo = new File(host.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), "jpeg bytes".getBytes(StandardCharsets.UTF_8));
        String[] received = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            received[0] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = "{\"id\":7}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(201, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
            call("TUNIUploadFileManager", "uploadFile", "{\"requestId\":\"r1\",\"url\":\"" + url + "\",\"filePath\":\""
                    + photo.getPath() + "\",\"name\":\"photo\",\"formData\":{\"room\":\"study\"}}");
            TextView result = host.findViewById(android.R.id.content).findViewWithTag("result");
            StandIns.waitUntil(() -> result.getText().toString().contains("statusCode"));
            JSONObject answer = JSON.parseObject(result.getText().toString()).getJSONObject("data");
            assertEquals(201, answer.getIntValue("statusCode"));
            assertEquals("{\"id\":7}", answer.getString("data"));
            assertTrue(received[0].contains("filename=\"photo.jpg\""));
            assertTrue(received[0].contains("jpeg bytes"));
            assertTrue(received[0].contains("study"));
        } finally {
            server.stop(0);
        }
    }
    /** With the microphone permission a recording goes to a file in the mini-app's temp folder until it stops. */
    @Test
    public void recordingWritesAFileUntilStopped() {
        assertError(TUNIPluginError.APP_NO_PERMISSION_ERROR, call("TUNIRecordingManager", "start", "{\"contextId\":\"r1\"}"));
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String path = call("TUNIRecordingManager", "start", "{\"contextId\":\"r1\"}").getJSONObject("data").getString("tempFilePath");
        assertTrue(path.startsWith(new File(host.getCacheDir(), "miniapp/mp_desk_lamp/temp").getPath()));
        assertTrue(path.endsWith(".aac"));
        assertTrue(new File(path).exists());
        assertEquals(path, call("TUNIRecordingManager", "stop", "{\"contextId\":\"r1\"}").getJSONObject("data").getString("tempFilePath"));
    }
    /** A paused recording resumes into its file. */
    @Test
    public void aPausedRecordingResumesIntoItsFile() {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String path = call("TUNIRecordingManager", "start", "{\"contextId\":\"r1\"}").getJSONObject("data").getString("tempFilePath");
        call("TUNIRecordingManager", "pause", "{\"contextId\":\"r1\"}");
        assertEquals(path, call("TUNIRecordingManager", "resume", "{\"contextId\":\"r1\"}").getJSONObject("data").getString("tempFilePath"));
    }
    /** A cloud API the mini-app calls is answered by the platform: a gateway's sub-devices; signed out it is refused. */
    @Test
    public void apiRequestAsksThePlatform() {
        assertError(TUNIPluginError.ATOP_REQUEST_ERROR, call("TUNIAPIRequestManager", "apiRequestByAtop", "{\"api\":\"tuya.m.device.sub.list\",\"postData\":{\"meshId\":\"dev_gw_t1\"}}"));
        StandInPlatform.login("demo@example.com", "demo1234");
        JSONObject subs = call("TUNIAPIRequestManager", "apiRequestByAtop", "{\"api\":\"tuya.m.device.sub.list\",\"postData\":{\"meshId\":\"dev_gw_t1\"}}");
        assertEquals("dev_gw_t1_sub", subs.getJSONObject("data").getJSONArray("thing_json_").getJSONObject(0).getString("devId"));
        assertError(TUNIPluginError.INCORRECT_PARAM, call("TUNIAPIRequestManager", "apiRequestByAtop", "{\"version\":\"1.0\"}"));
    }

    /** A mini-app's analytics reach the platform's statistics: a plain event, and a timed one at its end. */
    @Test
    public void apmEventsAreReported() {
        assertEquals(0, call("TUNIAPMManager", "event", "{\"eventId\":\"lamp_dim\",\"event\":{\"level\":30}}").getIntValue("errorCode"));
        call("TUNIAPMManager", "beginEvent", "{\"eventName\":\"scene_save\",\"identifier\":\"s1\",\"attributes\":{\"from\":\"list\"},\"infos\":{}}");
        call("TUNIAPMManager", "endEvent", "{\"eventName\":\"scene_save\",\"identifier\":\"s1\",\"attributes\":{\"saved\":true},\"infos\":{}}");
        assertError(TUNIPluginError.LACK_OF_PARAM, call("TUNIAPMManager", "eventLink", "{\"linkId\":\"l1\",\"linkIndex\":10}"));

        List<StandInStat.Event> events = StandInStat.reported();
        StandInStat.Event dim = events.get(events.size() - 2);
        assertEquals("lamp_dim", dim.eventId);
        assertEquals(30, dim.values.get("level"));
        StandInStat.Event save = events.get(events.size() - 1);
        assertEquals("scene_save", save.eventId);
        assertEquals("list", save.values.get("from"));
        assertEquals(true, save.values.get("saved"));
    }

    /** P2P files: the mini-app connects to a laser vacuum, downloads its map from its album and puts a photo into another album. */
    @Test
    public void p2pFilesDownloadTheMapAndUploadAPhoto() throws Exception {
        String t6 = "{\"deviceId\":\"dev_lds_t6\"";
        assertEquals(0, call("TUNIP2pFileManager", "P2PSDKInit", "{\"userId\":\"u1\"}").getIntValue("errorCode"));
        assertError(TUNIPluginError.P2P_CONNECT_NOT, call("TUNIP2pFileManager", "queryAlbumFileIndexs", t6 + ",\"albumName\":\"sweeper\"}"));
        assertError(TUNIPluginError.P2P_CONNECT_FAIL, call("TUNIP2pFileManager", "connectDevice", "{\"deviceId\":\"dev_lamp\"}"));
        assertEquals(0, call("TUNIP2pFileManager", "connectDevice", t6 + "}").getIntValue("errorCode"));
        JSONObject album = call("TUNIP2pFileManager", "queryAlbumFileIndexs", t6 + ",\"albumName\":\"sweeper\"}").getJSONObject("data");
        assertEquals("map.bin", album.getJSONArray("items").getJSONObject(0).getString("filename"));

        File dir = new File(host.getCacheDir(), "maps");
        assertEquals(0, call("TUNIP2pFileManager", "downloadFile", t6 + ",\"albumName\":\"sweeper\",\"filePath\":\"" + dir
                + "\",\"jsonfiles\":\"{\\\"files\\\":[\\\"map.bin\\\"]}\"}").getIntValue("errorCode"));
        idle();
        assertTrue(new File(dir, "map.bin").length() > 24);
        JSONObject shown = JSON.parseObject(((TextView) host.findViewById(android.R.id.content).findViewWithTag("events")).getText().toString());
        assertEquals("TUNIP2pFileManager.onFileDownloadComplete", shown.getString("eventName"));

        File photo = new File(host.getCacheDir(), "room.jpg");
        Files.write(photo.toPath(), "jpeg bytes".getBytes(StandardCharsets.UTF_8));
        assertEquals(0, call("TUNIP2pFileManager", "uploadFile", t6 + ",\"albumName\":\"photos\",\"filePath\":\"" + photo + "\"}").getIntValue("errorCode"));
        album = call("TUNIP2pFileManager", "queryAlbumFileIndexs", t6 + ",\"albumName\":\"photos\"}").getJSONObject("data");
        assertEquals("room.jpg", album.getJSONArray("items").getJSONObject(0).getString("filename"));
        assertEquals(0, call("TUNIP2pFileManager", "disconnectDevice", t6 + "}").getIntValue("errorCode"));
        assertError(TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID, call("TUNIP2pFileManager", "disconnectDevice", t6 + "}"));
    }

    /**
     * Calls a plugin from a thread of its own, as the container's JS thread does (the AI assistant opens its
     * database, which may not be opened on the main thread), with the host's context; answers the result.
     */
    private JSONObject callFromJsThread(String module, String method, String params) throws Exception {
        java.lang.reflect.Field field = MiniAppHostActivity.class.getDeclaredField("uniContext");
        field.setAccessible(true);
        com.calverex.android.universal.base.TUNIContext context = (com.calverex.android.universal.base.TUNIContext) field.get(host);
        String[] answer = new String[1];
        Thread js = new Thread(() -> com.calverex.android.universal.apimanager.TUNIApiManager.call(context, module, method, params,
                data -> answer[0] = String.valueOf(data), data -> answer[0] = String.valueOf(data)));
        js.start();
        js.join();
        StandIns.waitUntil(() -> answer[0] != null);
        return JSON.parseObject(answer[0]);
    }

    /** AI assistant: a message goes to the assistant over the web-socket channel, its answer streams back as events, and the chat history keeps both. */
    @Test
    public void aiAssistantAnswersAndKeepsTheChat() throws Exception {
        stub.wschannel.StandInAIServer ai = stub.wschannel.StandInAIServer.start(0);
        System.setProperty("robot.ws.url", ai.url());
        try {
            assertEquals(0, callFromJsThread("TUNIAIAssistantManager", "createAIAssistant", "").getIntValue("errorCode"));
            JSONObject sent = callFromJsThread("TUNIAIAssistantManager", "sendAIAssistant", "{\"type\":\"TEXT\",\"block\":\"turn on the lamp\"}");
            assertEquals("200", sent.getJSONObject("data").getString("code"));
            TextView events = host.findViewById(android.R.id.content).findViewWithTag("events");
            StandIns.waitUntil(() -> events.getText().toString().contains("TEXT_FINISH"));
            JSONObject answer = JSON.parseObject(JSON.parseObject(events.getText().toString()).getJSONObject("data").getString("data"));
            assertEquals("You said: turn on the lamp", answer.getJSONObject("data").getString("nlg"));
            assertEquals("turn on the lamp", ai.received.get(0));

            JSONObject history = callFromJsThread("TUNIAIAssistantManager", "getAIAssistantHistory", "{\"size\":10}");
            com.alibaba.fastjson.JSONArray chat = JSON.parseArray(history.getJSONObject("data").getString("data"));
            assertEquals(2, chat.size());
            // each row with the rows of its request from the same side: the user's (source 1), then the assistant's
            assertEquals(1, chat.getJSONObject(0).getJSONArray("TEXT_FINISH").getJSONObject(0).getIntValue("source"));
            assertTrue(chat.getJSONObject(1).getJSONArray("TEXT_FINISH").getJSONObject(0).getString("data").contains("You said: turn on the lamp"));
        } finally {
            ai.stop();
        }
    }

    /** AI assistant: a user signed in after another has the chat older than a month cleared from their history, as the first user had. */
    @Test
    public void aiAssistantClearsTheMonthOldChatOfTheUserSignedInAfterAnother() throws Exception {
        Context app = host.getApplicationContext();
        boolean[] cleared = new boolean[1];
        Thread js = new Thread(() -> {
            StandInPlatform.login("demo@example.com", "demo1234");
            AIDBManager.Companion.getInstance(app);
            StandInPlatform.login("u777", "secret12", true);
            ThingAIHistory old = new ThingAIHistory();
            old.setCreateTime(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(40));
            Long id = ThingAIDatabase.Companion.getDatabase(app).textDao().insert(old);
            cleared[0] = AIDBManager.Companion.getInstance(app).getById(id) == null;
        });
        js.start();
        js.join();
        assertTrue(cleared[0]);
    }

    /** OTA: a device without firmware has no upgrade, one offered a new version has (the panel's check service); one with firmware opens on its firmware page. */
    @Test
    public void otaStatusAndFirmwarePage() {
        assertEquals(0, call("TUNIOTAManager", "checkOTAUpgradeStatus", "{\"deviceId\":\"dev_socket\"}").getJSONObject("data").getIntValue("status"));
        assertEquals(1, call("TUNIOTAManager", "checkOTAUpgradeStatus", "{\"deviceId\":\"dev_gw_t2_study\"}").getJSONObject("data").getIntValue("status"));
        assertError(TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID, call("TUNIOTAManager", "openOTAUpgrade", "{}"));
        assertEquals(0, call("TUNIOTAManager", "openOTAUpgrade", "{\"deviceId\":\"dev_gw_t2\"}").getIntValue("errorCode"));
        Intent page = next(host, com.calverex.smart.ota.ui.kit.view.details.FirmwareUpgradeDetailsActivity.class);
        assertEquals("dev_gw_t2", page.getStringExtra("devId"));
    }

    /** Calls: with no call going on one can be launched; a call of a category no module serves fails. */
    @Test
    public void callIsLaunchedOnlyForAServedCategory() {
        assertTrue(call("TUniCallManager", "canLaunchCall", "").getJSONObject("data").getBooleanValue("result"));
        assertError(TUNIPluginError.METHOD_UNKNOWN, call("TUniCallManager", "isCalling", ""));
        assertError(TUNIPluginError.METHOD_UNKNOWN, call("TUniCallManager", "launchCall",
                "{\"targetId\":\"dev_doorbell\",\"timeout\":30,\"extra\":{\"category\":\"fax\"}}"));
    }

    /** App info: the app's package and version, the SIM's country as a calling code, and the app's feature switches. */
    @Test
    public void appInfoAnswersTheAppAndItsSwitches() {
        shadowOf((android.telephony.TelephonyManager) host.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setSimCountryIso("de");
        JSONObject info = call("TUNIAppInfoManager", "getAppInfo", "").getJSONObject("data");
        assertEquals("com.app.robot", info.getString("appBundleId"));
        assertEquals("1.0", info.getString("appVersion"));
        assertEquals("49", info.getString("countryCode"));

        JSONObject config = call("TUNIAppInfoManager", "getNGConfigByKeys", "{\"keys\":[\"is_scene_support\",\"is_show_alexa_oem_account\",\"is_dark\"]}")
                .getJSONObject("data").getJSONObject("config");
        assertEquals(false, config.getBoolean("is_scene_support"));
        assertEquals(true, config.getBoolean("is_show_alexa_oem_account"));
        assertEquals(2, config.size());
        assertError(TUNIPluginError.INTERNAL_ERROR, call("TUNIAppInfoManager", "getConfigByKeys", "{\"keys\":[]}"));
    }

    /** Pay: the app offers Google billing, but billing is not ready here, so nothing can be paid. */
    @Test
    public void payIsRefusedWhileBillingIsNotReady() {
        assertEquals(2, call("TUNIPayManager", "getIapInfo", "").getJSONObject("data").getIntValue("iapType"));
        assertEquals(false, call("TUNIPayManager", "iapPayReady", "{\"subscription\":false}").getJSONObject("data").getBooleanValue("result"));
        assertError(TUNIPluginError.ThingKIT_IAP_IS_NOT_READY, call("TUNIPayManager", "pay",
                "{\"order_id\":\"o1\",\"product_id\":\"lamp_pro\",\"subscription\":false}"));
    }

    /** The lamps' mini-app sends a data point to a group of two plugs: both plugs take it and the mini-app hears the group's change. */
    @Test
    public void groupControlSendsToEveryDeviceOfTheGroup() {
        IThingGroupManager maker = ThingGroupBizKit.getGroupBizManager(1L, new GroupInitBuilder.Builder().setDevId("dev_plug").build());
        long[] made = {0};
        maker.createGroup(new GroupOperateBuilder.Builder().setGroupName("Plugs").setAllSelectDeviceList(List.of("dev_plug", "dev_shared_plug"))
                .setSuccessCallback((groupId, failed) -> made[0] = groupId).build());
        StandIns.waitUntil(() -> made[0] > 0);
        String group = "{\"groupId\":\"" + made[0] + "\"";

        assertEquals(2, call("TUNIGroupControlManager", "getGroupDeviceList", group + "}").getJSONObject("data").getJSONArray("deviceList").size());
        call("TUNIGroupControlManager", "registerGroupChange", "{\"groupIdList\":[\"" + made[0] + "\"]}");
        assertEquals(0, call("TUNIGroupControlManager", "publishGroupDps", group + ",\"dps\":{\"1\":true}}").getIntValue("errorCode"));
        assertEquals(true, StandInPlatform.device("dev_plug").getDps().get("1"));
        assertEquals(true, StandInPlatform.device("dev_shared_plug").getDps().get("1"));
        JSONObject shown = JSON.parseObject(((TextView) host.findViewById(android.R.id.content).findViewWithTag("events")).getText().toString());
        assertEquals("TUNIGroupControlManager.onGroupDpDataChangeEvent", shown.getString("eventName"));
        assertError(TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL, call("TUNIGroupControlManager", "getGroupInfo", "{\"groupId\":\"1\"}"));
    }

    /** The plugins' last event the host shows. */
    private JSONObject lastEvent() {
        return JSON.parseObject(((TextView) host.findViewById(android.R.id.content).findViewWithTag("events")).getText().toString());
    }

    /** The lamp's mini-app switches the lamp on: the data point reaches the lamp and its report comes back as an event; an offline lock refuses it. */
    @Test
    public void deviceControlSendsADataPointAndHearsTheReport() {
        assertEquals(0, call("TUNIDeviceControlManager", "registerDeviceListListener", "{\"deviceIdList\":[\"dev_lamp\"]}").getIntValue("errorCode"));
        assertEquals(true, call("TUNIDeviceControlManager", "publishDps", "{\"deviceId\":\"dev_lamp\",\"dps\":{\"1\":true}}").getBooleanValue("data"));
        assertEquals(true, StandInPlatform.device("dev_lamp").getDps().get("1"));
        assertEquals("TUNIDeviceControlManager.onDpDataChange", lastEvent().getString("eventName"));
        assertEquals(true, lastEvent().getJSONObject("data").getJSONObject("dps").getBoolean("1"));
        assertEquals(50, call("TUNIDeviceControlManager", "getDeviceInfo", "{\"deviceId\":\"dev_lamp\"}").getJSONObject("data").getJSONObject("dps").getIntValue("3"));
        assertError(TUNIPluginError.METHOD_UNKNOWN, call("TUNIDeviceControlManager", "publishDps", "{\"deviceId\":\"dev_lock_t1\",\"dps\":{\"47\":true}}"));
        assertError(TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL, call("TUNIDeviceControlManager", "getDeviceInfo", "{\"deviceId\":\"dev_none\"}"));
    }

    /** The lamp's mini-app asks twice for its advanced capability: both calls are answered and the rule is in. */
    @Test
    public void requestAdvancedCapabilityAnswersEveryCall() {
        StandInPlatform.login("demo@example.com", "demo1234");
        String lamp = "{\"deviceId\":\"dev_lamp\",\"dpCodes\":[\"temp_value\"]}";
        assertEquals(0, call("TUNIDeviceControlManager", "requestAdvancedCapability", lamp).getIntValue("errorCode"));
        assertEquals(0, call("TUNIDeviceControlManager", "requestAdvancedCapability", lamp).getIntValue("errorCode"));
        assertEquals("4600K", call("TUNIDeviceControlManager", "dpTranslateAdvancedCapability",
                "{\"deviceId\":\"dev_lamp\",\"dpCode\":\"temp_value\",\"value\":500}").getJSONObject("data").getString("value"));
    }

    /** The mini-app opens a device's panel through the panel launcher; an unknown device opens nothing. */
    @Test
    public void openPanelOpensTheDevicesPanel() {
        StandInPlatform.login("demo@example.com", "demo1234");
        assertEquals(0, call("TUNIOpenPageManager", "openPanel", "{\"deviceId\":\"dev_socket\"}").getIntValue("errorCode"));
        Intent panel = next(host, com.calverex.smart.panel.base.activity.ThingRCTSmartPanelActivity.class);
        assertNotNull("the panel was not opened", panel);
        assertEquals("dev_socket", panel.getStringExtra("devId"));
        assertError(TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL, call("TUNIOpenPageManager", "openPanel", "{\"deviceId\":\"dev_none\"}"));
    }

    /** The mini-app sets the media volume to half and reads it back; a volume above 1 is refused. */
    @Test
    public void phoneSetsAndReadsTheMediaVolume() {
        AudioManager audio = (AudioManager) host.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(0, call("TUNIPhoneManager", "updateVolume", "{\"value\":0.5}").getIntValue("errorCode"));
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals((int) (max * 0.5f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals((int) (max * 0.5f) / (float) max, call("TUNIPhoneManager", "getCurrentVolume", "").getJSONObject("data").getFloatValue("value"), 0.001f);
        assertError(TUNIPluginError.INCORRECT_PARAM, call("TUNIPhoneManager", "updateVolume", "{\"value\":2}"));
    }

    /** The mini-app links the hand cleaner over Bluetooth and hears the link come up; it bonds the phone with the socket by its MAC. */
    @Test
    public void bluetoothLinksADeviceAndBondsThePhone() {
        call("TUNIBluetoothManager", "subscribeBLEConnectStatus", "{\"deviceId\":\"dev_hc_t1\"}");
        assertEquals(0, call("TUNIBluetoothManager", "connectBLEDevice", "{\"deviceId\":\"dev_hc_t1\"}").getIntValue("errorCode"));
        assertEquals(true, call("TUNIBluetoothManager", "getBLEOnlineState", "{\"deviceId\":\"dev_hc_t1\"}").getJSONObject("data").getBooleanValue("isOnline"));
        assertEquals("TUNIBluetoothManager.onBLEConnectStatusChange", lastEvent().getString("eventName"));
        assertEquals("CONNECTED", lastEvent().getJSONObject("data").getString("status"));

        assertEquals(0, call("TUNIBluetoothManager", "connectBTBond", "{\"mac\":\"AA:BB:CC:00:00:51\"}").getIntValue("errorCode"));
        assertEquals(true, call("TUNIBluetoothManager", "getBTDeviceInfo", "{\"deviceId\":\"dev_socket\"}").getJSONObject("data").getBooleanValue("isBond"));
        assertError(TUNIPluginError.DEVICEKIT_PUBLISH_ThingBLE_DATA_ERROR, call("TUNIBluetoothManager", "publishBLETransparentData", "{\"deviceId\":\"dev_hc_t1\",\"data\":\"0102\"}"));
    }

    /** The mini-app links the hand cleaner directly: out of reach the call fails; in reach it succeeds and the mini-app still hears the link come up. */
    @Test
    public void directConnectAnswersWhetherTheLinkCameUp() {
        call("TUNIBluetoothManager", "subscribeBLEConnectStatus", "{\"deviceId\":\"dev_hc_t1\"}");
        StandInPlatform.device("dev_hc_t1").setIsOnline(false);
        assertError(TUNIPluginError.INTERNAL_ERROR, call("TUNIBluetoothManager", "directConnectBLEDevice", "{\"deviceId\":\"dev_hc_t1\"}"));
        StandInPlatform.device("dev_hc_t1").setIsOnline(true);
        assertEquals(0, call("TUNIBluetoothManager", "directConnectBLEDevice", "{\"deviceId\":\"dev_hc_t1\"}").getIntValue("errorCode"));
        assertEquals("CONNECTED", lastEvent().getJSONObject("data").getString("status"));
    }

    /** The mini-app scans a code with the app's ZXing page: the text read is the call's answer and the scanner closes. */
    @Test
    public void scanCodeAnswersTheTextRead() {
        call("TUNIScanCodeManager", "scanCode", "{\"scanType\":[\"qrCode\"]}");
        Intent opened = next(host, stub.scan.ScanRelayActivity.class);
        assertNotNull("the scanner was not opened", opened);
        Activity scanner = Robolectric.buildActivity(stub.scan.ScanRelayActivity.class, opened).setup().get();
        Intent capture = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(com.google.zxing.client.android.CaptureActivity.class.getName(), capture.getComponent().getClassName());
        shadowOf(scanner).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra(com.google.zxing.client.android.CaptureActivity.SCAN_RESULT, "lamp-42"));
        idle();
        TextView result = host.findViewById(android.R.id.content).findViewWithTag("result");
        assertEquals("lamp-42", JSON.parseObject(result.getText().toString()).getJSONObject("data").getString("result"));
        assertTrue(scanner.isFinishing());
    }
}
