/*
 * Shows the gateway's devices as rows with a name, a Glide-loaded icon and an online or offline
 * state. It reports taps on a whole row, or on the row's more icon, back to the caller by
 * position. The adapter keeps the caller's list as given, so the caller must notify it after
 * changing that list. onCreateViewHolder inflates a row and onBindViewHolder fills it. The click
 * listener is read when a tap happens, so it can be set before or after binding.
 */
package com.ps.app.lib_gateway.t1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ps.app.lib_gateway.R;
import com.ps.app.main.lib.utils.ClickUtils;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

public class GatewayHomeDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<DeviceBean> mList;
    private final Context mContext;
    /**
     * Can be set here directly or through setClickListener. While it is null, taps are ignored.
     */
    public OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);

        void moreClick(int position);
    }


    public GatewayHomeDeviceAdapter(Context context, List<DeviceBean> list) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row use the layout's own width and
        // height without adding it to the parent twice.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_gateway_home_device, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
        // The position is captured when the row is bound. The index sent to the listener is the
        // one from the last bind of this row.
        final int position = p;
        DeviceBean bean = mList.get(position);
        ViewHolder recyclerHolder = (ViewHolder) holder;
        recyclerHolder.textView.setText(bean.getName());
        Glide.with(mContext).load(bean.getIconUrl()).into(recyclerHolder.image);
        // The selected state is true when the device is online. It switches the indicator's and
        // the label's selected appearance, and the next line picks the online or offline string to
        // match.
        recyclerHolder.online_image.setSelected(bean.getIsOnline());
        recyclerHolder.online_tv.setSelected(bean.getIsOnline());
        recyclerHolder.online_tv.setText(bean.getIsOnline() ? R.string.lib_gateway_t1_01_05 : R.string.lib_gateway_t1_01_06);
        recyclerHolder.itemView.setOnClickListener(v -> {
            // isFastClick drops rapid repeat taps. The row and its more icon both go through the
            // same filter before reaching the listener.
            if (!ClickUtils.isFastClick()) {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });
        recyclerHolder.item_more_image.setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) {
                if (clickListener != null) {
                    clickListener.moreClick(position);
                }
            }
        });
    }


    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView textView;
        ImageView item_more_image;

        ImageView online_image;
        TextView online_tv;

        public ViewHolder(View inflate) {
            super(inflate);
            image = (ImageView) inflate.findViewById(R.id.item_image);
            textView = (TextView) inflate.findViewById(R.id.item_name);
            online_image = (ImageView) inflate.findViewById(R.id.online_image);
            online_tv = (TextView) inflate.findViewById(R.id.online_tv);
            item_more_image = (ImageView) inflate.findViewById(R.id.item_more_image);
        }
    }
}
