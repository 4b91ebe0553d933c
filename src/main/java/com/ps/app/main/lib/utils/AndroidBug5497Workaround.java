/*
 * Listens for layout passes of the first child of the activity's content frame and, whenever the
 * visible display height changes, sets that child's height to the part above the keyboard or back
 * to match-parent. assistActivity keeps no reference, so the instance lives on through the
 * listener it registers.
 */
package com.ps.app.main.lib.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Keeps a full-screen page's content above the soft keyboard (adjustResize is ignored there):
 * the content is given the height that stays visible.
 */
public class AndroidBug5497Workaround {
    private final View mChild;
    private final FrameLayout.LayoutParams mParams;
    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The content frame must already hold its view, so this runs after setContentView;
        // otherwise the child is null and the next line throws.
        mChild = content.getChildAt(0);
        mParams = (FrameLayout.LayoutParams) mChild.getLayoutParams();
        mChild.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChild.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom - r.top;
        if (usableHeight != mUsableHeightPrevious) {
            int fullHeight = mChild.getRootView().getHeight();
            int keyboard = fullHeight - usableHeight;
            // A keyboard must cover over a quarter of the root height. For example, root 2000 and
            // visible 1200 give 800, so the height becomes 1200; visible 1900 gives 100, which is
            // taken as bars, so MATCH_PARENT.
            mParams.height = keyboard > fullHeight / 4 ? fullHeight - keyboard : FrameLayout.LayoutParams.MATCH_PARENT;
            mChild.requestLayout();
            mUsableHeightPrevious = usableHeight;
        }
    }
}
