/*
 * A bottom popup inflated from a layout. Title and confirm text are set at construction, and each
 * button closes the window before calling the optional listener. Subclasses reuse the protected
 * title and content views to build their own messages.
 */
package com.ps.app.main.lib.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ps.app.main.lib.R;

/**
 * A question at the bottom of the screen with cancel and a confirm button; either closes it.
 */
public class SimplePopWindow extends PopupWindow {
    protected final TextView mTitle;
    protected final TextView mContent;
    private final TextView mCancel;
    private final TextView mSure;
    private OnPopClickListener listener;

    public SimplePopWindow(Activity activity, String title, String sure) {
        super(LayoutInflater.from(activity).inflate(R.layout.lib_main_popup_simple, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        mTitle = view.findViewById(R.id.lib_main_pop_title);
        mContent = view.findViewById(R.id.lib_main_pop_content);
        mCancel = view.findViewById(R.id.lib_main_pop_cancel);
        mSure = view.findViewById(R.id.lib_main_pop_sure);
        mTitle.setText(title);
        // With a null confirm text, the layout's own text stays.
        if (sure != null) {
            mSure.setText(sure);
        }
        mCancel.setOnClickListener(v -> {
            // The window is already closed when the listener runs; with no listener set, the
            // button only closes it.
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        mSure.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onSure();
            }
        });
        setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);
        // A fully transparent background lets the layout's own background show.
        setBackgroundDrawable(new ColorDrawable(0x00ffffff));
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void setCancelStr(String cancel) {
        mCancel.setText(cancel);
    }

    public void setSureStr(String sure) {
        mSure.setText(sure);
    }

    /**
     * This takes a colour resource id, resolved through the button's context, not a colour int.
     */
    public void setSureTextColor(int colorRes) {
        mSure.setTextColor(ContextCompat.getColor(mSure.getContext(), colorRes));
    }

    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    /**
     * onSure must be implemented; onCancel defaults to doing nothing.
     */
    public interface OnPopClickListener {
        void onSure();

        default void onCancel() {
        }
    }
}
