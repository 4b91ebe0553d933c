/*
 * Shows a dialog pinned to the bottom of the screen offering two ways to create a user, plus a
 * cancel row. Tapping a choice calls the matching OnSelectListener method, if one is set, and then
 * closes the dialog; cancel just closes it. show() widens the window to the full screen width
 * after the dialog is displayed.
 */
package com.ps.app.lib_smart_lock.t1.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.ps.app.lib_smart_lock.R;

public class T1CreateUserDialog extends Dialog {
    private final View mLl_home_user;
    private final View mLl_lock_user;
    private OnSelectListener mOnSelectListener;
    protected Context mContext;
    public T1CreateUserDialog(@NonNull Context context) {
        super(context, R.style.smart_lock_t1_dialog);
        mContext = context;
        View view1 = View.inflate(context, R.layout.dialog_smart_lock_t1_create_user, null);
        setContentView(view1);
        View tv_cancel = view1.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(v -> dismiss());
        mLl_home_user = view1.findViewById(R.id.ll_home_user);
        mLl_lock_user = view1.findViewById(R.id.ll_lock_user);
        // The listener is optional; with none set, tapping either choice only closes the dialog.
        mLl_home_user.setOnClickListener(v -> {
            if(mOnSelectListener !=null){
                mOnSelectListener.onCreateHomeUser();
            }
            dismiss();
        });
        mLl_lock_user.setOnClickListener(v -> {
            if(mOnSelectListener !=null){
                mOnSelectListener.onCreateLockUser();
            }
            dismiss();
        });
    }

    @Override
    public void show() {
        super.show();
        // The window attributes are changed after super.show(), so the bottom gravity and full
        // width are applied to the dialog once it is on screen.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width= WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }
    /**
     * Callbacks fired by the two choices; each runs before the dialog is dismissed.
     */
    public interface OnSelectListener{
        void onCreateHomeUser();
        void onCreateLockUser();
    }
}
