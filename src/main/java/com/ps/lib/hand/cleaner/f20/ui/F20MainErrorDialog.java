/*
 * Dialog that shows one error's title, tip, button text and icon, all read from the error's dialog
 * bean in the constructor. The close icon only dismisses the dialog. The help button dismisses it
 * and then opens the FAQ detail screen for the error's code.
 */
package com.ps.lib.hand.cleaner.f20.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ps.lib.hand.cleaner.R;
import com.ps.lib.hand.cleaner.f20.activity.FqaDetailActivity;
import com.ps.lib.hand.cleaner.f20.bean.ErrorBean;

public class F20MainErrorDialog extends F20BottomBaseDialog {
    private final ErrorBean mErrorBean;
    private final TextView mTv_error_title;
    private final TextView mTv_error_tip;
    private final TextView mTv_help;
    private final ImageView mIv_info;

    public F20MainErrorDialog(Context context, ErrorBean errorBean) {
        super(context);
        this.mErrorBean = errorBean;
        View view = View.inflate(context, R.layout.dialog_f20_main_error, null);

        setContentView(view);

        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());

        mTv_error_title = view.findViewById(R.id.tv_error_title);
        mTv_error_tip = view.findViewById(R.id.tv_error_tip);
        mTv_help = view.findViewById(R.id.tv_help);
        mIv_info = view.findViewById(R.id.iv_info);

        // errorBean and its dialog bean must be non-null, because both are read during
        // construction.
        mTv_error_title.setText(errorBean.getDialogBean().getErrorTitle());
        mTv_error_tip.setText(errorBean.getDialogBean().getErrorTip());
        mTv_help.setText(errorBean.getDialogBean().getBtnStr());
        mIv_info.setImageResource(errorBean.getDialogBean().getIconId());
        // Dismisses first, then passes the error code as a string, in the same form ErrorTipView
        // uses.
        mTv_help.setOnClickListener(v -> {
            dismiss();
            FqaDetailActivity.skip(context, null, String.valueOf(mErrorBean.getErrorCode()));
        });
    }
}
