/*
 * Shows devices found by a Bluetooth search as rows with a name and a Glide-loaded image, and
 * reports a tapped row's position through a listener. The adapter keeps the caller's list as
 * given, so the caller must notify it when results are added. The listener is read only when a tap
 * happens.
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
import com.ps.app.lib_gateway.t1.bean.BluetoothBean;

import java.util.List;

public class GatewaySearchDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<BluetoothBean> mList;
    private final Context mContext;
    /**
     * Called with the item position when an item view is tapped.
     */
    public OnHandsSearchItemClickListener clickListener;

    public interface OnHandsSearchItemClickListener {
        void onItemClick(int position);
    }


    public GatewaySearchDeviceAdapter(Context context, List<BluetoothBean> list) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the width and height set on the item layout's
        // root are not applied. The RecyclerView supplies default layout params instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_gateway_search_device, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
        // The position is captured at bind time. A tap reports the index this row had when it was
        // last bound.
        final int position = p;
        BluetoothBean bean = mList.get(position);
        ViewHolder recyclerHolder = (ViewHolder) holder;
        recyclerHolder.textView.setText(bean.getName());
        Glide.with(mContext).load(bean.getImgUrl()).into(recyclerHolder.image);
        // Unlike the home list, taps here have no repeat-tap filtering. Each tap reaches the
        // listener if one is set.
        recyclerHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });
    }


    public void setClickListener(OnHandsSearchItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView textView;

        public ViewHolder(View inflate) {
            super(inflate);
            image = (ImageView) inflate.findViewById(R.id.item_image);
            textView = (TextView) inflate.findViewById(R.id.item_name);
        }
    }
}
