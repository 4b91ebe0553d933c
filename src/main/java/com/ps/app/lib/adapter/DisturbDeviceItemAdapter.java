/*
 * Shows a list of devices, each with a name, an image loaded through GlideUtils and a check icon
 * that follows the bean's select flag. Tapping a row flips that flag on the bean in the caller's
 * list, redraws every row and then tells the registered listener whether all items are now
 * selected, so the caller can keep a select-all control in step.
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
import com.ps.app.lib.bean.DisturbDeviceBean;
import com.ps.app.lib.utils.GlideUtils;

import java.util.List;

public class DisturbDeviceItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final List<DisturbDeviceBean> mList;
    /**
     * Optional; when null, taps still toggle selection but no one is told.
     */
    public ItemClickListener clickListener;

    public DisturbDeviceItemAdapter(Context context, List<DisturbDeviceBean> list) {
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_disturb_device_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The bean is the caller's own list element, so the toggle below changes the caller's
        // data, not a copy.
        DisturbDeviceBean bean = mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.item_name.setText(bean.getName());
        GlideUtils.setImage(mContext, bean.getUrl(), viewHolder.item_image);
        // lib_app_icon_00010 is drawn for a selected bean and lib_app_icon_00009 for an unselected
        // one.
        viewHolder.item_select.setImageResource(bean.isSelect() ? R.drawable.lib_app_icon_00010 : R.drawable.lib_app_icon_00009);
        viewHolder.itemView.setOnClickListener(view -> {
            bean.setSelect(!bean.isSelect());
            // Redraws all rows rather than one, then gives the listener the select-all state
            // computed after the toggle.
            notifyDataSetChanged();
            if (clickListener != null) {
                clickListener.onItemClick(getIsSelectAll());
            }
        });
    }

    /**
     * Returns false at the first unselected bean, so an empty list yields true.
     */
    public boolean getIsSelectAll() {
        for (DisturbDeviceBean bean : mList) {
            if (!bean.isSelect()) {
                return false;
            }
        }
        return true;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView item_image;
        TextView item_name;
        ImageView item_select;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_image = (ImageView) itemView.findViewById(R.id.item_image);
            item_name = (TextView) itemView.findViewById(R.id.item_name);
            item_select = (ImageView) itemView.findViewById(R.id.item_select);
        }
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public interface ItemClickListener {
        void onItemClick(boolean isSelectAll);
    }

}
