/*
 * Two-button confirmation dialog with a title and message supplied by the caller. Either button
 * first dismisses the dialog and then reports the choice through OnCallBack, calling cancel or
 * confirm once per tap. With a null callback, the buttons just close the dialog.
 */
package com.ps.lib_lds_sweeper.t7.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ps.lib_lds_sweeper.R;

public class T7DndTipDialog extends Dialog {


    private OnCallBack mOnCallBack;
    private TextView mTitle;
    private TextView mTextViewContent;
    private Context mContext;


    public T7DndTipDialog(Context context, String title, String content, OnCallBack onCallBack) {
        super(context, R.style.dialog);
        mContext = context;
        mOnCallBack = onCallBack;
        // init() must run before the setText calls, because it inflates the layout and assigns
        // mTitle and mTextViewContent.
        init();
        mTitle.setText(title);
        mTextViewContent.setText(content);


    }


    public interface OnCallBack {
        void cancel();

        void confirm();
    }

    public void init() {
        View view = View.inflate(mContext, R.layout.dialog_lds_t7_dnd_tip, null);
        setContentView(view);

        mTitle = (TextView) view.findViewById(R.id.title);
        mTextViewContent = view.findViewById(R.id.content);
        //取消
        view.findViewById(R.id.bt_cance).setOnClickListener(view1 -> {
            // The dialog is dismissed even when no callback is set.
            dismiss();
            if (mOnCallBack != null) {
                mOnCallBack.cancel();
            }
        });
        //确认
        view.findViewById(R.id.bt_confirm).setOnClickListener(view1 -> {
            dismiss();
            if (mOnCallBack != null) {
                mOnCallBack.confirm();
            }
        });
    }
}
