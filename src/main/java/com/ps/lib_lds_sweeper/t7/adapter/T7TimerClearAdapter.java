/*
 * Lists TimerCleanBean schedules. Each row shows the start time in 12- or 24-hour form, a repeat
 * description built from the bean's week bitmask, a title chosen by whether areas are picked, and
 * an on/off switch. Switch changes and row taps go to OnItemClickListener with a position. The
 * repeat text comes from mRepeatTipList for four fixed masks and is built from the sWeek day names
 * for any other mask.
 */
package com.ps.lib_lds_sweeper.t7.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.TimeUtils;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.t7.bean.TimerCleanBean;
import com.suke.widget.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class T7TimerClearAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context mContext;
    protected List<TimerCleanBean> mData;
    /**
     * Filled once by the static block when the class loads. Its five entries line up with
     * getPeriodIndex results 0 to 4, and entry 4 is never shown, because getPeriod builds a day
     * list for that index.
     */
    private static List<String> mRepeatTipList = new ArrayList<>();
    /**
     * Seven day names: bits 0 to 5 of the week mask pick entries 0 to 5, and bit 6 picks entry 6.
     */
    public String sWeek[];
    public OnItemClickListener clickListener;

    private SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("hh:mm");

    static {
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t7_a_07_16));
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t7_a_07_17));
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t7_a_07_18));
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t7_a_07_19));
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t7_a_07_20));
    }

    public T7TimerClearAdapter(Context context, List<TimerCleanBean> list) {
        mData = list;
        mContext = context;
        initWeekList();
    }

    public void setData(List<TimerCleanBean> list) {
        mData = list;
    }

    protected void initWeekList() {
        sWeek = new String[]{
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t7_a_07_22),
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t7_a_07_23),
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t7_a_07_24),
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t7_a_07_25),
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t7_a_07_26),
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t7_a_07_27),
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t7_a_07_21)
        };
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lds_t7_timer_clear, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder myViewHolder = (ViewHolder) holder;
        TimerCleanBean timerCleanBean = mData.get(position);

        String startTime = timerCleanBean.getStartTime();
        //判断时间格式返回时间
        if (A900Utlis.is24HourClock()) {
            myViewHolder.timerTime.setText(startTime);
        } else {
            // In 12-hour mode the text is get12Time's result, a space, then getAmOrPm's marker for
            // the same start time.
            myViewHolder.timerTime.setText(TimeUtils.get12Time(startTime).concat(" ").concat(A900Utlis.getAmOrPm(startTime)));
        }

        myViewHolder.repeatMode.setText(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t7_a_07_09) + "：" + getPeriod(timerCleanBean.getWeek()));
        // The listener is cleared before setChecked, so restoring a recycled row's state does not
        // report a change.
        myViewHolder.mSwitchButton.setOnCheckedChangeListener(null);
        myViewHolder.mSwitchButton.setChecked(timerCleanBean.isEffectiveness());

        // Uses the position captured at this bind; fast repeat toggles are dropped.
        myViewHolder.mSwitchButton.setOnCheckedChangeListener((view, isChecked) -> {
            if (ClickUtils.isFastClick())
                return;
            if (view.isChecked() == isChecked)
                return;
            if (clickListener != null)
                clickListener.onCheckedChanged(position, isChecked);
        });

        //判断是都有选择分区
        List<Byte> autoAreaIds = timerCleanBean.getAutoAreaIds();
        // A non-empty area id list picks one title; a null or empty list picks the other.
        if (autoAreaIds != null && !autoAreaIds.isEmpty()) {
            myViewHolder.title.setText(R.string.lib_lds_sweeper_t7_a_07_12);
        } else {
            myViewHolder.title.setText(R.string.lib_lds_sweeper_t7_a_07_10);
        }
    }

    /**
     * Example: 0x41 is none of the four fixed masks, so the index is 4. Bit 6 adds sWeek[6], the
     * loop adds sWeek[0], and the trailing comma is cut, giving sWeek[6] and sWeek[0] joined by
     * one comma.
     */
    private String getPeriod(byte week) {
        int index = getPeriodIndex(week);
        if (index == mRepeatTipList.size() - 1) {
            StringBuilder builder = new StringBuilder();

            // Bit 6 is tested before the loop, so its day always leads the list.
            double sundayDou = Math.pow(2, 6);
            if ((week & (int) sundayDou) == (int) sundayDou) {
                builder.append(sWeek[6]);
                builder.append(",");
            }

            for (int s = 0; s < 6; s++) {
                double dayBit = Math.pow(2, s);
                if ((week & (int) dayBit) == (int) dayBit) {
                    builder.append(sWeek[s]);
                    builder.append(",");
                }
            }


            String string = builder.toString();
            // Trims the comma after the last day. If only bit 7 is set, no day matches and the
            // result is an empty string.
            if (string.endsWith(",")) {
                string = string.substring(0, string.length() - 1);
            }
            return string;
        }
        return mRepeatTipList.get(index);
    }

    public void setCallBack(OnItemClickListener callback) {
        this.clickListener = callback;
    }

    /**
     * Matches exact masks only: no bits gives 0, all seven low bits (0x7F) give 1, bits 0 to 4
     * (0x1F) give 2, bits 5 and 6 (0x60) give 3, and anything else gives 4.
     */
    private int getPeriodIndex(byte week) {
        if (week == 0x00) {
            return 0;
        } else if (week == 0x7F) {
            return 1;
        } else if (week == 0x1F) {
            return 2;
        } else if (week == 0x60) {
            return 3;
        } else {
            return 4;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so a holder is reused only for the same position.
        return position;
    }

    public interface OnItemClickListener {
        void onCheckedChanged(int position, boolean isChecked);

        void onTimer(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SwitchButton mSwitchButton;
        TextView timerTime;
        TextView title;
        TextView repeatMode;

        public ViewHolder(View viem) {
            super(viem);
            mSwitchButton = viem.findViewById(R.id.item_timer_switch);
            timerTime = viem.findViewById(R.id.item_timer_time);
            title = viem.findViewById(R.id.title);
            repeatMode = viem.findViewById(R.id.item_timer_repeat_mode);
            // Unlike the switch, a row tap reads getAdapterPosition at click time, which is
            // RecyclerView.NO_POSITION (-1) while the row has no adapter position.
            viem.setOnClickListener(v -> {
                if (ClickUtils.isFastClick())
                    return;
                if (clickListener != null)
                    clickListener.onTimer(getAdapterPosition());
            });

        }
    }
}
