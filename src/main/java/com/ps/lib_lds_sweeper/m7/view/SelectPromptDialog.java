/*
 * Builds this module's prompts as static helpers that keep no state between calls: each call
 * inflates a layout, shows it through CustomDialog.show or a plain Dialog, fills its text views
 * and wires buttons whose click lambdas capture that call's dialog. Two-button prompts share
 * dialog_current_select and one-button hints share dialog_current_hint. The filter and upgrade
 * prompts size a plain Dialog window to nine tenths of the screen width, and the loading prompt
 * ties its animation to the dialog's lifetime. Every button dismisses its dialog, and where a
 * listener is passed it is called either before or after the dismiss, depending on the method.
 */
package com.ps.lib_lds_sweeper.m7.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.listener.DialogLifeCycleListener;
import com.kongzue.dialog.listener.OnMenuItemClickListener;
import com.kongzue.dialog.v2.BottomMenu;
import com.kongzue.dialog.v2.CustomDialog;
import com.ps.app.main.lib.view.LoadingTransView;
import com.ps.lib_lds_sweeper.R;

import java.util.List;

public class SelectPromptDialog {
    /**
     * 底部菜单
     */
    public static BottomMenu showBottomMenu(AppCompatActivity context, List<String> data, OnMenuItemClickListener onMenuItemClickListener) {
        // Returns the menu that BottomMenu.show builds, so the caller keeps a handle to the shown
        // menu.
        return BottomMenu.show(context, data, onMenuItemClickListener);

    }


    /**
     * Two-button prompt with caller-supplied labels, where each button reports to its own
     * callback, so both cance and sure must be implemented.
     */
    public static void show(Context context, String content, String title, String sure, String cance, OnCloseDialogListener onCloseDialogListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_current_select, null);
        CustomDialog customDialog = CustomDialog.show(context, view, null);
        // Back and outside taps cannot close it, so the user can leave only through the two
        // buttons and one of the two callbacks always runs on a user close.
        customDialog.setCanCancel(false);

        TextView tvTip = view.findViewById(R.id.tv_tip);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView btCance = view.findViewById(R.id.bt_cance);
        TextView btSure = view.findViewById(R.id.bt_sure);
        tvTip.setText(content);
        tvTitle.setText(title);
        btSure.setText(sure);
        btCance.setText(cance);
        btCance.setOnClickListener((view1) -> {

            // The callback runs before doDismiss, so it still sees the dialog on screen.
            onCloseDialogListener.cance();
            if (customDialog != null) {
                customDialog.doDismiss();
            }

        });

