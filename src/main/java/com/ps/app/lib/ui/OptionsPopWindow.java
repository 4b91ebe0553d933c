/*
 * A bottom sheet that slides in with the bottom animation style and dims the activity behind it.
 * Each of the first two rows dismisses the sheet and then calls onFirst or onSecond, and cancel
 * only dismisses. The listener is optional; without one, any row just closes the sheet.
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
 * Bottom sheet with two choices for the avatar: take a photo or pick one from the gallery.
 */
public class OptionsPopWindow extends PopupWindow {

    private final Activity context;
    private OnPopClickListener listener;

    public OptionsPopWindow(Activity context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_app_options, null);
        view.findViewById(R.id.pop_camera_ll).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onFirst();
            }
        });
        view.findViewById(R.id.pop_photo_ll).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onSecond();
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(v -> dismiss());
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // The sheet's enter and exit animation comes from this style.
        setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);
        setBackgroundDrawable(new ColorDrawable(0x00ffffff));
    }

    /**
     * Unlike AccountCancelPopWindow, this also adds FLAG_DIM_BEHIND to the activity window, and it
     * is public. Calling it with 1f returns alpha to full, but the flag stays set.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void show(View parent) {
        backgroundAlpha(0.5f);
        // BOTTOM combined with CENTER_HORIZONTAL pins the sheet to the bottom edge, centred across
        // it, with offsets of 0.
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void dismiss() {
        // Every close path ends here, whether a row click, cancel, an outside touch or back, so
        // the alpha is always set back to 1.
        super.dismiss();
        backgroundAlpha(1f);
    }

    public void setPopClickListener(OnPopClickListener onPopClickListener) {
        this.listener = onPopClickListener;
    }

    public interface OnPopClickListener {

        /**
         * onFirst fires for the camera row and onSecond for the photo row; each runs after the
         * sheet has closed.
         */
        void onFirst();

        void onSecond();
    }
}
