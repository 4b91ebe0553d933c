/*
 * Holds what a permission rationale prompt needs: either a ready Dialog, or a title, text, button
 * labels and theme. The Dialog constructor leaves the text null. Both Context constructors fill
 * the text from the rationale_ask string resource, but the six-argument one does so only when the
 * given text is null or empty. The button labels default to yes and no only in the first two
 * constructors; the last one copies whatever is passed, null included.
 */
package com.calverex.utilscore.bean;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.calverex.utilscore.thingpermission.R;

public class RationaleBean {

    private String title;
    private String rationaleText;
    private String mPositiveButtonText = "yes";
    private String mNegativeButtonText = "no";
    private Dialog dialog;
    private int mTheme;

    public RationaleBean(Dialog dialog) {
        this.dialog = dialog;
    }

    public RationaleBean(Context context) {
        rationaleText = context.getString(R.string.rationale_ask);
    }

    public RationaleBean(Context context, String title, String rationaleText, String positiveText, String negativeText, int theme) {
        this.title = title;
        this.rationaleText = rationaleText;
        if (TextUtils.isEmpty(rationaleText)) {
            this.rationaleText = context.getString(R.string.rationale_ask);
        }
        this.mPositiveButtonText = positiveText;
        this.mNegativeButtonText = negativeText;
        this.mTheme = theme;
    }

    public String getRationaleText() {
        return rationaleText;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public String getmPositiveButtonText() {
        return mPositiveButtonText;
    }

    public String getmNegativeButtonText() {
        return mNegativeButtonText;
    }

    public int getmTheme() {
        return mTheme;
    }

    public String getTitle() {
        return title;
    }
}
