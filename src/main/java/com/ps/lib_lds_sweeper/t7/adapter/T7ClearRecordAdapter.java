/*
 * Shows cleaning-history records as rows with the start time, the area with its unit and the
 * duration. Each row has a selection marker that is visible only in delete mode. Tapping a row's
 * details opens a detail screen. Selection state lives on each HistoryBean's isDelete flag. A
 * marker tap only reports the row position to onItemCallBack, so the caller must update the bean
 * and rebind for the marker to change.
 */
package com.ps.lib_lds_sweeper.t7.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.base.utils.AreaUtil;
import com.ps.lib_lds_sweeper.t7.activity.T7CleanRecordDetailActivity;
import com.ps.lib_lds_sweeper.t7.bean.HistoryBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class T7ClearRecordAdapter extends RecyclerView.Adapter<T7ClearRecordAdapter.ViewHolder> {

    private final Context mContext;
    private List<HistoryBean> mData;

    /**
     * Toggling this does not refresh visible rows. The caller must notify the adapter after
     * setDeleteMode.
     */
    private boolean mDeleteMode;
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    private SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * "hh" is the 12-hour field (01 to 12), which is why it is paired with a separate AM/PM string
     * when the 24-hour clock is off.
     */
    private SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("hh:mm");

    public T7ClearRecordAdapter(Context context, List<HistoryBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new ViewHolder(View.inflate(mContext, R.layout.item_lds_t7_clear_record, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HistoryBean bean = mData.get(position);
        bean.getExtend().split("_");
        // The clean time is taken as epoch milliseconds, as the Date(long) constructor expects.
        Date date = new Date(bean.getCleanTime());

        mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        mSimpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd");
        mSimpleDateFormat2 = new SimpleDateFormat("hh:mm");
        // A record at 14:05 shows "14:05" after the date in 24-hour mode. Otherwise it shows
        // "02:05" plus the string from getAmOrPm.
        if (A900Utlis.is24HourClock()) {
            holder.time.setText(mSimpleDateFormat.format(date));
        } else {
            StringBuilder sb = new StringBuilder(mSimpleDateFormat1.format(date));
            sb.append(" ");
            sb.append(mSimpleDateFormat2.format(date));
            sb.append(" ");
            sb.append(A900Utlis.getAmOrPm(date));
            holder.time.setText(sb.toString());
        }
        holder.start_mode.setVisibility(View.GONE);
        //面积
        String value = String.valueOf(AreaUtil.getAreaValue(bean.getCleanArea()));
        String unit = AreaUtil.getAreaUnit();
        // The raw area goes through AreaUtil to get the user's unit value, and the unit text is
        // appended before the result is inserted into the localized string.
        StringBuilder sb1 = new StringBuilder(String.format(mContext.getString(R.string.lib_lds_sweeper_t7_a_08_07), value + unit));
        sb1.append(" | ");
        String format2 = mContext.getResources().getString(R.string.lib_lds_sweeper_t7_a_08_08);
        // The duration is inserted as its plain number text, with no unit conversion. The " | "
        // separator joins it to the area part.
        sb1.append(String.format(format2, String.valueOf(bean.getCleanDuration())));
        holder.details.setText(sb1.toString());

        // The marker's selected state mirrors the bean, so a rebind after the callback updates
        // isDelete is what changes its look.
        holder.mIv_select.setSelected(bean.isDelete());
        holder.mIv_select.setOnClickListener(v -> {
            if (mOnItemCallBack != null) {
                // This reports the position captured at bind time, so rows must be rebound after
                // inserts or removals for the position to match the list.
                mOnItemCallBack.onAddDeleteItem(position);
            }
        });

        holder.mIv_select.setVisibility(isDeleteMode() ? View.VISIBLE : View.GONE);

        holder.mLl_details.setOnClickListener(v -> {
            // Repeated taps within the ClickUtils window are dropped, so only one detail screen
            // opens.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // The whole bean is serialized to JSON and handed to the detail activity, so that
            // screen rebuilds the record from this string.
            String jsonString = JSON.toJSONString(bean);
            T7CleanRecordDetailActivity.skip(mContext, jsonString);
        });
    }

    public boolean isDeleteMode() {
        return mDeleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        mDeleteMode = deleteMode;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Built on the adapter library's BaseViewHolder. Each view is looked up once from
     * item_lds_t7_clear_record.
     */
    public class ViewHolder extends BaseViewHolder {
        TextView time;
        TextView details;
        ImageView mIv_clear_record_state;
        View mIv_select;
        View mLl_details;
        TextView start_mode;

        public ViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.item_clear_time);
            details = (TextView) itemView.findViewById(R.id.item_clear_details);
            mIv_select = itemView.findViewById(R.id.iv_select);
            mLl_details = itemView.findViewById(R.id.ll_details);
            start_mode = (TextView) itemView.findViewById(R.id.item_clear_start_mode);
            mIv_clear_record_state = (ImageView) itemView.findViewById(R.id.iv_clear_record_state);
        }
    }

    /**
     * While this is null, marker taps are ignored.
     */
    private onItemCallBack mOnItemCallBack;

    public void setOnItemCallBack(onItemCallBack callBack) {
        this.mOnItemCallBack = callBack;
    }

    public interface onItemCallBack {
        void onAddDeleteItem(int position);
    }
}
