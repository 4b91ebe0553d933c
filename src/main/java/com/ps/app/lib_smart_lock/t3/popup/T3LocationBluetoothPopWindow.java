/*
 * Bottom popup that shows location and Bluetooth rows, plus a connect row when PermissionsUtils
 * reports Android 12, and passes taps on them to an OnPopClickListener. The caller builds it with
 * an Activity, sets the listener, calls freshView with the three current states and then show;
 * freshView is public and can be called again later. Showing dims the activity window to half
 * alpha, and each call to dismiss sets it back to full.
 */
package com.ps.app.lib_smart_lock.t3.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ps.app.lib_smart_lock.R;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.PermissionsUtils;

public class T3LocationBluetoothPopWindow extends PopupWindow {

    private final View view;
    /**
     * Used for string lookups and as the activity whose window alpha is dimmed and restored.
     */
    private final Activity context;

    private View connectRel;
    private TextView connectText;

    private View locationRel;
    private TextView locationText;

    private View bluetoothRel;
    private TextView bluetoothText;

    private View mLocation_icon;
    private View mBluetooth_icon;
    private OnPopClickListener listener;

    public T3LocationBluetoothPopWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        view = (inflater.inflate(R.layout.popup_smart_lock_t3_location_bluetooth, null));
        this.context = context;
        initView();
        initPopWindow();
    }

    private void initView() {
        locationRel = view.findViewById(R.id.location_rel);
        locationText = view.findViewById(R.id.location_text);
        bluetoothRel = view.findViewById(R.id.bluetooth_rel);
        bluetoothText = view.findViewById(R.id.bluetooth_text);
        connectRel = view.findViewById(R.id.connect_rel);
        connectText = view.findViewById(R.id.connect_text);
        mLocation_icon = view.findViewById(R.id.location_icon);
        mBluetooth_icon = view.findViewById(R.id.bluetooth_icon);

        // On other versions the connect row keeps whatever visibility the inflated layout gives
        // it.
        if (PermissionsUtils.isAndroid12() && connectRel != null) {
            connectRel.setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.pop_delete).setOnClickListener(v -> {
            dismiss();
        });

        // A tap is dropped when ClickUtils reports a fast click or no listener is set, and in
        // either case the popup stays open.
        locationRel.setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) {
                if (listener != null) {
                    listener.onLocationClick();
                    dismiss();
                }
            }
        });


        // Unlike the location and Bluetooth rows, a connect tap leaves the popup open.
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
                    dismiss();
                }
            }
        });
    }

    private void initPopWindow() {
        this.setContentView(view);//加载布局
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置弹出框宽度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//设置弹出框高度
        this.setFocusable(true);//设置focusable
        this.setOutsideTouchable(true);//设置点击popwindow外隐藏该窗口
        this.setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);//设置动画
        this.setClippingEnabled(false);//允许弹出框超出屏幕边界
    }

    /**
     * Each granted row is disabled and marked selected, so it can no longer be tapped, and its
     * label switches between two strings; location and Bluetooth use the same pair. For example
     * freshView(true, false, false) disables location and leaves Bluetooth and connect tappable.
     */
    public void freshView(boolean isLocation, boolean isBluetooth, boolean isConnect) {
        locationRel.setEnabled(!isLocation);
        locationRel.setSelected(isLocation);
        bluetoothRel.setEnabled(!isBluetooth);
        bluetoothRel.setSelected(isBluetooth);
        mLocation_icon.setSelected(isLocation);
        locationText.setText(context.getString(isLocation ? R.string.lib_smart_lock_t1_a_01_16 : R.string.lib_smart_lock_t1_a_01_18));
        bluetoothText.setText(context.getString(isBluetooth ? R.string.lib_smart_lock_t1_a_01_16 : R.string.lib_smart_lock_t1_a_01_18));
        mBluetooth_icon.setSelected(isBluetooth);
        // Skipped when the layout has no connect row.
        if (connectRel != null) {
            connectRel.setEnabled(!isConnect);
            connectRel.setSelected(isConnect);
            connectText.setText(context.getString(isConnect ? R.string.app_f_00_66 : R.string.app_f_00_65));
        }
    }

    /**
     * Sets the alpha of the whole activity window (0 to 1) and turns on FLAG_DIM_BEHIND; show
     * passes 0.5 and dismiss passes 1.
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;  //0.0-1.0
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public void show(View anchor) {
        // The alpha byte of 0x00FFFFFF is zero, so the background is fully transparent and only
        // the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        backgroundAlpha(context, 0.5f);
        // Placed at the bottom of the anchor's window, centred horizontally, with no offset.
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void dismiss() {
        // Restoring alpha here covers the close button and the row taps, because they all call
        // this method.
        super.dismiss();
        backgroundAlpha(context, 1f);
    }

    public void setPopClickListener(OnPopClickListener popClickListener) {
        this.listener = popClickListener;
    }

    public interface OnPopClickListener {
        void onLocationClick();

        void onConnectClick();

        void onBluetoothClick();

    }
}
