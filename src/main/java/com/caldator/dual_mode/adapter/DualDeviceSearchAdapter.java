/*
 * Shows a list of BluetoothBean items, each row with the item's name, an image loaded from its
 * URL, and a button label shared by all rows. setConnectText sets that label once and redraws
 * every row. A row click passes its position to the listener, if one is set.
 */
package com.caldator.dual_mode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldator.bind.R;
import com.ps.app.lib.bean.BluetoothBean;
import com.ps.app.lib.utils.GlideUtils;

import java.util.List;

public class DualDeviceSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<BluetoothBean> mList;
    private final Context mContext;
    public OnItemClickListener clickListener;
    /**
     * Shared label for every row's button; it stays unset until setConnectText is called.
     */
    private String connectText;

    public DualDeviceSearchAdapter(Context mContext, List<BluetoothBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }


    @Override
    public int getItemCount() {
        // The list is held by reference, so outside changes to it need a notify call before they
        // show.
        return mList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dual_search, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        BluetoothBean bean = mList.get(position);
        ViewHolder holder1 = (ViewHolder) holder;
        holder1.item_text.setText(bean.getName());
        holder1.item_button.setText(connectText);
        GlideUtils.setImage(mContext, bean.getImgUrl(), holder1.image);
        // The lambda captures the position at bind time, so it reports the index the row had when
        // it was last bound.
        holder1.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(position);
            }
        });
    }

    public void setConnectText(String s) {
        connectText = s;
        // Rebinds every row so the new label appears on every button.
        notifyDataSetChanged();
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds one row's icon, name and button views, looked up once when the row is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView item_text;
        TextView item_button;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.item_icon);
            item_text = view.findViewById(R.id.item_text);
            item_button = view.findViewById(R.id.item_button);
        }
    }
}
