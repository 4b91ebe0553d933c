/*
 * Centered confirm dialog built on PopupWindow. It inflates the unbind popup layout and fills in
 * the title and content. Cancel only closes the dialog, while confirm closes it and then calls the
 * optional OnPopClickListener. The host Activity window is dimmed to alpha 0.5 as soon as the
 * popup is constructed, even before show, and the overridden dismiss restores alpha 1. That
 * restore also covers outside touches, since PopupWindow closes through dismiss().
 */
package com.ps.lib.smart_voice.popup;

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

import com.ps.lib.smart_voice.R;

public class UnbindSmartVoicePopWindow extends PopupWindow {
    private final Activity context;
    private String title;
    private String content;
    private final View view;
    private OnPopClickListener listener;

    public UnbindSmartVoicePopWindow(Activity context, String title, String content) {
        super(context);
        // Inflated with no root, so the size comes from the WRAP_CONTENT values set in
        // initPopWindow.
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_smart_voice_unbind, null);
        this.context = context;
        this.title = title;
        this.content = content;
        initView();
        initPopWindow();
    }

    private void initView() {
        TextView pop_title = view.findViewById(R.id.pop_title);
        TextView pop_content = view.findViewById(R.id.pop_content);
        TextView pop_cancel = view.findViewById(R.id.pop_cancel);
        TextView pop_sure = view.findViewById(R.id.pop_sure);
        pop_title.setText(title);
        pop_content.setText(content);
        pop_cancel.setOnClickListener(v -> dismiss());
        pop_sure.setOnClickListener(v -> {
            // Dismissing first restores the host window's alpha before onSure runs; with no
            // listener set, confirm only closes the popup.
            dismiss();
            if (listener != null) {
                listener.onSure();
            }
        });
    }

    private void initPopWindow() {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // The alpha byte of this color is zero, so the background is fully transparent and only
        // the layout's own drawing shows.
        ColorDrawable dw = new ColorDrawable(0xFFFFFF);
        setBackgroundDrawable(dw);
        // Dimming happens here at construction time, so an instance built but never shown still
        // leaves the Activity dimmed until dismiss is called.
        backgroundAlpha(context, 0.5f);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // The alpha applies to the whole Activity window, not just the area behind the popup.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // FLAG_DIM_BEHIND is added on every call and is never cleared here; only alpha changes
        // between 0.5 and 1.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void show(View view) {
        // Always shown at screen center; the view argument only provides the window token, and its
        // position is ignored.
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every close path ends here, so the host window is always returned to full opacity.
        backgroundAlpha(context, 1f);
    }

    public void setPopClickListener(OnPopClickListener listener) {
        // Replaces any earlier listener; null is accepted and turns confirm into a plain close.
        this.listener = listener;
    }

    public interface OnPopClickListener {
        void onSure();
    }
}
