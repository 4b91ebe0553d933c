/*
 * Shows a bottom-anchored dialog with two action rows: one asks the system to turn on the
 * Bluetooth adapter, and the other requests the Bluetooth scan permission through PermissionUtil.
 * The constructor inflates and wires everything, so the dialog is ready once built.
 * updateBlueState recomputes each row's text, colour, icon, clickability and visibility by reading
 * the current state from AutoScanActivatorHelper and handing it to updateUI. That refresh runs
 * whenever the window regains focus and after every permission result. An optional
 * OnPermissionItemClick listener is told each time the turn-on row is tapped.
 */
package com.calverex.smart.activator.ui.kit.widgets;

import static com.calverex.smart.activator.core.kit.utils.ThingActivatorLogKt.logi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calverex.smart.activator.ui.kit.R;
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState;
import com.calverex.smart.activator.ui.kit.monitor.BluetoothHardwareStateMonitor;
import com.calverex.smart.activator.ui.kit.utils.AutoScanActivatorHelper;
import com.calverex.smart.activator.ui.kit.utils.PermissionUtil;
import com.calverex.smart.permission.ui.callback.LimitTimeCallBack;
import com.calverex.smart.permission.ui.callback.PermissionUIDismissListener;
import com.calverex.smart.permission.ui.callback.PermissionUIListener;
import com.calverex.smart.uispecs.component.util.Utils;
import com.calverex.smart.utils.BLEUtil;
import com.calverex.stencil.utils.PadUtil;

import java.util.List;

/**
 * Both rows start clickable because initView sets their click listeners; updateUI then switches
 * clickability per state, so a row shown as already done ignores taps.
 */
public class DialogBleTip extends Dialog {

    /**
     * Kept from the constructor for string lookups and permission calls; openDeviceBlue casts it
     * to Activity, so the dialog must be built with an Activity whenever that row can be tapped.
     */
    private Context context;

    private LinearLayout llOpenBlue;
    private LinearLayout llGoSetting;

    private ImageView imgBlue;
    private ImageView imgOpenBlue;
    private ImageView ivGoSetting;
    private ImageView ivClose;

    private TextView tvBluePermissionState;
    private TextView tvOpenBlue;
    private TextView tvGoSetting;

    private BluetoothHardwareStateMonitor bluetoothHardwareStateMonitor;
    /**
     * Request code handed to BLEUtil.checkBLEEnabled from openDeviceBlue.
     */
    public static final int REQUEST_OPEN_BLE = 273;
    public static final int REQUEST_BLE_PERMISSION = 274;

    private static final String TAG = "DialogBleTip";

    /**
     * Null until setOnPermissionItemClickListener is called; the turn-on row checks for null
     * before notifying it.
     */
    private OnPermissionItemClick mPermissionListener;

    /**
     * Fired after openDeviceBlue has run for a tap on the turn-on row, whether or not BLE is
     * supported.
     */
    public interface OnPermissionItemClick{
        void  onClickBlueToothPermisson();
    }

