/*
 * Shows a list of Bluetooth products with a name and an image. Row taps go to a listener by index,
 * after ClickUtils filters out rapid repeat taps. The click handler is set again on every bind and
 * replaces the one left from the holder's previous row.
 */
package com.ps.app.lib.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.lib.R;
import com.ps.app.lib.bean.SingleMoreBluetoothBean;
import com.ps.app.lib.utils.GlideUtils;
import com.ps.app.main.lib.utils.ClickUtils;

import java.util.List;

public class MoreSingleBluetoothAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final List<SingleMoreBluetoothBean> mList;
    /**
     * Null means taps are ignored after the fast-click check.
     */
    public OnEquipItemClickListener clickListener;

    public MoreSingleBluetoothAdapter(Context context, List<SingleMoreBluetoothBean> list) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_more_single_bluetooth, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        SingleMoreBluetoothBean bean = mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.textView.setText(bean.getName());
        GlideUtils.setImage(mContext, bean.getImgUrl(), viewHolder.image);
        // The lambda captures the position at bind time, so it reports the index the row had when
        // last bound rather than looking it up when tapped.
        viewHolder.itemView.setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) return;
            if (clickListener != null) {
                clickListener.onItemClick(position);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_image);
            textView = itemView.findViewById(R.id.item_name);
        }
    }

    public void setClickListener(OnEquipItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnEquipItemClickListener {
        void onItemClick(int position);
    }

}
