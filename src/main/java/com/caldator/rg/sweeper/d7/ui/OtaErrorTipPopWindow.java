/*
 * A centred popup that shows the given text and closes when its button is pressed.
 */
package com.caldator.rg.sweeper.d7.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldator.rg.sweeper.R;

/**
 * Centred tip shown instead of starting an update (battery too low); its button closes it.
 */
public class OtaErrorTipPopWindow extends PopupWindow {

    public OtaErrorTipPopWindow(Activity context, String describe) {
        super(context);
        View view = View.inflate(context, R.layout.popup_ota_error_tip_f20, null);
        ((TextView) view.findViewById(R.id.pop_app_describe)).setText(describe);
        view.findViewById(R.id.pop_app_know).setOnClickListener(v -> dismiss());
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background set, so a tap outside or the back key
        // also dismisses it; the fully transparent drawable leaves only the layout visible.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00ffffff));
    }

    public void show(View parent) {
        // Centres the popup in the window of parent, with no offset.
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
