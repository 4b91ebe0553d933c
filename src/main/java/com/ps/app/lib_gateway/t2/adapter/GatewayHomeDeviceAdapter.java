/*
 * Fills a gateway home screen in which the view type equals the row position. Row 0 shows the
 * gateway's Wi-Fi name, signal level and LED switch, all read from the T2GatewayHomeView. Row 1
 * shows the online-device count and is pinned as a sticky header by StickHeaderDecoration. Every
 * later row is a device with name, icon and online state. LED toggles go back to the home view,
 * while taps on a device row or its more icon go to the click listener after a fast-click filter.
 */
package com.ps.app.lib_gateway.t2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ps.app.lib_gateway.R;
import com.ps.app.lib_gateway.t2.ui.StickHeaderDecoration;
import com.ps.app.lib_gateway.t2.utils.WifiSignalUtil;
import com.ps.app.lib_gateway.t2.view.T2GatewayHomeView;
import com.ps.app.main.lib.utils.ClickUtils;
import com.calverex.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

import skin.support.other.SkinSwitchButtonEz;

/**
 * 网关列表
 */
public class GatewayHomeDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickHeaderDecoration.StickHeaderInterface{
    /**
     * Supplies one entry per row, including positions 0 and 1, which render as header rows rather
     * than devices.
     */
    private final List<DeviceBean> mList;
    private final Context mContext;
    public OnItemClickListener clickListener;
    /**
     * Source of Wi-Fi info, online state and LED state for row 0, and the target of LED switch
     * changes.
     */
    private T2GatewayHomeView mT2GatewayHomeView;

