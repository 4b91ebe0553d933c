/*
 * Full-width, centred popup built from the popup_connect_wifi layout, with a description text and
 * two buttons. The constructor inflates the view, wires the buttons, then configures the window.
 * Configuring the window dims the host activity to alpha 0.5, and dismiss restores it to 1.0. Each
 * button calls its listener method, if one is set, and then dismisses the popup.
 */
package com.caldator.bind.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldator.bind.R;

public class ConnectWifiPopWindow extends PopupWindow {

    private final Activity context;
    private final View view;
    private OnPopClickListener listener;
    private String wifiName;

    public ConnectWifiPopWindow(Activity context, String wifiName) {
        super(context);
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_connect_wifi, null);
        this.context = context;
        this.wifiName = wifiName;
        initView();
        initPopWindow();
    }

    private void initView() {
        TextView popDescribe = view.findViewById(R.id.pop_describe);
        TextView leftBt = view.findViewById(R.id.pop_left_bt);
        TextView rightBt = view.findViewById(R.id.pop_right_bt);
        // The listener is read at click time, so setPopClickListener may be called after
        // construction.
        leftBt.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLeft();
            }
            dismiss();
        });
        rightBt.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRight();
            }
            dismiss();
        });

    }

    private void setSpannableText(Context context, TextView textView, String originality, String replace) {
        // The match is case-insensitive. For originality "Connect to Home" and replace "home",
        // start is 11 and end is 15, so "Home" becomes bold and coloured.
        int start = originality.toLowerCase().indexOf(replace.toLowerCase());
        int end = start + replace.length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff4800));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        SpannableStringBuilder stylesBuilder = new SpannableStringBuilder();
        stylesBuilder.append(originality);
        stylesBuilder.setSpan(styleSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        stylesBuilder.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        textView.setText(stylesBuilder);
    }

    private void initPopWindow() {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // The alpha byte of 0xffffff is zero, so this background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0xffffff));
        // Dimming begins at construction rather than at show.
        backgroundAlpha(context, 0.5f);
    }


    /**
     * Sets the activity window's alpha and adds FLAG_DIM_BEHIND; 0.5 halves its opacity, and 1.0
     * restores it fully.
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public void show(View rootView) {
        showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after every dismissal, including the ones triggered by the buttons, so the activity
        // is never left dimmed once the popup closes.
        backgroundAlpha(context, 1.0f);
    }

    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    public interface OnPopClickListener {
        void onLeft();

        void onRight();
    }


}
