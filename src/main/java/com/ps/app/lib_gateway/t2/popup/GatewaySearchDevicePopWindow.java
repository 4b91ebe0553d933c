/*
 * Bottom sheet listing the location, Wi-Fi, Bluetooth and connect prerequisites for a device
 * search, with each row forwarding a tap to an OnPopClickListener. The caller sets the listener,
 * then calls freshView with the current state of each prerequisite, then calls show. show dims the
 * owning activity's window to half alpha, and the overridden dismiss restores full alpha. The
 * close button goes through dismiss, so it also restores the activity.
 */
package com.ps.app.lib_gateway.t2.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ps.app.lib_gateway.R;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.PermissionsUtils;

public class GatewaySearchDevicePopWindow extends PopupWindow {

    private View view;
    private Activity context;

    private View locationRel;
    private TextView locationText;
    private View wifiRel;
    private TextView wifiText;
    private View bluetoothRel;
    private TextView bluetoothText;
    private View connectRel;
    private TextView connectText;

    private OnPopClickListener listener;

    /**
     * Inflating with a null parent ignores the root's layout params, so the width and height set
     * in initPopWindow decide the size. The activity is kept for string lookups and window
     * dimming.
     */
    public GatewaySearchDevicePopWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_gateway_add_device, null);
        this.context = context;
        initView();
        initPopWindow();
    }

    private void initView() {
        locationRel = view.findViewById(R.id.location_rel);
        locationText = view.findViewById(R.id.location_text);
        wifiRel = view.findViewById(R.id.wifi_rel);
        wifiText = view.findViewById(R.id.wifi_text);
        connectRel = view.findViewById(R.id.connect_rel);
        connectText = view.findViewById(R.id.connect_text);
        // The connect row is made visible only when PermissionsUtils.isAndroid12 returns true;
        // otherwise its visibility stays as the layout defines it.
        if (PermissionsUtils.isAndroid12()) {
            if (connectRel != null) {
                connectRel.setVisibility(View.VISIBLE);
            }
        }
        bluetoothRel = view.findViewById(R.id.bluetooth_rel);
        bluetoothText = view.findViewById(R.id.bluetooth_text);
        View popDelete = view.findViewById(R.id.pop_delete);

        popDelete.setOnClickListener(view -> dismiss());
        locationRel.setOnClickListener(view -> {
            // A tap flagged by ClickUtils.isFastClick is dropped, and so is any tap while no
            // listener is set. The three rows below follow the same rule.
            if (!ClickUtils.isFastClick()){
                if (listener != null) {
                    listener.onLocationClick();
                }
            }
        });

        wifiRel.setOnClickListener(view -> {
            if (!ClickUtils.isFastClick()){
                if (listener != null) {
                    listener.onWifiClick();
                }
            }
        });

        connectRel.setOnClickListener(view -> {
            if (!ClickUtils.isFastClick()){
                if (listener != null) {
                    listener.onConnectClick();
                }
            }
        });
        bluetoothRel.setOnClickListener(view -> {
            if (!ClickUtils.isFastClick()){
                if (listener != null) {
                    listener.onBluetoothClick();
                }
            }
        });
    }

    private void initPopWindow() {
        //设置视图
        this.setContentView(this.view);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        // Focusable together with outside-touchable lets a touch outside the sheet or the back key
        // close it.
        this.setOutsideTouchable(true);
        //设置动画
        this.setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);

        // With clipping disabled, the window may extend beyond the screen bounds.
        this.setClippingEnabled(false);
    }

    /**
     *
     * @param locationBoolean 地址权限
     * @param wifiBoolean wifi
     * @param bluetoothBoolean 蓝牙
     * @param connectBoolean 连接
     */
    public void freshView(boolean locationBoolean,
                          boolean wifiBoolean, boolean bluetoothBoolean, boolean connectBoolean) {

        // A row is disabled and shown selected once its prerequisite holds, so it stops
        // dispatching clicks. For example, freshView(true, false, false, false) leaves only the
        // Wi-Fi, Bluetooth and connect rows tappable.
        locationRel.setEnabled(!locationBoolean);
        locationRel.setSelected(locationBoolean);
        wifiRel.setEnabled(!wifiBoolean);
        wifiRel.setSelected(wifiBoolean);
        bluetoothRel.setEnabled(!bluetoothBoolean);
        bluetoothRel.setSelected(bluetoothBoolean);
        // Each label picks between two strings by the same boolean: app_f_00_66 when true and
        // app_f_00_65 when false.
        locationText.setText(locationBoolean ? context.getString(R.string.app_f_00_66) :
            context.getString(R.string.app_f_00_65));
        wifiText.setText(wifiBoolean ? context.getString(R.string.app_f_00_66) :
                context.getString(R.string.app_f_00_65));
        bluetoothText.setText(bluetoothBoolean ? context.getString(R.string.app_f_00_66) :
                context.getString(R.string.app_f_00_65));
        if (connectRel != null) {
            // The connect row follows the same enabled, selected and label rule as the other
            // three.
            connectRel.setEnabled(!connectBoolean);
            connectRel.setSelected(connectBoolean);
            connectText.setText(connectBoolean ? context.getString(R.string.app_f_00_66) :
                    context.getString(R.string.app_f_00_65));
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     * @param activity 上下文
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        // The new alpha takes effect only when the modified attributes are written back with
        // setAttributes. FLAG_DIM_BEHIND is added on the activity's own window.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public void show(View parent) {
        setBackgroundDrawable(new ColorDrawable(0xffffff));
        // Dims the activity to 0.5 on each show; dismiss sets it back to 1.
        backgroundAlpha(context, 0.5f);
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the window is gone and undoes the 0.5 alpha set in show.
        backgroundAlpha(context, 1f);
    }

    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    /**
     * One callback per prerequisite row. The sheet stays open after any of them fires and closes
     * only through dismiss.
     */
    public interface OnPopClickListener {
        void onLocationClick();
        void onWifiClick();
        void onBluetoothClick();
        void onConnectClick();
    }

}
