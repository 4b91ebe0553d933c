/*
 * Lists Bluetooth scan results as rows with a name and an image loaded by Glide. Tapping a row
 * passes its position to the optional listener. The list is kept by reference from the
 * constructor, so the caller's changes appear once the adapter is notified.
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
import com.ps.app.lib_gateway.t2.bean.BluetoothBean;

import java.util.List;

/**
 * @description：蓝牙搜索设备列表
 */
public class GatewaySearchDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;

    public GatewaySearchDeviceAdapter(Context context, List<BluetoothBean> list) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the shared list, which must be non-null.
        return mList.size();
    }
    /**
     * Held by reference, so the caller can add or remove results and then notify the adapter.
     */
    private final List<BluetoothBean> mList;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lib_gateway_gateway_search_device, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BluetoothBean bluetoothBean = mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.textView.setText(bluetoothBean.getName());
        // The image is loaded asynchronously by Glide from the bean's URL into the row's image
        // view.
        Glide.with(mContext).load(bluetoothBean.getImgUrl()).into(viewHolder.image);
        // The position bound here is the one reported to the listener, and nothing happens when no
        // listener is set.
        viewHolder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(position);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_image);
            textView = itemView.findViewById(R.id.item_name);
        }
    }

    public interface OnHandsSearchItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Called with the item position when an item view is tapped.
     */
    public OnHandsSearchItemClickListener clickListener;
    /**
     * Replaces any earlier listener, and passing null turns row taps into no-ops.
     */
    public void setClickListener(OnHandsSearchItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
