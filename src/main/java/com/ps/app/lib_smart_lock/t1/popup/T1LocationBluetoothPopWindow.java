/*
 * Shows a bottom sheet with location and Bluetooth rows, plus a connect row when
 * PermissionsUtils.isAndroid12() returns true, and passes row taps to an OnPopClickListener. The
 * constructor inflates the layout, wires the rows in initView and sets up the window in
 * initPopWindow. Callers then set the listener, call freshView with the current states and call
 * show. show dims the host activity's window and dismiss restores it, so both depend on the
 * activity passed to the constructor.
 */
package com.ps.app.lib_smart_lock.t1.popup;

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

import com.ps.app.lib_smart_lock.R;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.PermissionsUtils;

/**
 * description：定位、蓝牙、连接 选择
 */
public class T1LocationBluetoothPopWindow extends PopupWindow {
    private final View view;
    private TextView locationText;
    private TextView bluetoothText;
    private TextView connectText;
    private View locationRel;
    private View bluetoothRel;
    private View connectRel;

    /**
     * Host activity, used by freshView to look up strings and by show and dismiss to change its
     * window's alpha.
     */
    private Activity context;
    private OnPopClickListener listener;


    public T1LocationBluetoothPopWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_smart_lock_t1_location_bluetooth, null);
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

        // android 12是否显示连接项
        if (PermissionsUtils.isAndroid12() && connectRel != null) {
            connectRel.setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.pop_delete).setOnClickListener(view -> dismiss());

        // 定位
        locationRel.setOnClickListener(view -> {
            if (!ClickUtils.isFastClick()) {
                if (listener != null) {
                    listener.onLocationClick();
                    dismiss();
                }
            }
        });

        // 连接
        connectRel.setOnClickListener(view -> {
            if (!ClickUtils.isFastClick()) {
                if (listener != null) {
                    listener.onConnectClick();
                }
            }
        });

        // 蓝牙
        bluetoothRel.setOnClickListener(view -> {
            if (!ClickUtils.isFastClick()) {
                if (listener != null) {
                    listener.onBluetoothClick();
                    dismiss();
                }
            }
        });
    }


    private void initPopWindow() {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);
        setClippingEnabled(false);
    }

    /**
     * A true flag shows that row as disabled and selected with the first string of its pair; false
     * enables it again with the other string. A disabled view does not fire its click listener, so
     * rows already on ignore taps. Call this only after construction, because it uses the views
     * found in initView.
     */
    public void freshView(boolean isLocation, boolean isBluetooth, boolean isNetWork) {
        if (isLocation) {
            locationRel.setEnabled(false);
            locationRel.setSelected(true);
        } else {
            locationRel.setEnabled(true);
            locationRel.setSelected(false);
        }

        locationText.setText(isLocation ? context.getString(R.string.lib_smart_lock_t1_a_01_16) : context.getString(R.string.lib_smart_lock_t1_a_01_18));

        if (isBluetooth) {
            bluetoothRel.setEnabled(false);
            bluetoothRel.setSelected(true);
        } else {
            bluetoothRel.setEnabled(true);
            bluetoothRel.setSelected(false);
        }
        bluetoothText.setText(isBluetooth ? context.getString(R.string.lib_smart_lock_t1_a_01_16) : context.getString(R.string.lib_smart_lock_t1_a_01_18));

        // The connect row is updated only when the layout contains it, and isNetWork chooses
        // between its own pair of strings.
        if (connectRel != null) {
            if (isNetWork) {
                connectRel.setEnabled(false);
                connectRel.setSelected(true);
            } else {
                connectRel.setEnabled(true);
                connectRel.setSelected(false);
            }
            connectText.setText(isNetWork ? context.getString(R.string.app_f_00_66) : context.getString(R.string.app_f_00_65));
        }
    }

    /**
     * Writes alpha into the activity window's attributes and adds FLAG_DIM_BEHIND; show passes
     * 0.5f and dismiss passes 1f to undo it.
     */
    public void backgroundAlpha(Activity context, float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void show(View parentView) {
        // Sets a fully transparent background, so only the inflated layout draws anything.
        setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));

        backgroundAlpha(context, 0.5f);
        showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The platform dismiss runs first and the host window's alpha then returns to 1f. The delete
     * button and the location and Bluetooth taps all close the popup through this override.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(context, 1f);
    }

    // 点击事件设置
    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    //Pop item点击事件
    public interface OnPopClickListener {
        void onLocationClick();

        void onBluetoothClick();

        void onConnectClick();
    }
}
