/*
 * Robolectric tests for the camera, call and album modules: the doorbell call route and its rule
 * of one answered call at a time, the rtc call route through the call-module service with a
 * message handler and a UI registered for a category, the failure for a category nothing serves,
 * bulk delete in the album, and how local album beans are built. Line and Screen implement the
 * handler and UI interfaces inside the test and record what they are sent and shown, so the test
 * can drive the call page's listener by hand and check the events in order. BaseApplication is
 * configured as the application.
 */
package com.calverex.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.app.robot.StandIns;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.ipc.camera.doorbellpanel.activity.DoorBellDirectCameraActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.call.module.ThingCallModuleActivity;
import com.calverex.smart.call.module.api.ThingCallModuleService;
import com.calverex.smart.call.module.api.bean.EventMessage;
import com.calverex.smart.call.module.api.bean.ThingCall;
import com.calverex.smart.call.module.api.bean.ThingCallError;
import com.calverex.smart.call.module.api.bean.ThingCallEvent;
import com.calverex.smart.call.module.api.bean.ThingCallType;
import com.calverex.smart.call.module.api.bean.ThingTargetState;
import com.calverex.smart.call.module.api.message.ICallMessageHandler;
import com.calverex.smart.call.module.api.message.ICallMessageHandlerListener;
import com.calverex.smart.call.module.api.ui.ICallInterface;
import com.calverex.smart.call.module.api.ui.ICallInterfaceListener;
import com.ps.app.main.lib.BaseApplication;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The platform's camera and media modules: the doorbell call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CameraMediaTest {

    /**
     * Runs before each test; unlike the business tests, no login is done here.
     */
    @Before
    public void setUp() {
        StandIns.start();
    }

    /**
     * Routes camera_action_doorbell with the camera uuid and the message id; returns the activity
     * started on the caller, or null when the route started none.
     */
    private static Intent ring(Activity caller, String messageId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", "dev_doorbell");
        bundle.putString("msgid", messageId);
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "camera_action_doorbell", bundle));
        return shadowOf(caller).getNextStartedActivity();
    }

    @Test
    public void aDoorbellCallOpensItsPageAndASecondCallIsTurnedDownUntilItIsHungUp() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The first ring, m1, arrives while the line is free, so it must open the doorbell page.
        Intent call = ring(home, "m1");
        assertEquals(DoorBellDirectCameraActivity.class.getName(), call.getComponent().getClassName());
        ActivityController<DoorBellDirectCameraActivity> controller =
                Robolectric.buildActivity(DoorBellDirectCameraActivity.class, call).setup();
        DoorBellDirectCameraActivity page = controller.get();
        assertEquals("Doorbell", ((TextView) page.findViewById(R.id.tv_doorbell_name)).getText().toString());

        // Accepting moves m1 to ANSWERED in the doorbell manager, and the status text changes to
        // Talking.
        page.findViewById(R.id.btn_doorbell_accept).performClick();
        ThingIPCSdk.DoorBellManager doorbell = ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance();
        assertEquals(ThingIPCSdk.DoorBellManager.ANSWERED, doorbell.callState("m1"));
        assertEquals("Talking", ((TextView) page.findViewById(R.id.tv_doorbell_status)).getText().toString());

        // a second visitor while the first is answered: no page, the call is refused with a word
        assertNull(ring(home, "m2"));
        // While m1 is answered, m2 opens no page; it is marked REFUSED and a toast starting with
        // the device name and a newline tells the user.
        assertEquals(ThingIPCSdk.DoorBellManager.REFUSED, doorbell.callState("m2"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Doorbell\n"));

        // Hanging up finishes the page, but m1's HUNG_UP state is checked only after destroy, and
        // only then can m3 open a new page.
        page.findViewById(R.id.btn_doorbell_hang_up).performClick();
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(ThingIPCSdk.DoorBellManager.HUNG_UP, doorbell.callState("m1"));

        // the line is free again
        assertEquals(DoorBellDirectCameraActivity.class.getName(), ring(home, "m3").getComponent().getClassName());
    }

    /** The call protocol of a category, as its module would give it: each event sent is kept, and succeeds. */
    private static class Line implements ICallMessageHandler {
        /**
         * Holds the value of every event sent, in order, so the test can compare the whole
         * sequence.
         */
        final List<String> sent = new ArrayList<>();
        /**
         * Mutable, because setListeners replaces it with a copy; the test later takes the first
         * listener to inject a remote event.
         */
        List<ICallMessageHandlerListener> listeners = new ArrayList<>();

        /**
         * Records the event and then invokes success at once, so every send succeeds synchronously
         * and the failure callback is never used.
         */
        private void send(ThingCallEvent event, Function0<Unit> success) {
            sent.add(event.getValue());
            success.invoke();
        }

        /**
         * Setup succeeds without recording anything, so only real call events appear in sent.
         */
        @Override public void setup(ThingCall c, Function0<Unit> s, Function1<? super ThingCallError, Unit> f) { s.invoke(); }
        @Override public void sendCallEvent(ThingCall c, Function0<Unit> s, Function1<? super ThingCallError, Unit> f) { send(ThingCallEvent.CALL, s); }
        @Override public void sendAnswerEvent(ThingCall c, Function0<Unit> s, Function1<? super ThingCallError, Unit> f) { send(ThingCallEvent.ANSWER, s); }
        @Override public void sendRejectEvent(ThingCall c, Function0<Unit> s, Function1<? super ThingCallError, Unit> f) { send(ThingCallEvent.REJECT, s); }
        @Override public void sendHangUpEvent(ThingCall c, Function0<Unit> s, Function1<? super ThingCallError, Unit> f) { send(ThingCallEvent.HANG_UP, s); }
        @Override public void sendRingEvent(ThingCall c, Function0<Unit> s, Function1<? super ThingCallError, Unit> f) { send(ThingCallEvent.RING, s); }
        @Override public void sendNotAnsweredEvent(ThingCall c, Function0<Unit> s, Function1<? super ThingCallError, Unit> f) { send(ThingCallEvent.NOT_ANSWERED, s); }
        @Override public void sendBusyEvent(ThingCall c, Function0<Unit> s, Function1<? super ThingCallError, Unit> f) { send(ThingCallEvent.BUSY, s); }
        @Override public void sendCancelEvent(ThingCall c, Function0<Unit> s, Function1<? super ThingCallError, Unit> f) { send(ThingCallEvent.CANCEL, s); }
        @Override public void sendStopEvent(ThingCall c, Function0<Unit> s, Function1<? super ThingCallError, Unit> f) { send(ThingCallEvent.STOP, s); }
        @Override public void sendHeartBeatEvent(ThingCall c, Function0<Unit> s, Function1<? super ThingCallError, Unit> f) { send(ThingCallEvent.HEARTBEAT, s); }
        @Override public List<ICallMessageHandlerListener> getListeners() { return listeners; }
        @Override public void setListeners(List<? extends ICallMessageHandlerListener> l) { listeners = new ArrayList<>(l); }
        @Override public void add(ICallMessageHandlerListener l) { listeners.add(l); }
        @Override public void remove(ICallMessageHandlerListener l) { listeners.remove(l); }
    }

    /** The category's call page: a fragment, and the states it is shown. */
    private static class Screen implements ICallInterface {
        /**
         * A plain Fragment that the call activity is expected to add; the test checks that it ends
         * up attached to that activity.
         */
        final Fragment fragment = new Fragment();
        /**
         * Holds each target state the page is shown, in order; timeout adds ERROR.
         */
        final List<ThingTargetState> shown = new ArrayList<>();
        ICallInterfaceListener listener;
        ThingCall call;

        @Override public Fragment getFragment() { return fragment; }
        @Override public ICallInterfaceListener getListener() { return listener; }
        @Override public void setListener(ICallInterfaceListener l) { listener = l; }
        @Override public ThingCall getCall() { return call; }
        @Override public void setCall(ThingCall c) { call = c; }
        @Override public void callUpdate(ThingCall c) { shown.add(c.getTargetState()); }
        @Override public void timeout() { shown.add(ThingTargetState.ERROR); }
    }

    /**
     * Builds a call that expires 60 seconds from now, with category "intercom", which selects the
     * providers registered in the test; the call and the event go under the keys thing_call and
     * thing_call_event.
     */
    private static Bundle rtc(String sessionId, String devId, String event) {
        ThingCall call = new ThingCall("other-phone", ThingCallType.oneToOne, "u2", devId, sessionId,
                System.currentTimeMillis() + 60_000, Collections.singletonMap("category", "intercom"),
                ThingTargetState.UNKNOWN, false);
        Bundle bundle = new Bundle();
        bundle.putParcelable("thing_call", call);
        bundle.putString("thing_call_event", event);
        return bundle;
    }

    @Test
    public void anRtcCallOpensTheCategorysCallPageThatAnswersAndHangsUp() {
        ThingCallModuleService service = MicroContext.findServiceByInterface(ThingCallModuleService.class.getName());
        Line line = new Line();
        Screen screen = new Screen();
        // Registers the "intercom" providers so that any call of that category gets this same line
        // and screen.
        service.registerCallModuleProvider("intercom", call -> line, call -> screen);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        UrlRouter.execute(UrlRouter.makeBuilder(home, "rtcCall", rtc("s1", "dev_doorbell", "call")));
        // Idling the main looper lets the posted start run; the intent is recorded on the
        // application, not on the home activity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ThingCallModuleActivity.class.getName(), page.getComponent().getClassName());
        ThingCallModuleActivity activity = Robolectric.buildActivity(ThingCallModuleActivity.class, page).setup().get();
        assertTrue(screen.fragment.isAdded());
        assertEquals(activity, screen.fragment.getActivity());

        // launchSuccess marks the service as calling; accept and then hangup must send exactly
        // "answer" and "hangup", in that order.
        screen.listener.launchSuccess();
        assertTrue(service.isCalling());
        screen.listener.acceptClick();
        screen.listener.hangupClick();
        assertEquals(java.util.Arrays.asList("answer", "hangup"), line.sent);
        // the other side's hang-up for this session reaches the page
        line.listeners.get(0).receiveMessage(new EventMessage(ThingCallEvent.HANG_UP, ThingCallType.oneToOne, "u2",
                "dev_doorbell", "s1", 0, "other-phone", null));
        // A HANG_UP from the other side, for session s1, reaches the screen as STOP, the first
        // state it is shown.
        assertEquals(ThingTargetState.STOP, screen.shown.get(0));
        // Destroying the view frees the line, so canLaunchCall becomes true again.
        screen.listener.onViewDestroy();
        assertTrue(service.canLaunchCall());

    }

    /** An rtc call of a category no module serves fails, so its route falls back to the device's panel. */
    @Test
    public void aCallOfACategoryWithNoModuleFails() {
        // The category "no-such-module" has no provider registered.
        ThingCall call = new ThingCall("other-phone", ThingCallType.oneToOne, "u2", "dev_doorbell", "s9",
                System.currentTimeMillis() + 60_000, Collections.singletonMap("category", "no-such-module"),
                ThingTargetState.UNKNOWN, false);
        List<ThingCallError> errors = new ArrayList<>();
        // The success lambda records nothing; the failure lambda collects each error, and both
        // return Unit as Kotlin's function types require.
        com.calverex.smart.call.module.ThingCallManager.INSTANCE.receiveCall(call, () -> Unit.INSTANCE, e -> {
            errors.add(e);
            return Unit.INSTANCE;
        });
        // The failure callback must run exactly once, with GENERAL.
        assertEquals(Collections.singletonList(ThingCallError.GENERAL), errors);
    }

    /** The camera's album on the phone (nothing opens it yet): its folder's pictures under a day, all chosen and deleted. */
    @Test
    public void theAlbumShowsItsFolderAndDeletesTheChosenFiles() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Creates two one-byte jpg files in the folder the page is given.
        java.io.File dir = new java.io.File(app.getFilesDir(), "ipc_album");
        dir.mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            java.nio.file.Files.write(new java.io.File(dir, name).toPath(), new byte[]{1});
        }
        // Grants both the newer media-read permissions and the legacy storage permissions, so the
        // page can read the folder without asking.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, com.calverex.smart.album.activity.AlbumActivity.class)
                .putExtra(com.calverex.smart.album.activity.AlbumActivity.EXTRA_ABSOLUTE_PATHS, new String[]{dir.getPath()});
        com.calverex.smart.album.activity.AlbumActivity page =
                Robolectric.buildActivity(com.calverex.smart.album.activity.AlbumActivity.class, intent).setup().get();
        // Two files plus one day header give three items.
        assertEquals(3, page.albumListRv.getAdapter().getItemCount());

        // the menu: choose, then choose all
        androidx.appcompat.widget.Toolbar toolbar = page.findViewById(com.calverex.smart.album.R.id.toolbar_top_view);
        // The first action enters choose mode and the second selects every item, so the title
        // reads Deselect all.
        toolbar.getMenu().performIdentifierAction(com.calverex.smart.album.R.id.action_choice, 0);
        toolbar.getMenu().performIdentifierAction(com.calverex.smart.album.R.id.action_choice, 0);
        assertEquals("Deselect all", page.itemSelect.getTitle().toString());
        // Delete asks for confirmation; the positive button confirms, and idling the looper lets
        // the deletion finish.
        page.deleteFilesRl.performClick();
        android.app.AlertDialog ask = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Afterwards the folder is empty, the empty view is shown, and the menu title returns to
        // Select.
        assertEquals(0, dir.list().length);
        assertEquals(android.view.View.VISIBLE, page.albumEmpty.getVisibility());
        assertEquals("Select", page.itemSelect.getTitle().toString());
    }

    /** A file of the camera's own album (nothing lists it yet): a video's thumbnail is its .jpg, a panorama's its name + .jpg. */
    @Test
    public void aDeviceAlbumFileGetsItsThumbnailNameAndLength() {
        com.calverex.smart.ipc.localphotovideo.bean.LocalAlbumData.LocalAlbumItemBean item =
                new com.calverex.smart.ipc.localphotovideo.bean.LocalAlbumData.LocalAlbumItemBean();
        // Worked case: "clip.MP4" with 75 seconds gives the thumbnail "clip.JPG", a video flag,
        // and "01:15", which is 1 minute and 15 seconds.
        item.setFilename("clip.MP4");
        item.setDuration(75);
        com.calverex.smart.ipc.localphotovideo.bean.LocalAlbumBean video =
                com.calverex.smart.ipc.localphotovideo.bean.LocalAlbumBeanKt.buildLocalAlbumBean(item);
        assertEquals("clip.JPG", video.getThumbnailName());
        assertTrue(video.isVideo());
        assertEquals("01:15", video.getDuration());

        // The same item is reused as a panorama named "pano" with zero duration; it gets the
        // thumbnail "pano.jpg" and the origin "pano/panorama/panorama.jpg".
        item.setFilename("pano");
        item.setDuration(0);
        item.setType(com.calverex.smart.ipc.localphotovideo.bean.LocalAlbumBean.TYPE_PANORAMA);
        com.calverex.smart.ipc.localphotovideo.bean.LocalAlbumBean panorama =
                com.calverex.smart.ipc.localphotovideo.bean.LocalAlbumBeanKt.buildLocalAlbumBean(item);
        assertEquals("pano.jpg", panorama.getThumbnailName());
        assertEquals("pano/panorama/panorama.jpg", panorama.getOriginName());
    }
}
