package com.app.robot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.robot.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

/**
 * The start command (README): runs the app from its launcher with the stand-ins on a phone-sized
 * screen, walks the taps given in -Dtaps (a text or view id to tap, id=text to type, back to press
 * Back), prints the texts of each screen and writes the last one to -Dshot (default
 * target/start.png). Screens that the app starts from any context are opened on top of the current
 * one; a system screen (permission, Bluetooth, settings) is printed and not opened, and a
 * permission asked for is granted, as a user who allows it does.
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
    private String lastPrinted = "";

    @Test
    public void start() throws Exception {
        StandIns.start();
        open(Robolectric.buildActivity(LaunchActivity.class));
        settle();
        String taps = System.getProperty("taps", "");
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
            System.out.println("> " + tap);
            int eq = tap.indexOf('=');
            if (eq > 0) {
                String text = tap.substring(eq + 1);
                // @mail:NAME types the code that the cloud stand-in mailed to NAME
                if (text.startsWith("@mail:")) {
                    text = StandIns.cloud().captcha(text.substring(6));
                }
                ((TextView) find(top(), tap.substring(0, eq))).setText(text);
                continue;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (tap.equals("back")) {
                top().onBackPressed();
            } else {
                clickable(find(top(), tap)).performClick();
            }
            settle();
        }
        shot(top(), new File(System.getProperty("shot", "target/start.png")));
    }

    private Activity top() {
        return screens.peek().get();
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
            Thread.sleep(20);
            // a screen that finished under the current one is gone
            for (Iterator<ActivityController<? extends Activity>> below = screens.iterator(); below.hasNext(); ) {
                ActivityController<? extends Activity> screen = below.next();
                if (screen != screens.peek() && screen.get().isFinishing()) {
                    screen.destroy();
                    below.remove();
                }
            }
            Intent intent = shadowOf(top()).getNextStartedActivity();
            if (intent != null) {
                start(intent);
            } else if (top().isFinishing() && screens.size() > 1) {
                screens.pop().pause().stop().destroy();
                screens.peek().restart().resume();
                print(top());
            } else {
                continue;
            }
            end = System.currentTimeMillis() + 2000;
        }
        String texts = texts(top());
        if (!texts.equals(lastPrinted)) {
            print(top());
        }
    }

    /** Opens a screen of the app; a system screen is printed, and a permission asked for granted. */
    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        ComponentName name = intent.getComponent() != null ? intent.getComponent()
                : intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        if (name != null && name.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            open(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name.getClassName()), intent));
            return;
        }
        String[] asked = intent.getStringArrayExtra(PERMISSION_NAMES);
        System.out.println("== system screen: " + intent.getAction() + (asked == null ? "" : " " + Arrays.toString(asked))
                + (intent.getData() == null ? "" : " " + intent.getData()));
        if (REQUEST_PERMISSIONS.equals(intent.getAction()) && asked != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            Intent result = new Intent().putExtra(PERMISSION_NAMES, asked).putExtra(PERMISSION_RESULTS, new int[asked.length]);
            shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, result);
        }
    }

    private void open(ActivityController<? extends Activity> next) {
        ActivityController<? extends Activity> below = screens.peek();
        if (below != null) {
            below.pause();
        }
        screens.push(next.setup());
        if (below != null) {
            below.stop();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print(top());
    }

    /** The view with that id or text, the list scrolled to it if it is an item not shown yet. */
    private static View find(Activity screen, String key) {
        View view = lookUp(screen, key);
        List<View> lists = all(screen.getWindow().getDecorView(), new ArrayList<>());
        for (View list : lists) {
            if (view != null) {
                break;
            }
            if (list instanceof RecyclerView && ((RecyclerView) list).getAdapter() != null) {
                for (int i = 0; view == null && i < ((RecyclerView) list).getAdapter().getItemCount(); i++) {
                    ((RecyclerView) list).scrollToPosition(i);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    view = lookUp(screen, key);
                }
            }
        }
        if (view == null) {
            throw new IllegalArgumentException("nothing to tap on " + screen.getClass().getSimpleName() + ": " + key);
        }
        return view;
    }

    private static View lookUp(Activity screen, String key) {
        int id = screen.getResources().getIdentifier(key, "id", screen.getPackageName());
        View view = id == 0 ? null : screen.findViewById(id);
        if (view == null) {
            // a view tagged with the key (the mini-app host's call line)
            view = screen.getWindow().getDecorView().findViewWithTag(key);
        }
        if (view == null) {
            // a view that reacts to taps first, else any with the text
            for (View v : all(screen.getWindow().getDecorView(), new ArrayList<>())) {
                if (v instanceof TextView && key.contentEquals(((TextView) v).getText())
                        && (view == null || clickable(v).isClickable() && !clickable(view).isClickable())) {
                    view = v;
                }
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

    private static String texts(Activity screen) {
        StringBuilder out = new StringBuilder("== " + screen.getClass().getName() + "\n");
        for (View v : all(screen.getWindow().getDecorView(), new ArrayList<>())) {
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

    private void print(Activity screen) {
        lastPrinted = texts(screen);
        System.out.print(lastPrinted);
    }

    private static void shot(Activity screen, File file) throws Exception {
        View root = screen.getWindow().getDecorView();
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
