// Stand-in for the platform UI kit (com.calverex.smart.uispecs.component.ProgressUtils): a full-page loading dialog.
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

public class ProgressUtils {
    private static Dialog dialog;

    public static Dialog showLoadingViewFullPageWithDialog(Activity activity) {
        hideLoadingViewFullPage();
        dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        dialog.show();
        return dialog;
    }

    /** A loading dialog over the page; the caller dismisses it. */
    public static Dialog showLoadingDialog(Activity activity) {
        return showLoadingViewFullPageWithDialog(activity);
    }

    /** The loading dialog shown now, or null. */
    public static Dialog currentDialog() {
        return dialog;
    }

    public static void hideLoadingViewFullPage() {
        if (dialog != null) dialog.dismiss();
        dialog = null;
    }

    /** The loading dialog over a page; a context that is not a page shows none. */
    public static void showLoadViewInPage(Context context) {
        if (context instanceof Activity) showLoadingViewFullPageWithDialog((Activity) context);
    }

    /** The loading dialog over a page, with a line of text. */
    public static void showLoadViewInPage(Context context, String text) {
        showLoadViewInPage(context);
        if (dialog != null) dialog.setTitle(text);
    }

    /** The loading dialog over the whole page (the pairing lists while they scan). */
    public static void showLoadingViewFullPage(Context context) {
        showLoadViewInPage(context);
    }

    public static void hideLoadingViewInPage() {
        hideLoadingViewFullPage();
    }
}
