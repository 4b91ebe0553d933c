/*
 * Shows a list of devices that the user can tick for adding to a gateway. Each row wraps a device
 * in a bean that also carries a selection flag. Tapping a row's selection area flips that flag in
 * place and redraws every row. It then passes the row position to the optional listener. Because
 * the flag is changed on the shared beans, a caller can read the current choices back through
 * getList.
 */
package com.ps.app.lib_gateway.t2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ps.app.lib_gateway.R;
import com.ps.app.lib_gateway.t2.bean.AddDeviceToGatewayBean;

import java.util.List;

/**
 * @description：添加设备到网关列表
 */
public class AddDeviceToGatewayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private List<AddDeviceToGatewayBean> mList;
    public OnHandsSearchItemClickListener clickListener;

    public AddDeviceToGatewayAdapter(Context context, List<AddDeviceToGatewayBean> list) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing, which is why this adapter alone guards
        // against it.
        return mList == null ? 0 : mList.size();
    }

    public void setList(List<AddDeviceToGatewayBean> list) {
        // Only the reference is replaced, and nothing redraws until the caller notifies the
        // adapter.
        mList = list;
    }

    public List<AddDeviceToGatewayBean> getList() {
        return mList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AddDeviceToGatewayAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lib_gateway_add_device_to_gateway, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AddDeviceToGatewayBean addDeviceToGatewayBean = mList.get(position);
        AddDeviceToGatewayAdapter.ViewHolder viewHolder = (AddDeviceToGatewayAdapter.ViewHolder) holder;
        // The selection flag picks one of two tick drawables, so recycled rows always get the
        // right state.
        if (addDeviceToGatewayBean.isSelect()) {
            viewHolder.iv_sel.setImageResource(R.drawable.lib_gateway_00025);
        } else {
            viewHolder.iv_sel.setImageResource(R.drawable.lib_gateway_00026);
        }
        viewHolder.item_name.setText(addDeviceToGatewayBean.getDeviceBean().getName());
        // Online state drives both the label and its colour: green for online, grey for offline.
        viewHolder.tv_state.setText(addDeviceToGatewayBean.getDeviceBean().getIsOnline() ? R.string.lib_gateway_t1_01_05 : R.string.lib_gateway_t1_01_06);
        viewHolder.tv_state.setTextColor(Color.parseColor(addDeviceToGatewayBean.getDeviceBean().getIsOnline() ? "#53D769" : "#999999"));
        Glide.with(mContext).load(addDeviceToGatewayBean.getDeviceBean().getIconUrl()).into(viewHolder.image);
        // The flag is flipped on the bean itself, so the change is visible through getList.
        // notifyDataSetChanged redraws all rows before the listener sees the position.
        viewHolder.ll_sel.setOnClickListener(v -> {
            addDeviceToGatewayBean.setSelect(!addDeviceToGatewayBean.isSelect());
            notifyDataSetChanged();
            if (clickListener != null) {
                clickListener.onItemClick(position);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView iv_sel;
        TextView item_name;
        TextView tv_state;
        View ll_sel;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_image);
            item_name = itemView.findViewById(R.id.item_name);
            iv_sel = itemView.findViewById(R.id.iv_sel);
            tv_state = itemView.findViewById(R.id.tv_state);
            ll_sel = itemView.findViewById(R.id.ll_sel);
        }
    }

    /**
     * Receives the position of the row whose selection area was tapped.
     */
    public interface OnHandsSearchItemClickListener {
        void onItemClick(int pos);
    }

    public void setClickListener(OnHandsSearchItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
