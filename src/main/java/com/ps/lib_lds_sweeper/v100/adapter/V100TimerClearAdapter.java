/*
 * Binds each timer map to a row that shows its start as HH:mm, its repeat days and its on switch.
 * Row taps and switch flips go to a single listener, identified by adapter position. The list
 * reference is stored as passed, so the owner edits that list and notifies the adapter.
 */
package com.ps.lib_lds_sweeper.v100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.m7.util.DataUtil;
import com.suke.widget.SwitchButton;

import java.util.List;
import java.util.Map;

/**
 * The V100's cleaning timers, each a Map of the device's timer list (21002): startTime (seconds since
 * midnight, or an epoch second for a one-time timer), period (the week days, 0 = Sunday) and unlock (switched on).
 */
public class V100TimerClearAdapter extends RecyclerView.Adapter<V100TimerClearAdapter.ViewHolder> {
    protected final Context mContext;
    /**
     * Values are read through toString and Double, so numbers are accepted whether they are
     * written as whole or decimal.
     */
    protected final List<Map> mList;
    private OnItemClickListener clickListener;

    public V100TimerClearAdapter(Context context, List<Map> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_v100_timer_clear, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Map timer = mList.get(position);
        // Parsing through Double accepts "28800" and "28800.0" alike, and either becomes "08:00".
        // A value of one day or more is treated as an epoch second and formatted as a clock time.
        long startTime = Double.valueOf(timer.get("startTime").toString()).longValue();
        holder.timerTime.setText(DataUtil.LongToDataStr(String.valueOf(startTime)));
        holder.repeatMode.setText(getPeriod((List) timer.get("period")));
        // The map must hold unlock as a Boolean, because a missing key throws on unboxing.
        holder.mSwitchButton.setChecked((Boolean) timer.get("unlock"));
    }

    private String getPeriod(List period) {
        // Having no days marks a one-time timer.
        if (period == null || period.isEmpty()) {
            return mContext.getString(R.string.lib_900a_execute_once);
        }
        // Exactly seven entries shows the every-day text without listing the days.
        if (period.size() == 7) {
            return mContext.getString(R.string.lib_900a_every_day);
        }
        String[] week = mContext.getResources().getStringArray(R.array.lib_lds_sweeper_v100_week);
        StringBuilder days = new StringBuilder();
        for (Object day : period) {
            // Days index the week array with Sunday as 0. For example, [1, 3] gives the Monday and
            // Wednesday names joined by a space. Values outside the array are dropped.
            int d = Double.valueOf(day.toString()).intValue();
            if (d >= 0 && d < week.length) {
                days.append(days.length() > 0 ? " " : "").append(week[d]);
            }
        }
        return days.toString();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView timerTime;
        TextView repeatMode;
        SwitchButton mSwitchButton;

        public ViewHolder(View itemView) {
            super(itemView);
            timerTime = itemView.findViewById(R.id.item_timer_time);
            repeatMode = itemView.findViewById(R.id.item_timer_repeat_mode);
            mSwitchButton = itemView.findViewById(R.id.item_timer_switch);
            itemView.setOnClickListener(v -> {
                // A tap that ClickUtils.isFastClick flags is dropped, so a quick double tap opens
                // the timer only once.
                if (ClickUtils.isFastClick()) return;
                if (clickListener != null) clickListener.onTimer(getAdapterPosition());
            });
            mSwitchButton.setOnCheckedChangeListener((view, isChecked) -> {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
                // removed, so the listener must handle that value.
                if (clickListener != null) clickListener.onCheckedChanged(getAdapterPosition(), isChecked);
            });
        }
    }

    public void setCallBack(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onTimer(int position);

        void onCheckedChanged(int position, boolean isChecked);
    }
}
