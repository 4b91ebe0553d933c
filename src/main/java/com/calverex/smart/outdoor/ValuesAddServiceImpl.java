/*
 * Opens the notification-way page for the value-added alarm feature and reports the user's phone,
 * push and SMS choices back through a callback. The selection call passes the current choices to
 * the page, resets them all to false, and then waits on an event-bus LiveData for a result tagged
 * "RNTag". When that result arrives, the returned scene tasks are turned back into the three
 * flags. One observer at a time is kept in a static field shared by every instance. The remaining
 * methods pass cloud status reads and popup updates to a single static business object, and read a
 * device's stored status from preferences.
 */
package com.calverex.smart.outdoor;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.home.sdk.bean.scene.SceneTask;
import com.calverex.smart.outdoor.activity.PushOperatorActivity;
import com.calverex.smart.outdoor.bean.ThirdPartTask;
import com.calverex.smart.outdoor.bean.event.ValuesAddedEvent;
import com.calverex.smart.outdoor.business.ValuesAddBusiness;
import com.calverex.smart.outdoor.outdoor.plugin.values.add.api.DeviceValuesAddStatusBean;
import com.calverex.smart.outdoor.outdoor.plugin.values.add.api.ValuesAddCallback;
import com.calverex.smart.outdoor.outdoor.plugin.values.add.api.ValuesAddService;
import com.calverex.smart.outdoor.util.StringUtils;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.List;
import java.util.Map;

public class ValuesAddServiceImpl extends ValuesAddService {

    private static final String TAG = "ValuesAddServiceImpl";

    /**
     * Static, so every instance of the service shares this one business object.
     */
    private static ValuesAddBusiness valuesAddBusiness = new ValuesAddBusiness();

    /**
     * The observer of the last selection still waiting for the operator page. The next selection
     * removes it, so one left by a page closed without a choice never answers a later choice.
     */
    private static Observer<ThirdPartTask> pendingObserver;

    @Override
    public void selectAlarmMode(Activity activity, Map<String, Boolean> param, ValuesAddCallback callback) {
        // The stream is obtained before the page starts, so the observer registered below listens
        // on the same bus event the page posts to.
        LiveData<ThirdPartTask> liveData = ThingLiveBus.of(ValuesAddedEvent.class).taskAdded();
        Intent intent = new Intent(activity, PushOperatorActivity.class);
        intent.putExtra("isChoosePhone", param.get("choosePhone"));
        intent.putExtra("isChoosePush", param.get("choosePush"));
        intent.putExtra("isChooseSms", param.get("chooseSms"));
        // This tag is the only one the observer below accepts, so results from pages opened with
        // another tag are ignored.
        intent.putExtra(ValuesAddServiceModuleApp.INTENT_CALLBACK_KEY, "RNTag");

        ActivityUtils.startActivity(activity, intent, 0, false);
        // The flags are cleared after the launch so that only tasks returned by the page set them
        // true. For example, a result holding just "smsSend" leaves choosePhone and choosePush
        // false.
        param.put("choosePush", false);
        param.put("choosePhone", false);
        param.put("chooseSms", false);

        // Waits for the tasks chosen on the operator page and reports them back once
        Observer<ThirdPartTask> observer = new Observer<ThirdPartTask>() {
            @Override
            public void onChanged(ThirdPartTask thirdPartTask) {
                // A result with a different tag leaves this observer registered and the map
                // untouched.
                if (thirdPartTask.getTaskTag().equals("RNTag")) {
                    List<SceneTask> list = JSON.parseArray(thirdPartTask.getTasks(), SceneTask.class);
                    for (SceneTask task : list) {
                        // Each recognised executor sets its flag. Any other executor is skipped.
                        switch (task.getActionExecutor()) {
                            case "mobileVoiceSend":
                                param.put("choosePhone", true);
                                break;
                            case "smsSend":
                                param.put("chooseSms", true);
                                break;
                            case "appPushTrigger":
                                param.put("choosePush", true);
                                break;
                        }
                    }
                    // The observer is unregistered and the pending slot cleared before the
                    // callback, so one selection is reported once.
                    liveData.removeObserver(this);
                    pendingObserver = null;
                    callback.onCallback(param);
                }
            }
        };
        // LiveData requires observeForever and removeObserver on the main thread, hence the hop to
        // the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pendingObserver != null) {
                    liveData.removeObserver(pendingObserver);
                }
                pendingObserver = observer;
                liveData.observeForever(observer);
            }
        });
    }

    @Override
    public void getDeviceValueAddCloudStatus(String devId, Map<String, String> extras, Business.ResultListener<DeviceValuesAddStatusBean> resultListener) {
        // A straight delegation to the shared business object. The result arrives asynchronously
        // through the listener.
        valuesAddBusiness.getDeviceValuesAddStatus(devId, extras, resultListener);
    }

    @Override
    public String getDeviceValuesAddLocalStatus(String devId) {
        // The preference key is derived from the device id, so each device keeps its own stored
        // status string.
        String key = StringUtils.getDeviceValueAddMapKey(devId);
        String deviceValuesAddStatus = PreferencesUtil.getString(key);
        L.i(TAG, "getDeviceValuesAddLocalStatus  devId=" + devId + ",deviceValuesAddStatus=" + deviceValuesAddStatus);
        return deviceValuesAddStatus;
    }

    @Override
    public void updateDeviceValuesAddPopup(String devId, String status, boolean disturbStatus, Business.ResultListener<Boolean> resultListener) {
        // The popup status and the disturb flag are passed unchanged to the business layer, which
        // reports through the listener.
        valuesAddBusiness.updateValuesAddPopupStatus(devId, status, disturbStatus, resultListener);
    }
}
