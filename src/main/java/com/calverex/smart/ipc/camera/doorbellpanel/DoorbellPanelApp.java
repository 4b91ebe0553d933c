/*
 * Routes module navigation requests to activities and treats doorbell calls specially. While the
 * doorbell call screen is marked active, a new call is refused with a toast instead of opening
 * another screen. A new call marks the screen active with its message id, opens it and stops the
 * background camera push service. A one-second main-thread check clears that mark if the call
 * activity never reached the top.
 */
package com.calverex.smart.ipc.camera.doorbellpanel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.IntentUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.doorbellpanel.activity.DoorBellDirectCameraActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.AbsCameraPushService;
import com.calverex.smart.sdk.bean.DeviceBean;

public class DoorbellPanelApp extends ModuleApp {
    private static final String TAG = "DoorbellPanelApp";

    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        L.i(TAG, "go " + url);

        // For any url other than camera_action_doorbell, target stays null and is passed to
        // IntentUtils.startActivity as is.
        Class target = null;
        boolean doorbellCall = false;
        if (TextUtils.equals(url, "camera_action_doorbell")) {
            // The bundle must be non-null for the doorbell action, since its extras are read
            // directly.
            String uuid = bundle.getString("extra_camera_uuid");
            String messageId = bundle.getString("msgid");

            // A call is already marked active, so this request never opens a screen. It is refused
            // only when it carries a camera uuid for a known device.
            if (ActivityUtils.isInDoorbellActivity()) {
                if (!TextUtils.isEmpty(uuid)) {
                    // 已经在接听了，拒绝其他人的来电
                    L.i(TAG, "ac doorbell in calling messageId=" + messageId + ", current="
                            + ActivityUtils.getCurrentDoorbellMessageId());
                    DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(uuid);
                    if (null != deviceBean && ThingIPCSdk.getDoorbell() != null) {
                        //同一个messageId重复收到push的时， 不要重复拒绝
                        if (!TextUtils.equals(messageId, ActivityUtils.getCurrentDoorbellMessageId())) {
                            ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().refuseDoorBellCall(messageId);
                            CameraToastUtil.showToast(context,
                                    deviceBean.name + "\n"
                                            + context.getString(R.string.ipc_call_prompt),
                                    Toast.LENGTH_LONG, Gravity.CENTER);
                        }
                    }
                }
                return;
            } else {
                target = DoorBellDirectCameraActivity.class;
                doorbellCall = true;
                // Marked before the activity starts, so a second push arriving meanwhile is
                // already treated as a busy call.
                setInDoorbellActivity(messageId);
            }
        }
        IntentUtils.startActivity(context, bundle, requestCode, target);
        //门铃来电进入接听页面时 停掉后台的service
        if (doorbellCall) {
            AbsCameraPushService cameraPushService = (AbsCameraPushService)
                    MicroServiceManager.getInstance().findServiceByInterface(AbsCameraPushService.class.getName());
            // A missing implementation is only logged; the call screen has already been opened.
            if (cameraPushService != null){
                cameraPushService.stopThingCameraService();
            }else {
                L.e(TAG,"impl of AbsCameraPushService not found");
            }
        }
    }
    /**
     * 设置是否在门铃接听页面
     */
    private void setInDoorbellActivity(final String messageId) {
        ActivityUtils.setInDoorbellActivity(true);
        ActivityUtils.setCurrentDoorbellMessageId(messageId);
        // The one-second delay gives the activity time to reach the top; if it hasn't, the flags
        // are reset so later calls are not rejected.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!checkDoorbellCalling()) {
                    ActivityUtils.setInDoorbellActivity(false);
                    ActivityUtils.setCurrentDoorbellMessageId(null);
                }
            }
        }, 1000);
    }

    /**
     * Compares the top activity's class name with the doorbell call activity; a null or empty name
     * counts as not calling.
     */
    private boolean checkDoorbellCalling() {
        String activityName = AppUtils.getTopActivityName();
        if (TextUtils.isEmpty(activityName)) {
            return false;
        } else {
            return TextUtils.equals(activityName, DoorBellDirectCameraActivity.class.getName());
        }
    }
}
