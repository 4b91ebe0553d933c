/*
 * Shows one of four custom-layout dialogs and keeps the latest one in a static field, which
 * isShowing reads. Every show method first either dismisses all dialogs (covered true) or returns
 * without showing if a dialog is still tracked. It then shows the new dialog, fills its texts and
 * wires buttons that unload all dialogs before calling the callback. A lifecycle listener clears
 * the static field on dismiss, but only if the field still refers to that dialog, so a later
 * dialog shown over it stays tracked.
 */
package com.ps.lib_lds_sweeper.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.kongzue.dialog.listener.DialogLifeCycleListener;
import com.kongzue.dialog.v2.CustomDialog;
import com.ps.lib_lds_sweeper.R;

public class DialogUtil {

    /**
     * Holds the latest dialog shown through this class, or null. isShowing depends only on this
     * field, whatever other dialogs the library holds.
     */
    private static CustomDialog sCustomDialog;

    /**
     * @param covered  是否覆盖已显示的弹框
     */
    public static void showDialogStyle1(Context context, boolean covered,
                                        OnDialogCallBack callBack,
                                        String tip,String title, String bt_tip) {
        if (covered) {
            dismiss();
        } else if (isShowing()) {
            // A tracked dialog blocks non-covering calls, so the new dialog is dropped silently
            // rather than queued.
            return;
        }

        // The local copy lets the dismiss listener tell whether the static field has since been
        // replaced by a newer dialog.
        final CustomDialog shown = sCustomDialog = CustomDialog.show(context, R.layout.dialog_900a_tip1, view -> {
            TextView tv_tip = view.findViewById(R.id.tv_tip);
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView bt_sure = view.findViewById(R.id.bt_sure);
            tv_tip.setText(tip);
            tv_title.setText(title);
            bt_sure.setText(bt_tip);
            view.findViewById(R.id.bt_sure).setOnClickListener(v -> {
                // All dialogs are unloaded before confirm runs, so a dialog that the callback
                // opens is not among those removed.
                CustomDialog.unloadAllDialog();
                if (callBack != null) {
                    callBack.confirm();
                }
            });
        });
        // onShow and onCreate stay empty; only dismissal matters for tracking.
        sCustomDialog.setDialogLifeCycleListener(new DialogLifeCycleListener() {
            @Override
            public void onShow(Dialog dialog) {

            }

            @Override
            public void onDismiss() {
                // Without this identity check, a covered dialog dismissed late would clear the
                // field for the dialog now on screen. A later non-covering call could then stack a
                // second dialog.
                if (sCustomDialog == shown) {
                    sCustomDialog = null;
                }
            }

            @Override
            public void onCreate(Dialog dialog) {

            }
        });

    }

    /**
     * @param covered  是否覆盖已显示的弹框
     */
    public static void showDialogStyle2(Context context, boolean covered,
                                        OnDialogCallBack callBack,
                                        String title, String left, String right) {
        // Same guard as showDialogStyle1. Here the left text goes on the cancel button and the
        // right text on confirm, and each button unloads all dialogs first.
        if (covered) {
            dismiss();
        } else if (isShowing()) {
            return;
        }

        final CustomDialog shown = sCustomDialog = CustomDialog.show(context, R.layout.dialog_a900universal_tip, view -> {
            TextView tv_title = view.findViewById(R.id.title);
            TextView bt_cancle = view.findViewById(R.id.bt_cance);
            TextView bt_confirm = view.findViewById(R.id.bt_confirm);
            tv_title.setText(title);
            bt_cancle.setText(left);
            bt_confirm.setText(right);
            bt_cancle.setOnClickListener(v -> {
                CustomDialog.unloadAllDialog();
                if (callBack != null) {
                    callBack.cancel();
                }
            });
            bt_confirm.setOnClickListener(v -> {
                CustomDialog.unloadAllDialog();
                if (callBack != null) {
                    callBack.confirm();
                }
            });
        });
        sCustomDialog.setDialogLifeCycleListener(new DialogLifeCycleListener() {
            @Override
            public void onShow(Dialog dialog) {

            }

            @Override
            public void onDismiss() {
                if (sCustomDialog == shown) {
                    sCustomDialog = null;
                }
            }

            @Override
            public void onCreate(Dialog dialog) {

            }
        });

    }

