/*
 * Shows one checkbox per day for the reservation repeat picker and writes each tap straight into
 * that day's select flag. getItemM therefore returns the same objects carrying the user's choices.
 * setItemM replaces the list and redraws every row.
 */
package com.caldator.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldator.filter.R;
import com.caldator.filter.bean.FilterEverydayTimerStute;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时重复：每天一行，点击切换是否在这天重复
 */
public class FilterEverydayTimerAdapter extends RecyclerView.Adapter<FilterEverydayTimerAdapter.DayHolder> {
    /**
     * Indexed by FilterEverydayTimerStute.getDay(), from 0 for Sunday to 6 for Saturday.
     * A8SEMainActivity uses it for its repeat text too.
     */
    public static final int[] DAYS = {R.string.lib_filter_sunday, R.string.lib_filter_monday, R.string.lib_filter_tuesday,
            R.string.lib_filter_wednesday, R.string.lib_filter_thursday, R.string.lib_filter_friday, R.string.lib_filter_saturday};

    private final Context context;
    private List<FilterEverydayTimerStute> itemM = new ArrayList<>();

    public FilterEverydayTimerAdapter(Context context) {
        this.context = context;
    }

    public void setItemM(List<FilterEverydayTimerStute> itemM) {
        this.itemM = itemM;
        notifyDataSetChanged();
    }

    public List<FilterEverydayTimerStute> getItemM() {
        return itemM;
    }

    @NonNull
    @Override
    public DayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DayHolder(LayoutInflater.from(context).inflate(R.layout.filter_item_everyday_timer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DayHolder holder, int position) {
        FilterEverydayTimerStute item = itemM.get(position);
        holder.day.setText(DAYS[item.getDay()]);
        holder.day.setChecked(item.isSelect());
        // A CheckBox toggles before its click listener runs, so isChecked already holds the new
        // state. Each bind installs a new listener for that position's item.
        holder.day.setOnClickListener(v -> item.setSelect(holder.day.isChecked()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return itemM == null ? 0 : itemM.size();
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        final CheckBox day;

        DayHolder(@NonNull View itemView) {
            super(itemView);
            day = itemView.findViewById(R.id.filter_item_day);
        }
    }
}
