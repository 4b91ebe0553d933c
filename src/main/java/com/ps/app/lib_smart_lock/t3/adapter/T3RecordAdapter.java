/*
 * Renders lock log entries as a vertical timeline. Entries whose log id is "0" become date header
 * rows showing their unlock name. All others show an HH:mm time, a label built by
 * T3RecordLogsUtils, highlighting for alarm records and connector lines. The isStart and isEnd
 * flags on each entry decide which connector lines appear, so whoever builds the list must set
 * them.
 */
package com.ps.app.lib_smart_lock.t3.adapter;

import android.annotation.SuppressLint;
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
import com.ps.app.lib_smart_lock.t3.bean.LogsListBean;
import com.ps.app.lib_smart_lock.t3.utils.T3RecordLogsUtils;
import com.ps.app.main.lib.BaseApplication;

import java.util.List;

public class T3RecordAdapter extends RecyclerView.Adapter<T3RecordAdapter.MyViewHolder> {
    /**
     * May be null, which gives zero rows. The list is only read here and is never copied.
     */
    private List<LogsListBean.LogsInfoBean> mData;

    public T3RecordAdapter(List<LogsListBean.LogsInfoBean> data) {
        mData = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smart_lock_t3_record, parent, false));
        return viewHolder;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        LogsListBean.LogsInfoBean infoBean = mData.get(position);
        // A log id of "0" marks a date header row
        if (TextUtils.equals(infoBean.getLogId(), "0")) {
            // Header and log views are toggled in both branches because recycled holders can
            // switch between the two row kinds.
            holder.rl_log.setVisibility(View.GONE);
            holder.item_time_1.setVisibility(View.VISIBLE);
            holder.item_time_1.setText(infoBean.getUnlockName());
        } else {
            holder.rl_log.setVisibility(View.VISIBLE);
            holder.item_time_1.setVisibility(View.GONE);
            // Time is taken as epoch milliseconds and formatted as 24-hour hours and minutes.
            holder.item_time.setText(TimeUtils.millis2String(infoBean.getTime(), "HH:mm"));
            holder.item_text.setText(T3RecordLogsUtils.getRecordName(BaseApplication.getInstance(), infoBean));
            // Alarm records select the point, time and text views, presumably so their selectors
            // can switch colour. Other categories clear the selection that a recycled holder may
            // still carry.
            if (TextUtils.equals(infoBean.getLogCategory(), "alarm_record")) {
                holder.item_point.setSelected(true);
                holder.item_time.setSelected(true);
                holder.item_text.setSelected(true);
            } else {
                holder.item_point.setSelected(false);
                holder.item_time.setSelected(false);
                holder.item_text.setSelected(false);
            }
            // The start check sets the top line, and the end check that follows decides the bottom
            // line in both of its branches. An entry that is both start and end shows no lines and
            // shows view_bottom.
            if (infoBean.isStart()) {
                holder.item_line_top.setVisibility(View.GONE);
                holder.item_line_bottom.setVisibility(View.VISIBLE);
            } else {
                holder.item_line_top.setVisibility(View.VISIBLE);
            }
            if (infoBean.isEnd()) {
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


    static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up with the other views but never set during binding.
         */
        ViewFlipper view_flipper;
        View item_point;
        TextView item_time;
        TextView item_text;

        View item_line_top, item_line_bottom;
        TextView item_time_1;

        View rl_log;

        View view_bottom;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            view_flipper = itemView.findViewById(R.id.view_flipper);
            item_point = itemView.findViewById(R.id.item_point);
            item_time = itemView.findViewById(R.id.item_time);
            item_text = itemView.findViewById(R.id.item_text);
            item_line_top = itemView.findViewById(R.id.item_line_top);
            item_line_bottom = itemView.findViewById(R.id.item_line_bottom);
            item_time_1 = itemView.findViewById(R.id.item_time_1);
            rl_log = itemView.findViewById(R.id.rl_log);
            view_bottom = itemView.findViewById(R.id.view_bottom);
        }
    }
}
