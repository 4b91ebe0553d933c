/*
 * Routes the mall user center name to the web view activity, loaded with the cached user center
 * URL, and clears mall state on logout events. Routing does nothing for unknown names or when that
 * URL is empty.
 */
package com.calverex.smart.thingmall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.jsbridge.base.webview.WebViewActivity;

import java.util.HashMap;

public class MallModuleApp extends ModuleApp {

    private static final HashMap<String, Class<? extends Activity>> activityMap = new HashMap<>();

    static {
        activityMap.put("mall_user_center", WebViewActivity.class);
    }

    @Override
    public void route(Context context, String activityName, Bundle bundle, int requestCode) {
        if (activityMap.containsKey(activityName) ) {
            Class<? extends Activity> activityClass = activityMap.get(activityName);
            if (activityClass == null) {
               return;
            }
            Intent intent = new Intent(context, activityClass);
            // Starting an activity from a non-activity context, such as the application, needs the
            // new task flag.
            boolean isInActivityContext = context instanceof Activity;
            if (!isInActivityContext) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtras(bundle);

            // This runs after the bundle extras are copied, so any Uri already in the bundle is
            // replaced by the cached URL.
            if (TextUtils.equals("mall_user_center",activityName)) {
                if (TextUtils.isEmpty(MallHelper.instance.userCenterMallUrl)) {
                    return;
                }
                intent.putExtra("Uri",MallHelper.instance.userCenterMallUrl);
            }

            // A result is requested only for a positive code from an activity context; every other
            // case uses a plain start.
            if (isInActivityContext && requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void invokeEvent(final String event, final Bundle bundle) {
        if(TextUtils.equals(event, "global_user_event")) {
            // A missing login key reads as false, so an event without it also clears the state.
            if(!bundle.getBoolean("login")){
                MallHelper.instance.clear();
            }
        }
    }
}
