/*
 * A bottom-sheet dialog for choosing whether the lock opens to the left or to the right.
 * setIsRight marks the current side as selected. Tapping the other side dismisses the dialog and
 * reports the choice through OnSelectListener, while tapping the side already selected does
 * nothing.
 */
package com.ps.app.lib_smart_lock.t1.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ps.app.lib_smart_lock.R;

public class T1SetDirectionDialog extends Dialog {

    private OnSelectListener mOnSelectListener;
    private final View mRl_left;
    private final View mRl_right;
    protected Context mContext;

    public T1SetDirectionDialog(Context context) {
        super(context, R.style.smart_lock_t1_dialog);
        mContext = context;
        @SuppressLint("InflateParams")
        View view = View.inflate(context, R.layout.dialog_smart_lock_t1_set_direction, null);
        setContentView(view);
        mRl_left = view.findViewById(R.id.rl_left);
        mRl_right = view.findViewById(R.id.rl_right);
        mRl_left.setOnClickListener(v -> {
            // A tap on the side already marked selected is ignored, so the dialog stays open and
            // the listener is not called. Otherwise the dialog closes before the listener runs.
            if (v.isSelected()) return;
            dismiss();
            if (mOnSelectListener != null) mOnSelectListener.onLeft();
        });
        mRl_right.setOnClickListener(v -> {
            if (v.isSelected()) return;
            dismiss();
            if (mOnSelectListener != null) mOnSelectListener.onRight();
        });
    }

    @Override
    public void show() {
        // The window gravity and size are changed after super.show, pinning the dialog to the
        // bottom edge at full screen width with its height fitted to the content.
        super.show();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * 设置智能锁方向
     *
     * @param isRight false-左开 true-右开
     */
    public void setIsRight(boolean isRight) {
        // Exactly one side is selected after this call, and that side's click handler then becomes
        // a no-op.
        mRl_left.setSelected(!isRight);
        mRl_right.setSelected(isRight);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public interface OnSelectListener {
        void onLeft();

        void onRight();
    }
}