    /**
     * Builds the whole view tree at once; the rows keep their layout defaults until the first
     * updateBlueState call, at the earliest when the window gains focus.
     */
    public DialogBleTip(@NonNull Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_permission, null);
        // Inflating with a null parent leaves the root without layout params, so a full-width,
        // wrap-content MarginLayoutParams is made in that case.
        MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
        if (null == params) {
            params = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // On a tablet the content gets a 20dp bottom margin, converted to pixels for this context,
        // and a centre-dialog background.
        if (PadUtil.isPad()) {
            params.bottomMargin = Utils.convertDpToPixel(context, 20.0f);
            view.setBackgroundResource(R.drawable.uispecs_bg_dialog_center);
        }
        setContentView(view, params);

        // Tablets use the popup width found in the first slot of PadUtil's size array; phones
        // stretch the window across the screen; height always wraps the content.
        if (PadUtil.isPad()) {
            int[] sizeSpec = PadUtil.getPadPopupSizeSpec(context);
            getWindow().setLayout(sizeSpec[0], ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            Window dialogWindow = getWindow();
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Clearing the decor padding and window background lets the inflated layout reach the
        // window edges and draw its own background, while gravity pins it to the bottom.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.BOTTOM);
        // Back press and taps outside both close the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // These lookups must come after setContentView, because the dialog searches only its
        // current content and returns null before that.
        tvBluePermissionState = findViewById(R.id.tv_blue_permission_state);
        imgBlue = findViewById(R.id.img_blue_permission);

        imgOpenBlue = findViewById(R.id.iv_open_blue);
        tvOpenBlue = findViewById(R.id.tv_open_blue);
        tvGoSetting = findViewById(R.id.tvGoSetting);
        ivGoSetting = findViewById(R.id.ivGoSetting);

        ivClose = findViewById(R.id.iv_close);
        llGoSetting = findViewById(R.id.llGoSetting);
        llOpenBlue = findViewById(R.id.ll_open_blue);

        // Needs tvBluePermissionState and imgBlue, so it runs only after their lookups.
        checkAndroid12Blue();

        // The system prompt is requested first, then the optional listener is told about the tap.
        llOpenBlue.setOnClickListener(v -> {
            openDeviceBlue();
            if (mPermissionListener!=null){
                mPermissionListener.onClickBlueToothPermisson();
            }
        });
        llGoSetting.setOnClickListener(v -> {
            requestBluePermission();
        });
        ivClose.setOnClickListener(v -> dismiss());
    }

    /**
     * Refreshes only on gaining focus, which also happens when a system dialog opened from here
     * closes, so the rows catch up with the new Bluetooth and permission state.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        logi("onWindowFocusChanged = " + hasFocus, TAG);
        if (hasFocus) {
            updateBlueState();
        }
    }

    /**
     * From Android 12 (API 31) on, the title and icon switch to the nearby-devices permission
     * wording and image; older versions keep the layout's own.
     */
    private void checkAndroid12Blue() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
            tvBluePermissionState.setText(this.context.getString(R.string.thing_activator_allow_nearby_devices_permission));
            imgBlue.setImageResource(R.drawable.thing_activator_near_device_permission);
        }
    }

    /**
     * Asks for the scan permission under the scene key "activator_scene"; the three result
     * callbacks each refresh the rows, while the dismissal and time-limit callbacks only log.
     */
    private void requestBluePermission() {
        PermissionUtil.requestBlueScanPermission(context,
                "activator_scene",
                false,
                new PermissionUIListener() {
                    @Override
                    public void onGranted(List<String> granted, boolean isAllGranted) {
                        logi("onGranted = " + isAllGranted, TAG);
                        updateBlueState();
                    }

                    @Override
                    public void onDenied(List<String> denied) {
                        logi("onDenied = " + denied, TAG);
                        updateBlueState();
                    }

                    @Override
                    public void onPermissionOriginResult(String[] permissions, int[] grantResults) {
                        logi("onPermissionOriginResult = " + permissions, TAG);
                        updateBlueState();
                    }

                }, new PermissionUIDismissListener() {
                    @Override
                    public void onDismiss() {
                        logi("onDismiss ", TAG);
                    }

                    @Override
                    public void onDenyCancelClick() {
                        logi("onDenyCancelClick ", TAG);

                    }

                    @Override
                    public void onDenyConfirmClick() {
                        logi("onDenyConfirmClick ", TAG);
                    }
                }, new LimitTimeCallBack() {
                    @Override
                    public void ifHitTimeLimit(boolean b) {
                        logi("ifHitTimeLimit " + b, TAG);
                    }
                });
    }

    /**
     * Does nothing when PermissionUtil reports no BLE support; otherwise BLEUtil checks the
     * adapter with REQUEST_OPEN_BLE, which needs context to be an Activity.
     */
    private void openDeviceBlue() {
        if (PermissionUtil.isBleSupported(context)) {
            BLEUtil.checkBLEEnabled((Activity) context, REQUEST_OPEN_BLE);
        }
    }

