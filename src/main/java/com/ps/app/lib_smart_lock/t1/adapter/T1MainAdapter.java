/*
 * Drives the home screen as at most two fixed rows: a status card and an offline
 * temporary-password card. All lock data is read from the T1MsgUtil singleton at bind time rather
 * than stored here. The adapter registers itself as that singleton's listener, and each lock-state
 * callback, as well as an update carrying key "9", triggers a full rebind that rereads connection,
 * battery and lock state. The password card appears only when CheckDevice.IS_ADMIN is set.
 */
package com.ps.app.lib_smart_lock.t1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t1.bean.SmartLockState;
import com.ps.app.lib_smart_lock.t1.utils.MsgListener;
import com.ps.app.lib_smart_lock.t1.utils.T1MsgUtil;
import com.ps.app.lib_smart_lock.t1.utils.T1Util;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.thinglock.videolock.bean.OfflineTempPasswordBean;

import java.util.Map;

/**
 * 主页适配器
 */
public class T1MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MsgListener {

    /**
     * Registration happens on construction, so state callbacks can arrive before the adapter is
     * attached to a RecyclerView.
     */
    public T1MainAdapter() {
        T1MsgUtil.getInstance().addMapDataListener(this);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type equals the position, so position 0 always inflates the status layout and
        // position 1 the password layout. getItemCount never exceeds 2, so onCreateViewHolder only
        // receives types 0 and 1.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new T1MainAdapter.MyViewHolderOne(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smart_lock_t1_main_1, parent, false));
            case 1:
                return new T1MainAdapter.MyViewHolderTwo(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smart_lock_t1_main_2, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            MyViewHolderOne vh = (MyViewHolderOne) holder;

            boolean isConnected = T1MsgUtil.getInstance().isDeviceConnected();
            // Sub-devices never show the Bluetooth connection row, whatever the connection state.
            vh.rel_ble_connect.setVisibility(CheckDevice.IS_SUB ? View.GONE : View.VISIBLE);
            vh.iv_ble_connect.setSelected(isConnected);
            vh.tv_ble_connect.setText(isConnected ? R.string.lib_smart_lock_t1_a_01_09 : R.string.lib_smart_lock_t1_a_01_13);

            if (isConnected) {
                // The four known battery strings map to image levels 3, 2, 1 and 4. Any other
                // value leaves the text and level from the previous bind unchanged.
                String str = T1MsgUtil.getInstance().getBatteryState();
                switch (str) {
                    case "high":
                        vh.tv_battery.setText(R.string.lib_smart_lock_t1_a_01_08);
                        vh.iv_battery.setImageLevel(3);
                        break;
                    case "medium":
                        vh.tv_battery.setText(R.string.lib_smart_lock_t1_a_01_29);
                        vh.iv_battery.setImageLevel(2);
                        break;
                    case "low":
                        vh.tv_battery.setText(R.string.lib_smart_lock_t1_a_01_30);
                        vh.iv_battery.setImageLevel(1);
                        break;
                    case "poweroff":
                        vh.tv_battery.setText(R.string.lib_smart_lock_t1_a_01_48);
                        vh.iv_battery.setImageLevel(4);
                        break;
                }
            } else {
                // While disconnected, the battery is shown as "--" with image level 0 instead of a
                // stale reading.
                vh.tv_battery.setText("--");
                vh.iv_battery.setImageLevel(0);
            }

            // ONLINE and UNLOCKING share one tip, and LOCKING shares its tip with UNLOCK on T2
            // devices. A state not listed here leaves the tip text as it was.
            SmartLockState state = T1MsgUtil.getInstance().getSmartLockState();
            if (state == SmartLockState.OFFLINE) {
                if (CheckDevice.IS_SUB) {
                    vh.tv_tip.setText(R.string.lib_smart_lock_t1_a_01_49);
                } else {
                    vh.tv_tip.setText(R.string.lib_smart_lock_t1_a_01_11);
                }

            } else if (state == SmartLockState.ONLINE || state == SmartLockState.UNLOCKING) {
                vh.tv_tip.setText(R.string.lib_smart_lock_t1_a_01_01);
            } else if (state == SmartLockState.LOCKING) {
                vh.tv_tip.setText(R.string.lib_smart_lock_aaaa_1);
            } else if (state == SmartLockState.UNLOCK) {
                if (T1Util.isT2()) {
                    vh.tv_tip.setText(R.string.lib_smart_lock_aaaa_1);
                } else {
                    vh.tv_tip.setText(R.string.lib_smart_lock_t1_a_01_10);
                }
            } else if (state == SmartLockState.CONNECTING) {
                vh.tv_tip.setText(R.string.lib_smart_lock_t1_a_01_12);
            }

        } else if (position == 1) {
            MyViewHolderTwo vh = (MyViewHolderTwo) holder;
            vh.tv_copy.setOnClickListener(v -> {
                // A password containing "***" is treated as not yet available, so the copy button
                // shows a notice instead of copying.
                if (vh.tv_paw.getText().toString().contains("***")) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_01_47);
                } else {
                    ClipboardUtils.copyText(vh.tv_paw.getText());
                    ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_01_28);
                }
            });
            // The field starts from the locally stored password. Pressing tv_get requests a new
            // one and, on success, overwrites the field with result.pwd; on error, the second
            // string from the callback is shown as a toast.
            vh.tv_paw.setText(T1MsgUtil.getInstance().getLocalOfflineTempPassword());
            vh.tv_get.setOnClickListener(v -> {
                T1MsgUtil.getInstance().getOfflineTempPassword(new IThingResultCallback<OfflineTempPasswordBean>() {
                    @Override
                    public void onSuccess(OfflineTempPasswordBean result) {
                        vh.tv_paw.setText(result.pwd);
                    }

                    @Override
                    public void onError(String s, String s1) {
                        ToastUtils.getDefaultMaker().show(s1);
                    }
                });
            });
        }
    }

    @Override
    public int getItemCount() {
        // Non-admins see only the status card.
        return CheckDevice.IS_ADMIN ? 2 : 1;
    }

    /**
     * Every state callback rebinds all rows, because the status card derives all of its text from
     * the singleton's current values.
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
    public void onDpUpdate(Map<String, Object> dataMap) {
        // Only key "9" causes a refresh. Map keys are unique, so at most one rebind happens per
        // update.
        for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
            String key = entry.getKey();
            switch (key) {
                case "9":
                    notifyDataSetChanged();
                    break;
            }
        }
    }


    /**
     * Views of the status card: connection indicator, battery and lock-state tip.
     */
    static class MyViewHolderOne extends RecyclerView.ViewHolder {

        View iv_ble_connect;
        TextView tv_ble_connect;
        View rel_ble_connect;

        TextView tv_battery;
        TextView tv_tip;
        ImageView iv_battery;

        public MyViewHolderOne(View view) {
            super(view);
            iv_ble_connect = view.findViewById(R.id.iv_ble_connect);
            tv_ble_connect = view.findViewById(R.id.tv_ble_connect);
            rel_ble_connect = view.findViewById(R.id.rel_ble_connect);
            tv_battery = view.findViewById(R.id.tv_battery);
            tv_tip = view.findViewById(R.id.tv_tip);
            iv_battery = view.findViewById(R.id.iv_battery);
        }
    }

    /**
     * Views of the password card: the password text and its get and copy buttons.
     */
    static class MyViewHolderTwo extends RecyclerView.ViewHolder {

        TextView tv_paw;
        TextView tv_get;
        TextView tv_copy;

        public MyViewHolderTwo(View view) {
            super(view);
            tv_paw = view.findViewById(R.id.tv_paw);
            tv_get = view.findViewById(R.id.tv_get);
            tv_copy = view.findViewById(R.id.tv_copy);
        }
    }

}
