/*
 * Shows a waiting dialog while a device command is pending and arms a timeout that fires if no
 * answer comes. Every startPost overload ends in the four-argument one, which stores the tip,
 * replaces any earlier dialog and timeout, and posts a new TimeOutRunnable to the given handler.
 * The class shares three static fields, timeOutRunnable, mMsg and waitDialog, so only one wait is
 * tracked at a time. Either endPost or the runnable firing clears that state. startPost has to
 * come before endPost. receiveDataAndBroadcast separately forwards incoming transfer data as an
 * event keyed by its infoType.
 */
package com.ps.lib_lds_sweeper.a900.util;

import android.content.Context;
import android.os.Handler;

import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.DialogSettings;
import com.ps.app.main.lib.BaseApplication;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.m7.view.SelectPromptDialog;

public class CommRawReceive {
    /**
     * Milliseconds passed to postDelayed. The field is mutable, and a new value applies only to
     * timeouts armed after the change.
     */
    public static int TIMEOUT = 5000;

    public static void receiveDataAndBroadcast(TyTransferData tyTransferData) {
        int infoType = tyTransferData.getInfoType();
        // The payload is cast to String, so data of any other type throws a ClassCastException
        // here.
        EventBusUtils.sendEventMsg(infoType, (String) tyTransferData.getData());
    }

    public static void startPost(Context context, Handler handler) {
        startPost(context, handler, BaseApplication.getInstance().getResources().getString(R.string.lib_900a_waiting_too_long));
    }

    /** The tip shown when the device does not answer in time. */
    public static String getDefaultTip() {
        return BaseApplication.getInstance().getResources().getString(R.string.lib_900a_waiting_too_long);
    }

    /** As startPost with the default tip; without isTip a timeout passes with no tip. */
    public static void startPost(Context context, Handler handler, boolean isTip, boolean useTimeout) {
        startPost(context, handler, isTip ? getDefaultTip() : "", useTimeout);
    }

    public static void startPost(Context context, Handler handler, String msg) {
        startPost(context, handler, msg, true);
    }


    /**
     * Holds the single pending timeout. It is replaced on each startPost and cleared by endPost or
     * when it fires.
     */
    private static TimeOutRunnable timeOutRunnable;

    /**
     * Read only when the timeout fires, so the tip shown is the one from the latest startPost.
     */
    private static String mMsg;

    private static CustomDialog waitDialog;

    /**
     * Steps: dismiss the old dialog (errors ignored), cancel the old timeout on the handler it was
     * posted to, show a new dialog, then arm a timeout only when useTimeout is set. Without
     * useTimeout the dialog stays until endPost.
     */
    public static void startPost(Context context, Handler handler, String msg, boolean useTimeout) {
        mMsg = msg;
        // These are global dialog settings, so they are set again on every call.
        DialogSettings.use_blur = true;
        DialogSettings.blur_alpha = 150;
        try {
            if (waitDialog != null) waitDialog.doDismiss();
        } catch (Exception e) {
        }
        // Removes the callback from the handler that armed it, which may not be the handler passed
        // now.
        if (timeOutRunnable != null && timeOutRunnable.handler != null)
            timeOutRunnable.handler.removeCallbacks(timeOutRunnable);
        timeOutRunnable = null;
        waitDialog = SelectPromptDialog.show(context);

        if (useTimeout) {
            timeOutRunnable = new TimeOutRunnable(handler);
            handler.postDelayed(timeOutRunnable, TIMEOUT);
        }
    }

    /**
     * Returns true only when a timeout is pending and was armed on this same handler. The dialog
     * is dismissed in every branch. Example: startPost(ctx, h1, ...) followed by endPost(h2)
     * dismisses the dialog and returns false, while h1's timeout stays posted and later still
     * shows its tip.
     */
    public static boolean endPost(Handler handler) {
        if (timeOutRunnable != null) {
            if (handler == timeOutRunnable.handler) {
                handler.removeCallbacks(timeOutRunnable);
                timeOutRunnable = null;
                try {
                    if (waitDialog != null) waitDialog.doDismiss();
                } catch (Exception e) {
                }
                waitDialog = null;
                return true;
            } else {
                try {
                    if (waitDialog != null) waitDialog.doDismiss();
                } catch (Exception e) {
                }
                waitDialog = null;
                return false;
            }
        } else {
            try {
                if (waitDialog != null) waitDialog.doDismiss();
            } catch (Exception e) {
            }
            waitDialog = null;
            return false;
        }
    }

    /**
     * Runs on the handler after TIMEOUT. It clears the shared state, so a later endPost returns
     * false.
     */
    public static class TimeOutRunnable implements Runnable {
        public Handler handler;

        public TimeOutRunnable(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            ToastUtils.showShort(mMsg);
            // Event code 9999 carries the handler that armed this timeout as its payload.
            EventBusUtils.sendEventMsg(9999, handler);
            handler.removeCallbacks(this);
            timeOutRunnable = null;
            try {
                if (waitDialog != null) waitDialog.doDismiss();
            } catch (Exception e) {
            }
            waitDialog = null;
        }
    }
}
