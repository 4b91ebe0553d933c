/*
 * Shows a full-screen, non-focusable popup over an Activity when the device is offline, with a
 * back button, a settings button and a description that contains a tappable, underlined product
 * link. The constructor inflates the layout, wires the views and the window, then waits until the
 * Activity's decor view has a size before it shows itself, dimming the Activity window to half
 * alpha. Closing is gated by a flag: dismiss does nothing until setPopDismiss sets it, and the
 * back button is the only shown path that does so. The settings tap is handed to an
 * OnPopClickListener set from outside.
 */
package com.ps.lib_lds_sweeper.a900.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.lib_lds_sweeper.R;

public class LDSOfflinePopWindow extends PopupWindow {
    private final View view;
    private final Activity context;
    private boolean canDismiss;//true的情况下才能dismiss
    private OnPopClickListener listener;

    /**
     * Builds the description by formatting the sku string into the template, then searches for the
     * sku name case-insensitively. If found, a ClickableSpan and a colour span cover exactly that
     * text; otherwise the plain formatted text is set with no link. For example, with a sku name
     * of five characters at index 12, both spans cover 12 to 17.
     */
    public void setDescribeText(TextView describeText) {
        String skuName = context.getString(R.string.lib_lds_sweeper_t6_a_01_79);
        String str1 = context.getString(R.string.lib_lds_sweeper_t6_a_01_78);
        String str2 = String.format(str1, skuName);
        boolean isSpanFound = false;
        // indexOf gives -1 when the name is absent, so end is only meaningful inside the found
        // branch where it is used.
        int index = str2.toLowerCase().indexOf(skuName.toLowerCase());
        if (index >= 0) {
            isSpanFound = true;
        }
        int end = index + skuName.length();
        if (isSpanFound) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#0A7AFF"));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    // 点击事件
                    try {
                        // The target Activity is looked up by class name and passed through
                        // ActivityReplaceManager; any failure, such as the class not loading, is
                        // caught and only printed, so the tap does nothing.
                        Class<? extends Activity> clz = (Class<? extends Activity>) Class.forName("com.ps.app.lib.activity.GoodsActivity");
                        Class<?> target = ActivityReplaceManager.get(clz);
                        Intent intent = new Intent(context,target);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            };

            ForegroundColorSpan clickableSpan1 = new ForegroundColorSpan(Color.parseColor("#0A7AFF"));
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(str2);
            ssb.setSpan(clickableSpan, index, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(clickableSpan1, index, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // A ClickableSpan only receives taps when the TextView has LinkMovementMethod; the
            // transparent highlight on the next line hides the pressed-state background.
            describeText.setMovementMethod(LinkMovementMethod.getInstance());
            describeText.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            describeText.setText(ssb);
        } else {
            describeText.setText(str2);
        }
    }

    public interface OnPopClickListener {
        void goSetting();
    }

    /**
     * @param context：上下文
     */
    public LDSOfflinePopWindow(Activity context) {
        // The popup shows itself from the constructor, so callers only construct it and then set
        // the listener.
        super(context);
        this.view = LayoutInflater.from(context).inflate(R.layout.popup_lds_offline, null);
        this.context = context;
        initView();
        initPopWindow();
        Handler mHandler= new Handler(context.getMainLooper());
        View currentFocus = this.context.getWindow().getDecorView();
        // 等待窗口完成布局后再显示弹窗
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Showing before the decor view is laid out would anchor to a zero-size view, so
                // the runnable re-posts itself every 10 ms until width and height are both
                // positive.
                if (currentFocus == null || currentFocus.getWidth() <= 0 || currentFocus.getHeight() <= 0) {
                    LogUtils.d("showPopWindowRunnable start run------------");
                    mHandler.postDelayed(this, 10);
                } else {
                    LogUtils.d("showPopWindowRunnable stop run------------");
                    show(currentFocus);
                    mHandler.removeCallbacks(this);
                }
            }
        });
    }

    protected void initView() {
        // Back first allows and performs the dismiss, which restores the window alpha, and only
        // then finishes the Activity.
        this.view.findViewById(R.id.title_back).setOnClickListener(v -> {
            setPopDismiss();
            context.finish();
        });
        View title_setting = view.findViewById(R.id.title_setting);
        // The listener is read at tap time, so setPopClickListener may be called after
        // construction.
        title_setting.setOnClickListener(v -> {
            if (listener != null) {
                listener.goSetting();
            }
        });
        TextView describe_text = view.findViewById(R.id.describe_text);
        setDescribeText(describe_text);
    }

    /**
     * Match-parent in both directions with a fully transparent background; not focusable, so key
     * events stay with the Activity.
     */
    protected void initPopWindow() {
        setContentView(this.view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setOutsideTouchable(true);//外部触摸事件处理
        ColorDrawable colorDrawable = new ColorDrawable(0x00FFFFFF);
        setBackgroundDrawable(colorDrawable);
    }

    /**
     * Sets the Activity window alpha and toggles FLAG_DIM_BEHIND: only an exact 1 clears the flag,
     * any other value such as 0.5 adds it. A null Activity is ignored.
     */
    public void backgroundAlpha(Activity bgAlpha, float bgAlphaFloat) {
        if (bgAlpha == null) {
            return;
        }
        WindowManager.LayoutParams localLayoutParams = bgAlpha.getWindow()
                .getAttributes();
        localLayoutParams.alpha = bgAlphaFloat;

        if (bgAlphaFloat == 1) {
            bgAlpha.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            bgAlpha.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        bgAlpha.getWindow().setAttributes(localLayoutParams);
    }

    /**
     * Dims the Activity to 0.5 before showing centred with no offset.
     */
    public void show(View view) {
        backgroundAlpha(context, 0.5F);//背景半透明
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    @Override
    public void dismiss() {
        // Every dismiss call, including one PopupWindow makes itself on an outside touch, returns
        // early until canDismiss is true.
        if (!canDismiss) {
            return;
        }
        super.dismiss();
        backgroundAlpha(context, 1f);
    }

    /**
     * Sets the gate before dismissing; once set it is never cleared, so later dismiss calls also
     * go through.
     */
    public void setPopDismiss() {
        LogUtils.d("setPopDismiss ---");
        canDismiss = true;
        dismiss();
    }

    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }
}
