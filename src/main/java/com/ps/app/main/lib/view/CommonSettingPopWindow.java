/*
 * Shows a full-width, centered confirmation popup with a title, a description and two buttons, and
 * reports the user's choice through OnPopClickListener. The constructor inflates the layout, fills
 * the texts and wires the buttons, then sets up the window. show() dims the host activity before
 * the popup appears, and dismiss() brings the activity back to full opacity.
 */
package com.ps.app.main.lib.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ps.app.main.lib.R;

public class CommonSettingPopWindow extends PopupWindow {
    private final Activity context;
    private final View view;
    private String tips;
    private String describe;
    private OnPopClickListener listener;

    public CommonSettingPopWindow(Activity context, String tips, String describe) {
        super(context);
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_setting_common, null);
        this.context = context;
        this.tips = tips;
        this.describe = describe;
        initView();
        initPopWindow();
    }

    private void initView() {
        TextView tv1 = view.findViewById(R.id.t31_pop_tv1);
        TextView tv2 = view.findViewById(R.id.t31_pop_tv2);
        TextView tv3 = view.findViewById(R.id.t31_pop_tv3);
        TextView tv4 = view.findViewById(R.id.t31_pop_tv4);
        tv1.setText(tips);
        tv2.setText(describe);
        // The listener is called with no null check, so setPopClickListener must be called before
        // either button can be tapped. Each button reports the choice first and then dismisses.
        tv3.setOnClickListener(v -> {
            listener.onCancel();
            dismiss();
        });
        tv4.setOnClickListener(v -> {
            listener.onSure();
            dismiss();
        });
    }

    private void initPopWindow() {
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
    }

    /**
     * Sets the alpha of the whole activity window and adds the dim-behind flag. show() passes 0.5
     * and dismiss() passes 1, and the flag is never cleared.
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public void show(View view) {
        // The activity is dimmed before the popup is placed at the center of the window that holds
        // the given anchor view.
        backgroundAlpha(context, 0.5f);
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The activity's opacity is restored after every call to dismiss(), including the ones
        // made by the two button handlers.
        backgroundAlpha(context, 1f);
    }

    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    public interface OnPopClickListener {
        void onCancel();

        void onSure();
    }
}
