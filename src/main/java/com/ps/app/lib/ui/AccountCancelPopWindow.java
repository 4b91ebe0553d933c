/*
 * A centred confirm dialog built on PopupWindow. show dims the owning activity's window to half
 * alpha. Every close path, whether a button, an outside touch or back, runs the overridden
 * dismiss, which restores full alpha. Only the confirm button calls the listener, and it does so
 * after dismissing.
 */
package com.ps.app.lib.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ps.app.lib.R;

/**
 * Asks the user to confirm cancelling the account; confirming calls the listener.
 */
public class AccountCancelPopWindow extends PopupWindow {

    private final Activity context;
    /**
     * Optional; with none set, confirm only closes the dialog.
     */
    private OnPopClickListener listener;

    public AccountCancelPopWindow(Activity context) {
        super(context);
        this.context = context;
        // The layout is inflated with a null parent, so the popup sizes set below decide its width
        // and height.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_app_account_cancel, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onSure();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set so that outside touches and the back key can close the
        // popup.
        setBackgroundDrawable(new ColorDrawable(0x00ffffff));
    }

    /**
     * Sets alpha on the whole activity window: 0.5f makes it half transparent and 1f restores it.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    public void show(View parent) {
        backgroundAlpha(0.5f);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(1f);
    }

    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    public interface OnPopClickListener {
        void onSure();
    }
}
