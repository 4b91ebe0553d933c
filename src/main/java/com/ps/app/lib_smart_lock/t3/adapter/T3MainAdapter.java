/*
 * Draws the lock's home card from state held by the T3MsgUtil singleton and redraws it when that
 * state changes. The constructor registers the adapter as a MsgListener, and every connection,
 * lock or data-point callback calls notifyDataSetChanged. Binding position 0 reads the connection
 * flag, battery level and SmartLockState at that moment to fill the battery view and tip text.
 * Each view type matches its position, so position 0 uses holder One and position 1 uses holder
 * Two, which handles an offline temporary password.
 */
package com.ps.app.lib_smart_lock.t3.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t3.bean.SmartLockState;
import com.ps.app.lib_smart_lock.t3.ui.MainBatteryView;
import com.ps.app.lib_smart_lock.t3.utils.MsgListener;
import com.ps.app.lib_smart_lock.t3.utils.T3MsgUtil;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.thinglock.videolock.bean.OfflineTempPasswordBean;

import java.util.Map;

public class T3MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MsgListener {

    public T3MainAdapter() {
        // Registration happens here, so listener events can start arriving as soon as the adapter
        // is built.
        T3MsgUtil.getInstance().addMapDataListener(this);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only view types 0 and 1 have layouts. Any other type falls through to the null return.
        switch (viewType) {
            case 0:
                return new MyViewHolderOne(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smart_lock_t3_main_1, parent, false));
            case 1:
                return new MyViewHolderTwo(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smart_lock_t3_main_2, parent, false));
        }
        return null;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            MyViewHolderOne viewHolder = (MyViewHolderOne) holder;
            // Battery is shown only while connected, for example 80 becomes "80%" with an 80 level
            // bar. When disconnected the text is "--" and the bar is set to 0.
            if (T3MsgUtil.getInstance().isDeviceConnected()) {
                int battery = T3MsgUtil.getInstance().getBatteryState();
                viewHolder.tv_battery.setText(String.valueOf(battery) + "%");
                viewHolder.iv_battery.setBattery(battery);
            } else {
                viewHolder.tv_battery.setText("--");
                viewHolder.iv_battery.setBattery(0);
            }
            SmartLockState state = T3MsgUtil.getInstance().getSmartLockState();
            // OFFLINE text depends on CheckDevice.IS_SUB. ONLINE and UNLOCKING share one text, and
            // UNLOCK and LOCKING share another. A state not listed here leaves the previous tip
            // text unchanged.
            if (state == SmartLockState.OFFLINE) {
                if (CheckDevice.IS_SUB) {
                    viewHolder.tv_tip.setText(R.string.lib_smart_lock_t1_a_01_49);
                } else {
                    viewHolder.tv_tip.setText(R.string.lib_smart_lock_t1_a_01_11);
                }
            } else if (state == SmartLockState.CONNECTING) {
                viewHolder.tv_tip.setText(R.string.lib_smart_lock_t1_a_01_12);
            } else if (state == SmartLockState.ONLINE || state == SmartLockState.UNLOCKING) {
                viewHolder.tv_tip.setText(R.string.lib_smart_lock_t1_a_11_67);
            } else if (state == SmartLockState.UNLOCK) {
                viewHolder.tv_tip.setText(R.string.lib_smart_lock_t1_a_11_75);
            } else if (state == SmartLockState.LOCKING) {
                viewHolder.tv_tip.setText(R.string.lib_smart_lock_t1_a_11_75);
            }
        } else if (position == 1) {
            MyViewHolderTwo viewHolder = (MyViewHolderTwo) holder;
            viewHolder.tv_copy.setOnClickListener(v -> {
                // A displayed value containing "***" is treated as not yet available. A toast is
                // shown instead of copying.
                if (viewHolder.tv_paw.getText().toString().contains("***")) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_01_47);
                    return;
                }
                ClipboardUtils.copyText(viewHolder.tv_paw.getText());
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_01_28);
            });
            // The text starts from the locally stored password. Tapping tv_get requests a new one,
            // which replaces the text on success, while a failure toasts the returned error
            // message.
            viewHolder.tv_paw.setText(T3MsgUtil.getInstance().getLocalOfflineTempPassword());
            viewHolder.tv_get.setOnClickListener(v -> {
                T3MsgUtil.getInstance().getOfflineTempPassword(new IThingResultCallback<OfflineTempPasswordBean>() {
                    @Override
                    public void onSuccess(OfflineTempPasswordBean result) {
                        viewHolder.tv_paw.setText(result.pwd);
                    }

                    @Override
                    public void onError(String code, String error) {
                        ToastUtils.getDefaultMaker().show(error);
                    }
                });
            });
        }
    }

    @Override
    public int getItemCount() {

        // A single row is reported, the status card at position 0.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    static class MyViewHolderOne extends RecyclerView.ViewHolder {
        View iv_ble_connect;
        TextView tv_ble_connect;
        View rel_ble_connect;
        TextView tv_battery, tv_tip;
        MainBatteryView iv_battery;

        public MyViewHolderOne(@NonNull View itemView) {
            super(itemView);
            iv_ble_connect = itemView.findViewById(R.id.iv_ble_connect);
            tv_ble_connect = itemView.findViewById(R.id.tv_ble_connect);
            rel_ble_connect = itemView.findViewById(R.id.rel_ble_connect);
            tv_battery = itemView.findViewById(R.id.tv_battery);
            tv_tip = itemView.findViewById(R.id.tv_tip);
            iv_battery = itemView.findViewById(R.id.iv_battery);
        }
    }

    static class MyViewHolderTwo extends RecyclerView.ViewHolder {
        TextView tv_paw, tv_get;
        TextView tv_copy;

        public MyViewHolderTwo(@NonNull View itemView) {
            super(itemView);
            tv_paw = itemView.findViewById(R.id.tv_paw);
            tv_get = itemView.findViewById(R.id.tv_get);
            tv_copy = itemView.findViewById(R.id.tv_copy);
        }
    }


    /**
     * Each lock-state callback rebinds the card so the tip and battery reflect the state T3MsgUtil
     * now holds.
     */
    @Override
    public void onLine() {
        notifyDataSetChanged();
    }

    @Override
    public void offLine() {
        notifyDataSetChanged();
    }

    @Override
    public void onLock() {
        notifyDataSetChanged();
    }

    @Override
    public void onUnLocking() {
        notifyDataSetChanged();
    }

    @Override
    public void onLocking() {
        notifyDataSetChanged();
    }

    @Override
    public void onUnLock() {
        notifyDataSetChanged();
    }

    @Override
    public void onConnecting() {
        notifyDataSetChanged();
    }

    @Override
    public void onDpUpdate(Map<String, Object> map) {
        // Only data-point key "8" triggers a redraw. Map keys are unique, so one update causes at
        // most one refresh, and all other keys are ignored.
        for (Map.Entry<String, Object> next : map.entrySet()) {
            String key = next.getKey();
            switch (key) {
                case "8":
                    notifyDataSetChanged();
                    break;
            }
        }
    }
}
