/*
 * Renders homes, each with a nested RecyclerView of its devices through DisturbDeviceItemAdapter,
 * and keeps each home's select flag in step with its devices. Tapping a home flips its flag,
 * copies it to every device in that home, and rebinds all rows. A device change reported by the
 * inner adapter sets the home flag. getSelectDeviceList walks every home and collects the ids of
 * selected devices, so selection lives in the beans rather than in the views.
 */
package com.ps.app.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.lib.R;
import com.ps.app.lib.bean.DisturbDeviceBean;
import com.ps.app.lib.bean.DisturbHomeBean;

import java.util.ArrayList;
import java.util.List;

public class DisturbDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<DisturbHomeBean> mList;
    private final Context mContext;

    public DisturbDeviceAdapter(Context context, List<DisturbHomeBean> disturbHomeBeanList) {
        mList = disturbHomeBeanList;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_disturb_device, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DisturbHomeBean disturbHomeBean = mList.get(position);
        // The device list belongs to the home bean. The click handler and the inner adapter both
        // change these same bean objects.
        List<DisturbDeviceBean> disturbDeviceBeanList = disturbHomeBean.getDisturbDeviceBeanList();
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.item_name.setText(disturbHomeBean.getName());
        // Toggling a home selects or deselects all of its devices
        viewHolder.itemView.setOnClickListener(view -> {
            // Example: a home at false with devices [false, true] becomes true after a tap, and
            // both devices become true.
            disturbHomeBean.setSelect(!disturbHomeBean.isSelect());
            for (DisturbDeviceBean disturbDeviceBean : disturbDeviceBeanList) {
                disturbDeviceBean.setSelect(disturbHomeBean.isSelect());
            }
            // Rebinding every row builds new inner adapters, so the device icons show the new
            // flags. The icon is also set on this holder right away.
            notifyDataSetChanged();
            viewHolder.item_select.setImageResource(disturbHomeBean.isSelect() ? R.drawable.lib_app_icon_00010 : R.drawable.lib_app_icon_00009);
        });
        // A new layout manager and inner adapter are created on every bind, so nothing from a
        // recycled holder's previous home carries over.
        viewHolder.item_recycle.setLayoutManager(new LinearLayoutManager(mContext));
        // Nested scrolling is off so the inner list scrolls with the outer list instead of on its
        // own.
        viewHolder.item_recycle.setNestedScrollingEnabled(false);
        // Keeps up to 100 off-screen device views cached in each nested list.
        viewHolder.item_recycle.setItemViewCacheSize(100);
        DisturbDeviceItemAdapter disturbDeviceItemAdapter = new DisturbDeviceItemAdapter(mContext, disturbDeviceBeanList);
        viewHolder.item_recycle.setAdapter(disturbDeviceItemAdapter);
        // The home flag follows whether every device is selected; an empty home keeps its own flag.
        if (!disturbDeviceBeanList.isEmpty()) {
            disturbHomeBean.setSelect(disturbDeviceItemAdapter.getIsSelectAll());
        }
        viewHolder.item_select.setImageResource(disturbHomeBean.isSelect() ? R.drawable.lib_app_icon_00010 : R.drawable.lib_app_icon_00009);
        disturbDeviceItemAdapter.setClickListener(b -> {
            // The home flag takes the value reported by the inner adapter directly, and only its
            // icon is refreshed, not the whole list.
            disturbHomeBean.setSelect(b);
            viewHolder.item_select.setImageResource(disturbHomeBean.isSelect() ? R.drawable.lib_app_icon_00010 : R.drawable.lib_app_icon_00009);
        });
    }

    /**
     * Ids come in home order and then device order within each home. The result is empty when
     * nothing is selected, and a device id selected in two homes appears twice.
     */
    public List<String> getSelectDeviceList() {
        List<String> selectDeviceList = new ArrayList<>();
        for (DisturbHomeBean disturbHomeBean : mList) {
            for (DisturbDeviceBean disturbDeviceBean : disturbHomeBean.getDisturbDeviceBeanList()) {
                if (disturbDeviceBean.isSelect()) {
                    selectDeviceList.add(disturbDeviceBean.getDevId());
                }
            }
        }
        return selectDeviceList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_name;
        ImageView item_select;
        RecyclerView item_recycle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_name = itemView.findViewById(R.id.item_name);
            item_select = itemView.findViewById(R.id.item_select);
            item_recycle = itemView.findViewById(R.id.item_recycle);
        }
    }
}
