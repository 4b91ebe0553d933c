/*
 * A dialog that asks the user to confirm creating a shortcut. Its tip text has a clickable link
 * that opens a runtime settings page. The cancel button only closes the dialog. The confirm button
 * calls the optional OnCreateShortcut callback and then closes it. Both the buttons and the link
 * ignore fast repeated clicks through ClickUtils.
 */
package com.ps.app.main.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ps.app.main.lib.PsApp;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.RuntimeSettingPage;

public class CreateShortcutDialog extends Dialog implements View.OnClickListener {

    private OnCreateShortcut mOnCreateShortcut;

    public CreateShortcutDialog(@NonNull Context context) {
        // Falls back to the library's own dialog style when the caller gives no theme.
        this(context, R.style.lib_main_dialog);
    }

    public CreateShortcutDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_create_shortcut, null);
        setContentView(view);

        view.findViewById(R.id.t31_pop_tv3).setOnClickListener(this);
        view.findViewById(R.id.t31_pop_tv4).setOnClickListener(this);

        TextView tv_tip = view.findViewById(R.id.tv_tip);
        String openSetting = context.getResources().getString(R.string.app_g_06_05);
        // The link text is placed into the message as a format argument, after the app name, so it
        // can be found again below.
        String msg = String.format(context.getResources().getString(R.string.app_g_06_04), PsApp.getAppName(), openSetting);
        // Finds the first match of the link text. If the format string had no slot for it, indexOf
        // would return -1 and setSpan would throw. For example, if the link text starts at index
        // 20 and is 8 characters long, every span covers 20 to 28.
        int start = msg.indexOf(openSetting);
        int end = start + openSetting.length();
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(msg);
        sb.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Turns off the clickable span's own underline. The separate UnderlineSpan added
                // below draws the underline instead.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // A fast second tap is ignored, so the settings page is not started twice. After a
                // valid tap the page opens and the dialog closes.
                if (ClickUtils.isFastClick())
                    return;
                RuntimeSettingPage page = new RuntimeSettingPage(context);
                page.start();
                dismiss();
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#0A7AFF")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With EXCLUSIVE_INCLUSIVE, the underline would also spread to text inserted at the end of
        // the link. The color and click spans would not.
        sb.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // ClickableSpan only gets taps when LinkMovementMethod is set. The transparent highlight
        // hides the selection color that a tap would otherwise show.
        tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
        tv_tip.setHighlightColor(Color.TRANSPARENT);
        tv_tip.setText(sb);

    }

    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick())
            return;
        int id = view.getId();
        // Cancel just dismisses. Confirm calls the callback only if one was set, and dismisses
        // either way.
        if (id == R.id.t31_pop_tv3) {
            dismiss();
        } else if (id == R.id.t31_pop_tv4) {
            if (mOnCreateShortcut != null) {
                mOnCreateShortcut.onCreateShortcut();
            }
            dismiss();
        }
    }

    public void setOnCreateShortcut(OnCreateShortcut mOnCreateShortcut) {
        this.mOnCreateShortcut = mOnCreateShortcut;
    }

    public interface OnCreateShortcut {
        void onCreateShortcut();
    }


}