        btSure.setOnClickListener((view2) -> {

            onCloseDialogListener.sure();
            if (customDialog != null) {
                customDialog.doDismiss();
            }

        });


    }

    /**
     * Callback pair for the two-button prompt, with one method per button.
     */
    public interface OnCloseDialogListener {
        void cance();

        void sure();
    }

    /**
     * Single-action callback used by the one-listener prompts, the filter dialog and the upgrade
     * dialog.
     */
    public interface OnDialogListener {
        void onClick();
    }


    /**
     * Two-button prompt that keeps the layout's own button labels and reports only the confirm
     * button. It is cancelable, so back or an outside tap closes it with no callback.
     */
    public static void show(Context context, String content, String title, final OnDialogListener onSureListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_current_select, null);
        CustomDialog customDialog = CustomDialog.show(context, view, null);
        customDialog.setCanCancel(true);

        TextView tvTip = view.findViewById(R.id.tv_tip);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView btCance = view.findViewById(R.id.bt_cance);
        TextView btSure = view.findViewById(R.id.bt_sure);
        tvTip.setText(content);
        tvTitle.setText(title);
        // Cancel only closes the dialog and gives the caller no notice.
        btCance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customDialog != null) {
                    customDialog.doDismiss();
                }
            }
        });

        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called before the dismiss, as in the labelled variant below.
                onSureListener.onClick();
                if (customDialog != null) {
                    customDialog.doDismiss();
                }
            }
        });


    }

    /**
     * Same as the three-string variant but with caller-supplied labels; argument order is sure
     * label, then cancel label.
     */
    public static void show(Context context, String content, String title, String sure, String cance, final OnDialogListener onSureListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_current_select, null);
        CustomDialog customDialog = CustomDialog.show(context, view, null);
        customDialog.setCanCancel(true);

        TextView tvTip = view.findViewById(R.id.tv_tip);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView btCance = view.findViewById(R.id.bt_cance);
        TextView btSure = view.findViewById(R.id.bt_sure);
        tvTip.setText(content);
        tvTitle.setText(title);
        btCance.setText(cance);
        btSure.setText(sure);
        btCance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customDialog != null) {
                    customDialog.doDismiss();
                }
            }
        });

        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSureListener.onClick();
                if (customDialog != null) {
                    customDialog.doDismiss();
                }
            }
        });


    }

    /**
     * 提示框 M7。
     */
    public static CustomDialog show(Context context, String content, String title) {
        // One-button hint that cannot be cancelled. It returns the dialog so the caller can also
        // close it in code, for example when the condition it reports clears.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_current_hint, null);
        CustomDialog customDialog = CustomDialog.show(context, view, null);
        customDialog.setCanCancel(false);


        TextView tvTip = view.findViewById(R.id.tv_tip);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        Button btSure = view.findViewById(R.id.bt_sure);
        tvTip.setText(content);
        tvTitle.setText(title);
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customDialog != null) {
                    customDialog.doDismiss();
                }
            }
        });

        return customDialog;

    }

    /**
     * 增加一个监听器 可以在窗口关闭 时候进行其他操作。
     */
    public static CustomDialog show(OnDialogListener onDialogListener, Context context, String content, String title) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_current_hint, null);
        CustomDialog customDialog = CustomDialog.show(context, view, null);
        customDialog.setCanCancel(false);


        TextView tvTip = view.findViewById(R.id.tv_tip);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView btSure = view.findViewById(R.id.bt_sure);
        tvTip.setText(content);
        tvTitle.setText(title);
        // Unlike the two-button prompts, this dismisses first and then calls the listener, so the
        // listener may open another dialog without the hint still showing. A null listener is
        // allowed and the button then only closes the dialog.
        btSure.setOnClickListener((view1) -> {
            //关闭窗口
            if (customDialog != null) {
                customDialog.doDismiss();
            }
            //做其他的操作！
            if (onDialogListener != null) {
                onDialogListener.onClick();

            }
        });

        return customDialog;

    }

    /**
     * Air-filter status dialog built on a plain Dialog. It shows the caller's work-time and rate
     * texts and reports the reset button through the listener.
     */
    public static Dialog showFilter(Activity context, boolean isPno, String workLong, String rate, final OnDialogListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_current_hint_air_filter, null);
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        int resolutionWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Integer math truncates, so a 1080 px wide screen gives 972 px and a 1079 px screen gives
        // 971 px.
        int realDialogWidth = (resolutionWidth * 9) / 10;
        // setLayout must come after setContentView so that the window size applies to the inflated
        // content.
        dialog.getWindow().setLayout(realDialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.backgrounstyle3); //设置dialog背景
        dialog.show();
        TextView tvWorkLong = view.findViewById(R.id.tv_work_long);
        TextView tvRate = view.findViewById(R.id.tv_rate);
        ImageView ivlvwangaa8 = view.findViewById(R.id.iv_image_a8ora9);
        // isPno chooses which of the two filter images is shown.
        if (isPno) {
            ivlvwangaa8.setImageResource(R.mipmap.pc_air_lvw_a9);

        } else {
            ivlvwangaa8.setImageResource(R.mipmap.lds_lvwang);
        }
        tvWorkLong.setText(workLong);
        tvRate.setText(rate);

        Button btReset = view.findViewById(R.id.bt_reset);
        btReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Dismisses before calling the listener, so the reset handler runs with the dialog
                // already closed.
                listener.onClick();
            }
        });


        return dialog;

    }

    /**
     * Cancelable loading overlay that returns its dialog so the caller can close it when the work
     * ends.
     */
    public static CustomDialog show(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pc_loading, null);
        LoadingTransView loadingTransView = view.findViewById(R.id.view_trans_loading);

        //初始化进度条
        loadingTransView.setRootViewBg(Color.TRANSPARENT);
        // The animation starts before the dialog is shown, so it is already running when the
        // dialog appears.
        loadingTransView.loading(true);


        CustomDialog customDialog = CustomDialog.show(context, view, null);
        customDialog.setCanCancel(true);
        // Only onDismiss does work. Tying the stop to dismissal covers both back-button cancels
        // and dismissal in code.
        customDialog.setDialogLifeCycleListener(new DialogLifeCycleListener() {
            @Override
            public void onCreate(Dialog dialog) {

            }

            @Override
            public void onShow(Dialog dialog) {

            }

            @Override
            public void onDismiss() {
                // Stops the loading animation once the overlay is gone, however it was closed.
                loadingTransView.loading(false);

            }
        });

        return customDialog;

    }


    /**
     * 升级确认 提示 M7DS
     */
    public static Dialog showUpgradeTip(Activity context, final OnDialogListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_current_upgrade_tip, null);
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        int resolutionWidth = context.getResources().getDisplayMetrics().widthPixels;
        int realDialogWidth = (resolutionWidth * 9) / 10;
        dialog.getWindow().setLayout(realDialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.backgrounstyle3); //设置dialog背景
        dialog.show();
        TextView tvCanceUpgrade = view.findViewById(R.id.tv_cance_upgrade);
        TextView tvConfirmUpgrade = view.findViewById(R.id.tv_confirm_upgrade);
        // Cancel closes the dialog without calling the listener.
        tvCanceUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        });

        tvConfirmUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Runs after dismiss, so an upgrade flow it starts does not sit behind this
                // dialog.
                listener.onClick();
            }
        });


        return dialog;

    }





}
