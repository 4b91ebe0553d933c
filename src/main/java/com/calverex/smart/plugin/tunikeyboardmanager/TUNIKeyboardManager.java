/*
 * Estimates the soft keyboard height by watching the visible window frame of the host activity's
 * content view, and publishes it in dp on the event bus. Lifecycle callbacks registered in the
 * constructor attach a global layout listener when the host activity starts, at most once per
 * activity hash code. Each layout whose visible bottom differs from the last one sends a
 * height-change event and then a show or hide event. Destroying the container unregisters the
 * callbacks and detaches the listener.
 */
package com.calverex.smart.plugin.tunikeyboardmanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.plugin.tunikeyboardmanager.bean.BeanRes;

import java.util.HashSet;
import java.util.Set;

public class TUNIKeyboardManager extends ThingBaseUniPlugin implements ITUNIKeyboardManagerSpec {
    public static String TAG = "THING_AIDB";

    /**
     * Latest small gap below the visible frame (under a quarter of the screen), treated as a bar
     * rather than a keyboard and subtracted from later readings.
     */
    private int bottomBarHeight = 0;

    private View rootView;

    /**
     * Starts at -1 so the first layout pass is always processed.
     */
    private int lastRectBottom = -1;

    private final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            L.i(TAG, "onGlobalLayout");
            try {
                if (rootView != null && context != null && context.getContext() != null) {
                    Rect r = new Rect();

                    //r will be populated with the coordinates of your view that area still visible.
                    rootView.getWindowVisibleDisplayFrame(r);

                    // Global layout fires for any layout change, so an unchanged bottom is skipped
                    // to avoid repeated events.
                    if (lastRectBottom == r.bottom) {
                        L.d(TAG, "TUNIKeyboardManager: the same with last time and return");
                        return;
                    }

                    lastRectBottom = r.bottom;

                    int screenHeight = rootView.getRootView().getHeight();

                    // r.bottom is the position above soft keypad
                    int keyboardHeight = screenHeight - lastRectBottom;

                    // Example: screen 2400, bottom 2270 gives 130 < 600, so 130 becomes the bar
                    // height and 0 is reported; bottom 1400 gives 1000, and 870 px is reported.
                    if (keyboardHeight < (screenHeight / 4)) {
                        bottomBarHeight = keyboardHeight;
                    }

                    BeanRes ipcBeanRes = new BeanRes();
                    keyboardHeight = keyboardHeight - bottomBarHeight;
                    // At density 3, 870 px becomes (int)(290 + 0.5) = 290 dp.
                    ipcBeanRes.height = px2dip(context.getContext(), keyboardHeight);

                    onKeyboardHeightChange(ipcBeanRes);

                    // Heights above 50 dp count as an open keyboard; anything else, including 0,
                    // counts as hidden.
                    if (ipcBeanRes.height > 50) {
                        onKeyboardWillShow(ipcBeanRes);
                    } else {
                        onKeyboardWillHide(ipcBeanRes);
                    }

                    L.d(TAG, "TUNIKeyboardManager:screenHeight=" + screenHeight + ",keyboardHeight=" + ipcBeanRes.height);
                } else {
                    L.e(TAG, "error: TUNIKeyboardManager  rootView==null");
                }
            } catch (Exception e) {
                L.e(TAG, "onGlobalLayout error=" + e);
            }
        }
    };

    private final MyActivityLifecycleCallbacks callbacks;

    /**
     * Hash codes of activities whose view tree already has the listener, so repeated starts do not
     * add it again.
     */
    private final Set<Integer> activitiesSet = new HashSet<>();


    public TUNIKeyboardManager(TUNIContext ctx) {
        super(ctx);

        callbacks = new MyActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                super.onActivityStarted(activity);
                // Only the plugin's own activity is hooked, not every activity in the application.
                if (ctx != null && ctx.getActivity() == activity) {
                    if (activitiesSet.contains(activity.hashCode())) {
                        return;
                    }
                    rootView = activity.findViewById(android.R.id.content);
                    if (rootView != null && rootView.getViewTreeObserver() != null) {
                        rootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
                        // Recorded only after a successful attach, so a later start can retry.
                        activitiesSet.add(activity.hashCode());
                    }
                }
            }
        };
        MicroContext.getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    @Override
    public void onKeyboardHeightChange(BeanRes ipcBeanRes) {
        // Each of the three senders silently drops the event when there is no uni context.
        if (null != getUniContext()) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIKeyboardManager.onKeyboardHeightChange", ipcBeanRes);
        }
    }

    @Override
    public void onKeyboardWillShow(BeanRes res) {
        if (null != getUniContext()) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIKeyboardManager.onKeyboardWillShow", res);
        }
    }

    @Override
    public void onKeyboardWillHide(BeanRes res) {
        if (null != getUniContext()) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIKeyboardManager.onKeyboardWillHide", res);
        }
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        // Stops future attachments and detaches the listener from the current view tree.
        MicroContext.getApplication().unregisterActivityLifecycleCallbacks(callbacks);
        // An observer that is no longer alive throws on removal, hence the isAlive check.
        if (rootView != null && rootView.getViewTreeObserver().isAlive()) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Adding 0.5 before truncation rounds non-negative values to the nearest whole dp.
     */
    private int px2dip(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

}
