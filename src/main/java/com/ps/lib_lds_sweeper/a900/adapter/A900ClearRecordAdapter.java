/*
 * Binds cleaning-history records into list rows, each showing the record time and a details line
 * of mode, area and duration. Most figures come from splitting the record's extend string on
 * underscores. The area is rescaled by a unit setting read through SPStaticUtils. A delete-mode
 * flag set from outside decides whether a row tap reports the record for deletion or opens it
 * through the callback.
 */
package com.ps.lib_lds_sweeper.a900.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.m7.bean.M7HistoryBean;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class A900ClearRecordAdapter extends BaseQuickAdapter<M7HistoryBean, A900ClearRecordAdapter.ViewHolder> {

    private final Context mContext;
    private Gson mGson = new Gson();
    /**
     * getTime holds seconds and convert multiplies by 1000 to get milliseconds; the pattern
     * formats in the device's default time zone.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    /**
     * Read only while binding, so a change shows on rows only after the list is rebound or
     * notified.
     */
    private boolean mDeleteMode;
    private onItemCallBack mOnItemCallBack;

    public interface onItemCallBack {
        void onItemClick(int position, M7HistoryBean m7HistoryBean);

        void onAddDeleteItem(int position);
    }

    public void setOnItemCallBack(onItemCallBack onItemCallBack) {
        mOnItemCallBack = onItemCallBack;
    }

    public boolean isDeleteMode() {
        return mDeleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        mDeleteMode = deleteMode;
    }

    public A900ClearRecordAdapter(Context cxt, List<M7HistoryBean> list) {
        super(R.layout.item_a900_clear_record, list);
        mContext = cxt;
    }

    @Override
    protected void convert(ViewHolder helper, M7HistoryBean item) {
        String extend = item.getExtend();
        // extend must have at least seven underscore-separated parts, with fields 2, 3, 4 and 6
        // numeric, or indexing or parsing throws during binding.
        String[] split = extend.split("_");
        int startTime = Integer.parseInt(split[2]);   //开始时间
        int endTime = Integer.parseInt(split[3]);    //结束时间
        // The details line divides this by 60 with integer division, e.g. 100 and 1900 give 1800
        // and then 30.
        int clearTime = endTime - startTime;      //清扫时间

        // The .txt suffix is stripped before parsing, and only the low four bits pick the mode,
        // e.g. "17.txt" gives 17 & 0xF = 1.
        int clearMode = Integer.parseInt(split[6].replace(".txt", "")) & 0xF;       //清扫模式
        helper.time.setText(mSimpleDateFormat.format(item.getTime() * 1000L));
        int size = Integer.parseInt(split[4]);     //清扫面积
        String string = SPStaticUtils.getString("area_unit");
        String areaUnitStr = "㎡";
        // Without a stored unit setting the raw area and ㎡ are kept; otherwise proportion must be
        // a numeric string, e.g. area 25 with "10.76" becomes (int) 269.0 = 269.
        if (!TextUtils.isEmpty(string)) {
            Map map = mGson.fromJson(string, Map.class);
            Double p = Double.valueOf((String) map.get("proportion"));
            size = (int) (size * p);
            areaUnitStr = (String) map.get("unit_str");
        }
        String mode = "";
        // Modes 1 and 7 share one label, and any code not listed falls back to the default mode
        // text.
        switch (clearMode) {
            case 1:
                mode = mContext.getResources().getString(R.string.lib_900a_allclear_1);
                break;
            case 2:
                mode = mContext.getResources().getString(R.string.lib_900a_appoint_clean);
                break;
            case 3:
                mode = mContext.getResources().getString(R.string.lib_900a_area);
                break;
            case 4:
                mode = mContext.getResources().getString(R.string.lib_900a_clean_mode_4);
                break;
            case 7:
                mode = mContext.getResources().getString(R.string.lib_900a_allclear_1);
                break;
            case 8:
                mode = mContext.getResources().getString(R.string.lib_900a_selectarea);
                break;
            default:
                mode = mContext.getResources().getString(R.string.lib_900a_clean_mode_1);
                break;
        }
        mode += " | ";
        String clearTimeStr = mContext.getResources().getString(R.string.lib_900a_clear_record_tip_1) + "min";
        clearTimeStr = String.format(clearTimeStr, size + areaUnitStr, clearTime / 60);
        helper.details.setText(mode + clearTimeStr);
        // In delete mode a tap marks the record (shown selected), else it opens the record.
        helper.itemView.setSelected(mDeleteMode && item.isDelete());
        // Taken at bind time and kept by the click handler; indexOf matches by equals and returns
        // the first equal record.
        int position = mData.indexOf(item);
        helper.itemView.setOnClickListener(v -> {
            if (mOnItemCallBack == null) {
                return;
            }
            if (mDeleteMode) {
                mOnItemCallBack.onAddDeleteItem(position);
            } else {
                mOnItemCallBack.onItemClick(position, item);
            }
        });
    }

    public class ViewHolder extends BaseViewHolder {
        TextView time;
        TextView details;

        public ViewHolder(View view) {
            super(view);
            time = view.findViewById(R.id.item_clear_time);
            details = view.findViewById(R.id.item_clear_details);
        }
    }

}
