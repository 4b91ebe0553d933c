// Stand-in for the platform UI kit's loading toast (com.calverex.smart.widget.loading.ThingLoadingToastController):
// a dialog with a spinner and a tip.
package com.calverex.smart.widget.loading;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.calverex.smart.widget.loading.api.IThingLoadingToastController;

public class ThingLoadingToastController implements IThingLoadingToastController {
    private String tips;
    private AlertDialog dialog;

    public static IThingLoadingToastController newBuilder() {
        return new ThingLoadingToastController();
    }

    @Override
    public IThingLoadingToastController setTips(String tips) {
        this.tips = tips;
        return this;
    }

    @Override
    public void show(Context context) {
        dialog = new AlertDialog.Builder(context).setView(new ProgressBar(context)).setMessage(tips).setCancelable(false).show();
    }

    @Override
    public void dismiss() {
        if (dialog != null) dialog.dismiss();
        dialog = null;
    }
}
