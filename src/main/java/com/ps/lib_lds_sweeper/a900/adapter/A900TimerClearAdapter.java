/*
 * Shows timed cleaning tasks, each held as a Map, with their time, a repeat summary, an on/off
 * switch and a title chosen from their area fields. The repeat summary comes from getPeriodIndex,
 * which sorts the day list into one of five patterns whose labels sit in a static list; the last
 * pattern is spelled out day by day. Row taps and switch changes pass a fast-click filter and
 * reach the listener set with setCallBack, with the holder's current adapter position.
 */
package com.ps.lib_lds_sweeper.a900.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.m7.util.DataUtil;
import com.ps.lib_lds_sweeper.m7.util.Utils;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class A900TimerClearAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context mContext;
    protected final List<Map> mList;
    private boolean isAlpha;


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public OnItemClickListener clickListener;  // 事件点击监听

    public A900TimerClearAdapter(Context act, List<Map> list) {
        mList = list;
        mContext = act;
    }

    /**
     * Labels in the order of getPeriodIndex's results 0 to 4, filled once at class load from the
     * application's strings and shared by every adapter.
     */
    private static List<String> mRepeatTipList = new ArrayList<>();

    static {
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_900a_execute_once));//单次
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_900a_every_day));//每天
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_900a_working_day_text));//工作日
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_900a_weekend));//周末
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_900a_custom));//自定义
    }


    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder made for one position is never reused
        // at another.
        return position;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout attributes on the item's root are not resolved
        // against the list.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_a900_timer_clear, null));
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
        // Only maps holding all of period, startTime, workNoisy and unlock are bound; otherwise
        // the row's views are left as they are.
        Map timer = mList.get(position);

        /**
         * 代表 一个定时任务
         * period List<Integer> 周一到周日的 星期代码
         * startTime int 定时时间  分钟数
         * workNoisy String 工作模式
         * unlock 定时 是否 开启  开机状态
         */

        if (timer.containsKey("period") && timer.containsKey("startTime") && timer.containsKey("workNoisy") && timer.containsKey("unlock")) {

            List<Integer> period = (List<Integer>) timer.get("period");
            // startTime must be stored as an Integer and unlock as a Boolean, or these casts
            // throw.
            int startTime = (int) timer.get("startTime");
            String workNoisy = (String) timer.get("workNoisy");

            itemHolder.timerTime.setText(DataUtil.LongToDataStr(String.valueOf(startTime), period.toString()));
            itemHolder.repeatMode.setText(BaseApplication.getInstance().getString(R.string.lib_900a_repeat_time) + " " + getPeriod(period));
            // 定时 是否 开启  开机状态
            itemHolder.mSwitchButton.setChecked((Boolean) timer.get("unlock"));

            // A non-empty tagIds list gives the area-mode title, else a non-empty segmentTagIds
            // list gives the selected-area title, else the all-clean title.
            List<Integer> group = (List<Integer>) timer.get("tagIds");
            List tagInfo = (List) timer.get("segmentTagIds");
            if (!Utils.isListEmpty(group)) {
                itemHolder.title.setText(R.string.lib_900a_area_sweep_mode);
            } else if (!Utils.isListEmpty(tagInfo)) {
                itemHolder.title.setText(R.string.lib_900a_selectarea_clenr);
            } else {
                itemHolder.title.setText(R.string.lib_900a_allclear_1);
            }
        }


    }

    /**
     * For the custom pattern the label joins the sWeek entries of each non-null day in list order
     * with no separator, e.g. [1, 3] gives sWeek[1] then sWeek[3].
     */
    private String getPeriod(List<Integer> period) {
        int index = getPeriodIndex(period);
        if (index == mRepeatTipList.size() - 1) {
            // 自定义
            StringBuilder customPeriod = new StringBuilder();
            for (Integer day : period) {
                if (day != null && !day.equals("null")) {
                    customPeriod.append(DataUtil.sWeek[day]);
                }
            }
            return customPeriod.toString();

        } else {
            return mRepeatTipList.get(index);
        }

    }


    /**
     * Size is checked first: empty means once, any seven entries mean every day, exactly 1 to 5
     * means working days, exactly 0 and 6 means weekend, and anything else, such as [1, 2, 3, 4,
     * 6], is custom.
     */
    private int getPeriodIndex(List<Integer> period) {
        if (period.isEmpty()) {
            return 0;
        }
        if (period.size() == 7) {
            return 1;

        } else if (period.size() == 5 && period.contains(1) && period.contains(2) && period.contains(3) && period.contains(4) && period.contains(5)) {
            return 2;

        } else if (period.size() == 2 && period.contains(0) && period.contains(6)) {
            return 3;
        } else {
            return 4;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView timerTime;
        TextView repeatMode;
        SwitchButton mSwitchButton;
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            mSwitchButton = itemView.findViewById(R.id.item_timer_switch);
            timerTime = itemView.findViewById(R.id.item_timer_time);
            title = itemView.findViewById(R.id.title);

            repeatMode = itemView.findViewById(R.id.item_timer_repeat_mode);
            // The position is read at click time, so it follows inserts and removals made after
            // binding.
            itemView.setOnClickListener(v -> {
                if (ClickUtils.isFastClick()) return;
                if (clickListener != null) clickListener.onTimer(getAdapterPosition());
            });
            /*预定开关*/
            mSwitchButton.setOnCheckedChangeListener((view, isChecked) -> {
                if (ClickUtils.isFastClick()) return;
                if (clickListener != null)
                    clickListener.onCheckedChanged(getAdapterPosition(), isChecked);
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
