/*
 * Shows a list of gateways in a RecyclerView, one row per DeviceGatewayBean, and reports taps on
 * online gateways to a GatewayChooseListener. The constructor copies the given beans into the
 * adapter's own list, and each row is styled by its online state when bound. The listener is set
 * through setOnItemClickListener and receives the tapped gateway's id and name.
 */
package com.calverex.smart.activator.ui.kit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.activator.ui.kit.R;
import com.calverex.smart.activator.ui.kit.bean.DeviceGatewayBean;
import com.calverex.smart.activator.ui.kit.dialog.BottomChooseGatewayDialog;
import com.calverex.smart.theme.ThingTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择网关的adapter
 */

public class BottomChooseGatewayAdatper extends RecyclerView.Adapter<BottomChooseGatewayAdatper.BottomGatewayViewHolder> {


    //网关列表
    private List<DeviceGatewayBean> mGatewayBeanList = new ArrayList<>();

    //点击事件监听
    private BottomChooseGatewayDialog.GatewayChooseListener mOnItemClickListener = null;

    private Context mContext;

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * are not shown; a null list makes addAll throw.
     */
    public BottomChooseGatewayAdatper(Context context, List<DeviceGatewayBean> gatewayList) {
        mContext = context;
        mGatewayBeanList.addAll(gatewayList);
    }


    @Override
    public BottomGatewayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_bottom_choose_dialog, parent, false);
        return new BottomGatewayViewHolder(root);
    }

    @Override
    public void onBindViewHolder(BottomGatewayViewHolder holder, int position) {
        DeviceGatewayBean itemBean = mGatewayBeanList.get(position);
        if (null == mGatewayBeanList) return;

        // Online rows use the N1 theme colour with the status view hidden; offline rows use N6,
        // append the offline text after " | ", and show the status view.
        if (itemBean.isOnline()) {
            holder.mNameView.setTextColor(ThingTheme.INSTANCE.B4().getN1());
            holder.mNameView.setText(itemBean.getDevName());
            holder.mStatusView.setVisibility(View.GONE);
        } else {
            holder.mNameView.setTextColor(ThingTheme.INSTANCE.B4().getN6());
            holder.mNameView.setText(itemBean.getDevName() + " | " + mContext.getString(R.string.thing_smart_scene_device_offline));
            holder.mStatusView.setVisibility(View.VISIBLE);
        }


        // The listener field is read at tap time, not bind time, so a listener set after binding
        // still takes effect; taps on offline rows are ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemClickListener && itemBean.isOnline()) {
                    mOnItemClickListener.onGatewayChoose(itemBean.getDevId(), itemBean.getDevName());
                }
            }
        });

    }

    public void setOnItemClickListener(BottomChooseGatewayDialog.GatewayChooseListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mGatewayBeanList.size();
    }

    /**
     * Holds the title and status text views of item_bottom_choose_dialog so that binding does not
     * look them up again.
     */
    static class BottomGatewayViewHolder extends RecyclerView.ViewHolder {
        final TextView mNameView;
        final TextView mStatusView;

        public BottomGatewayViewHolder(View itemView) {
            super(itemView);
            mNameView = (TextView) itemView.findViewById(R.id.tv_title);
            mStatusView = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }


}
