/*
 * Shows a centered tip dialog with an optional title, body text and a single acknowledge button,
 * dimming the activity window while it is open. The texts are stored by the constructor before
 * initView runs, and initView chooses between two layouts based on the title. The acknowledge
 * button and outside touches close it through the overridden dismiss, which restores the window's
 * opacity.
 */
package com.caldator.v3.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldator.bind.R;

public class TipsTitlePopWindow extends PopupWindow {

    private final View view;
    private final Activity context;

    private String titleString;
    private String contentString;
    private String knowString;

    public TipsTitlePopWindow(Activity context, String titleString, String contentString, String knowString) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_v3_title_tips, null);
        this.context = context;
        this.titleString = titleString;
        this.contentString = contentString;
        this.knowString = knowString;
        initView();
        initPopWindow();
    }

    private void initView() {
        TextView titleView = view.findViewById(R.id.tips_title);
        TextView hasTitleContentView = view.findViewById(R.id.tips_has_title_content);
        TextView contentView = view.findViewById(R.id.tips_content);
        TextView knowView = view.findViewById(R.id.tips_know);
        // TextUtils.isEmpty treats both null and "" as no title: then only the plain content view
        // shows; otherwise the title and the separate titled content view show and the plain one
        // is hidden, so the body text lands in exactly one view.
        if (TextUtils.isEmpty(titleString)){
            titleView.setVisibility(View.GONE);
            hasTitleContentView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(contentString);
        } else {
            titleView.setVisibility(View.VISIBLE);
            hasTitleContentView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            hasTitleContentView.setText(contentString);
            titleView.setText(titleString);
        }
        knowView.setText(knowString);
        knowView.setOnClickListener(v -> {
            dismiss();
        });
    }

    private void initPopWindow() {
        setContentView(view);
        // Both sizes wrap the content, unlike the full-width mode picker, as this one is centered
        // rather than anchored below a view.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    //设置添加屏幕的背景透明度
    public void backgroundAlpha(Activity context, float bgAlpha)
    {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void show(View parent){
        // CENTER with offsets 0,0 places it in the middle of the window that holds parent; the dim
        // is applied only after it is shown.
        showAtLocation(parent, Gravity.CENTER, 0,0);
        backgroundAlpha(context,0.5f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(context,1f);
    }
}
