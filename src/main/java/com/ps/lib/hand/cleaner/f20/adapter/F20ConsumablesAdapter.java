/*
 * Shows a list of consumable entries in a RecyclerView and reports taps back to a registered
 * listener. The adapter keeps the caller's list by reference, so edits to that list appear only
 * after the caller notifies the adapter. Each row's icon, name, explanation text and usage
 * percentage come straight from the matching F20ConsumabEntity. The click handler in each
 * ViewHolder reads the entry at the holder's current adapter position.
 */
package com.ps.lib.hand.cleaner.f20.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.lib.hand.cleaner.R;
import com.ps.lib.hand.cleaner.f20.bean.F20ConsumabEntity;

import java.util.List;

public class F20ConsumablesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference and never copied; it must not be null, because getItemCount calls size on
     * it.
     */
    private final List<F20ConsumabEntity> mList;
    private final Context mContext;
    private boolean isAlpha;
    /**
     * Read on every click, so it can be set or replaced through setCallBack at any time; while it
     * is null, taps are ignored.
     */
    public OnItemClickListener clickListener;

    public F20ConsumablesAdapter(Context mContext, List<F20ConsumabEntity> mLists) {
        this.mList = mLists;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_f20_consumables, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        F20ConsumabEntity info = mList.get(position);
        viewHolder.icon.setImageResource(info.getConsumabResource());

        viewHolder.name.setText(info.getConsumabName());
        viewHolder.time.setText(info.getConsumabExplain());
        // The usage rate is shown as an integer followed by a percent sign, so 75 becomes "75%".
        viewHolder.percent.setText(info.getUsageRate() + "%");
    }

    public void setCallBack(OnItemClickListener call) {
        clickListener = call;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView time;
        TextView percent;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.d7_item_consumables_icon);
            name = itemView.findViewById(R.id.d7_item_consumables_name);
            time = itemView.findViewById(R.id.d7_item_consumables_time);
            percent = itemView.findViewById(R.id.d7_item_consumables_percent);
            itemView.setOnClickListener((view) -> {
                // Taps that ClickUtils.isFastClick flags are dropped before any lookup is done.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The position is read at click time rather than captured at bind, so the entry
                // matches the row even after items move. NO_POSITION appears while the holder is
                // detached or waiting for a layout update, and that case is skipped.
                int position = getAdapterPosition();
                if (clickListener != null && position != RecyclerView.NO_POSITION) {
                    clickListener.OnItemClick((mList.get(position)));
                }
            });
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(F20ConsumabEntity info);
    }
}
