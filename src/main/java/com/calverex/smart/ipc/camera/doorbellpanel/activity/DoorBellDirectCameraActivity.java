/*
 * Shows an incoming doorbell call. It reads the message id and the device from the intent, shows
 * the device name and a calling status, and wires two buttons to the SDK's doorbell manager. The
 * accepted flag decides what hang-up sends: a refusal before answering, a hang-up after it. Either
 * way the page then closes. On destroy it clears the doorbell state shared through ActivityUtils,
 * but only when that state belongs to this call.
 */
package com.calverex.smart.ipc.camera.doorbellpanel.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * The doorbell's incoming call, opened by the route camera_action_doorbell (extras extra_camera_uuid, msgid):
 * the doorbell's name, accept, and hang up (which turns the call down while it still rings).
 */
public class DoorBellDirectCameraActivity extends AppCompatActivity {
    private String messageId;
    private boolean accepted;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_doorbell_direct);
        // A missing msgid extra leaves this null, and onDestroy then clears the shared doorbell
        // state without comparing ids.
        messageId = getIntent().getStringExtra("msgid");
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance()
                .getDeviceBean(getIntent().getStringExtra("extra_camera_uuid"));
        ((TextView) findViewById(R.id.tv_doorbell_name)).setText(deviceBean == null ? "" : deviceBean.name);
        status = findViewById(R.id.tv_doorbell_status);
        status.setText(R.string.ipc_doorbell_calling);
        findViewById(R.id.btn_doorbell_accept).setOnClickListener(v -> {
            // Stops a second tap from answering the same call twice, and switches the hang-up
            // button from refusing to ending the call.
            if (!accepted) {
                accepted = true;
                ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().answerDoorBellCall(messageId);
                status.setText(R.string.ipc_doorbell_talking);
            }
        });
        findViewById(R.id.btn_doorbell_hang_up).setOnClickListener(v -> {
            if (accepted) {
                ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().hangUpDoorBellCall(messageId);
            } else {
                ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().refuseDoorBellCall(messageId);
            }
            // The page closes after either choice, so onDestroy runs and releases the shared
            // doorbell state for the next call.
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the next call may open the page again
        if (messageId == null || messageId.equals(ActivityUtils.getCurrentDoorbellMessageId())) {
            // Reached only when this page owns the shared state. If a later call's page has set
            // its own message id, closing this older page leaves that state alone.
            ActivityUtils.setInDoorbellActivity(false);
            ActivityUtils.setCurrentDoorbellMessageId(null);
        }
    }
}
