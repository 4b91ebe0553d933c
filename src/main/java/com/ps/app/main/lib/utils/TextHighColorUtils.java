/*
 * Builds a formatted message in a TextView in which one substituted word is colored, bold,
 * underlined and tappable. setHighlightColor formats the template and finds the word with a
 * case-insensitive search. It then lays a ClickableSpan and a ForegroundColorSpan over the same
 * range and installs LinkMovementMethod so that taps reach the span.
 */
package com.ps.app.main.lib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

/**
 * describe: 富文本颜色设置
 */
public class TextHighColorUtils {

    /**
     * 文字点击
     */
    public interface TextClickListener {
        void clickText();
    }

    /**
     * text: 格式化模板
     * value: 需要高亮并可点击的文字
     * index: 富文本开始的位置
     * endIndex: 富文本结束的位置
     */
    @SuppressLint("SetTextI18n")
    public static void setHighlightColor(Context mContext, TextView v, String text, String value, @ColorRes int color, TextClickListener listener) {
        // value must occur in the result of formatting text, otherwise indexOf yields -1 and the
        // span range below is not valid.
        String str = String.format(text, value);
        // Because of the appended space, a value at the very end of the message is still followed
        // by one plain character.
        str = str + " ";
        // Both sides are lowercased so the match ignores case, and only the first occurrence gets
        // the spans. Example: text "Read %s" with value "Terms" gives "Read Terms ", index 5 and
        // endIndex 10.
        int index = str.toLowerCase().indexOf(value.toLowerCase());
        int endIndex = index + value.length();
        final String finalStr = str;
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The click span paints its range itself; the ForegroundColorSpan set below uses
                // the same color.
                ds.setColor(mContext.getResources().getColor(color));
                ds.setUnderlineText(true);
                /**设置文字为粗体*/
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }

            @Override
            public void onClick(@NonNull View view) {
                // Taps that ClickUtils.isFastClick reports are dropped, and a null listener makes
                // the tap do nothing.
                if (ClickUtils.isFastClick()) return;
                if (listener != null) {
                    listener.clickText();
                }
            }

        };
        ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(color));
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(finalStr);

        //设置指定位置可以点击，文字颜色并下划线
        style.setSpan(clickable, index, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(span, index, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        //设置这句才可以点击有效果及回调
        v.setMovementMethod(LinkMovementMethod.getInstance());
        //背景设置透明色，不然点击时会有黑色背景
        v.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        v.setText(style);
    }
}
