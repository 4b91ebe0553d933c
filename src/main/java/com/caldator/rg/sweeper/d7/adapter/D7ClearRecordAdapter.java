/*
 * Lists cleaning-history records, with each row showing a formatted date and a line that joins the
 * cleaned area and cleaning time. The list passed to the constructor is kept as given, and rows
 * are bound straight from it by position. Row taps pass through the ClickUtils fast-click filter
 * and a position check before reaching the listener set with setCallBack.
 */
package com.caldator.rg.sweeper.d7.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d7.bean.D7ClearRecordBean;
import com.caldator.rg.sweeper.d7.utils.D7Utils;
import com.ps.app.main.lib.utils.ClickUtils;

import java.util.List;

// 清扫记录
public class D7ClearRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<D7ClearRecordBean.DatasBean> mList;
    private final Context mContext;
    public OnItemClickListener clickListener;

    public D7ClearRecordAdapter(Context context, List<D7ClearRecordBean.DatasBean> list) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_d7_clear_record_new, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        D7ClearRecordBean.DatasBean datasBean = mList.get(position);
        // Area and time each go through their own string-resource template, so the units and
        // wording come from localized resources rather than from code.
        String area = String.format(mContext.getString(R.string.rg_sweeper_d7_clean_area), datasBean.getCleanArea());
        String time = String.format(mContext.getString(R.string.rg_sweeper_d7_clean_time), datasBean.getCleanTime());
        // Both parts share one TextView. With "A" for area and "B" for time, the row reads "A |
        // B".
        String mix = area + " | " + time;
        // The record's date-time value is passed to D7Utils with the fixed pattern "yyyy/MM/dd
        // HH:mm", so every row shows the date with minute precision.
        mHolder.date.setText(D7Utils.getFormatDateTime("yyyy/MM/dd HH:mm", datasBean.getDateTime()));
        mHolder.mix.setText(mix);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        TextView mix;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.item_clean_date);
            mix = itemView.findViewById(R.id.item_clean_mix);
            itemView.setOnClickListener(v -> {
                if (ClickUtils.isFastClick())
                    return;
                // The position check skips taps that arrive while the adapter position is unknown,
                // for example during an update.
                int position = getAdapterPosition();
                if (clickListener != null && position != RecyclerView.NO_POSITION) {
                    clickListener.OnItemClick(mList.get(position));
                }
            });

        }
    }

    public void setCallBack(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The single callback receives the tapped row's record bean.
     */
    public interface OnItemClickListener {
        void OnItemClick(D7ClearRecordBean.DatasBean item);
    }

}
