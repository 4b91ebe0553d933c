/*
 * Lists cleaning-history beans as rows. Each row shows a time parsed from the bean's extend
 * string, the extend string itself, and a label on rows that fail a name match against the rest of
 * the list. Binding parses the time, runs isMatch over the whole list, and formats the date in 24-
 * or 12-hour style depending on the device setting. In delete mode each row shows a select icon,
 * and tapping it reports the position. Tapping the details area reports both the position and the
 * bean, and fast repeat taps are ignored. A change to the delete flag only shows once rows are
 * bound again.
 */
package com.ps.lib_lds_sweeper.test.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TestClearRecordAdapter extends RecyclerView.Adapter<TestClearRecordAdapter.ViewHolder> {
    private List<SweeperHistoryBean> mList;
    private final Context mContext;

    /**
     * Three formatters: full date and time for 24-hour display, and separate date and clock parts
     * for the 12-hour layout, where hh runs from 01 to 12.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    private SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd");
    private SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("hh:mm");

    private TestClearRecordAdapter.onItemCallBack mOnItemCallBack;
    private boolean mDeleteMode;

    public boolean isDeleteMode() {
        return mDeleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        mDeleteMode = deleteMode;
    }

    public TestClearRecordAdapter(Context context, List<SweeperHistoryBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnItemCallBack(TestClearRecordAdapter.onItemCallBack onItemCallBack) {
        this.mOnItemCallBack = onItemCallBack;
    }


    @NonNull
    @Override
    public TestClearRecordAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new TestClearRecordAdapter.ViewHolder(View.inflate(mContext, R.layout.item_v100_clear_record, null));
    }

    @Override
    public void onBindViewHolder(@NonNull TestClearRecordAdapter.ViewHolder holder, int position) {
        SweeperHistoryBean bean = mList.get(position);
        String extend = bean.getExtend();
        // extend needs at least three parts split by underscores, and the third must be a whole
        // number of seconds. With fewer parts the array index throws, and a non-numeric part
        // throws NumberFormatException. For x_y_60_z.txt the third part is 60.
        String[] split = extend.split("_");
        String s = split[2];
        long time = Long.parseLong(s);

        boolean match = isMatch(position);
                // 添加匹配结果
        String result = (match ? "" : "异常数据") +","+(position + 1);
        // The parsed value is in seconds; multiplying by 1000 gives the milliseconds that Date
        // expects.
        Date date = new Date(time * 1000);
        if (A900Utlis.is24HourClock()) {
            holder.time.setText(mSimpleDateFormat.format(date) + result);
        } else {
            StringBuilder sb = new StringBuilder();
            // 12-hour form: the date, a space, hh:mm, a space, then the AM/PM text from the
            // helper.
            sb.append(mSimpleDateFormat1.format(date)).append(" ").append(mSimpleDateFormat2.format(date)).append(" ").append(A900Utlis.getAmOrPm(date));
            holder.time.setText(sb.toString() + result);
        }

        holder.details.setText(extend);

        holder.mIv_select.setVisibility(isDeleteMode() ? View.VISIBLE : View.GONE);

        holder.mIv_select.setOnClickListener(v -> {
            if (mOnItemCallBack != null) {
                mOnItemCallBack.onAddDeleteItem(position);
            }
        });

        holder.mLl_details.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) return;
            if (mOnItemCallBack != null) {
                mOnItemCallBack.onItemClick(position, bean);
            }
        });
    }


    /**
     * 判断当前项是否匹配
     */
    private boolean isMatch(int position) {
        String currentType = mList.get(position).getExtend();

        if (!currentType.endsWith("txt")) {
            // 检查所有项，是否存在去掉".txt"后缀后为当前名称开头的项，且该项不是".bkmap"类型
            for (SweeperHistoryBean subsequentBean : mList) {
                String subsequentType = subsequentBean.getExtend();
                // The loop also checks the current item, so a non-txt item that does not end in
                // bkmap matches itself. Only an item ending in bkmap can return false. It matches
                // when some extend that does not end in bkmap, with every .txt removed, is a
                // prefix of its own. For example, a_b_60.bkmap matches a_b_60.txt through the
                // prefix a_b_60.
                if (!subsequentType.endsWith("bkmap") && currentType.startsWith(subsequentType.replace(".txt", ""))) {
                    return true;
                }
            }
            return false;
        } else {
            // txt 类型默认匹配
            return true;
        }
    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    /**
     * Holds the four views looked up once for each inflated row; an id missing from the row layout
     * leaves its field null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView details;
        View mIv_select;
        View mLl_details;

        public ViewHolder(View view) {
            super(view);
            time = view.findViewById(R.id.item_clear_time);
            details = view.findViewById(R.id.item_clear_details);
            mIv_select = view.findViewById(R.id.iv_select);
            mLl_details = view.findViewById(R.id.ll_details);
        }
    }

    /**
     * Implemented by the caller: onAddDeleteItem gets the position of a tapped select icon, and
     * onItemClick gets the position and bean of a tapped details area.
     */
    public interface onItemCallBack {
        void onItemClick(int position, SweeperHistoryBean bean);

        void onAddDeleteItem(int position);
    }
}
