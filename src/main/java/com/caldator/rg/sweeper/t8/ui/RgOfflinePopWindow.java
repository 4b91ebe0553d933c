/*
 * Shows a full-screen popup over an activity. It has a back button that closes both the popup and
 * the activity, a settings button forwarded to a listener, and a description whose embedded phrase
 * opens another activity when tapped. The constructor builds the view and configures the window.
 * It then polls the main looper until the decor view has a size, so the popup is only shown once
 * the activity has been laid out. Plain dismiss calls are ignored; only setPopDismiss lets the
 * popup close, and the window dimming is restored at that point.
 */
package com.caldator.rg.sweeper.t8.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.caldator.rg.sweeper.R;
import com.ps.app.main.lib.utils.ActivityReplaceManager;

public class RgOfflinePopWindow extends PopupWindow {

    private final View view;

    private final Activity context;

    /**
     * Stays false until setPopDismiss runs, so dismiss calls from the framework, such as outside
     * touches, leave the popup open.
     */
    private boolean canDismiss;

    /**
     * Assigned after construction through setPopClickListener; a settings tap before then does
     * nothing.
     */
    private OnPopClickListener listener;

    public RgOfflinePopWindow(Activity context) {
        super(context);
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_rg_offline, null);
        this.context = context;

        initView();
        initPopWindow();

        // Wait until the decor view has been laid out before showing the popup
        Handler mHandler = new Handler(context.getMainLooper());
        // The decor view is captured once, and its width and height are read again on every retry.
        View currentFocus = context.getWindow().getDecorView();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Stops retrying once the activity is finishing, so no popup is attached to a
                // closing window.
                if (context.isFinishing()) {
                    return;
                }
                if (currentFocus != null && currentFocus.getWidth() > 0 && currentFocus.getHeight() > 0) {
                    show(currentFocus);
                    mHandler.removeCallbacks(this);
                } else {
                    // Retries every 10 ms until both width and height are positive, with no limit
                    // on the number of attempts.
                    mHandler.postDelayed(this, 10);
                }
            }
        });
    }

    protected void initView() {

        // Dismissal is enabled first so that the overridden dismiss really closes the popup and
        // restores the alpha before the activity finishes.
        view.findViewById(R.id.title_back).setOnClickListener(v -> {
            setPopDismiss();
            context.finish();
        });

        view.findViewById(R.id.title_setting).setOnClickListener(v -> {
            if (listener != null)
                listener.goSetting();
        });

        setDescribeText(view.findViewById(R.id.describe_text));
    }

    public void setDescribeText(TextView textView) {

        String starBindNow = context.getString(R.string.lib_rg_sweeper_t0_a_02_61);

        String describeText = String.format(context.getString(R.string.lib_rg_sweeper_t0_a_02_60), starBindNow);
        // The link phrase is searched case-insensitively in the formatted text. For example, a
        // phrase of length 8 found at index 20 gives a span from 20 to 28.
        int startRichPos = describeText.toLowerCase().indexOf(starBindNow.toLowerCase());

        int endRichPos = startRichPos + starBindNow.length();

        // When the phrase is not found (index -1), the plain text is shown with no link.
        if (startRichPos >= 0) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(context.getResources().getColor(R.color.sweeper_goto_bind_text_color));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    try{
                        // The target activity is resolved by name at runtime and may be replaced
                        // by the class ActivityReplaceManager returns. Any failure, such as the
                        // class not being present, is only printed.
                        Class<?> bindClass = Class.forName("com.ps.app.lib.activity.GoodsActivity");

                        bindClass = ActivityReplaceManager.get((Class<? extends Activity>) bindClass);

                        Intent intent = new Intent(context, bindClass);

                        context.startActivity(intent);

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            };

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.sweeper_goto_bind_text_color));

            SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

            spanBuilder.append(describeText);

            spanBuilder.setSpan(clickableSpan, startRichPos, endRichPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            spanBuilder.setSpan(foregroundColorSpan, startRichPos, endRichPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // LinkMovementMethod is what lets the ClickableSpan receive taps. The transparent
            // highlight colour hides the press highlight.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));

            textView.setText(spanBuilder);

        } else {

            textView.setText(describeText);

        }
    }

    protected void initPopWindow() {
        this.setContentView(view);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // The ARGB value 0xffffff has zero alpha, so the background is fully transparent.
        this.setBackgroundDrawable(new ColorDrawable(0xffffff));
    }

    /**
     * Sets the activity window's alpha and turns on FLAG_DIM_BEHIND. It is called with 0.5 when
     * showing and 1 when really dismissing.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void show(View parent) {
        backgroundAlpha(context, 0.5f);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    public void dismiss() {
        // Returns early until setPopDismiss has set canDismiss. The activity alpha is therefore
        // reset only when the popup actually closes.
        if (!canDismiss) {
            return;
        }
        super.dismiss();
        backgroundAlpha(context, 1f);
    }

    public void setPopDismiss() {
        this.canDismiss = true;
        this.dismiss();
    }

    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    public interface OnPopClickListener {
        void goSetting();
    }
}
