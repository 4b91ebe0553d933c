/*
 * Two-button confirmation dialog with a title and message supplied by the caller. Each button
 * closes the dialog first and then reports the choice through OnCallBack; with a null callback it
 * only closes.
 */
package com.ps.lib_lds_sweeper.v100.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ps.lib_lds_sweeper.R;

public class V100DndTipDialog extends Dialog {
    private OnCallBack mOnCallBack;
    private Context mContext;
    private TextView mTitle;
    private TextView mTextViewContent;
    public V100DndTipDialog(Context context, String title, String content, OnCallBack callBack) {
        super(context, R.style.dialog);
        mContext = context;
        this.mOnCallBack = callBack;
        // init must run before the texts are set, because it creates the content view and looks up
        // the title and content views.
        init();
        this.mTitle.setText(title);
        this.mTextViewContent.setText(content);
    }
    public void init() {
        View view = View.inflate(mContext, R.layout.dialog_v100_dnd_tip, null);
        this.setContentView(view);
        mTitle = view.findViewById(R.id.title);
        mTextViewContent = view.findViewById(R.id.content);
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
    /**
     * The method matching the tapped button is called after the dialog is dismissed.
     */
    public interface OnCallBack {
        void cancel();
        void confirm();
    }
}