    /**
     * @param covered  是否覆盖已显示的弹框
     */
    public static void showDialogStyle3(Context context, boolean covered,
                                        OnDialogCallBack callBack,
                                        String tip, String title, String left, String right) {
        // Same guard as above. This layout adds a tip and a title above the cancel (left) and
        // confirm (right) buttons.
        if (covered) {
            dismiss();
        } else if (isShowing()) {
            return;
        }

        final CustomDialog shown = sCustomDialog = CustomDialog.show(context, R.layout.dialog_900a_tip2, view -> {
            TextView tv_tip = view.findViewById(R.id.tv_tip);
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView bt_sure = view.findViewById(R.id.bt_sure);
            TextView bt_cancle = view.findViewById(R.id.bt_cance);
            tv_tip.setText(tip);
            tv_title.setText(title);
            bt_sure.setText(right);
            bt_cancle.setText(left);

            bt_cancle.setOnClickListener(v -> {
                CustomDialog.unloadAllDialog();
                if (callBack != null) {
                    callBack.cancel();
                }
            });
            view.findViewById(R.id.bt_sure).setOnClickListener(v -> {
                CustomDialog.unloadAllDialog();
                if (callBack != null) {
                    callBack.confirm();
                }
            });
        });
        sCustomDialog.setDialogLifeCycleListener(new DialogLifeCycleListener() {
            @Override
            public void onShow(Dialog dialog) {

            }

            @Override
            public void onDismiss() {
                if (sCustomDialog == shown) {
                    sCustomDialog = null;
                }
            }

            @Override
            public void onCreate(Dialog dialog) {

            }
        });

    }

    /**
     * @param covered  是否覆盖已显示的弹框
     */
    public static void showDialogStyle4(Context context, boolean covered,
                                        OnDialogCallBack callBack,
                                        String tip, String title, String selTip, String bt) {
        // Single-button variant with a not-ask-again toggle; it only ever calls confirm, never
        // cancel.
        if (covered) {
            dismiss();
        } else if (isShowing()) {
            return;
        }

        final CustomDialog shown = sCustomDialog = CustomDialog.show(context, R.layout.dialog_900a_tip4, view -> {
            TextView tv_tip = view.findViewById(R.id.tv_tip);
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView tv_select_content = view.findViewById(R.id.tv_select_content);
            TextView bt_sure = view.findViewById(R.id.bt_sure);
            tv_tip.setText(tip);
            tv_title.setText(title);
            tv_select_content.setText(selTip);
            bt_sure.setText(bt);

            ImageView image_select = view.findViewById(R.id.image_select);
            image_select.setOnClickListener(v -> {
                // The key carries no device id, so one flag covers every device.
                String key = "not_ask_again_t3";
                // Each tap reads the stored value, writes its negation and mirrors it in the
                // icon's selected state; for example, false becomes true on the first tap.
                boolean select = SPStaticUtils.getBoolean(key,false);
                SPStaticUtils.put(key,!select);
                image_select.setSelected(!select);
            });

            view.findViewById(R.id.bt_sure).setOnClickListener(v -> {
                CustomDialog.unloadAllDialog();
                if (callBack != null) {
                    callBack.confirm();
                }
            });
        });
        sCustomDialog.setDialogLifeCycleListener(new DialogLifeCycleListener() {
            @Override
            public void onShow(Dialog dialog) {

            }

            @Override
            public void onDismiss() {
                if (sCustomDialog == shown) {
                    sCustomDialog = null;
                }
            }

            @Override
            public void onCreate(Dialog dialog) {

            }
        });

    }

    public static void dismiss() {

        // Clears the field directly instead of waiting for onDismiss, so isShowing is false as
        // soon as this returns.
        CustomDialog.unloadAllDialog();

        sCustomDialog = null;
    }

    public static boolean isShowing() {
        // Based only on the tracked field, which either the dismiss listener or dismiss() clears.
        return sCustomDialog != null;
    }

}
