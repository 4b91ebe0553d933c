package com.caldator.bind.utils;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * View helpers of the pairing steps.
 */
public class ViewUtils {

    /**
     * Colours a step's text, e.g. to mark the step as reached.
     */
    public static void setTextViewStrColor(Context context, TextView textView, int colorRes) {
        if (context == null || textView == null) {
            return;
        }
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}
