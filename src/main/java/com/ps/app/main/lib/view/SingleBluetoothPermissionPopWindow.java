/*
 * Shows a bottom popup with three rows (location, connect and Bluetooth), marks each as done or
 * still to do, and lets the user tap an unfinished row to fix it. show() dims the activity, shows
 * the window and calls checkPermission(), which reads the current states into the boolean fields
 * and draws them through freshView(). Each row tap dismisses the popup first, which restores the
 * dim, and then opens settings or asks for permissions. getPermissionOk() checks again and reports
 * whether all four states hold.
 */
package com.ps.app.main.lib.view;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.utils.BluetoothPopWindowUtils;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.GPSUtil;
import com.ps.app.main.lib.utils.PermissionsUtils;
import com.ps.app.main.lib.utils.WifiPopWindowUtils;

public class SingleBluetoothPermissionPopWindow extends PopupWindow {

    /**
     * Both location permissions are passed together to PermissionUtils.isGranted in
     * checkPermission().
     */
    protected final String[] PERMISSIONS = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    private final View view;
    private final BluetoothAdapter bluetoothAdapter;
    private final Activity context;
    private View locationRel;
    private TextView locationText;
    private View connectRel;
    private TextView connectText;
    private View bluetoothRel;
    private TextView bluetoothText;
    /**
     * These cache the states read by checkPermission(); isLocationOpen is only the permission and
     * isGpsOpen is the system location switch, and the location row combines the two.
     */
    private boolean isLocationOpen;
    private boolean isConnectOpen;
    private boolean isBluetoothOpen;
    private boolean isGpsOpen;


    public SingleBluetoothPermissionPopWindow(Activity context, BluetoothAdapter bluetoothAdapter) {
        super(context);
        view = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_single_bluetooth_permission, null);
        this.context = context;
        this.bluetoothAdapter = bluetoothAdapter;
        initView();
        initPopWindow();
    }

    private void initView() {
        locationRel = view.findViewById(R.id.location_rel);
        locationText = view.findViewById(R.id.location_text);
        connectRel = view.findViewById(R.id.connect_rel);
        connectText = view.findViewById(R.id.connect_text);
        // The connect row is shown only when isAndroid12() is true; otherwise it is hidden and
        // checkPermission() counts it as granted.
        if (connectRel != null) {
            connectRel.setVisibility(PermissionsUtils.isAndroid12() ? View.VISIBLE : View.GONE);
        }
        bluetoothRel = view.findViewById(R.id.bluetooth_rel);
        bluetoothText = view.findViewById(R.id.bluetooth_text);


        view.findViewById(R.id.pop_delete).setOnClickListener(v -> dismiss());

        // If GPS is off, a tap opens GPS settings first; only when GPS is on does it open the
        // app's details settings page.
        locationRel.setOnClickListener(v -> {
            // Taps for which ClickUtils.isFastClick() is true are ignored, as in the other rows.
            if (!ClickUtils.isFastClick()) {
                // Dismissing first restores the window alpha before the next screen or dialog
                // opens.
                dismiss();
                if (!isGpsOpen) {
                    WifiPopWindowUtils.openGpsSetting(context);
                } else {
                    PermissionUtils.launchAppDetailsSettings();
                }
            }
        });
        connectRel.setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) {
                dismiss();
                if (PermissionsUtils.isAndroid12()) {
                    BluetoothPopWindowUtils.permissionQuest(context, new BluetoothPopWindowUtils.BluetoothCallBack() {
                        @Override
                        public void onGranted() {
                            // Only the field changes here; the rows are redrawn on the next
                            // checkPermission().
                            isConnectOpen = true;
                        }
                    });
                }
            }
        });
        // With isAndroid12(), a missing connect permission is requested first and Bluetooth is
        // opened only after it is granted; otherwise the adapter is enabled directly.
        bluetoothRel.setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) {
                dismiss();
                if (PermissionsUtils.isAndroid12()) {
                    if (!BluetoothPopWindowUtils.permissionsIsGranted()) {
                        BluetoothPopWindowUtils.permissionQuest(context, new BluetoothPopWindowUtils.BluetoothCallBack() {
                            @Override
                            public void onGranted() {
                                isConnectOpen = true;
                                PermissionsUtils.openBluetooth(context);
                            }
                        });
                    } else {
                        PermissionsUtils.openBluetooth(context);
                    }
                } else {
                    bluetoothAdapter.enable();
                }
            }
        });
    }

    private void initPopWindow() {
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, so a tap outside the window can close it once show()
        // has set a background.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);
        // Lets the window be placed past the screen bounds instead of being clipped to them.
        setClippingEnabled(false);
    }


    public void checkPermission() {
        isLocationOpen = PermissionUtils.isGranted(PERMISSIONS);
        isGpsOpen = GPSUtil.isOPen(context);
        isBluetoothOpen = bluetoothAdapter.isEnabled();
        if (PermissionsUtils.isAndroid12()) {
            isConnectOpen = BluetoothPopWindowUtils.permissionsIsGranted();
        } else {
            // Forced to true so the connect state never blocks getPermissionOk() when
            // isAndroid12() is false.
            isConnectOpen = true;
        }
        freshView();
    }

    public void freshView() {
        // Location counts as done only when both hold; for example, permission granted with GPS
        // off leaves the row tappable, and a tap leads to GPS settings.
        freshView(isLocationOpen && isGpsOpen, isBluetoothOpen, isConnectOpen);
    }

    /**
     * Also redraws the rows as a side effect of checkPermission().
     */
    public boolean getPermissionOk() {
        checkPermission();
        return isLocationOpen && isBluetoothOpen && isConnectOpen && isGpsOpen;
    }

    public void freshView(boolean isLocationOpen, boolean isBluetoothOpen, boolean isConnectOpen) {
        // Done rows are disabled so they can't be tapped again, and selected for their done look;
        // the parameters shadow the fields.
        locationRel.setEnabled(!isLocationOpen);
        locationRel.setSelected(isLocationOpen);
        bluetoothRel.setEnabled(!isBluetoothOpen);
        bluetoothRel.setSelected(isBluetoothOpen);
        locationText.setText(isLocationOpen ? context.getString(R.string.app_f_00_66) : context.getString(R.string.app_f_00_65));
        bluetoothText.setText(isBluetoothOpen ? context.getString(R.string.app_f_00_66) : context.getString(R.string.app_f_00_65));
        // The connect row is updated only when the layout has it.
        if (connectRel != null) {
            connectRel.setEnabled(!isConnectOpen);
            connectRel.setSelected(isConnectOpen);
            connectText.setText(isConnectOpen ? context.getString(R.string.app_f_00_66) : context.getString(R.string.app_f_00_65));
        }
    }

    /**
     * Show passes 0.5 to dim the activity and dismiss passes 1 to restore it; FLAG_DIM_BEHIND is
     * added on every call.
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public void show() {
        View rootView = context.getWindow().getDecorView();
        // 0xFFFFFF has a zero alpha byte, so the background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        backgroundAlpha(context, 0.5f);
        showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // States are read again on every show, so returning from settings shows current values.
        checkPermission();
    }

    /**
     * Overridden so that every dismissal, including outside taps and row taps, restores the
     * activity alpha.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(context, 1f);
    }

}
