/*
 * Binds cleaning history records to rows. Each row shows the record's time in 12- or 24-hour form
 * and a summary of clean type, area and duration. Records whose underscore-separated extend string
 * has more than 11 parts also show a start mode and a finish-state icon level. In delete mode a
 * select control reports the row position through onItemCallBack. Tapping the details opens
 * T6CleanRecordDetailActivity with the record serialized as JSON. setDeleteMode only stores the
 * flag, so rows reflect it after the caller rebinds them.
 */
package com.ps.lib_lds_sweeper.t6.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.base.utils.AreaUtil;
import com.ps.lib_lds_sweeper.t6.activity.T6CleanRecordDetailActivity;
import com.ps.lib_lds_sweeper.t6.bean.HistoryBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class T6ClearRecordAdapter extends RecyclerView.Adapter<T6ClearRecordAdapter.ViewHolder> {
    private final Context mContext;
    private List<HistoryBean> mData;
    private onItemCallBack mOnItemCallBack;
    private boolean mDeleteMode;
    /**
     * The 24-hour form uses the first pattern. The 12-hour form joins the second pattern, a space,
     * the "hh:mm" pattern, a space and the marker from A900Utlis.getAmOrPm.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    private SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd");
    private SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("hh:mm");

    public T6ClearRecordAdapter(Context context, List<HistoryBean> datas) {
        this.mContext = context;
        mData = datas;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(mContext, R.layout.item_lds_t6_clear_record, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final HistoryBean itemBean = mData.get(position);
        // Fields at indexes 8, 10 and 11 are read below, and only when there are at least 12
        // parts. For example, a string whose twelfth part is "2.txt" gives split[11] = "2.txt".
        String[] split = itemBean.getExtend().split("_");
        //11 开始模式
        Date date = new Date((itemBean.getCleanTime()));
        // A formatter built with only a pattern uses the default locale and time zone at the
        // moment it is created. Rebuilding it on each bind picks up changes to those defaults.
        mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        mSimpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd");
        mSimpleDateFormat2 = new SimpleDateFormat("hh:mm");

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
        // AreaUtil converts the stored area and supplies the matching unit. The two are joined, as
        // a string, into the format argument below.
        String cleanArea = String.valueOf(AreaUtil.getAreaValue(itemBean.getCleanArea()));
        String areaUnit = AreaUtil.getAreaUnit();
        // Resets the mode label and the icon level for recycled holders, because only the branch
        // for long extend strings sets them. Shorter strings keep these defaults and the default
        // clean name.
        holder.start_mode.setVisibility(View.GONE);
        holder.mIv_clear_record_state.setImageLevel(0);
        String nameStr = mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_01_06);
        if (split.length > 11) {
            holder.start_mode.setVisibility(View.VISIBLE);
            // Removes a ".txt" suffix before parsing, so "2.txt" becomes 2 and selects the third
            // mode string. A field that is still not numeric makes Integer.parseInt throw.
            int modelType = Integer.parseInt(split[11].replace(".txt", ""));
            String model = mContext.getString(R.string.lib_lds_sweeper_t6_a_08_24);
            // Mode values outside 0–3 keep the label assigned just above.
            switch (modelType) {
                case 0:
                    model = mContext.getString(R.string.lib_lds_sweeper_t6_a_08_24);
                    break;
                case 1:
                    model = mContext.getString(R.string.lib_lds_sweeper_t6_a_08_25);
                    break;
                case 2:
                    model = mContext.getString(R.string.lib_lds_sweeper_t6_a_08_26);
                    break;
                case 3:
                    model = mContext.getString(R.string.lib_lds_sweeper_t6_a_08_27);
                    break;
            }
            holder.start_mode.setText(model);
            // Worked example: split[10] equal to "0" gives image level 1, and any other number
            // gives level 0.
            int lastCleanFinishStatus = Integer.parseInt(split[10]) == 0 ? 1 : 0; // 是否完成清扫
            holder.mIv_clear_record_state.setImageLevel(lastCleanFinishStatus);
            // split[8] selects the clean-type name. Values 0–4 use string resources, 5–8 use fixed
            // literals, and any other value keeps the default name set before the if.
            switch (Integer.parseInt(split[8])) {
                case 0:
                    nameStr = mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_01_06);
                    break;
                case 1:
                    nameStr = mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_01_08);
                    break;
                case 2:
                    nameStr = mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_01_11);
                    break;
                case 3:
                    nameStr = mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_01_09);
                    break;
                case 4:
                    nameStr = mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_01_10);
                    break;
                case 5:
                    nameStr = "智能分区清扫";
                    break;
                case 6:
                    nameStr = "智能分区区域清扫";
                    break;
                case 7:
                    nameStr = "深度全局清扫";
                    break;
                case 8:
                    nameStr = "沿边清扫";
                    break;
            }
        }

        // Builds "name | area | duration" from the two format resources, each filled with one
        // string argument.
        StringBuilder text = new StringBuilder();

        text.append(nameStr);
        text.append(" | ");
        text.append(String.format(mContext.getString(R.string.lib_lds_sweeper_t6_a_08_07), cleanArea + areaUnit));
        text.append(" | ");
        text.append(String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_08_08), String.valueOf(itemBean.getCleanDuration())));

        holder.details.setText(text.toString());
        // The selected state mirrors the bean's delete flag. The adapter never changes that flag;
        // the callback owner must update it and rebind.
        holder.mIv_select.setSelected(itemBean.isDelete());
        holder.mIv_select.setOnClickListener(v -> {
            if (mOnItemCallBack != null) {
                // Passes the position captured at bind time. The receiver decides what adding or
                // removing that row from the delete set means.
                mOnItemCallBack.onAddDeleteItem(position);
            }
        });
        // Visibility follows mDeleteMode as it was when the row was bound.
        holder.mIv_select.setVisibility(isDeleteMode() ? View.VISIBLE : View.GONE);
        holder.mLl_details.setOnClickListener(v -> {
            // Taps that ClickUtils reports as too fast are dropped, so repeated taps do not open
            // several detail screens.
            if (ClickUtils.isFastClick()) {
                return;
            }
            String jsonString = JSON.toJSONString(itemBean);
            T6CleanRecordDetailActivity.skip(mContext, jsonString);
        });

    }

    public boolean isDeleteMode() {
        return mDeleteMode;
    }

    /**
     * Changes only the flag. The caller must refresh the list for select controls to appear or
     * hide.
     */
    public void setDeleteMode(boolean deleteMode) {
        mDeleteMode = deleteMode;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    public void setOnItemCallBack(onItemCallBack onItemCallBack) {
        this.mOnItemCallBack = onItemCallBack;
    }

    public interface onItemCallBack {
        void onAddDeleteItem(int position);
    }

    /**
     * A non-static inner class built on the adapter library's BaseViewHolder. Its views are looked
     * up once, when the holder is created.
     */
    public class ViewHolder extends BaseViewHolder {

        TextView time;
        TextView details;
        TextView start_mode;
        View mIv_select;
        View mLl_details;
        ImageView mIv_clear_record_state;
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
}
