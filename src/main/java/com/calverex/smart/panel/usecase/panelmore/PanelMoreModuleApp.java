/*
 * Opens the device settings page for its two route targets. It copies the route's bundle into the
 * intent as extras, and the page reads the device id, group id and name from those extras.
 */
package com.calverex.smart.panel.usecase.panelmore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.panel.usecase.panelmore.activity.PanelMoreActivity;

/**
 * Routes "panelMore", and "panelAction" with the action "gotoPanelMore", to a device's settings page;
 * other actions are not handled here.
 */
public class PanelMoreModuleApp extends ModuleApp {
    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        // panelAction counts only when the bundle is not null and its "action" is gotoPanelMore;
        // any other target returns without starting anything.
        boolean gotoMore = TextUtils.equals("panelMore", target) || (TextUtils.equals("panelAction", target)
                && bundle != null && TextUtils.equals("gotoPanelMore", bundle.getString("action")));
        if (!gotoMore) return;
        Intent intent = new Intent(context, PanelMoreActivity.class);
        if (bundle != null) intent.putExtras(bundle);
        // A positive request code from an Activity starts the page for a result; in every other
        // case the page is started plainly.
        if (context instanceof Activity && requestCode > 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            return;
        }
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, because there is no current task to join.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
