/*
 * Handles the "target_values_added_services" route by opening the notification-way page with some
 * ways already chosen. The caller's task tag and a JSON array of scene tasks are read from the
 * extras. Each recognised executor becomes a preselection extra on the intent. Any other URL,
 * missing extras or a non-Activity context starts nothing.
 */
package com.calverex.smart.outdoor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.home.sdk.bean.scene.SceneTask;
import com.calverex.smart.outdoor.activity.PushOperatorActivity;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.List;

public class ValuesAddServiceModuleApp extends ModuleApp {

    private final String TAG = "ValuesAddServiceModuleApp";

    /**
     * Extra key for the tag the page attaches to its result. ValuesAddServiceImpl puts "RNTag"
     * under it; this route uses the caller's "taskTag".
     */
    public static final String INTENT_CALLBACK_KEY = "keyCallback";

    public static final String KEY_CREATE_ACTION_CALLBACK = "createAction";


    @Override
    public void route(Context context, String url, Bundle extras, int requestCode) {
        switch (url) {
            case "target_values_added_services":
                // An Activity is required because the page is started through ActivityUtils with
                // an Activity.
                if (extras != null && context instanceof Activity) {
                    Intent intent = new Intent(context, PushOperatorActivity.class);
                    intent.putExtra(ValuesAddServiceModuleApp.INTENT_CALLBACK_KEY, extras.getString("taskTag"));
                    List<SceneTask> list = JSON.parseArray(extras.getString("actionArray"), SceneTask.class);
                    // A missing or empty array adds no choice extras at all.
                    if (list != null && !list.isEmpty()) {
                        for (SceneTask task : list) {
                            // TextUtils.equals tolerates a null executor. For example, tasks
                            // "mobileVoiceSend" and "smsSend" set isChoosePhone and isChooseSms,
                            // leave isChoosePush absent, and unknown executors add nothing.
                            if (TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")) {
                                intent.putExtra("isChoosePhone", true);
                            } else if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger")) {
                                intent.putExtra("isChoosePush", true);
                            } else if (TextUtils.equals(task.getActionExecutor(), "smsSend")) {
                                intent.putExtra("isChooseSms", true);
                            }
                        }
                    }
                    ActivityUtils.startActivity((Activity) context, intent, 0, false);
                }
                break;
        }
    }

}