    public GatewayHomeDeviceAdapter(Context context,T2GatewayHomeView t2GatewayHomeView,List<DeviceBean> list) {
        this.mList = list;
        this.mContext = context;
        this.mT2GatewayHomeView = t2GatewayHomeView;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since it is dereferenced without a check.
        return mList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the position (see getItemViewType), so 0 inflates the Wi-Fi/LED header, 1
        // the count header, and any other value a device row.
        return  viewType == 0 ? new ViewHolder1(LayoutInflater.from(mContext).inflate(R.layout.item_lib_gateway_t2_home_device_1, parent, false)) : viewType == 1 ? new ViewHolder2(LayoutInflater.from(mContext).inflate(R.layout.item_lib_gateway_t2_home_device_2, parent, false)) : new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lib_gateway_t2_home_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A bean is fetched for every position, but only device rows use it; the header rows read
        // the home view and the whole list instead.
        DeviceBean bean = mList.get(position);
        if(holder instanceof ViewHolder){
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.textView.setText(bean.getName());
            Glide.with(mContext).load(bean.getIconUrl()).into(viewHolder.image);
            // 设置在线离线状态
            viewHolder.online_image.setSelected(bean.getIsOnline());
            viewHolder.online_tv.setSelected(bean.getIsOnline());
            viewHolder.online_tv.setText(bean.getIsOnline() ? R.string.lib_gateway_t1_01_05 : R.string.lib_gateway_t1_01_06);
            viewHolder.itemView.setOnClickListener(v -> {
                // isFastClick swallows rapid repeat taps so one gesture does not open a screen
                // twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            });
            viewHolder.item_more_image.setOnClickListener(v -> {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.moreClick(position);
                }
            });
        }else if(holder instanceof ViewHolder1){
            ViewHolder1 viewHolder = (ViewHolder1) holder;
            CurrentWifiInfoBean bean1 = mT2GatewayHomeView.getCurrentWifiInfoBean();
            boolean isOnline = mT2GatewayHomeView.isOnline();
            // Wi-Fi details appear only when info exists and the gateway is online. Otherwise the
            // name is blanked, the offline text and icon are shown, and the LED area is dimmed.
            if(bean1 != null && isOnline){
                setViewAlpha(viewHolder.ll_led,1.0f);
                viewHolder.tv_wifi_name.setText("Wi-Fi\uff1a" + bean1.ssid);
                // The raw signal value is reduced to a three-level state, and each level has its
                // own text and icon.
                WifiSignalUtil.WifiSignalState state = WifiSignalUtil.getWifiSignalState(bean1.signal);
                if(state == WifiSignalUtil.WifiSignalState.SIGNAL_EXCELLENT){
                    viewHolder.tv_signal.setText(R.string.lib_gateway_t1_01_20);
                    viewHolder.iv_wifi_state.setImageResource(R.drawable.lib_gateway_00005);
                }else if(state == WifiSignalUtil.WifiSignalState.SIGNAL_GOOD){
                    viewHolder.tv_signal.setText(R.string.lib_gateway_t1_01_18);
                    viewHolder.iv_wifi_state.setImageResource(R.drawable.lib_gateway_00003);
                }else if(state == WifiSignalUtil.WifiSignalState.SIGNAL_WEAK){
                    viewHolder.tv_signal.setText(R.string.lib_gateway_t1_01_19);
                    viewHolder.iv_wifi_state.setImageResource(R.drawable.lib_gateway_00004);
                }
            }else{
                viewHolder.tv_wifi_name.setText("");
                viewHolder.tv_signal.setText(R.string.lib_gateway_t1_01_30);
                viewHolder.iv_wifi_state.setImageResource(R.drawable.lib_gateway_00006);
                // A 0.3 alpha greys out the LED controls while the gateway has no Wi-Fi info or is
                // offline.
                setViewAlpha(viewHolder.ll_led,0.3f);
            }
            // The old listener is cleared and the checked state is set before the new listener is
            // attached. Otherwise a recycled holder's old listener would call setLed for a state
            // the user did not change.
            viewHolder.led_switch_button.setOnCheckedChangeListener(null);
            viewHolder.led_switch_button.setChecked(mT2GatewayHomeView.isLedIsOpen());
            viewHolder.led_switch_button.setOnCheckedChangeListener((view, isChecked) -> {
                mT2GatewayHomeView.setLed(isChecked);
            });
        }else if(holder instanceof ViewHolder2){
            ViewHolder2 viewHolder2 = (ViewHolder2) holder;
            // Counts online entries across the whole list and substitutes the number into the
            // format string. For example, if 3 entries report online, the header shows "3".
            int num = 0;
            for (DeviceBean bean1 : mList) {
                if(bean1.getIsOnline()){
                    num++;
                }
            }
            viewHolder2.tv_online_count.setText(String.format(mContext.getResources().getString(R.string.lib_gateway_t1_01_04), String.valueOf(num)));
            // The empty placeholder stays visible while the list holds at most the two header
            // entries. A size of 2 shows it, and a size of 3 hides it.
            viewHolder2.ll_empty.setVisibility(mList.size() > 2 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Recurses through groups and sets alpha only on leaf views. Each leaf's alpha is replaced
     * rather than multiplied, and group views keep their own alpha.
     */
    private void setViewAlpha(View view, float alpha) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setViewAlpha(viewGroup.getChildAt(i), alpha);
            }
        } else {
            view.setAlpha(alpha);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView textView;
        ImageView online_image;
        TextView online_tv;
        ImageView item_more_image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_image);
            textView = itemView.findViewById(R.id.item_name);
            online_image = itemView.findViewById(R.id.online_image);
            online_tv = itemView.findViewById(R.id.online_tv);
            item_more_image = itemView.findViewById(R.id.item_more_image);
        }
    }

    public static class ViewHolder1 extends RecyclerView.ViewHolder {
        ImageView iv_wifi_state;
        TextView tv_signal;
        TextView tv_wifi_name;
        SkinSwitchButtonEz led_switch_button;
        View ll_led;


        public ViewHolder1(View itemView) {
            super(itemView);
            iv_wifi_state = itemView.findViewById(R.id.iv_wifi_state);
            tv_signal = itemView.findViewById(R.id.tv_signal);
            tv_wifi_name = itemView.findViewById(R.id.tv_wifi_name);
            led_switch_button = itemView.findViewById(R.id.led_switch_button);
            ll_led = itemView.findViewById(R.id.ll_led);
        }
    }

    public static class ViewHolder2 extends RecyclerView.ViewHolder {
        TextView tv_online_count;
        View ll_empty;

        public ViewHolder2(View itemView) {
            super(itemView);
            tv_online_count = itemView.findViewById(R.id.tv_online_count);
            ll_empty = itemView.findViewById(R.id.ll_empty);
        }
    }


    /**
     * onItemClick fires for a tap on a device row, and moreClick fires for a tap on that row's
     * more icon.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos);
        void moreClick(int pos);
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type. onCreateViewHolder relies on
        // this to map 0 and 1 to the header layouts, and recycled holders only return to the same
        // position.
        return position;
    }

    @Override
    public boolean isStick(int position) {
        // Only row 1, the online-count header, is reported as sticky to the decoration.
        return position == 1;
    }
}
