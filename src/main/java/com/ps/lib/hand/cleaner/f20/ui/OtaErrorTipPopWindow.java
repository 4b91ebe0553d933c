/*
 * Shows a centered popup with a caller-supplied message and one button that closes it. The
 * constructor inflates the layout, sets the text and configures the window. show lowers the host
 * activity's window alpha to 0.5 before showing, and dismiss sets it back to 1.
 */
package com.ps.lib.hand.cleaner.f20.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ps.lib.hand.cleaner.R;

public class OtaErrorTipPopWindow extends PopupWindow {

    private final View view;
    private final Activity context;
    /**
     * Copied into the text view once by initView, so changing this field later does not update
     * what is shown.
     */
    private String describe;

    public OtaErrorTipPopWindow(Activity context, String describe) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_ota_error_tip_f20, null);
        this.context = context;
        this.describe = describe;
        initView();
        initPopWindow();
    }

    private void initView() {
        TextView mTvDescribe = view.findViewById(R.id.pop_app_describe);
        TextView mTvKnow = view.findViewById(R.id.pop_app_know);

        mTvDescribe.setText(describe);

        // The button only calls dismiss, which also removes the dimming.
        mTvKnow.setOnClickListener(v -> dismiss());
    }

    private void initPopWindow() {
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // Alpha bits are zero, so the window background is transparent.
        ColorDrawable dw = new ColorDrawable(0xffffff);
        this.setBackgroundDrawable(dw);
    }


    /**
     * Changes the alpha of the whole activity window and adds FLAG_DIM_BEHIND; show passes 0.5 and
     * dismiss passes 1.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }


    public void show(View view) {
        backgroundAlpha(context, 0.5f);
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(context, 1f);
    }
}
