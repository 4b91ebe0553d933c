/*
 * Shows a bottom sheet listing the switches a device search needs: location, Wi-Fi, Bluetooth, and
 * on Android 12 a connect entry. Each row shows whether its setting is on, and a tap on a row that
 * is still off is forwarded to OnPopClickListener. The constructor inflates the layout, wires the
 * rows in initView, then sets up the window in initPopWindow. The caller pushes current states
 * through freshView. show fades the activity to half alpha and dismiss restores full alpha, so
 * every close must go through dismiss.
 */
package com.ps.app.lib_gateway.t1.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ps.app.lib_gateway.R;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.PermissionsUtils;

/**
 * 从底部弹出
 */
public class GatewaySearchDevicePopWindow extends PopupWindow {

    private View view;
    /**
     * The Activity is kept because backgroundAlpha changes the alpha of that activity's window.
     */
    private Activity context;
    private OnPopClickListener listener;
    private View locationRel;
    private ImageView locationImage;
    private TextView locationText;
    private ImageView locationIcon;
    private View wifiRel;
    private ImageView wifiImage;
    private TextView wifiText;
    private ImageView wifiIcon;
    private View connectRel;
    private ImageView connectImage;
    private TextView connectText;
    private ImageView connectIcon;
    private View bluetoothRel;
    private ImageView bluetoothImage;
    private TextView bluetoothText;
    private ImageView bluetoothIcon;


    public GatewaySearchDevicePopWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_gateway_add_device, null);
        this.context = context;
        initView();
        // initView must run first because it looks views up in the inflated layout. initPopWindow
        // then installs that same layout as the content view.
        initPopWindow();
    }

    private void initPopWindow() {
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // Together with focusable, this lets a tap outside the sheet close it. That close goes
        // through the overridden dismiss, which also restores the activity's alpha.
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);
        this.setClippingEnabled(false);

    }

    private void initView() {

        locationRel = view.findViewById(R.id.location_rel);
        locationText = view.findViewById(R.id.location_text);

        wifiRel = view.findViewById(R.id.wifi_rel);
        wifiText = view.findViewById(R.id.wifi_text);

        connectRel = view.findViewById(R.id.connect_rel);
        connectText = view.findViewById(R.id.connect_text);
        // The connect row is made visible only when isAndroid12 reports true. Otherwise its
        // visibility stays as set in the layout.
        if (PermissionsUtils.isAndroid12()){
            if (connectRel != null) {
                connectRel.setVisibility(View.VISIBLE);
            }
        }
        bluetoothRel = view.findViewById(R.id.bluetooth_rel);
        bluetoothText = view.findViewById(R.id.bluetooth_text);

        View cancel = view.findViewById(R.id.pop_delete);
        // Cancel calls the overridden dismiss, so the dimmed background is restored as well.
        cancel.setOnClickListener((v) -> GatewaySearchDevicePopWindow.this.dismiss());

        locationRel.setOnClickListener(v -> {
            // isFastClick filters rapid repeat taps, and each row applies the same check before
            // calling the listener.
            if (!ClickUtils.isFastClick()) {
                if (listener != null) {
                    listener.onLocationClick();
                }
            }
        });

        wifiRel.setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) {
                if (listener != null) {
                    listener.onWifiClick();
                }
            }
        });
        connectRel.setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) {
                if (listener != null) {
                    listener.onConnectClick();
                }
            }
        });
        bluetoothRel.setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) {
                if (listener != null) {
                    listener.onBluetoothClick();
                }
            }
        });
    }

    /**
     * For each setting, true marks the row selected and disabled and shows one string, and false
     * leaves it tappable and shows the other. For example, freshView(true, false, false, false)
     * locks the location row, since a disabled view gets no clicks. The Wi-Fi, Bluetooth and
     * connect rows stay tappable.
     */
    public void freshView(boolean isLocation,boolean isWifi,boolean isBluetooth,boolean connect) {
        locationRel.setEnabled(!isLocation);
        locationRel.setSelected(isLocation);
        wifiRel.setEnabled(!isWifi);
        wifiRel.setSelected(isWifi);
        bluetoothRel.setEnabled(!isBluetooth);
        bluetoothRel.setSelected(isBluetooth);

        locationText.setText(isLocation?context.getString(R.string.app_f_00_66):context.getString(R.string.app_f_00_65));
        wifiText.setText(isWifi?context.getString(R.string.app_f_00_66):context.getString(R.string.app_f_00_65));
        bluetoothText.setText(isBluetooth?context.getString(R.string.app_f_00_66):context.getString(R.string.app_f_00_65));
        // The connect row is updated only when the layout provides it.
        if (connectRel != null) {
            connectRel.setEnabled(!connect);
            connectRel.setSelected(connect);
            connectText.setText(connect?context.getString(R.string.app_f_00_66):context.getString(R.string.app_f_00_65));
        }
    }

    /**
     * Sets the alpha of the given activity's whole window. 0.5 fades the screen behind the sheet
     * and 1 restores it.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); //其中LayoutParams.FLAG_DIM_BEHIND是产生阴影
        context.getWindow().setAttributes(lp);
    }

    public void show(View parent) {
        // A transparent background is set before showing, so the sheet itself adds no visible
        // backdrop.
        this.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        backgroundAlpha(context, 0.5f); //0.0-1.0
        // The sheet is placed at the bottom, centered horizontally, with no offset. The parent
        // view is used only to find the window to show it in.
        this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void dismiss() {
        // The popup closes first, and then the activity's alpha goes back to full.
        super.dismiss();
        backgroundAlpha(context, 1f);
    }

    public void setPopClickListener(OnPopClickListener onPopClickListener) {
        this.listener = onPopClickListener;
    }

    public interface OnPopClickListener {

        void onLocationClick();

        void onWifiClick();

        void onConnectClick();
        void onBluetoothClick();
    }
}
