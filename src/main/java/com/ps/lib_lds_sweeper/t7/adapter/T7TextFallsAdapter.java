/*
 * Binds MapSettingBean items as selectable text rows and reports taps to OnClickListener with the
 * row position. A disabled row (isNoClick) is drawn at 30% opacity, is never shown as selected and
 * ignores taps. Other rows show their isSelect state on the item_rel view. The adapter only reads
 * the selection state; changing it and refreshing the rows is left to the listener's owner.
 */
package com.ps.lib_lds_sweeper.t7.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.t7.bean.MapSettingBean;

import java.util.List;

public class T7TextFallsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<MapSettingBean> mList;
    private final Context mContext;
    public OnClickListener listener;

    public T7TextFallsAdapter(Context context, List<MapSettingBean> list) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // mList is set once in the constructor and must not be null, because its size is read
        // without a check.
        return mList.size();
    }

    public List<MapSettingBean> getList() {
        return mList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lds_t7_text_falls, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MapSettingBean bean = mList.get(position);
        ViewHolder vh = (ViewHolder) holder;
        vh.item_text.setText(bean.getContent());
        vh.item_text.setAlpha(bean.isNoClick() ? 0.3f : 1f);
        // A disabled row is forced to unselected even if its bean says isSelect, so a reused
        // holder drops any earlier selection.
        if (!bean.isNoClick())
            vh.item_rel.setSelected(bean.isSelect());
        else
            vh.item_rel.setSelected(false);
        // The position is captured at bind time, so the index reported is the one from the last
        // bind of this row.
        vh.itemView.setOnClickListener(v -> {
            if (bean.isNoClick())
                return;
            if (listener != null)
                listener.onItemClick(position);
        });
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

    public void setClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onItemClick(int position);
    }
}
