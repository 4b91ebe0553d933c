/*
 * A bottom dialog offering a left and a right choice. setIsRight marks the current side as
 * selected. A tap on the selected side does nothing. A tap on the other side dismisses the dialog,
 * then calls the listener's matching method if one is set.
 */
package com.ps.app.lib_smart_lock.t3.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ps.app.lib_smart_lock.R;

//设置方向
@SuppressLint("ClickableViewAccessibility")
public class T3SetDirectionDialog extends Dialog {
    protected Context mContext;
    private final View mRl_left,mRl_right;
    private OnSelectListener mOnSelectListener;

    public T3SetDirectionDialog(Context context) {
        super(context, R.style.smart_lock_t1_dialog);
        mContext = context;
        @SuppressLint("InflateParams") View v = View.inflate(context, R.layout.dialog_smart_lock_t3_set_direction, null);
        setContentView(v);
        mRl_left = v.findViewById(R.id.rl_left);
        mRl_right = v.findViewById(R.id.rl_right);
        mRl_left.setOnClickListener(view -> {
            // The selected state marks the current side, so choosing it again is ignored.
            if(view.isSelected()) return;
            dismiss();
            if (mOnSelectListener!=null) mOnSelectListener.onLeft();
        });
        mRl_right.setOnClickListener(view -> {
            if(view.isSelected()) return;
            dismiss();
            if (mOnSelectListener!=null) mOnSelectListener.onRight();
        });
    }

    @Override
    public void show() {
        // The window attributes are applied after super.show, which anchors the dialog to the
        // bottom at full width.
        super.show();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Exactly one side is selected after this call.
     */
    public void setIsRight(boolean isRight) {
        mRl_left.setSelected(!isRight);
        mRl_right.setSelected(isRight);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener){
        mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
         void onLeft();
         void onRight();
    }

}