    /**
     * Reads the state from the stored context instead of a parameter, so any callback above can
     * call it.
     */
    public void updateBlueState() {
        HardwareModuleState state = AutoScanActivatorHelper.obtainBluetoothState(context);
        updateUI(context, state);
    }

    /**
     * Uses its own context argument, not the field, and returns without touching any view when it
     * is null. Only the three branches below change views; any other state leaves the rows as they
     * were.
     */
    public void updateUI(Context context, HardwareModuleState state) {
        if (context == null) {
            return;
        }

        // The four labels are shared across branches: tvClose goes on a greyed permission row,
        // tvOpen on an active one, tvReOpen on an active turn-on row and tvAlreadyOpen on a greyed
        // one.
        String tvOpen = context.getString(R.string.thing_geofence_privacy_set);
        String tvClose = context.getString(R.string.thing_activator_bleLimit_open);
        String tvReOpen = context.getString(R.string.thing_activator_go_open);
        String tvAlreadyOpen = context.getString(R.string.thing_activator_opened);

        // With BLE support, the permission row is greyed and unclickable while the turn-on row is
        // active; without it, the permission row is active and the turn-on row is hidden, since
        // openDeviceBlue would do nothing.
        if (state instanceof HardwareModuleState.Closed) {
            if (PermissionUtil.isBleSupported(context)) {
                tvGoSetting.setText(tvClose);
                tvGoSetting.setTextColor(context.getResources().getColor(R.color.thing_theme_color_b4_n3));
                ivGoSetting.setImageResource(R.drawable.thing_activator_bleenable);
                llGoSetting.setClickable(false);
                tvOpenBlue.setText(tvReOpen);
                tvOpenBlue.setTextColor(context.getResources().getColor(R.color.thing_theme_color_m4));
                imgOpenBlue.setImageResource(R.drawable.thing_activator_blelimit_arrow);
                llOpenBlue.setClickable(true);
                llOpenBlue.setVisibility(View.VISIBLE);
            } else {
                tvGoSetting.setText(tvOpen);
                tvGoSetting.setTextColor(context.getResources().getColor(R.color.thing_theme_color_m4));
                ivGoSetting.setImageResource(R.drawable.thing_activator_blelimit_arrow);
                llGoSetting.setClickable(true);
                llOpenBlue.setVisibility(View.GONE);
            }
        } else if (state instanceof HardwareModuleState.Unavailable && ((HardwareModuleState.Unavailable) state).getErrorCode() == 11) {
            /*蓝牙开启状态*/
            tvGoSetting.setText(tvOpen);
            // Unavailable reaches this branch only when getErrorCode() returns 11: the permission
            // row becomes active and the turn-on row shows as done and ignores taps. Unavailable
            // with any other code matches no branch.
            tvGoSetting.setTextColor(context.getResources().getColor(R.color.thing_theme_color_m4));
            ivGoSetting.setImageResource(R.drawable.thing_activator_blelimit_arrow);
            llGoSetting.setClickable(true);

            tvOpenBlue.setText(tvAlreadyOpen);
            tvOpenBlue.setTextColor(context.getResources().getColor(R.color.thing_theme_color_b4_n3));
            imgOpenBlue.setImageResource(R.drawable.thing_activator_bleenable);
            llOpenBlue.setClickable(false);
            llOpenBlue.setVisibility(View.VISIBLE);
        } else if (state instanceof HardwareModuleState.Available) {
            tvGoSetting.setText(tvClose);
            tvGoSetting.setTextColor(context.getResources().getColor(R.color.thing_theme_color_b4_n3));
            ivGoSetting.setImageResource(R.drawable.thing_activator_bleenable);
            llGoSetting.setClickable(false);

            tvOpenBlue.setText(tvAlreadyOpen);
            tvOpenBlue.setTextColor(context.getResources().getColor(R.color.thing_theme_color_b4_n3));
            imgOpenBlue.setImageResource(R.drawable.thing_activator_bleenable);
            llOpenBlue.setClickable(false);
            llOpenBlue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the notification.
     */
    public void setOnPermissionItemClickListener(OnPermissionItemClick mPermissionListener){
        this.mPermissionListener = mPermissionListener;
    }
}
