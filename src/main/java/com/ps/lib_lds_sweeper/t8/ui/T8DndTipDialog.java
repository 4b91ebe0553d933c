/*
 * Two-button confirm dialog with a caller-supplied title and message, reporting the chosen button
 * to an OnCallBack.
 */
package com.ps.lib_lds_sweeper.t8.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ps.lib_lds_sweeper.R;

public class T8DndTipDialog extends Dialog {
    private TextView mTextViewContent, mTitle;
    private Context mContext;
    private OnCallBack mOnCallBack;

    public T8DndTipDialog(@NonNull Context context, String title, String content, OnCallBack onCallBack) {
        super(context, R.style.dialog);
        mContext = context;
        mOnCallBack = onCallBack;
        // init must run before the setText calls, because it is what assigns mTitle and
        // mTextViewContent.
        init();
        mTitle.setText(title);
        mTextViewContent.setText(content);
    }


    public void init() {
        View view = View.inflate(mContext, R.layout.dialog_lds_t8_dnd_tip, null);
        setContentView(view);
        mTitle = view.findViewById(R.id.title);
        mTextViewContent = view.findViewById(R.id.content);
        // Each button dismisses the dialog before calling back, and a null callback is allowed, in
        // which case the buttons only close it.
        view.findViewById(R.id.bt_cance).setOnClickListener(v -> {
            dismiss();
            if (mOnCallBack != null) {
                mOnCallBack.cancel();
            }
        });
        view.findViewById(R.id.bt_confirm).setOnClickListener(v -> {
            dismiss();
            if (mOnCallBack != null) {
                mOnCallBack.confirm();
            }
        });
    }

    public interface OnCallBack {

        void confirm();

        void cancel();
    }
}
