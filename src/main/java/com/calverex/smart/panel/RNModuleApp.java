/*
 * Routes the "panel_rn" path to a panel activity and starts it with a slide animation that depends
 * on the caller and the extras. The route table is built once, when the class loads, so the pad
 * check that picks ThingRCTSmartPanelHDActivity or ThingRCTSmartPanelActivity runs only then.
 * route builds the intent from the caller's extras and passes it to start. start picks the enter
 * and exit animations and decides whether to launch for a result.
 */
package com.calverex.smart.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.panel.base.activity.ThingRCTSmartPanelActivity;
import com.calverex.smart.panel.react_native.R;
import com.calverex.smart.panel.react_native.ui.ThingRCTSmartPanelHDActivity;
import com.calverex.smart.reactnative.util.RNLog;
import com.calverex.stencil.utils.PadUtil;

import java.util.HashMap;
import java.util.Map;

public class RNModuleApp extends ModuleApp {

    static final String PANEL_RN = "panel_rn";

    /**
     * Path-to-activity table with a single entry, keyed by PANEL_RN, whose value is fixed by the
     * pad check in the static block.
     */
    private final static Map<String, Class<? extends Activity>> maps;

    static {
        maps = new HashMap<>();
        if (PadUtil.isPad()) {
            maps.put(PANEL_RN, ThingRCTSmartPanelHDActivity.class);
        } else {
            maps.put(PANEL_RN, ThingRCTSmartPanelActivity.class);
        }
    }

    @Override
    public void route(Context context, String path, Bundle extras, int requestCode) {
        // An unknown path yields null, and route then returns silently without starting anything.
        Class clz = maps.get(path);
        if (clz != null) {
            Intent intent = new Intent(context, clz);
            intent.putExtras(extras);
            // A context that is not an Activity, such as the application, has no task for the new
            // activity to join, so it must start in a new task.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            start(context, requestCode, intent);
        }
    }

    /**
     * Defaults to sliding in from the right and out to the left; non-Activity contexts always keep
     * this default pair.
     */
    private void start(Context context, int requestCode, Intent intent) {
        int activityIn = R.anim.slide_in_right;
        int activityOut = R.anim.slide_out_left;
        boolean isContextActivity = context instanceof Activity;
        if (isContextActivity) {
            // 判断是否首次加载结束
            boolean isShowed = intent.getBooleanExtra("has_pre_loading_showed", false);
            // Example: extras with has_pre_loading_showed=true use slide_none for both directions;
            // with false or no such extra, a pad uses slide_bottom_to_top in and
            // slide_none_medium_time out, and a phone keeps the defaults.
            if (isShowed) {
                // 如果首次加载结束，则不需要动画，关闭默认的跳转动画
                RNLog.i(RNLog.TAG_LAUNCH_STEP, "RNModuleApp.start no anim");
                activityIn = R.anim.slide_none;
                activityOut = R.anim.slide_none;
            } else {
                RNLog.i(RNLog.TAG_LAUNCH_STEP, "RNModuleApp.start right in");
                if (PadUtil.isPad()) {
                    activityIn = R.anim.slide_bottom_to_top;
                    activityOut = R.anim.slide_none_medium_time;
                }
            }
        }
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.
                makeCustomAnimation(context, activityIn, activityOut);
        // A result is requested only when an Activity launches with a positive request code; a
        // request code of 0 or -1 goes through a plain start.
        if (isContextActivity && requestCode > 0) {
            ActivityCompat.startActivityForResult((Activity)context,
                    intent, requestCode, optionsCompat.toBundle());
        } else {
            ActivityCompat.startActivity(context, intent, optionsCompat.toBundle());
        }
    }
}
