/*
 * Lists scheduled cleaning timers. Each row shows the start time in the device's 12- or 24-hour
 * style, a repeat description decoded from the week bitmask, an on/off switch, and a title chosen
 * by whether the timer has area ids. Switch changes and row taps go to the OnItemClickListener set
 * through setCallBack. The repeat text comes from two steps: getPeriodIndex maps a few exact
 * bitmask values to fixed phrases in mRepeatTipList, and otherwise getPeriod spells out each set
 * day from sWeek.
 */
package com.ps.lib_lds_sweeper.t8.adapter;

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
import com.ps.lib_lds_sweeper.t8.bean.TimerCleanBean;
import com.suke.widget.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class T8TimerClearAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String[] sWeek;
    private SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("hh:mm");
    /**
     * Holds five fixed repeat phrases indexed by getPeriodIndex. getPeriod treats the last index
     * as the signal to build a day list instead of reading this list, so the count must stay at
     * five to line up with that method.
     */
    private static List<String> mRepeatTipList = new ArrayList<>();
    static {
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t8_a_07_16));
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t8_a_07_17));
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t8_a_07_18));
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t8_a_07_19));
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t8_a_07_20));
    }

    protected List<TimerCleanBean> mData;
    public OnItemClickListener clickListener;
    protected final Context mContext;

    public T8TimerClearAdapter(Context context, List<TimerCleanBean> data) {
        mData = data;
        mContext = context;
        initWeekList();
    }

    /**
     * Only swaps the list reference. The caller must notify the adapter before the rows refresh.
     */
    public void setData(List<TimerCleanBean> data) {
        this.mData = data;
    }

    /**
     * Holds the day names by bit position in the week mask, where index i pairs with bit i for i
     * from 0 to 6. Subclasses can override this to supply other names.
     */
    protected void initWeekList() {
        sWeek = new String[]{
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t8_a_07_22),
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t8_a_07_23),
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t8_a_07_24),
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t8_a_07_25),
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t8_a_07_26),
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t8_a_07_27),
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t8_a_07_21)
        };
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lds_t8_timer_clear, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TimerCleanBean data = mData.get(position);
        String startTime = data.getStartTime();
        // In 12-hour mode the text is the converted time, then a space, then the AM/PM marker for
        // the same start time.
        if (A900Utlis.is24HourClock()) {
            viewHolder.timerTime.setText(startTime);
        } else {
            viewHolder.timerTime.setText(TimeUtils.get12Time(startTime).concat(" ").concat(A900Utlis.getAmOrPm(startTime)));
        }
        viewHolder.repeatMode.setText(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t8_a_07_09) + "：" + getPeriod(data.getWeek()));
        // The old listener is removed before setChecked, so restoring a recycled row's state does
        // not report a change for that row.
        viewHolder.mSwitchButton.setOnCheckedChangeListener(null);
        viewHolder.mSwitchButton.setChecked(data.isEffectiveness());
        // Reports the position captured at this bind, whereas row taps read getAdapterPosition at
        // click time.
        viewHolder.mSwitchButton.setOnCheckedChangeListener((view, isChecked1) -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (view.isChecked() == isChecked1) {
                return;
            }
            if (clickListener != null) {
                clickListener.onCheckedChanged(position, isChecked1);
            }
        });
        // A non-empty area id list selects one title, and a null or empty list selects the other.
        List<Byte> autoAreaIds = data.getAutoAreaIds();
        if (autoAreaIds != null && !autoAreaIds.isEmpty()) {
            viewHolder.title.setText(R.string.lib_lds_sweeper_t8_a_07_12);
        } else {
            viewHolder.title.setText(R.string.lib_lds_sweeper_t8_a_07_10);
        }
    }

    /**
     * Exact mask matches return a fixed phrase. Otherwise the set bits are listed with bit 6
     * first, then bits 0 to 5, separated by commas. For example, 0x41 (bits 6 and 0) gives
     * sWeek[6],sWeek[0], and 0x03 gives sWeek[0],sWeek[1]. Bit 7 never adds a name.
     */
    private String getPeriod(byte weeks) {
        int index = getPeriodIndex(weeks);
        if (index == mRepeatTipList.size() - 1) {
            String result = "";
            StringBuilder resultBuilder = new StringBuilder(result);
            int result1 = (byte) (0x01 << 6);
            if ((weeks & result1) == result1) {
                resultBuilder.append(sWeek[6]);
                resultBuilder.append(",");
            }
            for (int i = 0; i < 6; i++) {
                int i1 = (byte) (0x01 << i);
                if ((weeks & i1) == i1) {
                    resultBuilder.append(sWeek[i]);
                    resultBuilder.append(",");
                }
            }
            result = resultBuilder.toString();
            // Drops the trailing comma. A mask with only bit 7 set yields an empty string.
            return result.endsWith(",") ? result.substring(0, result.length() - 1) : result;
        }
        return mRepeatTipList.get(index);
    }

    public void setCallBack(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only exact values match: 0 gives 0, 0x7F (bits 0 to 6) gives 1, 0x1F (bits 0 to 4) gives 2,
     * and 0x60 (bits 5 and 6) gives 3. Any other value gives 4, including masks with bit 7 set.
     */
    private int getPeriodIndex(byte weeks) {
        int index = 0;
        if (weeks == 0) {
            index = 0;
        } else if (weeks == (byte) (0xff >> 1)) {
            index = 1;
        } else if (weeks == 0x1f) {
            index = 2;
        } else if (weeks == (byte) (0x03 << 5)) {
            index = 3;
        } else {
            index = 4;
        }
        return index;
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SwitchButton mSwitchButton;
        TextView timerTime, title;
        TextView repeatMode;

        public ViewHolder(View itemView) {
            super(itemView);
            mSwitchButton = itemView.findViewById(R.id.item_timer_switch);
            timerTime = itemView.findViewById(R.id.item_timer_time);
            title = itemView.findViewById(R.id.title);
            repeatMode = itemView.findViewById(R.id.item_timer_repeat_mode);
            // Reads getAdapterPosition at tap time, so the reported index follows any moves since
            // binding. It can be RecyclerView.NO_POSITION (-1) while the row is being removed.
            itemView.setOnClickListener(v -> {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onTimer(getAdapterPosition());
                }
            });
        }
    }


    public interface OnItemClickListener {
        void onCheckedChanged(int position, boolean checked);

        void onTimer(int position);
    }
}
