/*
 * Centered pop-up that shows an update error text with one acknowledge control. show dims the
 * owning activity's window to half opacity before displaying it. The overridden dismiss restores
 * full opacity, so both the acknowledge tap and a tap outside undo the dimming.
 */
package com.ps.lib_lds_sweeper.v100.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ps.lib_lds_sweeper.R;

public class OtaErrorTipPopWindow extends PopupWindow {
    private final Activity context;
    private String describe;
    private final View view;

    public OtaErrorTipPopWindow(Activity context, String describe) {
        super(context);
        // Inflated with no parent, so the root's layout params are dropped; width and height are
        // set in initPopWindow instead.
        this.view = LayoutInflater.from(context).inflate(R.layout.popup_ota_error_tip_v100, null);
        this.context = context;
        this.describe = describe;
        initView();
        initPopWindow();
    }

    private void initView() {
        TextView describeView = view.findViewById(R.id.pop_app_describe);
        TextView knowView = view.findViewById(R.id.pop_app_know);
        describeView.setText(describe);
        knowView.setOnClickListener(v -> dismiss());
    }

    private void initPopWindow() {
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable with a transparent background lets a tap outside
        // or Back close the pop-up through dismiss.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
    }

    /**
     * Changes the alpha of the whole activity window, content included; 0.5 dims it and 1 restores
     * it.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void show(View parent) {
        backgroundAlpha(context, 0.5F);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(context, 1F);
    }
}
