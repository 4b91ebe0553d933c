/*
 * Shows cleaning history records in a RecyclerView, one row per M7HistoryBean, by splitting its
 * underscore-separated extend string into start and end time, area and mode, and formatting the
 * record time for 12- or 24-hour clocks. A delete-mode flag shows a selection marker on each row.
 * Taps on the marker and on the details area are passed by position to the registered
 * onItemCallBack, which keeps the delete marks in the beans.
 */
package com.ps.lib_lds_sweeper.v100.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.base.utils.AreaUtil;
import com.ps.lib_lds_sweeper.m7.bean.M7HistoryBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class V100ClearRecordAdapter extends RecyclerView.Adapter<V100ClearRecordAdapter.ViewHolder> {

    private final Context mContext;
    private List<M7HistoryBean> mList;

    private V100ClearRecordAdapter.onItemCallBack mOnItemCallBack;
    /**
     * The first format is used on 24-hour clocks; the other two build the 12-hour form as date,
     * then hh:mm, then the AM/PM text from A900Utlis.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    private SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd");
    private SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("hh:mm");

    private boolean mDeleteMode;

    public boolean isDeleteMode() {
        return mDeleteMode;
    }

    /**
     * Only stores the flag; rows pick it up when they are rebound, so callers refresh the adapter
     * after changing it.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.mDeleteMode = deleteMode;
    }

    public void setOnItemCallBack(V100ClearRecordAdapter.onItemCallBack onItemCallBack) {
        this.mOnItemCallBack = onItemCallBack;
    }

    public V100ClearRecordAdapter(Context context, List<M7HistoryBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_v100_clear_record, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        M7HistoryBean historyBean = mList.get(position);
        String extend = historyBean.getExtend();
        // Fields used below are index 2 start seconds, 3 end seconds, 4 raw area and 6 mode with a
        // .txt suffix, so extend must split into at least seven parts.
        String[] split = extend.split("_");
        // 清扫开始时间(s)
        int sTime = Integer.parseInt(split[2]);
        // 清扫结束时间(s)
        int eTime = Integer.parseInt(split[3]);
        // 清扫时长(s)
        int duration = eTime - sTime;

        // The record time is in seconds; multiplying by 1000L in long arithmetic gives Date its
        // milliseconds without int overflow.
        Date date = new Date(historyBean.getTime() * 1000L);
        String timeStr;
        if (A900Utlis.is24HourClock()) {
            timeStr = mSimpleDateFormat.format(date);
        } else {
            StringBuilder sb = new StringBuilder(mSimpleDateFormat1.format(date)).append(" ").append(mSimpleDateFormat2.format(date)).append(" ").
                    append(A900Utlis.getAmOrPm(date));
            timeStr = sb.toString();
        }
        holder.time.setText(timeStr);

        // 面积
        String areaValue = String.valueOf(AreaUtil.getAreaValue(Integer.parseInt(split[4])));
        // 面积单位
        String areaUnit = AreaUtil.getAreaUnit();

        // 模式
        String mode;
        // Only the low four bits select the mode, e.g. a value of 0x23 gives 3; 1, 7 and any
        // unlisted value all show the same label.
        switch (Integer.parseInt(split[6].replace(".txt", "")) & 0x0F) {
            case 2:
                mode = mContext.getResources().getString(R.string.lib_lds_sweeper_t4_a_01_11);
                break;
            case 3:
                mode = mContext.getResources().getString(R.string.lib_lds_sweeper_t4_a_01_09);
                break;
            case 4:
                mode = mContext.getResources().getString(R.string.lib_lds_sweeper_t4_a_01_10);
                break;
            case 7:
                mode = mContext.getResources().getString(R.string.lib_lds_sweeper_t4_a_01_06);
                break;
            case 8:
                mode = mContext.getResources().getString(R.string.lib_lds_sweeper_t4_a_01_08);
                break;
            case 1:
            default:
                mode = mContext.getResources().getString(R.string.lib_lds_sweeper_t4_a_01_06);
                break;
        }

        StringBuilder sb = new StringBuilder(mode).append(" | ");
        sb.append(String.format(mContext.getString(R.string.lib_lds_sweeper_t4_a_08_07), areaValue + areaUnit)).append(" | ");
        // Minutes come from integer division, so a duration of 1830 s shows 30.
        sb.append(String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t4_a_08_08), String.valueOf(duration / 60)));
        holder.details.setText(sb.toString());

        holder.mIv_select.setSelected(historyBean.isDelete());
        // The marker's selected state mirrors the bean's delete flag, and the marker is shown only
        // in delete mode.
        holder.mIv_select.setVisibility(isDeleteMode() ? View.VISIBLE : View.GONE);

        // Passes the position captured at bind time; how the mark changes is left to the callback.
        holder.mIv_select.setOnClickListener(view -> {
            if (mOnItemCallBack != null) {
                mOnItemCallBack.onAddDeleteItem(position);
            }
        });
        holder.mLl_details.setOnClickListener(view -> {
            // Rapid repeated taps are ignored here but not on the selection marker.
            if (ClickUtils.isFastClick()) return;
            if (mOnItemCallBack != null) {
                mOnItemCallBack.onItemClick(position, historyBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static public class ViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView details;
        View mIv_select;
        View mLl_details;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            time = itemView.findViewById(R.id.item_clear_time);
            details = itemView.findViewById(R.id.item_clear_details);
            mIv_select = itemView.findViewById(R.id.iv_select);
            mLl_details = itemView.findViewById(R.id.ll_details);
        }
    }

    /**
     * Receives row taps with the bound bean and selection-marker taps with the position only.
     */
    public interface onItemCallBack {
        void onItemClick(int position, M7HistoryBean m7HistoryBean);

        void onAddDeleteItem(int position);
    }
}
