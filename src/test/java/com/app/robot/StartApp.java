package com.app.robot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.robot.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): runs the app from its launcher with the stand-ins, walks the taps
 * given in -Dtaps (a text or view id to tap, or id=text to type), prints the texts of each screen
 * and writes the last one to -Dshot (default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIns.start();
        Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        screen = follow(screen);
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
                ((TextView) find(screen, tap.substring(0, eq))).setText(text);
                continue;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            find(screen, tap).performClick();
            long end = System.currentTimeMillis() + 3000;
            Activity from = screen;
            while (System.currentTimeMillis() < end && shadowOf(from).peekNextStartedActivity() == null) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            screen = follow(screen);
            if (screen == from) {
                print(screen);
            }
        }
        shot(screen, new File(System.getProperty("shot", "target/start.png")));
    }

    /** Opens the screens the given one started, in turn, until one starts no other. */
    private static Activity follow(Activity screen) throws Exception {
        Intent intent;
        while ((intent = shadowOf(screen).getNextStartedActivity()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            screen = Robolectric.buildActivity(c, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            print(screen);
        }
        return screen;
    }

    private static View find(Activity screen, String key) {
        int id = screen.getResources().getIdentifier(key, "id", screen.getPackageName());
        View view = id == 0 ? null : screen.findViewById(id);
        if (view == null) {
            // a view that reacts to taps first, else any with the text
            for (TextView t : texts(screen.getWindow().getDecorView(), new ArrayList<>())) {
                if (key.contentEquals(t.getText()) && (view == null || t.isClickable() && !view.isClickable())) {
                    view = t;
                }
            }
        }
        if (view == null) {
            throw new IllegalArgumentException("nothing to tap on " + screen.getClass().getSimpleName() + ": " + key);
        }
        return view;
    }

    private static List<TextView> texts(View view, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        for (TextView t : texts(screen.getWindow().getDecorView(), new ArrayList<>())) {
            String id = t.getId() == View.NO_ID ? "" : " [" + screen.getResources().getResourceEntryName(t.getId()) + "]";
            CharSequence text = t.length() == 0 ? t.getHint() == null ? "" : "(" + t.getHint() + ")"
                    : t.getTransformationMethod() instanceof PasswordTransformationMethod ? "******" : t.getText();
            if (text.length() > 0 || !id.isEmpty()) {
                System.out.println("  " + text + id);
            }
        }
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
