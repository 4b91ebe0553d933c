/*
 * Shows the scheduled cleaning timers in a RecyclerView, one row per Timer taken from the list the
 * caller passes in, which is held as given and not copied. Binding parses each timer's JSON value,
 * reads the string stored under dp key "105", and splits its first three characters into mode,
 * suction and water codes that D7Utils turns into text. Row taps and switch changes both go to the
 * one OnItemClickListener set through setCallBack. A switch change is reported only when it
 * differs from the timer's stored open state.
 */
package com.caldator.rg.sweeper.d7.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d7.utils.D7Utils;
import com.ps.app.main.lib.utils.ClickUtils;
import com.suke.widget.SwitchButton;
import com.tuya.smart.sdk.bean.Timer;

import java.util.List;
import java.util.Map;

public class D7AppointmentCleaningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Timer> mList;
    private final Context mContext;
    private boolean isAlpha;
    public OnItemClickListener clickListener;

    public D7AppointmentCleaningAdapter(Context context, List<Timer> list) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a recycled holder is only rebound at the same
        // position it was created for.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_d7_appointment_cleaning, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        Timer item = mList.get(position);
        // The timer value is a JSON object keyed by dp id; it is parsed as a raw Map, so the dp
        // value comes back as an Object and is cast to String below.
        Map dps = (Map) JSON.parse(item.getValue());
        // dp 105：第1位模式，第2位吸力，第3位水量
        String value = (String) dps.get("105");
        LogUtils.d("onBindViewHolder value = " + value);
        mHolder.mSwitchButton.setChecked(item.isOpen());
        // The dp string must have at least three characters. For "123", the mode code is "1", the
        // suction code is "2" (characters 1 to 2) and the water code is "3" (characters 2 to 3).
        String modeName = value.substring(0, 1);
        // The single-character mode is first mapped by getAppointmentMode and only then named, so
        // the dp code and the display code can differ.
        mHolder.mTv0.setText(D7Utils.getModeName(mContext, D7Utils.getAppointmentMode(modeName)));
        mHolder.mTv1.setText(item.getTime());
        mHolder.mTv2.setText(D7Utils.getLoopsWeek(mContext, item.getLoops()));
        mHolder.mTv3.setText(D7Utils.getSuction(mContext, value.substring(1, 2)));
        // Mode code "2" hides the rel3 group; the water text below is still set in every case.
        mHolder.rel3.setVisibility("2".equals(modeName) ? View.GONE : View.VISIBLE);
        mHolder.mTv4.setText(D7Utils.getWater(mContext, value.substring(2, 3)));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        SwitchButton mSwitchButton;
        TextView mTv0;
        TextView mTv1;
        TextView mTv2;
        TextView mTv3;
        TextView mTv4;
        View rel3;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mSwitchButton = itemView.findViewById(R.id.item_rg_sweeper_switch_button);
            mTv0 = itemView.findViewById(R.id.item_rg_sweeper_appointment_cleaning_tv0);
            mTv1 = itemView.findViewById(R.id.item_rg_sweeper_appointment_cleaning_tv1);
            mTv2 = itemView.findViewById(R.id.item_rg_sweeper_appointment_cleaning_tv2);
            mTv3 = itemView.findViewById(R.id.item_rg_sweeper_appointment_cleaning_tv3);
            mTv4 = itemView.findViewById(R.id.item_rg_sweeper_appointment_cleaning_tv4);
            rel3 = itemView.findViewById(R.id.item_rg_sweeper_appointment_cleaning_rel3);
            itemView.setOnClickListener(v -> {
                // Taps that ClickUtils reports as too fast are dropped, so the listener sees at
                // most one of a burst.
                if (ClickUtils.isFastClick())
                    return;
                // The position can be NO_POSITION while the list is being re-laid out, which is
                // why it is checked before indexing mList.
                int position = getAdapterPosition();
                if (clickListener != null && position != RecyclerView.NO_POSITION) {
                    clickListener.onTimer(mList.get(position));
                }
            });
            mSwitchButton.setOnCheckedChangeListener((view, b) -> {
                int position = getAdapterPosition();
                Timer item = mList.get(position);
                // Binding calls setChecked with the stored state, so comparing against
                // item.isOpen() keeps that sync from being reported as a user change; only a real
                // flip reaches onTimerChanged.
                if (item.isOpen() != b) {
                    if (clickListener != null) {
                        clickListener.onTimerChanged(b, item);
                    }
                }
            });

        }
    }

    public void setCallBack(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * onTimer receives a tapped row's timer; onTimerChanged receives the switch's new checked
     * state together with that row's timer.
     */
    public interface OnItemClickListener {
        void onTimer(Timer item);

        void onTimerChanged(boolean isOpen, Timer item);
    }


}
