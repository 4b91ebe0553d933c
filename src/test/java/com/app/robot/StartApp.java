package com.app.robot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.app.robot.activity.LaunchActivity;
import com.calverex.smart.home.sdk.StandInPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The start command (README): runs the app from its launcher with the stand-ins on a phone-sized
 * screen, walks the taps given in -Dtaps (a text or view id to tap, id=text to type, back to press
 * Back), prints the texts of each screen and writes the last one to -Dshot (default
 * target/start.png). Screens that the app starts from any context are opened on top of the current
 * one; a system screen (permission, Bluetooth, settings) is printed and not opened, and a
 * permission asked for is granted, as a user who allows it does (in the Wi-Fi settings the phone
 * joins the hotspot of the device waiting in pairing mode). A tap is a touch on a view shown on
 * screen (a list's row: its item click), and a screen started for a result hands it back when it closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    /** The open screens, the current one first. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** What each open screen was started with, and its request code. */
    private final Map<Activity, ShadowActivity.IntentForResult> requests = new HashMap<>();
    private String lastPrinted = "";
    /** The phone's screen that each frame is drawn on. */
    private Bitmap frame;

    @Test
    public void start() throws Exception {
        StandIns.start();
        walk(System.getProperty("taps", ""));
        shot(top(), new File(System.getProperty("shot", "target/start.png")));
    }

    /** Opens the launcher and walks the taps; the screen reached. */
    Activity walk(String taps) throws Exception {
        StandIns.phoneHasWifiSettings();
        open(Robolectric.buildActivity(LaunchActivity.class), null);
        settle();
        for (String tap : split(taps)) {
            System.out.println("> " + tap);
            int eq = tap.indexOf('=');
            if (eq > 0) {
                String text = tap.substring(eq + 1);
                // @mail:NAME types the code that the cloud stand-in mailed to NAME
                if (text.startsWith("@mail:")) {
                    text = StandIns.cloud().captcha(text.substring(6));
                }
                ((TextView) find(current(), tap.substring(0, eq))).setText(text);
                continue;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (tap.equals("back")) {
                // Back goes to the window over the screen, which closes, else to the screen
                current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                tap(find(current(), tap));
            }
            settle();
        }
        return top();
    }

    /** A finger's tap: a list's row is the list's item click, else down and up at the view's centre. */
    private static void tap(View view) {
        View row = view;
        while (!row.isClickable() && row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
            return;
        }
        View target = clickable(view);
        Rect at = new Rect(0, 0, view.getWidth(), view.getHeight());
        if (target != view) {
            ((ViewGroup) target).offsetDescendantRectToMyCoords(view, at);
        }
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(now, now, action, at.exactCenterX(), at.exactCenterY(), 0);
            target.dispatchTouchEvent(touch);
            touch.recycle();
        }
    }

    private Activity top() {
        return screens.peek().get();
    }

    /** The taps: split at the commas outside {}, [] and quotes. */
    private static List<String> split(String taps) {
        List<String> out = new ArrayList<>();
        StringBuilder tap = new StringBuilder();
        int depth = 0;
        boolean quoted = false;
        for (int i = 0; i < taps.length(); i++) {
            char c = taps.charAt(i);
            if (c == ',' && depth == 0 && !quoted) {
                out.add(tap.toString());
                tap.setLength(0);
                continue;
            }
            tap.append(c);
            if (c == '\\' && quoted && i + 1 < taps.length()) {
                tap.append(taps.charAt(++i));
            } else if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && (c == '{' || c == '[')) {
                depth++;
            } else if (!quoted && (c == '}' || c == ']')) {
                depth--;
            }
        }
        if (!taps.isEmpty()) {
            out.add(tap.toString());
        }
        return out;
    }

    /** The windows shown over the screen (dialogs, pop-ups), the topmost last. */
    private static List<View> windows(Activity screen) {
        List<View> out = new ArrayList<>();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null && root != screen.getWindow().getDecorView() && root.getVisibility() == View.VISIBLE
                    && owner(root.getContext()) == screen) {
                out.add(root);
            }
        }
        return out;
    }

    private static Context owner(Context context) {
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    /** Where taps and typing go: the topmost window over the screen, else the screen. */
    private View current() {
        List<View> over = windows(top());
        return over.isEmpty() ? top().getWindow().getDecorView() : over.get(over.size() - 1);
    }

    /** The screen as the phone shows it: the current screen, then each window over it at its place. */
    private Bitmap draw(Activity screen) {
        View root = screen.getWindow().getDecorView();
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
            frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
        root.draw(canvas);
        for (View window : windows(screen)) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, frame.getWidth(), frame.getHeight()), params.x, params.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            canvas.restore();
        }
        return frame;
    }

    /**
     * Lets the app run until it has opened or closed no screen for two seconds: each screen it
     * starts is opened on top, each that finishes is closed and the one below comes back. The
     * current screen is then printed if it shows other texts than when last printed.
     */
    private void settle() throws Exception {
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            draw(top());
            Thread.sleep(20);
            // a screen that finished under the current one is gone
            for (Iterator<ActivityController<? extends Activity>> below = screens.iterator(); below.hasNext(); ) {
                ActivityController<? extends Activity> screen = below.next();
                if (screen != screens.peek() && screen.get().isFinishing()) {
                    screen.destroy();
                    below.remove();
                }
            }
            ShadowActivity.IntentForResult intent = shadowOf(top()).getNextStartedActivityForResult();
            if (intent != null) {
                start(intent);
            } else if (top().isFinishing() && screens.size() > 1) {
                ActivityController<? extends Activity> done = screens.pop().pause();
                screens.peek().restart();
                // the screen that asked for a result gets the finished one's code and data
                ShadowActivity.IntentForResult asked = requests.remove(done.get());
                if (asked != null && asked.requestCode >= 0) {
                    shadowOf(top()).receiveResult(asked.intent, shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                }
                screens.peek().resume();
                done.stop().destroy();
                print();
            } else {
                continue;
            }
            end = System.currentTimeMillis() + 2000;
        }
        if (!texts(top(), current()).equals(lastPrinted)) {
            print();
        }
    }

    /**
     * Opens a screen of the app; a system screen is printed, a permission asked for granted and
     * Bluetooth or location asked for turned on, and the screen that asked for a result gets it.
     */
    @SuppressWarnings("unchecked")
    private void start(ShadowActivity.IntentForResult request) throws Exception {
        Intent intent = request.intent;
        ComponentName name = intent.getComponent() != null ? intent.getComponent()
                : intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        if (name != null && name.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            open(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name.getClassName()), intent), request);
            return;
        }
        String[] asked = intent.getStringArrayExtra(PERMISSION_NAMES);
        System.out.println("== system screen: " + intent.getAction() + (asked == null ? "" : " " + Arrays.toString(asked))
                + (intent.getData() == null ? "" : " " + intent.getData()));
        Context app = RuntimeEnvironment.getApplication();
        Intent result = null;
        if (REQUEST_PERMISSIONS.equals(intent.getAction()) && asked != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            result = new Intent().putExtra(PERMISSION_NAMES, asked).putExtra(PERMISSION_RESULTS, new int[asked.length]);
        } else if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(intent.getAction())) {
            BluetoothAdapter.getDefaultAdapter().enable();
            app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        } else if (Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(intent.getAction())) {
            LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(location).setLocationEnabled(true);
            shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        } else if (Settings.ACTION_WIFI_SETTINGS.equals(intent.getAction()) && hotspot() != null) {
            // there the phone joins the hotspot of the device waiting in pairing mode, and the user comes back
            StandIns.joinWifi(hotspot());
            screens.peek().pause().stop().restart().resume();
        }
        if (request.requestCode >= 0) {
            shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, result);
        }
    }

    /** The hotspot of the seed's device waiting in pairing mode (seed "pairing.devices"), if one has a hotspot. */
    private static String hotspot() {
        for (Object device : StandInPlatform.seed().getJSONObject("pairing").getJSONArray("devices")) {
            if (((JSONObject) device).containsKey("hotspot")) {
                return ((JSONObject) device).getString("hotspot");
            }
        }
        return null;
    }

    private void open(ActivityController<? extends Activity> next, ShadowActivity.IntentForResult asked) {
        requests.put(next.get(), asked);
        ActivityController<? extends Activity> below = screens.peek();
        if (below != null) {
            below.pause();
        }
        screens.push(next.setup());
        if (below != null) {
            below.stop();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print();
    }

    /** The view with that id or text, the list scrolled to it if it is an item not shown yet. */
    private View find(View screen, String key) {
        View view = lookUp(screen, key);
        List<View> lists = all(screen, new ArrayList<>());
        for (View list : lists) {
            if (view != null) {
                break;
            }
            int count = list instanceof RecyclerView && ((RecyclerView) list).getAdapter() != null ? ((RecyclerView) list).getAdapter().getItemCount()
                    : list instanceof AbsListView ? ((AbsListView) list).getCount()
                    : list instanceof ScrollView && ((ScrollView) list).getChildCount() > 0 ? ((ScrollView) list).getChildAt(0).getHeight() * 2 / Math.max(1, list.getHeight()) + 1 : 0;
            for (int i = 0; view == null && i < count; i++) {
                if (list instanceof RecyclerView) {
                    ((RecyclerView) list).scrollToPosition(i);
                } else if (list instanceof ScrollView) {
                    list.scrollTo(0, i * list.getHeight() / 2);
                } else {
                    ((AbsListView) list).setSelectionFromTop(i, 0);
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                view = lookUp(screen, key);
            }
        }
        if (view == null) {
            throw new IllegalArgumentException("nothing to tap on " + top().getClass().getSimpleName()
                    + (screen == top().getWindow().getDecorView() ? "" : "'s window") + ": " + key);
        }
        return view;
    }

    /** The view on screen (within what its pager or scroll parent shows) with that id or tag, else with that text. */
    private static View lookUp(View screen, String key) {
        int id = screen.getResources().getIdentifier(key, "id", RuntimeEnvironment.getApplication().getPackageName());
        View view = null;
        for (View v : all(screen, new ArrayList<>())) {
            if (!v.getGlobalVisibleRect(new Rect())) {
                continue;
            }
            // the view with the id, or tagged with the key (the mini-app host's call line)
            if (id != 0 && v.getId() == id || key.equals(v.getTag())) {
                return v;
            }
            // a view that reacts to taps first, else any with the text
            if (v instanceof TextView && key.contentEquals(((TextView) v).getText())
                    && (view == null || clickable(v).isClickable() && !clickable(view).isClickable())) {
                view = v;
            }
        }
        return view;
    }

    /** Where a touch on the view goes: the view, or its nearest clickable ancestor. */
    private static View clickable(View view) {
        View v = view;
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v.isClickable() ? v : view;
    }

    /** The shown views, depth first. */
    private static List<View> all(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The texts of the screen, or of the window shown over it. */
    private static String texts(Activity screen, View window) {
        StringBuilder out = new StringBuilder("== " + screen.getClass().getName()
                + (window == screen.getWindow().getDecorView() ? "" : ((WindowManager.LayoutParams) window.getLayoutParams()).type
                == WindowManager.LayoutParams.TYPE_APPLICATION ? " + dialog" : " + pop-up") + "\n");
        for (View v : all(window, new ArrayList<>())) {
            if (!(v instanceof TextView)) {
                continue;
            }
            TextView t = (TextView) v;
            String id = t.getId() == View.NO_ID ? "" : " [" + screen.getResources().getResourceEntryName(t.getId()) + "]";
            CharSequence text = t.length() == 0 ? t.getHint() == null ? "" : "(" + t.getHint() + ")"
                    : t.getTransformationMethod() instanceof PasswordTransformationMethod ? "******" : t.getText();
            if (text.length() > 0 || !id.isEmpty()) {
                out.append("  ").append(text).append(id).append('\n');
            }
        }
        return out.toString();
    }

    private void print() {
        lastPrinted = texts(top(), current());
        System.out.print(lastPrinted);
    }

    private void shot(Activity screen, File file) throws Exception {
        Bitmap bitmap = draw(screen);
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
