// Stand-in for the platform UI kit's loading toast (com.calverex.smart.widget.loading.ThingLoadingToastController):
// a dialog with a spinner and the tips, over the page, dimming it or not.
package com.calverex.smart.widget.loading;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calverex.smart.widget.loading.api.IThingLoadingToastController;

public class ThingLoadingToastController implements IThingLoadingToastController {
    private String tips;
    private int dismissTime;
    private boolean dimBehind;
    private Dialog dialog;

    public static IThingLoadingToastController newBuilder() {
        return new ThingLoadingToastController();
    }

    @Override
    public IThingLoadingToastController setTips(String tips) {
        this.tips = tips;
        return this;
    }

    @Override
    public IThingLoadingToastController setDismissTime(int millis) {
        this.dismissTime = millis;
        return this;
    }

    @Override
    public IThingLoadingToastController setDimBehind(boolean dim) {
        this.dimBehind = dim;
        return this;
    }

    @Override
    public void show(android.content.Context activity) {
        dismiss();
        dialog = new Dialog(activity);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(tips);
        box.addView(text);
        dialog.setContentView(box);
        if (!dimBehind && dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.show();
        if (dismissTime > 0) {
            Dialog shown = dialog;
            new Handler(Looper.getMainLooper()).postDelayed(shown::dismiss, dismissTime);
        }
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
