/*
 * Lists scheduled cleaning timers, one row per Timer, with an on/off switch, the clean mode, the
 * time and the repeat text. Row taps and switch flips go to the OnItemClickListener set through
 * setCallBack. The adapter does not change the Timer's open state itself.
 */
package com.caldator.rg.sweeper.t7.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.t7.utils.T7Utils;
import com.ps.app.main.lib.utils.ClickUtils;
import com.suke.widget.SwitchButton;
import com.calverex.smart.sdk.bean.Timer;

import java.util.List;

public class T7AppointmentCleaningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Timer> mList;
    private final Context mContext;
    public OnItemClickListener clickListener;

    public T7AppointmentCleaningAdapter(Context context, List<Timer> mList) {
        this.mList = mList;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_t7_appointment_cleaning, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        final Timer timerBean = mList.get(position);
        // The switch is set before this bind attaches its listener. The listener below ignores any
        // callback whose state equals the timer's stored open state.
        mHolder.mSwitchButton.setChecked(timerBean.isOpen());
        mHolder.mTv0.setText(getCleanMode(mContext, timerBean.getValue()));
        mHolder.mTv1.setText(get12Text(timerBean.getTime()));
        // The repeat text is shown after a leading colon.
        mHolder.mTv2.setText(":" + getRepeat(mContext, timerBean.getLoops()));


        // On a click, the item is read from the list at the position captured when this row was
        // bound.
        mHolder.itemView.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (clickListener != null) {
                clickListener.onTimer(mList.get(position));
            }
        });

        // Only a real change reaches the callback, and the timer it receives still reports its
        // previous open state.
        mHolder.mSwitchButton.setOnCheckedChangeListener((view, checked) -> {
            if (timerBean.isOpen() == checked) {
                return;
            }
            if (clickListener != null) {
                clickListener.onTimerChanged(checked, timerBean);
            }
        });

    }

    /**
     * Overridable hooks whose base versions get the mode label and the repeat text from T7Utils.
     */
    protected String getCleanMode(Context context, String value) {
        return T7Utils.getCleanMode(context, value);
    }

    protected String getRepeat(Context mContext, String l) {
        return T7Utils.getLoopsWeek(mContext, l);
    }

    public void setCallBack(OnItemClickListener listener) {
        clickListener = listener;
    }

    public interface OnItemClickListener {
        void onTimer(Timer timer);

        void onTimerChanged(boolean opened, Timer timer);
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


    /**
     * Returns the time text unchanged, and a subclass can override it to change how the time is
     * shown.
     */
    protected String get12Text(String oldSting) {
        return oldSting;
    }

    /**
     * Each position gets its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
