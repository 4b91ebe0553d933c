/*
 * A popup at the bottom of the screen with cancel and confirm buttons. Both buttons dismiss it,
 * and only confirm then calls the PopClickListener set by the owner.
 */
package com.ps.lib.hand.cleaner.p11.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ps.lib.hand.cleaner.R;

/**
 * Asks before the usage totals are reset to zero.
 */
public class ToZeroPopWindow extends PopupWindow {
    private PopClickListener mPopClickListener;

    public ToZeroPopWindow(Context context) {
        // Full width, with the height taken from the content. focusable true lets the popup take
        // touches and the back key.
        super(View.inflate(context, R.layout.popup_hand_to_zero, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, even a transparent one, lets outside touches and the back key
        // dismiss the popup on older Android versions.
        setBackgroundDrawable(new ColorDrawable(0));
        View view = getContentView();
        view.findViewById(R.id.pop_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.pop_sure).setOnClickListener(v -> {
            // The popup is dismissed before the listener runs; with no listener, confirm only
            // closes it.
            dismiss();
            if (mPopClickListener != null) {
                mPopClickListener.onClick();
            }
        });
    }

    public void setPopClickListener(PopClickListener popClickListener) {
        mPopClickListener = popClickListener;
    }

    public void show(View parent) {
        // parent only supplies the window to attach to; the popup sits at the bottom of the screen
        // with no offset.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public interface PopClickListener {
        void onClick();
    }
}
