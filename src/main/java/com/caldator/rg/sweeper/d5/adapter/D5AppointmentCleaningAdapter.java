/*
 * Binds each Timer of the given list to a row showing its cleaning mode, time and repeat days,
 * with a switch to turn it on or off. The adapter only reads timers: a tap on the row or a user
 * flip of the switch goes to the OnItemClickListener set by setCallBack, and the timer itself is
 * not changed here. The list is held as given, so the caller must notify the adapter after
 * changing it.
 */
package com.caldator.rg.sweeper.d5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d5.utils.D5Utils;
import com.calverex.smart.sdk.bean.Timer;
import com.ps.app.main.lib.utils.ClickUtils;
import com.suke.widget.SwitchButton;

import java.util.List;
import java.util.Map;

/**
 * Rows of the schedule list: on/off switch, cleaning mode, time and repeat days.
 */
public class D5AppointmentCleaningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final List<Timer> mList;
    protected final Context mContext;
    private OnItemClickListener clickListener;

    public D5AppointmentCleaningAdapter(Context context, List<Timer> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_t7_appointment_cleaning, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        Timer timer = mList.get(position);
        mHolder.mTv0.setText(getModeName(mContext, timer.getValue()));
        mHolder.mTv1.setText(timer.getTime());
        // The loops string is turned into day names by T7Utils through D5Utils.
        mHolder.mTv2.setText(D5Utils.getLoopsWeek(mContext, timer.getLoops()));
        mHolder.itemView.setOnClickListener(v -> {
            // Taps that ClickUtils.isFastClick reports as too quick, or that come before a
            // listener is set, are dropped.
            if (!ClickUtils.isFastClick() && clickListener != null) {
                clickListener.onTimer(timer);
            }
        });
        // The listener is set before setChecked below so that binding's own state change reaches
        // this row's listener, where checked equals timer.isOpen() and nothing is reported; only a
        // flip away from the timer's stored state calls onTimerChanged.
        mHolder.mSwitchButton.setOnCheckedChangeListener((view, checked) -> {
            if (timer.isOpen() != checked && clickListener != null) {
                clickListener.onTimerChanged(checked, timer);
            }
        });
        mHolder.mSwitchButton.setChecked(timer.isOpen());
    }

    /**
     * The mode of a timer from its value, {"dps":{"25":mode},"time":...}.
     */
    protected String getModeName(Context context, String data) {
        // Reads key "25" of the parsed value; when it is absent or not a known mode,
        // D5Utils.getModeName falls back to the first mode's name.
        Map dps = JSON.parseObject(data, Map.class);
        return D5Utils.getModeName(context, (String) dps.get("25"));
    }

    public void setCallBack(OnItemClickListener listener) {
        clickListener = listener;
    }

    public interface OnItemClickListener {
        void onTimer(Timer timer);

        void onTimerChanged(boolean open, Timer timer);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SwitchButton mSwitchButton;
        TextView mTv0, mTv1, mTv2;

        public ViewHolder(View itemView) {
            super(itemView);
            mSwitchButton = itemView.findViewById(R.id.item_rg_sweeper_switch_button);
            mTv0 = itemView.findViewById(R.id.item_rg_sweeper_appointment_cleaning_tv0);
            mTv1 = itemView.findViewById(R.id.item_rg_sweeper_appointment_cleaning_tv1);
            mTv2 = itemView.findViewById(R.id.item_rg_sweeper_appointment_cleaning_tv2);
        }
    }
}
