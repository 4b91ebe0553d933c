/*
 * Shows lock log entries as a vertical timeline. Entries whose logId is "0" act as heading rows
 * that show only their unlockName text. Every other entry becomes a log row with an HH:mm time, a
 * name built by T1RecordLogsUtils, alarm highlighting through the selected state, and connector
 * lines trimmed by each entry's start and end flags. The list is held by reference, and a null
 * list shows no rows.
 */
package com.ps.app.lib_smart_lock.t1.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t1.bean.LogsListBean;
import com.ps.app.lib_smart_lock.t1.utils.T1RecordLogsUtils;
import com.ps.app.main.lib.BaseApplication;

import java.util.List;

public class T1RecordAdapter extends RecyclerView.Adapter<T1RecordAdapter.MyViewHolder> {

    private List<LogsListBean.LogsInfoBean> mData;

    public T1RecordAdapter(List<LogsListBean.LogsInfoBean> mData) {
        this.mData = mData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smart_lock_t1_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        LogsListBean.LogsInfoBean bean = mData.get(position);

        // TextUtils.equals tolerates null, so an entry with a null logId is drawn as a normal log
        // row, not a heading.
        if (TextUtils.equals(bean.getLogId(), "0")) {
            holder.rl_log.setVisibility(View.GONE);
            holder.item_time_1.setVisibility(View.VISIBLE);
            holder.item_time_1.setText(bean.getUnlockName());
        } else {
            holder.rl_log.setVisibility(View.VISIBLE);
            holder.item_time_1.setVisibility(View.GONE);
            // The pattern keeps only hours and minutes, zero-padded, so an entry at 9:05 shows
            // "09:05" and the date must come from a heading row.
            holder.item_time.setText(TimeUtils.millis2String(bean.getTime(), "HH:mm"));
            holder.item_text.setText(T1RecordLogsUtils.getRecordName(BaseApplication.getInstance(), bean));
            // Alarm entries select the dot, time and text so their selector styling changes. The
            // else branch resets all three because a recycled holder may still be selected from an
            // alarm row.
            if (TextUtils.equals(bean.getLogCategory(), "alarm_record")) {
                holder.item_point.setSelected(true);
                holder.item_time.setSelected(true);
                holder.item_text.setSelected(true);
            } else {
                holder.item_point.setSelected(false);
                holder.item_time.setSelected(false);
                holder.item_text.setSelected(false);
            }

            // The start and end flags trim the timeline: the first entry has no top line, and the
            // last entry has no bottom line and shows the bottom spacer.
            if (bean.isStart()) {
                // The bottom line made visible here can still be hidden by the end check below, so
                // an entry that is both start and end shows neither line.
                holder.item_line_top.setVisibility(View.GONE);
                holder.item_line_bottom.setVisibility(View.VISIBLE);
            } else {
                holder.item_line_top.setVisibility(View.VISIBLE);
            }
            if (bean.isEnd()) {
                holder.item_line_bottom.setVisibility(View.GONE);
                holder.view_bottom.setVisibility(View.VISIBLE);
            } else {
                holder.item_line_bottom.setVisibility(View.VISIBLE);
                holder.view_bottom.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up each view of a timeline row once; the log part and the heading text share one item
     * layout, and the binding toggles between them.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        ViewFlipper view_flipper;
        View item_point;
        TextView item_time;
        TextView item_text;
        View item_line_top;
        View item_line_bottom;
        TextView item_time_1;
        View rl_log;
        View view_bottom;

        public MyViewHolder(View view) {
            super(view);
            view_flipper = view.findViewById(R.id.view_flipper);
            item_point = view.findViewById(R.id.item_point);
            item_time = view.findViewById(R.id.item_time);
            item_text = view.findViewById(R.id.item_text);
            item_line_top = view.findViewById(R.id.item_line_top);
            item_line_bottom = view.findViewById(R.id.item_line_bottom);
            item_time_1 = view.findViewById(R.id.item_time_1);
            rl_log = view.findViewById(R.id.rl_log);
            view_bottom = view.findViewById(R.id.view_bottom);
        }
    }

}
