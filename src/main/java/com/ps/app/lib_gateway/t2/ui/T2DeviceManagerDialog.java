/*
 * A bottom dialog of gateway device-management actions. The admin flag decides which of two option
 * groups stays visible, and isCanAddDevice false hides the add entries. Each action opens its
 * screen and then dismisses the dialog.
 */
package com.ps.app.lib_gateway.t2.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ps.app.lib_gateway.CheckDevice;
import com.ps.app.lib_gateway.R;
import com.ps.app.lib_gateway.t2.activity.T2AddDeviceToGatewayActivity;
import com.ps.app.lib_gateway.t2.activity.T2GatewaySearchDeviceActivity;
import com.ps.app.lib_gateway.t2.activity.T2RemoveDeviceToGatewayActivity;

public class T2DeviceManagerDialog extends Dialog implements View.OnClickListener {

    public T2DeviceManagerDialog(Context context, boolean isCanAddDevice) {
        super(context, R.style.lib_gateway_dialog);
        View view = View.inflate(context, R.layout.dialog_lib_gateway_device_manager, null);
        setContentView(view);
        view.findViewById(R.id.tv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_add).setOnClickListener(this);
        view.findViewById(R.id.tv_add_1).setOnClickListener(this);
        view.findViewById(R.id.tv_add_to_gateway).setOnClickListener(this);
        view.findViewById(R.id.tv_remove_to_gateway).setOnClickListener(this);
        // Admins lose ll_type_2 and others lose ll_type_1. Both tv_add and tv_add_1 open the same
        // search screen, so whichever group remains can offer it.
        if (CheckDevice.IS_ADMIN){
            view.findViewById(R.id.ll_type_2).setVisibility(View.GONE);
        }else {
            view.findViewById(R.id.ll_type_1).setVisibility(View.GONE);
        }
        // Without add permission, both the add-device entry and the add-to-gateway entry are
        // hidden.
        if (!isCanAddDevice){
            view.findViewById(R.id.ll_add).setVisibility(View.GONE);
            view.findViewById(R.id.ll_add_to_gateway).setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        // The window is adjusted after super.show(), pinning it to the bottom at full width with
        // height fitted to its content.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each navigation branch starts its activity with the dialog's context before dismissing;
        // a click on any other view does nothing.
        if (id == R.id.tv_close){
            dismiss();
        }else if (id == R.id.tv_add || id == R.id.tv_add_1){
            T2GatewaySearchDeviceActivity.skip(getContext());
            dismiss();
        }else if (id == R.id.tv_add_to_gateway){
            T2AddDeviceToGatewayActivity.skip(getContext());
            dismiss();
        }else if (id == R.id.tv_remove_to_gateway){
            T2RemoveDeviceToGatewayActivity.skip(getContext());
            dismiss();
        }
    }
}
