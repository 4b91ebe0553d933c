/*
 * Shows BluetoothBean search results as rows with a name and an image loaded from the bean's image
 * URL through GlideUtils. A tap reports the row's position to an optional listener, after
 * ClickUtils filters out rapid repeats. The adapter reads the caller's list directly, so the
 * caller changes that list and then notifies the adapter.
 */
package com.ps.app.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.lib.R;
import com.ps.app.lib.bean.BluetoothBean;
import com.ps.app.lib.utils.GlideUtils;
import com.ps.app.main.lib.utils.ClickUtils;

import java.util.List;

public class AddDeviceSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list object, not a copy, so positions reported to the listener index that
     * same list.
     */
    private final List<BluetoothBean> mList;
    private final Context mContext;
    public OnHandsSearchItemClickListener clickListener;

    public AddDeviceSearchAdapter(Context context,List<BluetoothBean> bluetoothBeans) {
        mList = bluetoothBeans;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_add_device_search, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BluetoothBean bluetoothBean = mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.textView.setText(bluetoothBean.getName());
        // The image is loaded on every bind, so a recycled row replaces the previous row's image.
        GlideUtils.setImage(mContext, bluetoothBean.getImgUrl(), viewHolder.image);
        // The lambda reads clickListener when tapped, so a listener set after binding still
        // receives taps. A null listener makes taps do nothing.
        viewHolder.itemView.setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (clickListener != null) {
                clickListener.onItemClick(position);
            }


        });
    }

    public void setClickListener(OnHandsSearchItemClickListener listener) {
        clickListener = listener;
    }

    public interface OnHandsSearchItemClickListener {
        void onItemClick(int position);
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
}
