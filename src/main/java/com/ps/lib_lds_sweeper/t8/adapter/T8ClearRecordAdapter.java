/*
 * Lists cleaning history records; each row shows the clean time, then the cleaned area with its
 * unit and the duration. In delete mode each row also shows a selection toggle. Selection lives in
 * each HistoryBean's isDelete flag; taps are only reported by position through onItemCallBack, so
 * the owner must flip the flag and rebind. setDeleteMode only stores the mode, and it takes effect
 * on the next bind. Tapping a row's details serializes the bean to JSON and opens
 * T8CleanRecordDetailActivity with that string.
 */
package com.ps.lib_lds_sweeper.t8.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.base.utils.AreaUtil;
import com.ps.lib_lds_sweeper.t8.activity.T8CleanRecordDetailActivity;
import com.ps.lib_lds_sweeper.t8.bean.HistoryBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class T8ClearRecordAdapter extends RecyclerView.Adapter<T8ClearRecordAdapter.ViewHolder> {
    private final Context mContext;
    private List<HistoryBean> mData;
    /**
     * The first pattern is used when A900Utlis.is24HourClock() is true. The other two build the
     * 12-hour form: at 14:05, HH gives "14:05", while hh gives "02:05", followed by the suffix
     * from A900Utlis.getAmOrPm.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    private SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd");
    private SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("hh:mm");

    public T8ClearRecordAdapter(Context context, List<HistoryBean> historyBeanList) {
        this.mContext = context;
        mData = historyBeanList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(View.inflate(mContext, R.layout.item_lds_t8_clear_record, null));
        return viewHolder;
    }

    /**
     * Decides whether the selection toggle is visible; it is read during each bind.
     */
    private boolean mDeleteMode;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HistoryBean historyBean = mData.get(position);
        String[] split = historyBean.getExtend().split("_");
        // getCleanTime is taken as epoch milliseconds, because that is what the Date constructor
        // expects.
        Date date = new Date(historyBean.getCleanTime());
        mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        mSimpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd");
        mSimpleDateFormat2 = new SimpleDateFormat("hh:mm");
        if (A900Utlis.is24HourClock()) {
            holder.time.setText(mSimpleDateFormat.format(date));
        } else {
            // The 12-hour form is the date, a space, the hh:mm time, a space and the am/pm suffix.
            StringBuilder stringBuilder = new StringBuilder(mSimpleDateFormat1.format(date));
            stringBuilder.append(" ");
            stringBuilder.append(mSimpleDateFormat2.format(date));
            stringBuilder.append(" ");
            stringBuilder.append(A900Utlis.getAmOrPm(date));
            holder.time.setText(stringBuilder.toString());
        }
        // AreaUtil converts the raw area and supplies the matching unit. The two are joined with
        // no space and passed into the area format resource.
        String areaValue = String.valueOf(AreaUtil.getAreaValue(historyBean.getCleanArea()));
        String areaUnit = AreaUtil.getAreaUnit();
        holder.start_mode.setVisibility(View.GONE);
        // The detail line reads "<area text> | <duration text>". Each part comes from its own
        // format resource, filled with one string argument.
        String details_string_s_area = String.format(mContext.getString(R.string.lib_lds_sweeper_t8_a_08_07), areaValue + areaUnit);
        details_string_s_area += " | ";
        String string = mContext.getResources().getString(R.string.lib_lds_sweeper_t8_a_08_08);
        string = String.format(string, String.valueOf(historyBean.getCleanDuration()));
        details_string_s_area += string;
        holder.details.setText(details_string_s_area);
        // The toggle mirrors the bean's isDelete flag, so a recycled holder always shows the
        // selection of the record bound now.
        holder.mIv_select.setSelected(historyBean.isDelete());
        holder.mIv_select.setOnClickListener(v -> {
            if (mOnItemCallBack != null) {
                // The callback gets the position captured at this bind, not the bean.
                mOnItemCallBack.onAddDeleteItem(position);
            }
        });
        // Outside delete mode the toggle is GONE, so it can't receive taps and the callback can't
        // fire.
        holder.mIv_select.setVisibility(isDeleteMode() ? View.VISIBLE : View.GONE);
        holder.mLl_details.setOnClickListener(v -> {
            // When isFastClick reports a repeated tap, the tap is dropped, so the detail screen is
            // not opened twice.
            if (ClickUtils.isFastClick()) return;
            String json = JSON.toJSONString(historyBean);
            T8CleanRecordDetailActivity.skip(mContext, json);
        });
    }

    public boolean isDeleteMode() {
        return mDeleteMode;
    }

    /**
     * This does not notify the adapter; the caller must refresh the list before the toggles appear
     * or disappear.
     */
    public void setDeleteMode(boolean deleteMode) {
        mDeleteMode = deleteMode;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends BaseViewHolder {
        TextView time;
        TextView details;
        TextView start_mode;
        View mIv_select;
        View mIv_clear_record_state;
        View mLl_details;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.item_clear_time);
            details = itemView.findViewById(R.id.item_clear_details);
            mIv_select = itemView.findViewById(R.id.iv_select);
            mLl_details = itemView.findViewById(R.id.ll_details);
            start_mode = itemView.findViewById(R.id.item_clear_start_mode);
            mIv_clear_record_state = itemView.findViewById(R.id.iv_clear_record_state);
        }
    }

    private onItemCallBack mOnItemCallBack;

    public void setOnItemCallBack(onItemCallBack onItemCallBack) {
        mOnItemCallBack = onItemCallBack;
    }

    /**
     * This is how the owner hears about selection taps. It receives only a position, and it is
     * expected to update isDelete itself.
     */
    public interface onItemCallBack {
        void onAddDeleteItem(int position);
    }
}
