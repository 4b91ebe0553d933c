/*
 * Shows scheduled cleaning timers, one row each, with the start time, a repeat description, an
 * on/off switch and a title chosen by which area ids the timer carries. The repeat description is
 * decoded from the timer's week byte: getPeriodIndex maps four fixed bit patterns to canned
 * strings, and getPeriod spells out the set day bits for any other pattern. Row taps and switch
 * changes are not acted on here but forwarded to the OnItemClickListener set through setCallBack.
 */
package com.ps.lib_lds_sweeper.t6.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.TimeUtils;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.t6.bean.TimerCleanBean;
import com.suke.widget.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class T6TimerClearAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Filled once when the class loads, so BaseApplication must already exist by then; the order
     * matches getPeriodIndex results 0 to 4, and getPeriod treats the last entry as the custom
     * case.
     */
    private static List<String> mRepeatTipList = new ArrayList<>();

    static {
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t6_a_07_16));//仅一次
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t6_a_07_17));//每天
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t6_a_07_18));//周一到周五
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t6_a_07_19));//周末
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t6_a_07_20));//自定义
    }

    protected List<TimerCleanBean> mData;
    protected final Context mContext;
    public OnItemClickListener clickListener;
    /**
     * Day labels indexed by week bit: label i is shown when bit i of the week byte is set, for i
     * from 0 to 6.
     */
    public String[] sWeek;
    private SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("hh:mm");

    public T6TimerClearAdapter(Context context, List<TimerCleanBean> list) {
        mData = list;
        mContext = context;
        initWeekList();
    }

    public void setData(List<TimerCleanBean> list) {
        mData = list;
    }


    protected void initWeekList() {
        sWeek = new String[]{
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t3_a_00_66),
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t3_a_00_67),
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t3_a_00_68),
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t3_a_00_69),
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t3_a_00_70),
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t3_a_00_71),
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t3_a_00_65)};
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list.
        return mData.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lds_t6_timer_clear, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        TimerCleanBean timerBean = mData.get(position);
        String startTime = timerBean.getStartTime();
        if (A900Utlis.is24HourClock()) {
            holder1.timerTime.setText(startTime);
        } else {
            // In 12-hour mode the start string is converted by TimeUtils and followed by a space
            // and the AM/PM marker from A900Utlis.
            holder1.timerTime.setText(TimeUtils.get12Time(startTime).concat(" ").concat(A900Utlis.getAmOrPm(startTime)));
        }
        holder1.repeatMode.setText(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t6_a_07_09) + "：" + getPeriod(timerBean.getWeek()));
        // Cleared before setChecked so restoring the timer's stored state does not call
        // onCheckedChanged.
        holder1.mSwitchButton.setOnCheckedChangeListener(null);
        holder1.mSwitchButton.setChecked(timerBean.isEffectiveness());
        // Reports the position captured at bind time and drops fast repeated clicks.
        holder1.mSwitchButton.setOnCheckedChangeListener((view, isChecked) -> {
            if (ClickUtils.isFastClick()) return;
            if (view.isChecked() == isChecked) return;
            if (clickListener != null) {
                clickListener.onCheckedChanged(position, isChecked);
            }
        });

        List<Byte> autoPartitionIds = timerBean.getAutoAreaIds();
        List<Integer> ids = timerBean.getAreaIds();
        // Auto area ids take priority over plain area ids, and with neither the third title is
        // used; for example, empty auto ids with ids [3] pick a_07_11.
        if (autoPartitionIds != null && !autoPartitionIds.isEmpty()) {
            holder1.title.setText(R.string.lib_lds_sweeper_t6_a_07_12);
        } else if (ids != null && !ids.isEmpty()) {
            holder1.title.setText(R.string.lib_lds_sweeper_t6_a_07_11);
        } else {
            holder1.title.setText(R.string.lib_lds_sweeper_t6_a_07_10);
        }
    }

    /**
     * Returns the canned string for the four fixed patterns, otherwise a comma-separated list of
     * day labels with bit 6 listed first, then bits 0 to 5 in order. For example, week 0b1000011
     * (67) gives sWeek[6],sWeek[0],sWeek[1].
     */
    private String getPeriod(byte week) {
        int index = getPeriodIndex(week);
        if (index == mRepeatTipList.size() - 1) {
            StringBuilder sb = new StringBuilder();
            //周日
            int sun = (int) Math.pow(2, 6);
            if ((week & sun) == sun) {
                sb.append(sWeek[6]);
                sb.append(",");
            }
            //周一到周六
            for (int i = 0; i < 6; i++) {
                // 2 to the power i is the mask for bit i; bit 7 is never checked here.
                int tmp = (int) Math.pow(2, i);
                if ((week & tmp) == tmp) {
                    sb.append(sWeek[i]);
                    sb.append(",");
                }
            }
            String result = sb.toString();
            // Each label is appended with a trailing comma, so the final one is cut off; with no
            // bits set the result stays empty.
            if (result.endsWith(",")) {
                result = result.substring(0, result.length() - 1);
            }
            return result;
        } else {
            return mRepeatTipList.get(index);
        }
    }

    public void setCallBack(OnItemClickListener mListener) {
        this.clickListener = mListener;
    }

    /**
     * 0 gives index 0, all seven low bits (127) give 1, bits 0 to 4 (31) give 2, bits 5 and 6 (96)
     * give 3, and anything else, including negative bytes with bit 7 set, gives 4.
     */
    private int getPeriodIndex(byte week) {
        if (week == 0) {
            return 0;
        } else if (week == 0b1111111) {
            return 1;
        } else if (week == 0b0011111) {
            return 2;
        } else if (week == 0b1100000) {
            return 3;
        } else {
            return 4;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SwitchButton mSwitchButton;
        TextView timerTime;
        TextView repeatMode;
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            mSwitchButton = itemView.findViewById(R.id.item_timer_switch);
            timerTime = itemView.findViewById(R.id.item_timer_time);
            title = itemView.findViewById(R.id.title);
            repeatMode = itemView.findViewById(R.id.item_timer_repeat_mode);
            // Reads the adapter position at click time rather than bind time, and drops fast
            // repeated clicks.
            itemView.setOnClickListener(view -> {
                if (ClickUtils.isFastClick()) return;
                if (clickListener != null) {
                    clickListener.onTimer(getAdapterPosition());
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onTimer(int itemPosition);

        void onCheckedChanged(int itemPosition, boolean isChecked);
    }
}
