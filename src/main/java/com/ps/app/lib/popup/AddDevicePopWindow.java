/*
 * Shows a bottom sheet of four rows (location, Wi‑Fi, connect, Bluetooth) and passes row taps to
 * an OnPopClickListener. The constructor inflates the layout, looks up the rows and wires their
 * clicks, then sets the window's size and behaviour. Callers use freshView to mark rows as done or
 * pending, and show to open the sheet and dim the activity. The overridden dismiss resets the
 * activity's window alpha to 1.0, so show and dismiss must be used in pairs.
 */
package com.ps.app.lib.popup;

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

import com.ps.app.lib.R;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.PermissionsUtils;

public class AddDevicePopWindow extends PopupWindow {

    private View view;

    private View locationRel;
    private TextView locationText;

    private View wifiRel;
    private TextView wifiText;

    private View connectRel;
    private TextView connectText;

    private View bluetoothRel;
    private TextView bluetoothText;

    /**
     * Stays null until setPopClickListener is called, and row taps made before that do nothing.
     */
    private OnPopClickListener listener;

    private ImageView locationIcon, locationImage;
    private ImageView wifiIcon, wifiImage;
    private ImageView bluetoothIcon, bluetoothImage;
    private ImageView connectIcon, connectImage;

    /**
     * Activity whose window is dimmed by show and restored by dismiss; freshView also reads its
     * strings.
     */
    private Activity context;

    public AddDevicePopWindow(Activity mContext) {
        super(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent, so the size set in the XML root is not applied; the
        // window size comes from initPopWindow instead.
        view = inflater.inflate(R.layout.popup_add_device, null);

        context = mContext;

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
        // The connect row is made visible only when PermissionsUtils.isAndroid12() returns true;
        // otherwise it keeps the visibility set in the layout.
        if (PermissionsUtils.isAndroid12()) {
            if (connectRel != null) {
                connectRel.setVisibility(View.VISIBLE);
            }
        }
        bluetoothRel = view.findViewById(R.id.bluetooth_rel);
        bluetoothText = view.findViewById(R.id.bluetooth_text);

        // The close button dismisses directly, which also restores the activity's alpha through
        // the overridden dismiss.
        view.findViewById(R.id.pop_delete).setOnClickListener(view -> {
            dismiss();
        });

        // Taps that ClickUtils.isFastClick reports as too quick are dropped, and the sheet stays
        // open after a row is tapped.
        locationRel.setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (listener != null) {
                listener.onLocationClick();
            }
        });

        wifiRel.setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (listener != null) {
                listener.onWifiClick();
            }
        });
        connectRel.setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (listener != null) {
                listener.onConnectClick();
            }
        });
        bluetoothRel.setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (listener != null) {
                listener.onBluetoothClick();
            }
        });
    }

    private void initPopWindow() {
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Being focusable lets the popup take key events such as back, and being outside-touchable
        // lets a tap outside it close the sheet.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);
        // With clipping disabled, the window may extend past the screen edges when it is anchored
        // at the bottom.
        setClippingEnabled(false);

    }

    /**
     * For each flag, true disables and selects the row and shows app_f_00_66, and false enables it
     * and shows app_f_00_65. For example, freshView(true, false, false, false) leaves only the
     * location row inactive and leaves the other three tappable.
     */
    public void freshView(boolean isLocation, boolean isWifi, boolean isBluetooth, boolean isConnect) {
        locationRel.setEnabled(!isLocation);
        locationRel.setSelected(isLocation);

        wifiRel.setEnabled(!isWifi);
        wifiRel.setSelected(isWifi);

        bluetoothRel.setEnabled(!isBluetooth);
        bluetoothRel.setSelected(isBluetooth);

        locationText.setText(isLocation ? context.getString(R.string.app_f_00_66) : context.getString(R.string.app_f_00_65));
        wifiText.setText(isWifi ? context.getString(R.string.app_f_00_66) : context.getString(R.string.app_f_00_65));
        bluetoothText.setText(isBluetooth ? context.getString(R.string.app_f_00_66) : context.getString(R.string.app_f_00_65));
        // This branch runs only when the connect row exists in the inflated layout.
        if (connectRel != null) {
            connectRel.setEnabled(!isConnect);
            connectRel.setSelected(isConnect);

            connectText.setText(isConnect ? context.getString(R.string.app_f_00_66) : context.getString(R.string.app_f_00_65));
        }

    }

    /**
     * Removes the Wi‑Fi row from the layout completely, so the rows below it move up.
     */
    public void setWifiRelGone() {
        wifiRel.setVisibility(View.GONE);
    }

    /**
     * Sets the alpha of the whole activity window and adds FLAG_DIM_BEHIND; show passes 0.5 and
     * dismiss passes 1.0.
     */
    public void backgroundAlpha(Activity mContext, float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(lp);
    }

    public void show(View v) {
        // 0xffffff has an alpha byte of zero, so the background is fully transparent. A background
        // drawable is still set so that touches outside the window can close it.
        setBackgroundDrawable(new ColorDrawable(0xffffff));
        backgroundAlpha(context, 0.5f);
        showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * super.dismiss runs first, and then the activity window is set back to full opacity.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(context, 1.0f);
    }

    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    public interface OnPopClickListener {

        public void onLocationClick();

        public void onWifiClick();

        public void onBluetoothClick();

        public void onConnectClick();
    }
}
