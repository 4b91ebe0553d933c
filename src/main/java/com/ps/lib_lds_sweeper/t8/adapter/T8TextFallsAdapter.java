/*
 * Shows a list of BaseStationBean text items, each of which can be selected or disabled. Taps on
 * enabled items are reported by position to an OnClickListener.
 */
package com.ps.lib_lds_sweeper.t8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.t8.bean.BaseStationBean;

import java.util.List;

public class T8TextFallsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public OnClickListener listener;
    private final List<BaseStationBean> mList;
    private final Context mContext;

    public T8TextFallsAdapter(Context context, List<BaseStationBean> beans) {
        this.mList = beans;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Returns the adapter's own list, so callers can change selection flags on it and then notify
     * the adapter.
     */
    public List<BaseStationBean> getList() {
        return mList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so layout parameters declared on the layout's root
        // are not applied.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lds_t8_text_falls, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseStationBean baseStationBean = mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.item_text.setText(baseStationBean.getContent());
        // Disabled items are dimmed to 30% opacity and are never shown as selected, whatever their
        // select flag says.
        viewHolder.item_text.setAlpha(baseStationBean.isNoClick() ? 0.3f : 1f);
        if (!baseStationBean.isNoClick()) {
            viewHolder.item_rel.setSelected(baseStationBean.isSelect());
        } else {
            viewHolder.item_rel.setSelected(false);
        }
        // Taps on disabled items are dropped. Enabled items report the position captured at bind
        // time, and nothing is reported while no listener is set.
        holder.itemView.setOnClickListener(v -> {
            if (baseStationBean.isNoClick()) return;
            if (listener != null) listener.onItemClick(position);
        });
    }

    public void setClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_text;
        View item_rel;

        public ViewHolder(View itemView) {
            super(itemView);
            item_text = itemView.findViewById(R.id.item_text);
            item_rel = itemView.findViewById(R.id.item_rel);
        }
    }

    public interface OnClickListener {
        void onItemClick(int pos);
    }
}
