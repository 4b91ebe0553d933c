/*
 * Renders CoodsBeans names as a single-choice column and marks the row at selectPosition through
 * setSelected, so the layout's selected state shows it. A tap reports the position to the listener
 * and then records it as the selection.
 */
package com.ps.app.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.lib.R;
import com.ps.app.lib.bean.CoodsBeans;

import java.util.List;

public class AddDeviceLeftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<CoodsBeans> mList;
    private final Context mContext;
    /**
     * Starts at 0, so the first row shows as selected before any tap.
     */
    private int selectPosition;
    public OnLeftItemClickListener clickListener;

    public AddDeviceLeftAdapter(Context context, List<CoodsBeans> coodsBeans) {
        mList = coodsBeans;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_add_device_left,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CoodsBeans coodsBeans = mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.textView.setText(coodsBeans.getName());
        // Every bind resets the selected state, so recycled views never keep an old highlight.
        viewHolder.textView.setSelected(position == selectPosition);
        // The lambda reads clickListener at tap time, so a listener set after binding still works.
        // selectPosition changes only when a listener is set. The adapter does not rebind rows
        // itself, so the new highlight shows once the rows are rebound, for example after the
        // caller calls notifyDataSetChanged.
        viewHolder.itemView.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onItemClick(position);
                selectPosition = position;
            }
        });
    }

    public void setClickListener(OnLeftItemClickListener listener) {
        clickListener = listener;
    }

    public interface OnLeftItemClickListener {
        void onItemClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_text);
        }
    }
}
